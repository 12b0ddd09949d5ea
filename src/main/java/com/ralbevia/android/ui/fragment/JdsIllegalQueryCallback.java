/*
 * Handles the server reply to a violation query started by JdsIllegalQueryFragment, and drives
 * that fragment's progress indicator, toasts and navigation to results. onStart shows a progress
 * indicator and onFinish hides it. A reply without operate is parsed from its item array into
 * MotoIllegal records, which are stored on the fragment and passed in a bundle to
 * MotorVehicleIllegalResultList. Failure, rejection, empty and exception paths call
 * captchaListener.onPrepare when a listener is set. Two cases skip that call: retcode 600, and
 * operate values other than -201 and -202.
 */
package com.ralbevia.android.ui.fragment;

import android.os.Bundle;

import com.ralbevia.android.common.App;
import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.ui.traffic.MotorVehicleIllegalResultList;
import com.ralbevia.android.util.ActivityNavigator;
import com.ralbevia.android.util.Logger;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;

class JdsIllegalQueryCallback extends ResponseCallback {
	
	final JdsIllegalQueryFragment fragment;
	final String queryType;
	final String queryNumber;

	JdsIllegalQueryCallback(JdsIllegalQueryFragment fragment, String queryType, String queryNumber) {
		this.fragment = fragment;
		this.queryType = queryType;
		this.queryNumber = queryNumber;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.log(JdsIllegalQueryFragment.TAG, "开始加载……");
		fragment.showProgress("正在加载……");
	}

	@Override
	public void onFailure(int retcode, String msg, Throwable t) {
		// Retcode 600 only shows the message; any other failure also calls onPrepare and logs the
		// message.
		if(retcode == 600) {
			fragment.showToast(msg);
		} else {
			if(fragment.captchaListener != null){
				fragment.captchaListener.onPrepare();
			}
			fragment.showToast(msg);
			Logger.log(JdsIllegalQueryFragment.TAG, "失败提示：" + msg);
		}
	}

	@Override
	public void onSuccess(int retcode, Map<String, Object> properties) {
		Logger.log(JdsIllegalQueryFragment.TAG, properties.toString());
		try{
			Object operate = properties.get("operate");
			// A present operate field marks a rejected query: -201 shows the server's msg and -202
			// shows a wrong-captcha toast, while any other operate value does nothing.
			if(operate != null){
				if(operate.toString().equals("-201")) {
					fragment.showToast(properties.get("msg").toString());
					if(fragment.captchaListener != null){
						fragment.captchaListener.onPrepare();
					}
				} else if(operate.toString().equals("-202")) {
					fragment.showToast("验证码错误");
					if(fragment.captchaListener != null){
						fragment.captchaListener.onPrepare();
					}
				}
			} else {
				// A missing item leaves jArray null; the exception is caught below.
				JSONArray jArray = (JSONArray) properties.get("item");
				Type type = new MotoIllegalListType().getType();
				fragment.illegalRecords = App.gson.fromJson(jArray.toString(), type);

				if(fragment.illegalRecords != null && fragment.illegalRecords.size() > 0){
					// Engine and recognition numbers are passed as null, so only queryType and
					// queryNumber are carried from this query.
					Bundle bundle = fragment.buildResultBundle(queryType,queryNumber, null, null, fragment.illegalRecords);
					ActivityNavigator.start(fragment.activity, MotorVehicleIllegalResultList.class, bundle, 0);
				} else {
					fragment.showToast("该车查询不到违法记录！");
					if(fragment.captchaListener != null){
						fragment.captchaListener.onPrepare();
					}
				}
			}
		} catch (Exception e){
			// Reached by any parse or cast failure, such as item not being a JSONArray or a -201
			// reply arriving without msg.
			e.printStackTrace();
			fragment.showToast("很抱歉，程序处理出现错误");
			if(fragment.captchaListener != null){
				fragment.captchaListener.onPrepare();
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		Logger.log(JdsIllegalQueryFragment.TAG, "加载完成！");
		fragment.hideProgress();
	}
}
