/*
 * Runs a form that looks up records by plate, decision number (jdsbh) and captcha, posting them to
 * TrafficJson.queryWrittenDecisionIllegalRecord. loadData builds two bottom pickers for plate type
 * and area letter and loads their string arrays. For a logged-in user with a bound vehicle, it
 * also shows that vehicle so a tap on it can fill or clear the form. Picker choices return through
 * onItemSelected. The host supplies the captcha image and its uuid through setCheckCodeImage and
 * is asked for a new one through captchaListener. onClick sorts taps by view id, and a search must
 * pass validateInput before the request goes out with a JdsIllegalQueryCallback.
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

public class JdsIllegalQueryFragment extends BaseFragment implements
		PlateSelectListener {
	static final String TAG = JdsIllegalQueryFragment.class.getSimpleName();

	ArrayList<MotoIllegal> illegalRecords;

	private LinearLayout parentLayout, bindingInfoLayout;
	private TextView vehicleTypeView, vehicleAreaView, boundPlateNumberView,
			boundPlateTypeView;
	private EditText plateNoEdit, jdsNoEdit, checkCodeEdit;
	private ImageView checkCodeImage;

	/**
	 * Two-digit code sent as plateType. The default "02" matches picker index 1, which loadData
	 * and resetInputs preselect, because setPlateType maps index 1 to "02".
	 */
	private String plateTypeCode = "02";// 默认为小型车
	/**
	 * Letter placed after the fixed leading character in the plate number that is searched.
	 */
	private String areaCode = "A";
	/**
	 * Loaded in loadData; fillFromVehicle, resetInputs and the bound-vehicle display index into
	 * these arrays, so they depend on that load.
	 */
	private String[] plateTypes, areaNos;

	private PlatePicker plateTypePopup;
	private AreaPicker areaPopup;

	private MotorVehicle boundVehicle;

	/**
	 * Set by setCheckCodeImage and cleared on a captcha tap, so each received image allows only
	 * one reload request.
	 */
	public boolean captchaLoaded = false;

	/**
	 * Null with the no-argument constructor; a captcha tap then clears captchaLoaded but requests
	 * nothing.
	 */
	TrafficLoadListener captchaListener;

	// 验证码
	private String uuid;

	private Button searchButton;
	private CheckBox bindingCheckBox;

	public JdsIllegalQueryFragment() {
		super();
	}

	public JdsIllegalQueryFragment(TrafficLoadListener listener) {
		super();
		captchaListener = listener;
	}

	/**
	 * Stores searchType 0, the isShowPay flag that canQuery gives for searchType 0, and the
	 * records under "data"; canQuery returns false, so isShowPay is stored as false.
	 */
	Bundle buildResultBundle(String plateType, String plateNumber,
			String jdsbh, String checkNumber,
			ArrayList<MotoIllegal> illegalRecords) {
		// 组装结果数据
		Bundle data = new Bundle();
		data.putInt("searchType", 0);

		boolean isShowPay = canQuery(plateNumber, plateType, jdsbh, checkNumber,
				0);

		if (isShowPay) {
			data.putBoolean("isShowPay", true);
		} else {
			data.putBoolean("isShowPay", false);
		}

		data.putSerializable("data", illegalRecords);

		return data;
	}

	/**
	 * 根据决定书编号获取违法行为
	 * */
	private void queryIllegalRecords(String plateType, String plateNumber,
			String jdsbh, String checkNumber, String uuid) {
		// Nothing is sent unless every field passes; exceptions from building the JSON or sending
		// the request are printed and swallowed.
		if (validateInput(plateNumber, jdsbh, checkNumber)) {
			try {
				JSONObject param = new JSONObject();
				param.put("plateType", plateType);
				param.put("plateNumber", plateNumber);
				param.put("jdsbh", jdsbh);
				param.put("UUID", uuid);
				param.put("securityCode", checkNumber);

				Logger.log(TAG, "查询参数：" + param.toString());

				// The callback is given this fragment plus the plate type and the full plate
				// number used for this request.
				ApiClient
						.getInstance(activity)
						.request(
								"TrafficJson.queryWrittenDecisionIllegalRecord",
								param,
								new JdsIllegalQueryCallback(this, plateType,
										plateNumber));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean validateInput(String plateNumber, String jdsbh,
			String checkNumber) {
		// Checks run in order and only the first failing field is reported; the captcha must be
		// exactly four characters, so "123" and "12345" fail while "a1b2" passes.
		boolean canExecute = false;
		if (TextUtils.isEmpty(plateNumber)) {
			showToast("车牌号码不能为空！");
		} else if (TextUtils.isEmpty(jdsbh)) {
			showToast("决定书编号不能为空！");
		} else if (TextUtils.isEmpty(checkNumber)) {
			showToast("验证码不能为空！");
		} else if (checkNumber.length() != 4) {
			showToast("验证码只有4位数！");
		} else {
			canExecute = true;
		}
		return canExecute;
	}

	/**
	 * 判断当前查询与已绑定的车辆信息是否一致
	 */
	private boolean matchesBoundVehicle(String plateNumber, String plateType,
			String recognitionCode, String checkNumber, int searchType) {
		// This returns true only when a vehicle is bound and the chosen searchType matches. Type 0
		// compares all four fields, type 1 only plate and type, and any other value never matches.
		// An exception such as a null argument yields false.
		boolean isMatched = true;
		try {
			if (boundVehicle != null) {
				String existPlate = boundVehicle.getPlateNumber();
				String existPlateType = boundVehicle.getPlateType();
				String existEngineNumber = boundVehicle.getEngineNumber();
				String existRecognitionNumber = boundVehicle.getRecognitionNumber();

				// In type 0 the third argument is compared with the bound engine number and the
				// fourth with the bound recognition number. In type 1, a bound "粤A12345" of type
				// "02" matches on those two values alone.
				if (searchType == 0) {
					if (plateNumber.equals(existPlate)
							&& plateType.equals(existPlateType)
							&& recognitionCode.equals(existEngineNumber)
							&& checkNumber.equals(existRecognitionNumber)) {
						Logger.log(TAG, "与绑定车辆一致，条件3成立！");
						return isMatched;
					}
				} else if (searchType == 1) {
					if (plateNumber.equals(existPlate)
							&& plateType.equals(existPlateType)) {
						Logger.log(TAG, "与绑定车辆一致，条件3成立！");
						return isMatched;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.log(TAG, "与绑定车辆不一致！");
		return false;
	}

	@Override
	protected void initViews() {
		parentLayout = (LinearLayout) findView(R.id.parent);
		vehicleTypeView = (TextView) findView(R.id.et_vehicle_type);
		vehicleAreaView = (TextView) findView(R.id.et_vehicle_area);
		checkCodeImage = (ImageView) findView(R.id.img_checkCode);

		boundPlateNumberView = (TextView) findView(R.id.tv_cphm);
		boundPlateTypeView = (TextView) findView(R.id.tv_cllx);

		bindingCheckBox = (CheckBox) findView(R.id.cb_bindingSelected);

		plateNoEdit = (EditText) findView(R.id.et_plateNo);
		jdsNoEdit = (EditText) findView(R.id.et_jdsbh);
		checkCodeEdit = (EditText) findView(R.id.et_checkCode);

		searchButton = (Button) findView(R.id.btn_search);
		bindingInfoLayout = (LinearLayout) findView(R.id.ll_bindingInfo);
	}

	@Override
	public void onItemSelected(int popupType, String data, int index) {
		// Other popupType values fall through with no effect; index is used only for the plate
		// type, whose code is derived from it.
		switch (popupType) {
		case 0: // 车辆类型
			setPlateType(data, index);
			break;
		case 1: // 车牌号码顺位码
			setVehicleArea(data);
			break;
		}
	}

	public void fillFromVehicle(MotorVehicle vehicle) {
		if (vehicle != null) {
			// Plate type codes start at 1 and the arrays at 0: "02" gives index 1, so
			// plateTypes[1] is shown and setPlateType turns index 1 back into "02".
			int index = Integer.parseInt(vehicle.getPlateType()) - 1;
			setPlateType(plateTypes[index], index);
			plateTypePopup.selectItem(index);

			String plateNo = vehicle.getPlateNumber();

			if (!TextUtils.isEmpty(plateNo)) {
				for (int pos = 0; pos < areaNos.length; pos++) {
					// The plate is read as leading character, area letter, then the rest, the same
					// layout onClick builds: "粤B12345" selects area "B" and puts "12345" in the
					// edit field. If no area matches, the area stays as it was but the number is
					// still filled.
					if (plateNo.substring(1, 2).equals(areaNos[pos])) {
						setVehicleArea(areaNos[pos]);
						areaPopup.selectItem(pos);
						break;
					}
				}
				plateNoEdit.setText(plateNo.substring(2));
			}
		}
	}

	public void setPlateType(String data, int index) {
		vehicleTypeView.setText(data);
		// Reverses the index shift: index 0 gives "01" and index 11 gives "12".
		plateTypeCode = String.format("%02d", index + 1);
	}

	/**
	 * 获取验证码
	 */
	public void setCheckCodeImage(String uuid, Bitmap image) {
		// The uuid links the shown image to the code typed for the next query; setting
		// captchaLoaded allows another reload.
		this.uuid = uuid;
		checkCodeImage.setImageBitmap(image);
		captchaLoaded = true;
	}

	/**
	 * 判断是否显示缴款入口
	 */
	public boolean canQuery(String plateNo, String plateTypeCode, String code,
			String checkNumber, int searchType) {
		// 只做登录、绑定与车辆一致性的校验，结果始终为不显示
		if (App.getInstance().isLoggedIn()
				&& App.getInstance().isVehicleBound()
				&& matchesBoundVehicle(plateNo, plateTypeCode, code,
						checkNumber, searchType)) {
		}
		// The login and binding checks short-circuit, so matchesBoundVehicle and its logging run
		// only when both hold.
		return false;
	}

	@Override
	protected void bindListeners() {
		// All five views send their clicks to this fragment's onClick, which picks the action by
		// view id.
		vehicleTypeView.setOnClickListener(this);
		vehicleAreaView.setOnClickListener(this);
		checkCodeImage.setOnClickListener(this);
		bindingInfoLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		try {
			View plateTypeView = LayoutInflater.from(activity).inflate(
					R.layout.layout_bottom_list_pop, null);
			View areaView = LayoutInflater.from(activity).inflate(
					R.layout.layout_bottom_list_pop, null);

			// 初始化车辆类型的弹框
			plateTypePopup = new PlatePicker(activity, plateTypeView,
					screenWidth, screenHeight / 2, this);
			// Both popups span the full width and half the screen height; the preselected indexes
			// 1 and 0 are the same defaults resetInputs restores.
			plateTypePopup.setDimBackground(true);
			plateTypePopup.setAnimationStyle(R.style.popwin_anim_bottom_style);
			plateTypePopup.selectItem(1);

			// 初始化车牌顺位码的弹框
			areaPopup = new AreaPicker(activity, areaView, screenWidth,
					screenHeight / 2, this);
			areaPopup.setDimBackground(true);
			areaPopup.setAnimationStyle(R.style.popwin_anim_bottom_style);
			areaPopup.selectItem(0);

			// The arrays load after the pickers are built, so fillFromVehicle and resetInputs can
			// index them only once loadData has passed this point.
			plateTypes = getResources().getStringArray(R.array.plate_types);
			areaNos = getResources().getStringArray(R.array.area_no);

			boundVehicle = App.getInstance().getMotorVehicle();

			// The binding row is shown only for a logged-in user with a bound vehicle; otherwise
			// it is hidden, so its fill/clear toggle cannot be tapped.
			if (App.getInstance().isLoggedIn()
					&& boundVehicle != null) {
				Logger.log(TAG, "用户登陆并且绑定机动车，条件1、2成立！");

				boundPlateNumberView.setText(boundVehicle.getPlateNumber());
				// Uses the same code-to-index shift as fillFromVehicle: type "02" displays
				// plateTypes[1].
				boundPlateTypeView
						.setText(plateTypes[Integer.parseInt(boundVehicle
								.getPlateType()) - 1]);
			} else {
				bindingInfoLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setVehicleArea(String data) {
		vehicleAreaView.setText(data);
		areaCode = data;
	}

	public void resetInputs() {
		// Restores the defaults loadData selects, plate type index 1 (code "02") and the first
		// area letter, and leaves the captcha image as it is.
		setPlateType(plateTypes[1], 1);
		plateTypePopup.selectItem(1);
		setVehicleArea(areaNos[0]);
		areaPopup.selectItem(0);
		plateNoEdit.setText("");
		jdsNoEdit.setText("");
		checkCodeEdit.setText("");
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
			case R.id.btn_search: // 违法记录查询
				String plateType = plateTypeCode;
				// Input is trimmed and upper-cased, then prefixed with 粤 and the chosen area
				// letter: " x1234 " with area "A" becomes "粤AX1234". The empty check runs first
				// because the prefixed string is never empty.
				String plateNo = plateNoEdit.getText().toString().trim()
						.toUpperCase();

				if (TextUtils.isEmpty(plateNo)) {
					showToast("车牌号码不能为空！");
					break;
				}
				plateNo = "粤" + areaCode + plateNo;
				queryIllegalRecords(plateType, plateNo, jdsNoEdit.getText()
						.toString().trim(), checkCodeEdit.getText().toString()
						.trim(), uuid);
				break;
			case R.id.et_vehicle_type: // 车辆类型选择
				plateTypePopup.showAtAnchor(parentLayout);
				break;
			case R.id.et_vehicle_area: // 车牌顺位码选择
				areaPopup.showAtAnchor(parentLayout);
				break;
			case R.id.img_checkCode: // 重新加载验证码
				// Only one reload is requested per loaded image; more taps do nothing until
				// setCheckCodeImage marks a new image as loaded.
				if (captchaLoaded) {
					captchaLoaded = false;
					if (captchaListener != null) {
						captchaListener.onPrepare();
					}
				}
				break;
			case R.id.ll_bindingInfo:
				// The checkbox tracks whether the form holds the bound vehicle: unchecking resets
				// the inputs to the defaults, and checking copies the bound vehicle's plate type,
				// area and number.
				if (bindingCheckBox.isChecked()) {
					bindingCheckBox.setChecked(false);

					resetInputs();
				} else {
					bindingCheckBox.setChecked(true);

					fillFromVehicle(boundVehicle);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_jds_illegal_query,
				container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
