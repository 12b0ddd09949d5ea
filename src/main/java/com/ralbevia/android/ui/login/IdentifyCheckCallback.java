/*
 * Handles the reply to the final registration request, showing progress from onStart until
 * onFinish hides it. A nested data code of 200 closes the registration screens and leaves this
 * one.
 */
package com.ralbevia.android.ui.login;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;

import java.util.Map;

import org.json.JSONObject;

class IdentifyCheckCallback extends ResponseCallback {
    final IdentifyCheckActivity activity;

    IdentifyCheckCallback(IdentifyCheckActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(IdentifyCheckActivity.TAG, "开始加载……");
        activity.showProgress("正在加载……");
    }

    @Override
    public void onFailure(int statusCode, String message, Throwable throwable) {
        // Only status 600 shows the server message; other failures are just logged.
        if (statusCode == 600) {
            activity.showToast(message);
        }
        Logger.info(IdentifyCheckActivity.TAG, "失败提示：" + message);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> data) {
        Logger.info(IdentifyCheckActivity.TAG, data.toString());
        try {
            JSONObject jsonObject = (JSONObject) data.get("data");
            // A reply without a data object shows nothing.
            if(jsonObject != null){
                switch (jsonObject.getInt("code")){
                    case 200://注册成功
                        activity.showToast("注册成功！");
                        // Closes the RegisterActivity instances that registered themselves, then
                        // backs out of this screen.
                        activity.finishActivities(IdentifyCheckActivity.activityStack);
                        activity.onBackPressed();
                        break;
                    // Any code other than 200 is reported as a failed registration.
                    default:activity.showToast("注册失败！");break;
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
        Logger.info(IdentifyCheckActivity.TAG, "加载完成！");
        activity.hideProgress();
    }
}
