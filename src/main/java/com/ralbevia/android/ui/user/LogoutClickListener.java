/*
 * Positive-button handler for the logout confirmation. It deletes the stored login_Info and
 * userInfo preferences, clears the in-memory user in App and flags MainActivity to refresh its
 * user view. It then closes the dialog and the settings screen.
 */
package com.ralbevia.android.ui.user;

import android.content.DialogInterface;

import com.ralbevia.android.common.App;
import com.ralbevia.android.ui.main.MainActivity;
import com.ralbevia.android.util.PreferencesUtils;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferencesUtils.remove(activity, "login_Info");
        PreferencesUtils.remove(activity, "userInfo");
        App.getInstance().clearUserInfo();
        MainActivity.needUserRefresh = true;
        dialog.dismiss();
        activity.onBackPressed();
    }
}
