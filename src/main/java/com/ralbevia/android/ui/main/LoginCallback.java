/*
 * Handles the login request that MainActivity sends with saved credentials. Progress is shown in
 * onStart and hidden in onFinish. onSuccess switches on the top-level code: it stores the user
 * data and shows the name, or it toasts the matching error.
 */
package com.ralbevia.android.ui.main;

import com.ralbevia.android.common.App;
import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;
import com.ralbevia.android.util.PreferencesUtils;

import java.util.Map;

import org.json.JSONObject;

class LoginCallback extends ResponseCallback {

	final MainActivity activity;

	LoginCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(activity.tag, "开始加载……");

		activity.showProgress("正在登录……");
	}

	@Override
	public void onFailure(int statusCode, String errMsg, Throwable error) {

		if (statusCode == 600) {
			activity.showToast(errMsg);
		}
		Logger.debug(activity.tag, "失败提示：" + errMsg);
	}

	@Override
	public void onSuccess(int statusCode, Map<String, Object> map) {
		Logger.debug(activity.tag, map.toString());

		try {
			// The code is read from the map's top level and cast to Integer. A missing code throws
			// into the catch, so no toast appears. Codes not listed in the switch are ignored
			// silently.
			int code = (Integer) map.get("code");

			switch (code) {
				case 200:
				case -60:
				{
					// Codes 200 and -60 are both handled as a successful login. The raw data JSON
					// is saved under userInfo first, then App reloads user info and the name label
					// is set from it.
					JSONObject data = (JSONObject) map.get("data");
					PreferencesUtils.putString(activity, "userInfo", data.toString());
					App.getInstance().loadUserInfo();
					activity.userNameText.setText(App.getInstance().getUserName());
					String message = "登陆成功！";
					activity.showToast(message);
				}
				break;

				case -112:
				{
					String message = "用户不存在！";
					activity.showToast(message);
				}
				break;

				case -111:
				{
					String message = "密码错误！";
					activity.showToast(message);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		Logger.debug(activity.tag, "加载完成！");

		activity.hideProgress();
	}
}
