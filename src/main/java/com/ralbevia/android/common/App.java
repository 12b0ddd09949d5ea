/*
 * Holds the process-wide application object and the signed-in user's state in memory. onCreate
 * stores the instance for getInstance, opens the shared preferences, and turns off logging and SDK
 * debug mode. loadUserInfo then fills the user fields from two JSON strings kept in preferences,
 * and clearUserInfo resets them to the defaults the fields start with. The is* checks read only
 * these in-memory fields, so they reflect the last load or clear, not what is stored in
 * preferences.
 */
package com.ralbevia.android.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.thirdparty.sdk.SdkSettings;
import com.google.gson.Gson;
import com.ralbevia.android.model.DriverLicence;
import com.ralbevia.android.model.MotorVehicle;
import com.ralbevia.android.util.Logger;
import com.ralbevia.android.util.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 为Application定制的封装类
 *
 */
public class App extends Application{
	

	private static final String TAG = App.class.getSimpleName();
	
	//全局GSON解析
	public static Gson gson = new Gson();
	
	/**
	 * Set in onCreate, so getInstance returns null until the platform has called it.
	 */
	private static App instance;
	
	//Preferences
	public SharedPreferences preferences;
	
	//用户名
	public String userName= null;
	
	//手机号码
	public String phoneNum = null;
	
	//证件审核状态
	private int auditStatus = 0;
	
	//用户标识
	public int userIdentify = -1;
	
	//驾驶证信息
	public DriverLicence driverLicence;
	
	//机动车信息
	public MotorVehicle motorVehicle;
	
	public static App getInstance(){
		return instance;
	}
	
	/**
	 * 读取用户信息
	 */
	public void loadUserInfo(){
		// userName comes from the login_Info JSON and every other field from userInfo. Only the
		// first element of VehicleObj and DriverObj is kept, and an empty array sets that field to
		// null.
		String loginInfo = PreferencesUtils.getString(this, "login_Info");
		String userInfo = PreferencesUtils.getString(this, "userInfo");
		try {
			if(userInfo != null){
				JSONObject jo = new JSONObject(loginInfo);
				JSONObject userinfo = new JSONObject(userInfo);
				Logger.debug(TAG, userinfo.toString());
				userName = jo.getString("userName");
				auditStatus = userinfo.getInt("auditStatus");
				phoneNum = userinfo.getString("phoneNum");
				userIdentify = userinfo.getInt("userIdentify");
				
				JSONArray vehicleObjArray = userinfo.getJSONArray("VehicleObj");
				if(vehicleObjArray != null && vehicleObjArray.length() > 0){
					JSONObject  vehicleObj = vehicleObjArray.getJSONObject(0);
					motorVehicle = gson.fromJson(vehicleObj.toString(), MotorVehicle.class);
				}else{
					motorVehicle = null;
				}
				
				JSONArray driverObjArray = userinfo.getJSONArray("DriverObj");
				if(driverObjArray   != null && driverObjArray.length() > 0){
					JSONObject  driverObj = driverObjArray.getJSONObject(0);
					driverLicence = gson.fromJson(driverObj.toString(), DriverLicence.class);
				}else{
					driverLicence = null;
				}
			}
		} catch (Exception e) {
			// A missing key or bad JSON stops the load at the failing step. Fields set before it
			// keep their new values and later ones keep their old ones; for example, a missing
			// VehicleObj leaves motorVehicle and driverLicence unchanged.
			e.printStackTrace();
		}
	}
	
	/**
	 * 清除用户信息
	 */
	public void clearUserInfo(){
		userName= null;
		phoneNum = null;
		auditStatus = 0;
		userIdentify = -1;
		motorVehicle = null;
		driverLicence = null;
	}

	public String getUserName() {
		return userName;
	}

	public MotorVehicle getMotorVehicle(){
		return motorVehicle;
	}
	
	public DriverLicence getDriverLicence() {
		return driverLicence;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
	
	public int getAuditStatus() {
		return auditStatus;
	}

	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(getUserName());
	}
	
	public boolean isVehicleBound() {
		return getMotorVehicle() != null;
	}
	
	public boolean isAuditPassed(){
		// Only status value 2 counts as passed; clearUserInfo resets the status to 0.
		return getAuditStatus() == 2;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.enabled = false;
		instance = this;
		preferences = getSharedPreferences(PreferencesUtils.PREFERENCES_NAME, Context.MODE_PRIVATE);
		SdkSettings.setDebugMode(false);
	}
	
}
