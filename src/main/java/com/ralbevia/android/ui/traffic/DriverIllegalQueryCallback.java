/*
 * Runs the response of the query sent from DriverIllegalQueryActivity. It shows a progress dialog
 * from onStart until onFinish. On success it either reacts to an operate code from the server and
 * reloads the security code, or passes the returned item array as a string under driver_illegals
 * in a Bundle to DriverIllegalResultListActivity.
 */
package com.ralbevia.android.ui.traffic;

import android.os.Bundle;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.ActivityNavigator;
import com.ralbevia.android.util.Logger;

import java.util.Map;

import org.json.JSONArray;

class DriverIllegalQueryCallback extends ResponseCallback {
    final DriverIllegalQueryActivity activity;

    DriverIllegalQueryCallback(DriverIllegalQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(DriverIllegalQueryActivity.tag, "开始加载……");
        this.activity.showProgress("正在加载……");
    }

    @Override
    public void onFailure(int statusCode, String strMsg, Throwable error) {
        // A 600 status only shows the message. Every other failure also logs it and fetches a new
        // security code image, so the form has a fresh one for the next try.
        if (statusCode == 600) {
            this.activity.showToast(strMsg);
        } else {
            Logger.log(DriverIllegalQueryActivity.tag, "失败提示：" + strMsg);
            this.activity.showToast(strMsg);
            this.activity.loadSecurityCode();
        }

    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> result) {
        Logger.log(DriverIllegalQueryActivity.tag, result.toString());

        try {
            Object operate = result.get("operate");
            // When operate is present, -201 shows the server's msg and -202 a fixed message, and
            // both reload the security code. Any other operate value shows nothing and opens
            // nothing.
            if (operate != null) {
                if (operate.toString().equals("-201")) {
                    this.activity.showToast(result.get("msg").toString());
                    this.activity.loadSecurityCode();
                } else if (operate.toString().equals("-202")) {
                    this.activity.showToast("验证码错误");
                    this.activity.loadSecurityCode();
                }
            } else {
                // Without operate, item must be a JSONArray. A missing item throws
                // NullPointerException and another type throws ClassCastException; both are caught
                // below and only printed, so no screen opens.
                JSONArray items = (JSONArray) result.get("item");
                Bundle bundle = new Bundle();
                bundle.putString("driver_illegals", items.toString());
                ActivityNavigator.startActivity(this.activity, DriverIllegalResultListActivity.class, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.log(DriverIllegalQueryActivity.tag, "加载完成！");
        this.activity.hideProgress();
    }
}
