/*
 * Handles the server reply to a driver-license status query for LicenseStatusActivity, driving its
 * progress indicator, toasts and security-code refresh. onStart shows a loading message and
 * onFinish hides it, so together they bracket each request. A reply with an "operate" key is
 * treated as a rejection, and one without it is read as the license record and shown in a dialog.
 */
package com.ralbevia.android.ui.traffic;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;
import com.ralbevia.android.view.MessageDialog;

import java.util.Map;

class LicenseStatusCallback extends ResponseCallback {
    final LicenseStatusActivity activity;

    LicenseStatusCallback(LicenseStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(LicenseStatusActivity.TAG,"开始加载……");
        activity.showProgress("正在加载……");
    }

    @Override
    public void onFailure(int code, String content, Throwable e) {
        // Code 600 only shows its message; every other failure also fetches a new security code.
        if(code == 600) {
            activity.showToast(content);
        } else {
            Logger.debug(LicenseStatusActivity.TAG,"失败提示：" + content);
            activity.showToast(content);
            activity.requestSecurityCode();
        }
    }

    @Override
    public void onSuccess(int code, Map<String, Object> bean) {
        Logger.debug(LicenseStatusActivity.TAG,bean.toString());
        try {
            Object action = bean.get("operate");
            // Only -201 (toast with the server's own text) and -202 (wrong code) are handled; any
            // other "operate" value does nothing and fetches no new code.
            if(action != null) {
                if(action.toString().equals("-201")) {
                    activity.showToast(bean.get("msg").toString());
                    activity.requestSecurityCode();
                }else if(action.toString().equals("-202")) {
                    activity.showToast("验证码错误");
                    activity.requestSecurityCode();
                }
            }else {
                MessageDialog dialog = new MessageDialog(activity);
                // If any of these five keys is missing, toString throws and the catch below only
                // prints it, so no dialog opens and no new code is fetched.
                String message = "有效期至：" + bean.get("periodofValidity").toString() + "\n" +
                        "准驾车型：" + bean.get("alloWedToDriverVehicleModel").toString() + "\n" +
                        "状态：" + bean.get("state").toString() + "\n" +
                        "累计记分：" + bean.get("pointsTotal").toString() + "\n" +
                        "有效期：" + bean.get("deadline").toString();
                dialog.setMessage(message);
                dialog.setOnConfirmListener(new LicenseDialogListener(this));
                dialog.create().show();

                // Runs right after show(), not on dismissal, so the new code is requested while
                // the dialog is still open.
                activity.requestSecurityCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.debug(LicenseStatusActivity.TAG,"加载完成！");
        activity.hideProgress();
    }

}
