/*
 * Handles the reply to the registration code request from RegisterActivity, showing progress from
 * onStart until onFinish hides it. When the nested data code is 200, it records numberId on the
 * activity and rebuilds the registration data with the encrypted password and that verificationId.
 * It then opens IdentifyCheckActivity with that data as JSON text under data_key. Two other codes
 * map to toasts.
 */
package com.ralbevia.android.ui.login;

import android.os.Bundle;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.ActivityNavigator;
import com.ralbevia.android.util.Logger;
import com.ralbevia.android.util.PasswordEncryptor;

import java.util.Map;

import org.json.JSONObject;

class RegisterCallback extends ResponseCallback {
    final RegisterActivity activity;
	final String userName;
	/**
	 * Holds the password as typed; it is encrypted only when the next screen's data is built.
	 */
	final String password;
	final String phoneNumber;

    RegisterCallback(RegisterActivity activity, String userName, String password, String phoneNumber) {
        super();
        this.activity = activity;
        this.userName = userName;
        this.password = password;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(RegisterActivity.TAG, "开始加载……");
        activity.showProgress("正在加载……");
    }

    @Override
    public void onFailure(int statusCode, String message, Throwable throwable) {
        // Only status 600 shows the server message; every failure is logged.
        if (statusCode == 600) {
            activity.showToast(message);
        }
        Logger.info(RegisterActivity.TAG, "失败提示：" + message);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> data) {
        Logger.info(RegisterActivity.TAG, data.toString());
        try {
            JSONObject jsonObject = (JSONObject) data.get("data");
            if(jsonObject != null){
                switch (jsonObject.getInt("code")){
                    case 200://短信发送成功
                        // Stored on the activity and reused just below as the verificationId
                        // passed on to the next screen.
                        activity.verificationId = jsonObject.getString("numberId");
                        JSONObject registerParams = new JSONObject();
                        registerParams.put("userName", userName); //用户名
                        registerParams.put("password", PasswordEncryptor.encrypt(password));   //密码
                        registerParams.put("phoneNumber", phoneNumber);  //手机号
                        registerParams.put("verificationId", activity.verificationId);
                        Bundle bundle = new Bundle();
                        // Passed as a string because IdentifyCheckActivity parses data_key back
                        // with new JSONObject.
                        bundle.putString("data_key", registerParams.toString());
                        ActivityNavigator.open(activity, IdentifyCheckActivity.class, bundle);
                        break;
                    case -113: activity.showToast("用户已经存在！"); break;
                    case -135: activity.showToast("手机号码已被注册！"); break;
                    // Other codes, and a reply without a data object, show nothing.
                    default:break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.info(RegisterActivity.TAG, "加载完成！");
        activity.hideProgress();
    }
}
