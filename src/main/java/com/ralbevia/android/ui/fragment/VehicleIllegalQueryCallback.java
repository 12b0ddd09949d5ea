/*
 * Handles the server reply to the four-field vehicle violation query sent by
 * VehicleIllegalQueryFragment.queryIllegalRecords. onStart shows a progress indicator and onFinish
 * hides it, while onFailure and onSuccess report the outcome through toasts. A reply without
 * operate is parsed from its item array into MotoIllegal records and stored in the fragment's
 * illegalList. When that list is non-empty, it is sent with the query fields in a bundle to
 * MotorVehicleIllegalResultList. Failure, rejection, empty and exception paths call the fragment's
 * listener.onPrepare, the same hook a captcha-image click triggers. Retcode 600 and unknown
 * operate values skip that call.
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

class VehicleIllegalQueryCallback extends ResponseCallback {
	
	final VehicleIllegalQueryFragment fragment;
	final String plateType;  //号牌种类
	final String plateNumber;  //号牌号码
	final String engineNumber;  //发动机号码
	final String recognitionNumber; //车辆识别代码

	/**
	 * Keeps the query fields as they were when the request was sent, so the result bundle does not
	 * depend on inputs edited while the request runs.
	 */
	VehicleIllegalQueryCallback(VehicleIllegalQueryFragment fragment, String plateType, String plateNumber,
			String engineNumber, String recognitionNumber) {
		this.fragment = fragment;
		this.plateType = plateType;
		this.plateNumber = plateNumber;
		this.engineNumber = engineNumber;
		this.recognitionNumber = recognitionNumber;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.log(VehicleIllegalQueryFragment.TAG, "开始加载……");
		fragment.showProgress("正在加载……");
	}

	@Override
	public void onFailure(int retcode, String msg, Throwable t) {
		if(retcode == 600) {
			fragment.showToast(msg);
		} else {
			if(fragment.listener != null){
				fragment.listener.onPrepare();
			}
			fragment.showToast(msg);
			Logger.log(VehicleIllegalQueryFragment.TAG, "失败提示：" + msg);
		}
	}

	@Override
	public void onSuccess(int retcode, Map<String, Object> properties) {
		Logger.log(VehicleIllegalQueryFragment.TAG, properties.toString());
		try{
			Object operate = properties.get("operate");
			if(operate != null){
				if(operate.toString().equals("-201")) {
					// Throws if msg is absent; the catch below then shows the generic error toast
					// instead.
					fragment.showToast(properties.get("msg").toString());
					if(fragment.listener != null){
						fragment.listener.onPrepare();
					}
				} else if(operate.toString().equals("-202")) {
					fragment.showToast("验证码错误");
					if(fragment.listener != null){
						fragment.listener.onPrepare();
					}
				}
			} else {
				// A missing item leaves jArray null; the exception is caught below.
				JSONArray jArray = (JSONArray) properties.get("item");
				Type illegalListType = new VehicleIllegalListType().getType();
				// Overwrites any list from an earlier query, so the fragment keeps only the latest
				// result.
				fragment.illegalList = App.gson.fromJson(jArray.toString(), illegalListType);

				if(fragment.illegalList != null && fragment.illegalList.size() > 0){
					// buildResultBundle sets searchType 0, takes isShowPay from canQuery and
					// stores the list under data.
					Bundle bundle = fragment.buildResultBundle(plateType,
							plateNumber, engineNumber, recognitionNumber,
							fragment.illegalList);
					ActivityNavigator.start(fragment.activity, MotorVehicleIllegalResultList.class, bundle, 0);
				} else {
					fragment.showToast("该车查询不到违法记录！");
					if(fragment.listener != null){
						fragment.listener.onPrepare();
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			fragment.showToast("很抱歉，程序处理出现错误");
			if(fragment.listener != null){
				fragment.listener.onPrepare();
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		Logger.log(VehicleIllegalQueryFragment.TAG, "加载完成！");
		fragment.hideProgress();
	}
}
