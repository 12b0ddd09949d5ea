/*
 * Shows the vehicle violation query form. It has vehicle type and plate area pickers, plate,
 * engine and recognition number fields, a captcha, and a panel for the logged-in user's bound
 * vehicle. loadData builds both pickers and reads the plate type and area arrays and the bound
 * vehicle; fillFromVehicle and resetInputs depend on those fields. A search click assembles the
 * plate, validates the fields and sends TrafficJson.queryMotorVehicleIllegalRecord with a
 * VehicleIllegalQueryCallback. That callback reads listener, illegalList and buildResultBundle
 * back from this fragment. Picker choices arrive through onItemSelected, and the captcha UUID and
 * image arrive through setCaptchaImage.
 */
package com.ralbevia.android.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevia.android.R;
import com.ralbevia.android.common.App;
import com.ralbevia.android.model.MotoIllegal;
import com.ralbevia.android.model.MotorVehicle;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseFragment;
import com.ralbevia.android.ui.picker.AreaPicker;
import com.ralbevia.android.ui.picker.PlatePicker;
import com.ralbevia.android.ui.traffic.PlateSelectListener;
import com.ralbevia.android.ui.traffic.TrafficLoadListener;
import com.ralbevia.android.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class VehicleIllegalQueryFragment extends BaseFragment implements PlateSelectListener {

	/**
	 * Shared with VehicleIllegalQueryCallback so both log under the same tag.
	 */
	static final String TAG = VehicleIllegalQueryFragment.class.getSimpleName();
	/**车辆类型数组**/
	private String[] plateTypes;
	/**车牌地市编码数组**/
	private String[] areaNames;
	/**车辆类型选择器**/
	private PlatePicker plateTypePopup;
	/**车牌地市选择器**/
	private AreaPicker areaPopup;
	/**验证码UUID**/
	private String captchaUuid;
	
	/**
	 * Read once in loadData. When it is null, the binding panel is hidden and matchesBoundVehicle
	 * returns false.
	 */
	private MotorVehicle boundVehicle;
	
	/**车辆类型**/
	private TextView vehicleTypeView;
	/**车牌地市**/
	private TextView plateAreaView;
	/**验证码图片**/
	private ImageView captchaImageView;
	/**车牌号码**/
	private TextView plateNumberView;
	/**车牌类型**/
	private TextView plateTypeView;
	/**绑定信息是否选中**/
	private CheckBox bindingCheckBox;
	/**车牌号码输入框**/
	private EditText plateNumberEdit;
	/**发动机号输入框**/
	private EditText engineNumberEdit;
	/**车辆识别代码输入框**/
	private EditText recognitionNumberEdit;
	/**验证码输入框**/
	private EditText captchaEdit;
	/**查询按钮**/
	private Button searchButton;
	/**通知消息文本框**/
	private TextView noticeView;
	/**已绑定车辆信息区**/
	private LinearLayout bindingInfoLayout;
	/**弹出窗口显示时使用的父布局**/
	private LinearLayout parentLayout;
	
	/**车辆类型Code**/
	private String vehicleTypeCode = "02";
	/**车牌地市Code**/
	private String plateAreaCode = "A";
	/**点击验证码图片时是否需要刷新验证码**/
	public boolean captchaRequired = false;
	/**事件监听器**/
	TrafficLoadListener listener;
	/**
	 * Latest parsed result, written by VehicleIllegalQueryCallback before it builds the result
	 * bundle.
	 */
	ArrayList<MotoIllegal> illegalList;
	
	public VehicleIllegalQueryFragment(){
		
	}
	
	/**
	 * onPrepare is called on captcha-image clicks and by the callback after failed or empty
	 * queries. With the no-argument constructor the listener stays null and those calls are
	 * skipped.
	 */
	public VehicleIllegalQueryFragment(TrafficLoadListener listener){
		this.listener = listener;
    }
	
	/**
	 * Called by the callback with the fields captured at request time. isShowPay follows canQuery
	 * with searchType 0, and the records go under data as a Serializable ArrayList.
	 */
	Bundle buildResultBundle(String plateType, String plateNumber, String engineNumber, String recognitionNumber, ArrayList<MotoIllegal> list) {
		Bundle data = new Bundle();
		data.putInt("searchType", 0);
		if(canQuery(plateNumber, plateType, engineNumber, recognitionNumber, 0)){
			data.putBoolean("isShowPay", true);
		} else {
			data.putBoolean("isShowPay", false);
		}
		data.putSerializable("data", list);
		return data;
	}	
	
	private void fillFromVehicle(MotorVehicle vehicle) {
		if(vehicle != null){
			// Plate type codes are one-based two-digit strings, so "02" becomes index 1. A
			// non-numeric code throws NumberFormatException, which onClick catches.
			int plateTypeIndex = Integer.parseInt(vehicle.getPlateType()) - 1;
			setVehicleType(plateTypes[plateTypeIndex], plateTypeIndex);
			plateTypePopup.selectItem(plateTypeIndex);
			
			String plateNumber = vehicle.getPlateNumber();
			if(!TextUtils.isEmpty(plateNumber)){
				// The plate's second character is the area, e.g. "粤A12345" gives A. If no area
				// name matches, the area view keeps its current value.
				for(int i = 0; i < areaNames.length; i++){
					if(plateNumber.substring(1, 2).equals(areaNames[i])){
						setPlateArea(areaNames[i]);
						areaPopup.selectItem(i);
						break;
					}
				}
				// Drops the first two characters, matching how onClick rebuilds the plate as "粤" +
				// area + input.
				plateNumberEdit.setText(plateNumber.substring(2));
			}
			engineNumberEdit.setText(vehicle.getEngineNumber());
			recognitionNumberEdit.setText(vehicle.getRecognitionNumber());
		}
	}
	
	/**
	 * 车辆违章查询异步调取
	 */
	private void queryIllegalRecords(String plateType, String plateNumber, String engineNumber, 
			String recognitionNumber, String captchaNumber, String captchaUUID){
		// A validation failure has already shown its toast, so the query just returns.
		if(!validateInput(plateNumber, engineNumber, recognitionNumber, captchaNumber)){
			return;
		}
		
		// Any exception while building params or sending is only printed, with no toast shown.
		try {
			JSONObject params = new JSONObject();	
			params.put("flapperType", plateType);
			params.put("flapperNumber", plateNumber);
			params.put("engineNumber", engineNumber);
			params.put("recognitionNumber", recognitionNumber);
			// Sends the UUID last passed to setCaptchaImage, so the typed code is paired with the
			// image currently shown.
			params.put("UUID", captchaUUID); 
			params.put("securityCode", captchaNumber);
		
			Logger.log(TAG, "查询参数：" + params.toString());
			ApiClient apiClient = ApiClient.getInstance(activity);
			// Each request gets a new callback holding the values sent, so results stay tied to
			// their own query fields.
			apiClient.request("TrafficJson.queryMotorVehicleIllegalRecord", params, new VehicleIllegalQueryCallback(this, plateType, plateNumber,engineNumber, recognitionNumber));
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 输入值有效性验证
	 */
	private boolean validateInput(String plateNumber, String engineNumber,
			String recognitionNumber, String captchaNumber) {
		// Checks run in order and stop at the first failure, whose toast is the only one shown;
		// e.g. an empty engine number hides any captcha error.
		boolean isValid = false;
		if(TextUtils.isEmpty(plateNumber)){
			showToast("车牌号码不能为空！");
		} else if(TextUtils.isEmpty(engineNumber)){
			showToast("发动机号不能为空！");
		} else if(engineNumber.length() != 4){
			// Accepts only the last 4 engine characters, the last 6 recognition characters and a
			// 4-character captcha, with lengths counted in Java chars.
			showToast("发动机号应填后4位！");
		} else if(TextUtils.isEmpty(recognitionNumber)){
			showToast("车辆识别代码不能为空！");
		} else if(recognitionNumber.length() != 6){
			showToast("车辆识别代码应填后6位！");
		} else if(TextUtils.isEmpty(captchaNumber)){
			showToast("验证码不能为空！");
		} else if(captchaNumber.length() != 4){
			showToast("验证码只有4位数！");			
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * 验证查询车辆和绑定车辆是否一致
	 * searchType为0：号牌号码、号牌种类、发动机号码、车辆识别代码
	 * searchType为1：号牌号码、号牌种类
	 */
	private boolean matchesBoundVehicle(String plateNumber, String plateType,
			String engineNumber, String recognitionNumber, int searchType) {
		// Returns false when no vehicle is bound, for searchType values other than 0 and 1, or
		// when a null query field throws and is caught. A null bound field only makes equals
		// false.
		boolean isMatched = false;
		try {
			if(boundVehicle != null){
				String boundPlateNumber = boundVehicle.getPlateNumber();
				String boundPlateType =  boundVehicle.getPlateType();
				String boundEngineNumber = boundVehicle.getEngineNumber();
				String boundRecognitionNumber = boundVehicle.getRecognitionNumber();

				if(searchType == 0){   //包括全部绑定信息
					isMatched = ((plateNumber.equals(boundPlateNumber)) &&  (plateType.equals(boundPlateType))
							&& (engineNumber.equals(boundEngineNumber)) && (recognitionNumber.equals(boundRecognitionNumber)));
				} else if(searchType == 1){   //仅号牌号码、号牌种类
					isMatched = ((plateNumber.equals(boundPlateNumber)) &&  (plateType.equals(boundPlateType)));
				}
				if(isMatched){
					Logger.log(TAG, "与绑定车辆一致，条件3成立！");
					return isMatched;
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		Logger.log(TAG, "与绑定车辆不一致！");
		return isMatched;
	}	
	
	private void resetInputs() {
		// Restores the same picker selections loadData makes: type index 1, giving code "02", and
		// area index 0.
		setVehicleType(plateTypes[1], 1);
		plateTypePopup.selectItem(1);
		setPlateArea(areaNames[0]);
		areaPopup.selectItem(0);
		plateNumberEdit.setText("");
		engineNumberEdit.setText("");
		recognitionNumberEdit.setText("");
		captchaEdit.setText("");
	}	
	
	@Override
	protected void initViews() {
		// parentLayout is the anchor both pickers are shown against in onClick.
		parentLayout = (LinearLayout) findView(R.id.parent);
		
		vehicleTypeView = (TextView) findView(R.id.et_vehicle_type);
		plateAreaView = (TextView) findView(R.id.et_vehicle_area);
		captchaImageView = (ImageView) findView(R.id.img_checkCode);
		plateNumberView = (TextView) findView(R.id.tv_cphm);
		plateTypeView = (TextView) findView(R.id.tv_cllx);
		bindingCheckBox = (CheckBox) findView(R.id.cb_bindingSelected);
		plateNumberEdit = (EditText) findView(R.id.et_plateNo);
		engineNumberEdit = (EditText) findView(R.id.et_fdjh4);
		recognitionNumberEdit = (EditText) findView(R.id.et_clsbdm);
		captchaEdit = (EditText) findView(R.id.et_checkCode);
		searchButton = (Button) findView(R.id.btn_search);
		noticeView = (TextView) findView(R.id.tv_notice);
		bindingInfoLayout = (LinearLayout) findView(R.id.ll_bindingInfo);
	}


	@Override
	public void onItemSelected(int type, String name, int position) {
		// Type 0 updates the vehicle type and its code, type 1 updates the plate area, and other
		// types are ignored.
		switch(type){
		case 0:
			setVehicleType(name, position);
			break;
		case 1:
			setPlateArea(name);
			break;
		}
	}
	
	/**
	 * 设置车辆类型
	 * @param vehicleType
	 * @param index
	 */
	public void setVehicleType(String vehicleType, int index) {
		vehicleTypeView.setText(vehicleType);
		// The code is the one-based index padded to two digits: index 0 gives "01" and index 1
		// gives "02".
		vehicleTypeCode = String.format("%02d", index + 1);
	}

	/**
	 * 设置验证码UUID及图片
	 * @param captchaUUID
	 * @param bitmap
	 */
	public void setCaptchaImage(String captchaUUID, Bitmap bitmap) {
		// The UUID is sent with the next query as UUID, alongside the typed code as securityCode.
		this.captchaUuid = captchaUUID;
		captchaImageView.setImageBitmap(bitmap);
	}
	
	/**
	 * 用户登录且已绑定车辆时，比对查询车辆和绑定车辆
	 * @return 始终为false
	 */
	public boolean canQuery(String plateNumber, String plateType,
			String engineNumber, String recognitionNumber, int searchType) {
		boolean isCanQuery = false;
		// The comparison runs only when App reports a login and a bound vehicle;
		// matchesBoundVehicle still checks its own boundVehicle for null.
		if(App.getInstance().isLoggedIn() && App.getInstance().isVehicleBound()){
			// 比对结果只写入日志，不影响返回值
			matchesBoundVehicle(plateNumber, plateType, engineNumber, recognitionNumber, searchType);
		}
		return isCanQuery;
	}

	@Override
	protected void bindListeners() {
		vehicleTypeView.setOnClickListener(this);
		plateAreaView.setOnClickListener(this);
		captchaImageView.setOnClickListener(this);
		bindingInfoLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		try {
			noticeView.setVisibility(View.GONE);
			// Each picker gets its own inflated copy of the same bottom list layout, sized half
			// the screen tall.
			View plateTypeContent =  LayoutInflater.from(activity).inflate(R.layout.layout_bottom_list_pop, null);   
			View areaContent =  LayoutInflater.from(activity).inflate(R.layout.layout_bottom_list_pop, null);
			plateTypePopup = new PlatePicker(activity, plateTypeContent, screenWidth, screenHeight/2, this);
			plateTypePopup.setDimBackground(true);
			plateTypePopup.setAnimationStyle(R.style.popwin_anim_bottom_style);
			// Preselects type index 1, matching the default vehicleTypeCode "02".
			plateTypePopup.selectItem(1);
			areaPopup = new AreaPicker(activity, areaContent, screenWidth, screenHeight/2, this);
			areaPopup.setDimBackground(true);
			areaPopup.setAnimationStyle(R.style.popwin_anim_bottom_style);
			areaPopup.selectItem(0);
			
			// plateTypes is indexed by code minus one, both here for the binding panel and in
			// fillFromVehicle.
			plateTypes = getResources().getStringArray(R.array.plate_types);
			areaNames = getResources().getStringArray(R.array.area_no);

			boundVehicle = App.getInstance().getMotorVehicle();
			// The panel is shown only when logged in with a stored vehicle. Otherwise it is
			// hidden, so its click never fires.
			if(App.getInstance().isLoggedIn() && (boundVehicle != null)){
				Logger.log(TAG, "用户登陆并且绑定机动车，条件1、2成立！");
				plateNumberView.setText(boundVehicle.getPlateNumber());
				plateTypeView.setText(plateTypes[Integer.parseInt(boundVehicle.getPlateType())-1]);
			} else {
				bindingInfoLayout.setVisibility(View.GONE);
			}
		} catch (Exception e){
			// A failure here, such as a non-numeric plate type, is printed and leaves the
			// remaining setup undone.
			e.printStackTrace();
		}
	}

	/**
	 * 设置车牌地市
	 * @param name
	 */
	public void setPlateArea(String name) {
		plateAreaView.setText(name);	
		// The area name itself becomes the code placed after "粤" in the plate.
		plateAreaCode = name;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		try {
			switch (v.getId()) {
			case R.id.img_checkCode:
				// A click refreshes only while captchaRequired is true, and clears the flag, so
				// repeated clicks do nothing until it is set again.
				if(captchaRequired){
					captchaRequired = false;
					if(listener != null){
						listener.onPrepare();
					}
				}
				break;
			case R.id.btn_search:
				String plateType = vehicleTypeCode;
				String plateNumber = plateNumberEdit.getText().toString().trim().toUpperCase();  //车牌号码
				// Checked before prefixing, because the assembled "粤" + area + number is never
				// empty and validateInput could not catch a blank entry.
				if(TextUtils.isEmpty(plateNumber)){
					showToast("车牌号码不能为空！");
					return;
				}
				// Engine, recognition and captcha inputs are trimmed but not upper-cased, unlike
				// the plate number.
				queryIllegalRecords(plateType,
						"粤" + plateAreaCode + plateNumber,
						engineNumberEdit.getText().toString().trim(),
						recognitionNumberEdit.getText().toString().trim(),
						captchaEdit.getText().toString().trim(),
						captchaUuid);
				break;
			case R.id.et_vehicle_type:
				plateTypePopup.showAtAnchor(parentLayout);
				break;
			case R.id.et_vehicle_area:
				areaPopup.showAtAnchor(parentLayout);
				break;
			case R.id.ll_bindingInfo:  //已绑定车辆信息
				// Flips the checkbox and either clears the form or fills it from boundVehicle.
				if(bindingCheckBox.isChecked()){
					bindingCheckBox.setChecked(false);
					resetInputs();
				} else {
					bindingCheckBox.setChecked(true);
					fillFromVehicle(boundVehicle);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Exceptions from any branch, including filling the form and sending the query, are
			// printed and swallowed.
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is set before delegating, and the base class's return value becomes the
		// fragment's view.
		rootView = inflater.inflate(R.layout.activity_vehicle_status, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
