/*
 * Fetches the captcha shown on VehicleStatusActivity, storing its UUID in activity.uuid and its
 * decoded Bitmap in checkCodeImage. codeRefreshEnabled is cleared in onStart and set again in
 * onFinish, so it reads false while this request is in flight.
 */
package com.ralbevia.android.ui.traffic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;

import java.util.Map;

class VehicleStatusImageCallback extends ResponseCallback {
    final VehicleStatusActivity activity;

    VehicleStatusImageCallback(VehicleStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(VehicleStatusActivity.TAG,"开始加载……");
        activity.codeRefreshEnabled = false;
    }

    @Override
    public void onFailure(int code, String content, Throwable e) {
        // Code 600 is the only failure shown to the user; every failure is logged.
        if(code == 600) {
            activity.showToast(content);
        }
        Logger.debug(VehicleStatusActivity.TAG,"失败提示：" + content);
    }

    @Override
    public void onSuccess(int code, Map<String, Object> bean) {
        // A null bean keeps the previous UUID and image.
        if(bean != null) {
            Logger.debug(VehicleStatusActivity.TAG,bean.toString());
            activity.uuid = bean.get("UUID").toString();
            // The image arrives as Base64 text; BitmapFactory returns null if the decoded bytes
            // are not an image.
            byte[] data = Base64.decode(bean.get("securityCode").toString(),Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            activity.checkCodeImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.debug(VehicleStatusActivity.TAG,"加载完成！");
        activity.codeRefreshEnabled = true;
    }

}
