/*
 * Handles the server reply to the recovery code request sent by FindPassWordActivity, showing a
 * progress indicator from onStart until onFinish hides it. When the nested data code is 200, it
 * opens ResetPasswordActivity with the user name, the phone number and the reply's numberId as
 * verificationId. Two other codes map to toasts.
 */
package com.ralbevia.android.ui.login;

import android.os.Bundle;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.ActivityNavigator;
import com.ralbevia.android.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码响应
 */
class FindPassWordCallback extends ResponseCallback {
    final FindPassWordActivity activity;
	final String userName;
	final String phoneNumber;

    FindPassWordCallback(FindPassWordActivity activity, String userName, String phoneNumber) {
        super();
        this.activity = activity;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(FindPassWordActivity.TAG, "开始加载……");
        activity.showProgress("正在加载……");
    }

    @Override
    public void onFailure(int statusCode, String message, Throwable throwable) {
        // Only status 600 shows the server message to the user; every failure is logged.
        if (statusCode == 600) {
            activity.showToast(message);
        }
        Logger.info(FindPassWordActivity.TAG, "失败提示：" + message);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> data) {
        Logger.info(FindPassWordActivity.TAG, data.toString());
        try {
            // The result code lives inside the nested data object, not at the top level of the
            // map.
            JSONObject resultObj = (JSONObject) data.get("data");
            switch (resultObj.getInt("code")){
                case 200: { //成功
                	activity.showToast("验证短信已发送");
                    Bundle bundle = new Bundle();
                    bundle.putString("userName", userName);
                    bundle.putString("phoneNumber", phoneNumber);
                    // A missing numberId throws JSONException, which is logged, and no screen
                    // opens; the toast above has already appeared by then.
                    bundle.putString("verificationId", resultObj.getString("numberId"));
                    ActivityNavigator.open(activity, ResetPasswordActivity.class, bundle);
                } break;
                case -112:  activity.showToast("用户不存在"); break;
                case -138:  activity.showToast("手机号码不正确"); break;
                default: break;
            }
        }
        catch (JSONException ex) {
            Logger.error(FindPassWordActivity.TAG, ex.toString());
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.info(FindPassWordActivity.TAG, "加载完成！");
        activity.hideProgress();
    }
}
