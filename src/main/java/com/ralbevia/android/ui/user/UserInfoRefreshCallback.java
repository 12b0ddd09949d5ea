/*
 * Handles the reply to SettingActivity.reloadUserInfo. On code 200 or -60 it saves the returned
 * data object as the userInfo preference, has App reload the user and redraws the settings rows.
 * Codes -111 and -112 show a failure toast, and any other code changes nothing.
 */
package com.ralbevia.android.ui.user;

import com.ralbevia.android.common.App;
import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;
import com.ralbevia.android.util.PreferencesUtils;

import java.util.Map;

import org.json.JSONObject;

class UserInfoRefreshCallback extends ResponseCallback {
    final SettingActivity activity;

    UserInfoRefreshCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(SettingActivity.TAG, "开始加载……");
        // Only onFinish in this class hides this dialog.
        activity.showProgress("正在刷新数据……");
    }

    @Override
    public void onFailure(int statusCode, String errorInfo, Throwable error) {
        // Only status 600 is shown to the user, and every failure is logged.
        if (statusCode == 600) {
            activity.showToast(errorInfo);
        }
        Logger.log(SettingActivity.TAG, "失败提示：" + errorInfo);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> rsp) {
        Logger.log(SettingActivity.TAG, rsp.toString());
        try {
            // A missing or non-Integer code throws and is printed by the catch, which leaves the
            // screen unchanged. The same happens if data is not a JSONObject.
            switch ((Integer) rsp.get("code")) {
                case -60:
                case 200:
                    JSONObject userInfo = (JSONObject) rsp.get("data");
                    // refreshInfo reads its values from App, so it has to come after
                    // App.loadUserInfo.
                    PreferencesUtils.putString(activity, "userInfo", userInfo.toString());
                    App.getInstance().loadUserInfo();
                    activity.refreshInfo();
                    break;
                case -111:
                    activity.showToast("刷新失败！");
                    break;
                case -112:
                    activity.showToast("刷新失败！");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.log(SettingActivity.TAG, "加载完成！");
        activity.hideProgress();
    }
}
