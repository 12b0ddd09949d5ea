/*
 * Handles the login reply, showing progress from onStart until onFinish hides it. On a success
 * code it saves the login request and the returned user data to preferences, reloads the app's
 * user info, sets MainActivity.needUserRefresh and closes the login screen.
 */
package com.ralbevia.android.ui.login;

import com.ralbevia.android.common.App;
import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.ui.main.MainActivity;
import com.ralbevia.android.util.Logger;
import com.ralbevia.android.util.PreferencesUtils;

import java.util.Map;

import org.json.JSONObject;

class LoginCallback extends ResponseCallback {
    final LoginActivity activity;
	/**
	 * The request JSON built by LoginActivity, with the user name and encrypted password; it is
	 * saved under login_Info.
	 */
	final JSONObject loginInfo;

    LoginCallback(LoginActivity activity, JSONObject loginInfo) {
        super();
        this.activity = activity;
        this.loginInfo = loginInfo;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(LoginActivity.TAG, "开始加载……");
        activity.showProgress("正在登录……");
    }

    @Override
    public void onFailure(int statusCode, String message, Throwable throwable) {
        if (statusCode == 600) {
            activity.showToast(message);
        }
        Logger.info(LoginActivity.TAG, "失败提示：" + message);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> data) {
        Logger.info(LoginActivity.TAG, data.toString());
        try {
            // Unlike the other callbacks, this reads code from the top level of the map; a missing
            // code unboxes null, throws, and is caught below.
            switch ((Integer) data.get("code")) {
                // 200 and -60 share the same success branch.
                case 200:
                case -60: {//登陆成功
                    //记住密码
                    PreferencesUtils.putString(activity, "login_Info", this.loginInfo.toString());
                    JSONObject jsonObject = (JSONObject) data.get("data");
                    // A missing data object makes this throw after login_Info has already been
                    // saved.
                    PreferencesUtils.putString(activity, "userInfo", jsonObject.toString());
                    App.getInstance().loadUserInfo();
                    MainActivity.needUserRefresh = true;
                    activity.showToast("登陆成功！");
                    activity.onBackPressed();
                } break;
                case -111: activity.showToast("密码错误！"); break;
                case -112: activity.showToast("用户不存在！"); break;
                default: break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.info(LoginActivity.TAG, "加载完成！");
        activity.hideProgress();
    }
}
