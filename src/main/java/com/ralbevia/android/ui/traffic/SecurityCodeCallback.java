/*
 * Fetches a security code image for DriverIllegalQueryActivity. needCheckCode is false from
 * onStart and true again in onFinish. A successful reply overwrites the activity's UUID and puts
 * the decoded image into checkCodeImage.
 */
package com.ralbevia.android.ui.traffic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;

import java.util.Map;

class SecurityCodeCallback extends ResponseCallback {
    final DriverIllegalQueryActivity activity;

    SecurityCodeCallback(DriverIllegalQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(DriverIllegalQueryActivity.tag, "开始加载……");
        this.activity.needCheckCode = false;
    }

    @Override
    public void onFailure(int statusCode, String strMsg, Throwable error) {
        if (statusCode == 600) {
            this.activity.showToast(strMsg);
        }

        Logger.log(DriverIllegalQueryActivity.tag, "失败提示：" + strMsg);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> result) {
        if (result != null) {
            Logger.log(DriverIllegalQueryActivity.tag, result.toString());
            // The UUID is overwritten with each new image, keeping the stored id in step with the
            // image on screen.
            this.activity.uuid = result.get("UUID").toString();
            // The decoded bytes are used as an encoded image.
            byte[] decode = Base64.decode(result.get("securityCode").toString(), Base64.DEFAULT);
            // An unreadable byte array yields a null bitmap, which clears the image view instead
            // of throwing.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            this.activity.checkCodeImage.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.log(DriverIllegalQueryActivity.tag, "加载完成！");
        this.activity.needCheckCode = true;
    }
}
