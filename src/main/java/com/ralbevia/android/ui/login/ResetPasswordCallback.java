/*
 * Runs the password-reset request's lifecycle for ResetPasswordActivity. A progress indicator is
 * shown in onStart and hidden in onFinish. onSuccess reads the code nested in the data object: 200
 * shows a success toast, closes the activity stack and goes back, and any other code shows a
 * failure toast. Failures reach the user only when the status is 600; otherwise they are just
 * logged.
 */
package com.ralbevia.android.ui.login;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;

import java.util.Map;

import org.json.JSONObject;

class ResetPasswordCallback extends ResponseCallback {

	final ResetPasswordActivity activity;

	ResetPasswordCallback(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(ResetPasswordActivity.TAG, "开始加载……");

		activity.showProgress("正在加载……");
	}

	@Override
	public void onFailure(int statusCode, String errMsg, Throwable error) {

		if (statusCode == 600) {
			activity.showToast(errMsg);
		}
		Logger.debug(ResetPasswordActivity.TAG, "失败提示：" + errMsg);
	}

	@Override
	public void onSuccess(int statusCode, Map<String, Object> map) {
		Logger.debug(ResetPasswordActivity.TAG, map.toString());

		try {
			// The result code is nested inside the data object, not at the top of the map. A
			// missing data entry, or one that is not a JSONObject, throws into the catch, which
			// only logs the error and shows no message.
			JSONObject d = (JSONObject) map.get("data");
			int code = d.getInt("code");
			if (code == 200) {
				String message = "密码重置成功！";
				activity.showToast(message);
				// The shared activity stack is handed to finishActivities before onBackPressed
				// leaves this screen.
				activity.finishActivities(ResetPasswordActivity.activityStack);
				activity.onBackPressed();
			} else {
				String message = "密码重置失败！";
				activity.showToast(message);
			}
		} catch (Exception e) {
			Logger.error(ResetPasswordActivity.TAG, e.toString());
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		Logger.debug(ResetPasswordActivity.TAG, "加载完成！");

		activity.hideProgress();
	}
}
