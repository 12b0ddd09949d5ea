/*
 * Fills MainActivity's temperature label from the weather response. onStart puts a placeholder in
 * the label, and onSuccess replaces it with temp1 from the first entry of ret.items. Failures
 * reach the user only when the status is 600.
 */
package com.ralbevia.android.ui.main;

import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class WeatherCallback extends ResponseCallback {

	final MainActivity activity;

	WeatherCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(activity.tag, "开始加载……");

		activity.temperatureText.setText("...");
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

		if (map != null) {
			Logger.debug(activity.tag, map.toString());

			try {
				// If ret or items is missing, the JSON call throws into the catch and the
				// placeholder stays. An empty items list or an empty temp1 also leaves the
				// placeholder.
				JSONObject ret = (JSONObject) map.get("ret");
				JSONArray weatherArray = ret.getJSONArray("items");

				if (weatherArray != null && weatherArray.length() > 0) {
					JSONObject entity = (JSONObject) weatherArray.get(0);
					String temp = entity.get("temp1").toString();

					if (!temp.isEmpty()) {
						activity.temperatureText.setText(temp);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		Logger.debug(activity.tag, "加载完成！");
	}
}
