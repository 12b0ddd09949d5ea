/*
 * Loads a captcha for BindingDriverLicenseActivity. It stores the reply's UUID on the activity,
 * decodes its securityCode from Base64 into a Bitmap and shows it in checkCodeImage. securityReady
 * stays false from onStart until onFinish sets it back to true.
 */
package com.ralbevia.android.ui.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;

import java.util.Map;

class DriverLicenceCaptchaCallback extends ResponseCallback {
    final BindingDriverLicenseActivity activity;

    DriverLicenceCaptchaCallback(BindingDriverLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(BindingDriverLicenseActivity.TAG, "开始加载……");
        // onFinish sets this flag again even after a failure, so it only marks whether a captcha
        // request is in flight.
        activity.securityReady = false;
    }

    @Override
    public void onFailure(int statusCode, String errorInfo, Throwable error) {
        // Only status 600 tells the user; every other failure is only logged, and the old image
        // stays on screen.
        if (statusCode == 600) {
            activity.showToast(errorInfo);
        }
        Logger.log(BindingDriverLicenseActivity.TAG, "失败提示：" + errorInfo);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> rsp) {
        if (rsp != null) {
            Logger.log(BindingDriverLicenseActivity.TAG, rsp.toString());
            // A reply without UUID or securityCode throws here, before the image is replaced.
            activity.uuid = rsp.get("UUID").toString();
            byte[] img = Base64.decode(rsp.get("securityCode").toString(), Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image.
            Bitmap mm = BitmapFactory.decodeByteArray(img, 0, img.length);
            activity.checkCodeImage.setImageBitmap(mm);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.log(BindingDriverLicenseActivity.TAG, "加载完成！");
        activity.securityReady = true;
    }
}
