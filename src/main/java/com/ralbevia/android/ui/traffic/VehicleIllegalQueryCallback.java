/*
 * Loads one captcha image for VehicleIlleageQueryActivity and passes the same UUID and Bitmap to
 * both vehicleFragment and jdsFragment, so the two forms share one code. onSuccess decodes the
 * Base64 "securityCode" field into a Bitmap. onFinish then sets a flag on each fragment.
 */
package com.ralbevia.android.ui.traffic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;

import java.util.Map;

class VehicleIllegalQueryCallback extends ResponseCallback {
    final VehicleIlleageQueryActivity activity;

    VehicleIllegalQueryCallback(VehicleIlleageQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(VehicleIlleageQueryActivity.TAG,"开始加载……");
    }

    @Override
    public void onFailure(int code, String content, Throwable e) {
        if(code == 600) {
            activity.showToast(content);
        }
        Logger.debug(VehicleIlleageQueryActivity.TAG,"失败提示：" + content);
    }

    @Override
    public void onSuccess(int code, Map<String, Object> bean) {
        // A null bean leaves both images unchanged, but onFinish still sets the flags.
        if(bean != null) {
            Logger.debug(VehicleIlleageQueryActivity.TAG,bean.toString());
            String uuid = bean.get("UUID").toString();
            byte[] data = Base64.decode(bean.get("securityCode").toString(),Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode, and that null is handed to
            // both fragments as is.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            activity.vehicleFragment.setCaptchaImage(uuid, bitmap);
            activity.jdsFragment.setCheckCodeImage(uuid, bitmap);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.debug(VehicleIlleageQueryActivity.TAG,"加载完成！");
        activity.vehicleFragment.captchaRequired = true;
        activity.jdsFragment.captchaLoaded = true;
    }


}
