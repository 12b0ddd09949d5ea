/*
 * Handles the server reply to SettingActivity's driver-licence unbind request. It shows a progress
 * dialog while the request runs and reports the outcome by toast. On success it asks the activity
 * to reload the user's info, so the licence row changes back to unbound.
 */
package com.ralbevia.android.ui.user;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;

import java.util.Map;

class CancelDriverBindCallback extends ResponseCallback {
    final SettingActivity activity;

    CancelDriverBindCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(SettingActivity.TAG, "开始加载……");
        // Only onFinish in this class hides this dialog, on success and on failure alike.
        activity.showProgress("正在取消绑定……");
    }

    @Override
    public void onFailure(int statusCode, String errorInfo, Throwable error) {
        // Status 600 shows the server's own errorInfo, while any other status shows a fixed
        // message and only logs errorInfo.
        if (statusCode == 600) {
            activity.showToast(errorInfo);
        } else {
            activity.showToast("取消绑定失败！");
            Logger.log(SettingActivity.TAG, "失败提示：" + errorInfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> rsp) {
        Logger.log(SettingActivity.TAG, rsp.toString());
        activity.reloadUserInfo();
        activity.showToast("取消绑定成功！");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.log(SettingActivity.TAG, "加载完成！");
        activity.hideProgress();
    }
}
