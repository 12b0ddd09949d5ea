/*
 * Button handler that only closes its dialog; SettingActivity uses it for the logout dialog's
 * cancel button.
 */
package com.ralbevia.android.ui.user;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
