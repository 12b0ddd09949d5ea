/*
 * Handles the reply to a vehicle status query for VehicleStatusActivity, with a progress message
 * shown in onStart and hidden in onFinish. A reply carrying "operate" is a rejection; one without
 * it is shown as a dialog of state, validity end and issuing office. Rejections -201 and -202,
 * failures other than code 600, and a shown result each request a new security code.
 */
package com.ralbevia.android.ui.traffic;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;
import com.ralbevia.android.view.MessageDialog;

import java.util.Map;

class VehicleStatusCallback extends ResponseCallback {
    final VehicleStatusActivity activity;

    VehicleStatusCallback(VehicleStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(VehicleStatusActivity.TAG,"开始加载……");
        activity.showProgress("正在加载……");
    }

    @Override
    public void onFailure(int code, String content, Throwable e) {
        // Code 600 shows only its message; other failures fetch a new security code before the
        // toast.
        if(code == 600) {
            activity.showToast(content);
        } else {
            activity.requestSecurityCode();
            activity.showToast(content);
            Logger.debug(VehicleStatusActivity.TAG,"失败提示：" + content);
        }
    }

    @Override
    public void onSuccess(int code, Map<String, Object> bean) {
        Logger.debug(VehicleStatusActivity.TAG,bean.toString());
        try {
            Object action = bean.get("operate");
            // Any "operate" value other than -201 or -202 does nothing and fetches no new code.
            if(action != null) {
                if(action.toString().equals("-201")) {
                    activity.showToast(bean.get("msg").toString());
                    activity.requestSecurityCode();
                }else if(action.toString().equals("-202")) {
                    activity.showToast("验证码错误");
                    activity.requestSecurityCode();
                }
            }else {
                Logger.info(VehicleStatusActivity.TAG,bean.toString());
                MessageDialog dialog = new MessageDialog(activity);
                // If any of the three keys is missing, toString throws and the catch only prints
                // it, so there is no dialog and no new code.
                String message = "状态：" + bean.get("state").toString() + "\n" +
                        "有效期至：" + bean.get("validityEnds").toString() + "\n" +
                        "发证机关单位：" + bean.get("certificateOfficeUnits").toString() + "\n";
                dialog.setMessage(message);
                dialog.setOnConfirmListener(new VehicleStatusDialogListener(this));
                dialog.create().show();
                // Fired right after show(), not on dismissal.
                activity.requestSecurityCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.debug(VehicleStatusActivity.TAG,"加载完成！");
        activity.hideProgress();
    }

}
