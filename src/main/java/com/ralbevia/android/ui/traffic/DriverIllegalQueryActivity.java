/*
 * Runs the driver violation query form. The user enters an ID number, a file number and a
 * 4-character security code. onStart fetches the code image through SecurityCodeCallback. The
 * search button validates the fields and sends them with uuid; DriverIllegalQueryCallback handles
 * the result. When a user is logged in and has a stored licence, a binding row lets them fill the
 * form from it or clear it with one tap.
 */
package com.ralbevia.android.ui.traffic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevia.android.R;
import com.ralbevia.android.common.App;
import com.ralbevia.android.model.DriverLicence;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.util.Logger;

import org.json.JSONObject;

public class DriverIllegalQueryActivity extends BaseActivity {

	static final String tag = DriverIllegalQueryActivity.class.getSimpleName();
	private EditText idNumberInput;
	private EditText fileNumberInput;
	private EditText checkCodeInput;
	ImageView checkCodeImage;
	private LinearLayout bindingInfoLayout;
	private TextView licenceNumberText;
	private CheckBox bindingCheckBox;
	private Button searchButton;
	private DriverLicence driverLicence;
	/**
	 * Sent with the query as UUID. Nothing in this class assigns it, so it stays null unless code
	 * elsewhere in the package sets it.
	 */
	String uuid;
	/**
	 * Controls whether tapping the image reloads the code. Nothing in this class sets it to true.
	 */
	boolean needCheckCode = false;

	/**
	 * Sends nothing when validation fails. Otherwise the four values go out in one request.
	 */
	private void queryRecords(String idNumber, String fileNumber, String checkCode, String uuid) {

		if (validateInputs(idNumber, fileNumber, checkCode)) {

			try {
				JSONObject entity = new JSONObject();
				entity.put("idNumber", idNumber);
				entity.put("fileNumber", fileNumber);
				entity.put("UUID", uuid);
				entity.put("securityCode", checkCode);

				Logger.debug(tag, "查询参数：" + entity.toString());
				ApiClient.getInstance(this).request("TrafficJson.queryDrivingLicenceIllegalRecord", entity, new DriverIllegalQueryCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The checks run in order and only the first failure is toasted. For example, an empty ID with
	 * a 3-character code shows only the ID message. The caller trims the code first, so the length
	 * check counts the trimmed characters.
	 */
	private boolean validateInputs(String idNumber, String fileNumber, String checkCode) {
		boolean canSearch = false;

		if (TextUtils.isEmpty(idNumber)) {
			showToast("身份证号不能为空！");
		} else if (TextUtils.isEmpty(fileNumber)) {
			showToast("档案编号不能为空！");
		} else if (TextUtils.isEmpty(checkCode)) {
			showToast("验证码不能为空！");
		} else if (checkCode.length() != 4) {
			showToast("验证码只有4位数！");
		} else {
			canSearch = true;
		}

		return canSearch;
	}

	private void initViews() {

		idNumberInput = (EditText) findViewById(R.id.et_driverid);
		fileNumberInput = (EditText) findViewById(R.id.et_driverfile);
		checkCodeInput = (EditText) findViewById(R.id.et_checkCode);
		checkCodeImage = (ImageView) findViewById(R.id.img_checkCode);
		bindingInfoLayout = (LinearLayout) findViewById(R.id.ll_bindingInfo);
		licenceNumberText = (TextView) findViewById(R.id.tv_jszh);
		bindingCheckBox = (CheckBox) findViewById(R.id.cb_bindingSelected);
		searchButton = (Button) findViewById(R.id.btn_search);
	}

	private void bindListeners() {

		checkCodeImage.setOnClickListener(this);
		bindingInfoLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	/**
	 * Hides the binding row when no user is logged in or no licence is stored, so its click branch
	 * is then unreachable. Otherwise the row shows the licence's ID number.
	 */
	private void loadBindingInfo() {

		try {
			driverLicence = App.getInstance().getDriverLicence();

			if (!App.getInstance().isLoggedIn() || driverLicence == null) {
				bindingInfoLayout.setVisibility(View.GONE);
			} else {
				licenceNumberText.setText(driverLicence.getIdNumber());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadSecurityCode() {

		try {
			JSONObject entity = new JSONObject();

			ApiClient.getInstance(this).request("SecurityJson.getSecurityCode", entity, new SecurityCodeCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null licence leaves the form untouched. The security code field is emptied each time
	 * because the licence does not hold a code.
	 */
	public void fillForm(DriverLicence licence) {

		if (licence != null) {
			idNumberInput.setText(licence.getIdNumber());
			fileNumberInput.setText(licence.getFileNumber());
			checkCodeInput.setText("");
		}
	}

	public void clearForm() {

		idNumberInput.setText("");
		fileNumberInput.setText("");
		checkCodeInput.setText("");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		try {
			switch (v.getId()) {
				case R.id.img_checkCode:
				{
					if (needCheckCode) {
						loadSecurityCode();
					}
				}
				break;

				case R.id.btn_search:
				{
					queryRecords(idNumberInput.getText().toString().trim(), fileNumberInput.getText().toString().trim(),
							checkCodeInput.getText().toString().trim(), uuid);
				}
				break;

				case R.id.ll_bindingInfo:
				{
					// The tap toggles the checkbox itself, and its prior state picks the action:
					// unchecked fills the form from the bound licence, checked clears all three
					// fields.
					if (!bindingCheckBox.isChecked()) {
						bindingCheckBox.setChecked(true);
						fillForm(driverLicence);
					} else {
						bindingCheckBox.setChecked(false);
						clearForm();
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_illegal_query);
		setTitleText("驾驶人违法查询");

		initViews();
		bindListeners();
		loadBindingInfo();
	}

	/**
	 * Requests a new security code each time the screen starts, not only when it is created.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		loadSecurityCode();
	}
}
