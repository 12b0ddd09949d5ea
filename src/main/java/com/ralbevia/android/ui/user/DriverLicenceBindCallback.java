/*
 * Handles the reply to BindingDriverLicenseActivity's bind request while a progress dialog covers
 * it. On success, when operate is 1, it sets SettingActivity.needRefresh so the settings screen
 * reloads user info when it resumes, and then leaves this screen. The other outcomes show a toast,
 * and all of them except status 600 also fetch a new captcha through requestSecurityCode so the
 * user can try again.
 */
package com.ralbevia.android.ui.user;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;

import java.util.Map;

class DriverLicenceBindCallback extends ResponseCallback {
    final BindingDriverLicenseActivity activity;

    DriverLicenceBindCallback(BindingDriverLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(BindingDriverLicenseActivity.TAG, "开始加载……");
        activity.showProgress("正在加载……");
    }

    @Override
    public void onFailure(int statusCode, String errorInfo, Throwable error) {
        // Status 600 only shows errorInfo. Any other status also reloads the captcha image.
        if (statusCode == 600) {
            activity.showToast(errorInfo);
        } else {
            Logger.log(BindingDriverLicenseActivity.TAG, "失败提示：" + errorInfo);
            activity.showToast(errorInfo);
            activity.requestSecurityCode();
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> rsp) {
        Logger.log(BindingDriverLicenseActivity.TAG, rsp.toString());
        try {
            // "-202" is matched as a String and success as the Integer 1. Any other value, or a
            // missing one, counts as a failed bind and reloads the captcha.
            if (rsp.get("operate").equals("-202")) {
                activity.showToast("验证码错误");
                activity.requestSecurityCode();
            } else if ((Integer) rsp.get("operate") == 1) {
                activity.showToast("绑定成功");
                // SettingActivity.onResume reads this flag, calls reloadUserInfo once and then
                // clears it.
                SettingActivity.needRefresh = true;
                activity.onBackPressed();
            } else {
                activity.showToast("绑定失败，请确认信息");
                activity.requestSecurityCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast("绑定失败，请确认信息");
            activity.requestSecurityCode();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.log(BindingDriverLicenseActivity.TAG, "加载完成！");
        // This is the only place in this class that hides the progress dialog shown in onStart.
        activity.hideProgress();
    }
}
