/*
 * Runs the motor vehicle status query screen. onCreate finds the views, routes their taps to
 * onClick and builds the plate type and area pickers, and each onStart requests a new security
 * code image. Picker choices come back through onItemSelected, which keeps plateTypeCode and
 * plateAreaCode in step with the shown text. On search, the plate is built from a fixed province
 * character, the area code and the typed number, then checked by validateInput and posted with the
 * stored uuid. A logged-in user with a bound vehicle can tick the binding row to fill the form
 * from that vehicle, or untick it to reset the form.
 */
package com.ralbevia.android.ui.traffic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevia.android.R;
import com.ralbevia.android.common.App;
import com.ralbevia.android.model.MotorVehicle;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.ui.picker.AreaPicker;
import com.ralbevia.android.ui.picker.PlatePicker;
import com.ralbevia.android.util.Logger;

import org.json.JSONObject;

public class VehicleStatusActivity extends BaseActivity implements PlateSelectListener {
    static final String TAG = VehicleStatusActivity.class.getSimpleName();
    /**
     * Nothing in this class sets it to true, so taps on the code image do nothing until other code
     * enables it.
     */
    public boolean codeRefreshEnabled = false;
    /**
     * Sent as UUID with each query. Nothing in this class assigns it, so it stays null until other
     * code does.
     */
    String uuid;
    private TextView plateNumberText;
    private TextView vehicleTypeLabel;
    private CheckBox bindingCheckBox;
    private EditText plateNoEdit;
    private EditText engineNumberEdit;
    private EditText recognitionNumberEdit;
    private EditText checkCodeEdit;
    private Button searchButton;
    private LinearLayout bindingInfoLayout;
    private PlatePicker vehicleTypePopup;
    private AreaPicker vehicleAreaPopup;
    private String[] plateTypes;
    private String[] areaNumbers;
    private TextView vehicleTypeText;
    private TextView vehicleAreaText;
    private MotorVehicle motorVehicle;
    /**
     * Two-digit code sent as flapperType. 02 matches the default plate type position 1 chosen in
     * initPopups, since setPlateType derives the code as position plus one.
     */
    private String plateTypeCode = "02";
    /**
     * Area code put after the province character; it stays A until a picker choice or
     * fillVehicleInfo replaces it.
     */
    private String plateAreaCode = "A";
    private LinearLayout parentLayout;
    ImageView checkCodeImage;

    private void fillVehicleInfo(MotorVehicle vehicle) {
        if (vehicle != null) {
            // getPlateType() is a one-based code turned into an index into plateTypes: 02 gives
            // index 1. A non-numeric or out-of-range code throws, and onClick catches it.
            int plateType = Integer.parseInt(vehicle.getPlateType()) - 1;
            setPlateType(plateTypes[plateType], plateType);
            vehicleTypePopup.selectItem(plateType);
            String plateNumber = vehicle.getPlateNumber();
            if (!TextUtils.isEmpty(plateNumber)) {
                for (int i = 0; i < areaNumbers.length; i++) {
                    // The second character of the stored plate is compared with each area entry,
                    // since the first is the province character. If nothing matches, the area
                    // shown stays unchanged.
                    if (plateNumber.substring(1, 2).equals(areaNumbers[i])) {
                        setPlateArea(areaNumbers[i]);
                        vehicleAreaPopup.selectItem(i);
                        break;
                    }
                }
                // Everything after the province and area characters goes into the number field. A
                // plate shorter than two characters throws in the substring above.
                plateNoEdit.setText(plateNumber.substring(2));
            }
            engineNumberEdit.setText(vehicle.getEngineNumber());
            recognitionNumberEdit.setText(vehicle.getRecognitionNumber());
        }
    }

    private void queryVehicleStatus(String plateType, String plateNumber, String engineNumber,
                                    String recognitionNumber, String securityCode, String UUID) {
        // Returns without sending once validateInput has shown a toast for the first failing
        // field.
        if (!validateInput(plateNumber, engineNumber, recognitionNumber, securityCode)) {
            return;
        }
        try {
            JSONObject postData = new JSONObject();
            postData.put("flapperType", plateType);
            postData.put("flapperNumber", plateNumber);
            postData.put("engineNumber", engineNumber);
            postData.put("recognitionNumber", recognitionNumber);
            postData.put("UUID", UUID);
            postData.put("securityCode", securityCode);
            Logger.log(TAG, "查询参数：" + postData.toString());
            // VehicleStatusCallback handles the reply. A JSONException from put is only printed.
            ApiClient.getInstance(this).request("TrafficJson.queryMotorVehicleState", postData, new VehicleStatusCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks fields in order and shows a toast only for the first problem. The engine number must
     * be exactly 4 characters, the recognition number 6 and the security code 4. For example,
     * engine 12345 fails its length check and later fields are not checked.
     */
    private boolean validateInput(String plateNumber, String engineNumber, String recognitionNumber, String securityCode) {
        if (TextUtils.isEmpty(plateNumber)) {
            showToast("车牌号码不能为空！");
        } else if (TextUtils.isEmpty(engineNumber)) {
            showToast("发动机号不能为空！");
        } else if (engineNumber.length() != 4) {
            showToast("发动机号应填后4位！");
        } else if (TextUtils.isEmpty(recognitionNumber)) {
            showToast("车辆识别代码不能为空！");
        } else if (recognitionNumber.length() != 6) {
            showToast("车辆识别代码应填后6位！");
        } else if (TextUtils.isEmpty(securityCode)) {
            showToast("验证码不能为空！");
        } else if (securityCode.length() != 4) {
            showToast("验证码只有4位数！");
        } else {
            return true;
        }
        return false;
    }

    private void initViews() {
        parentLayout = (LinearLayout) findViewById(R.id.parent);
        vehicleTypeText = (TextView) findViewById(R.id.et_vehicle_type);
        vehicleAreaText = (TextView) findViewById(R.id.et_vehicle_area);
        checkCodeImage = (ImageView) findViewById(R.id.img_checkCode);
        plateNumberText = (TextView) findViewById(R.id.tv_cphm);
        vehicleTypeLabel = (TextView) findViewById(R.id.tv_cllx);
        bindingCheckBox = (CheckBox) findViewById(R.id.cb_bindingSelected);
        plateNoEdit = (EditText) findViewById(R.id.et_plateNo);
        engineNumberEdit = (EditText) findViewById(R.id.et_fdjh4);
        recognitionNumberEdit = (EditText) findViewById(R.id.et_clsbdm);
        checkCodeEdit = (EditText) findViewById(R.id.et_checkCode);
        searchButton = (Button) findViewById(R.id.btn_search);
        bindingInfoLayout = (LinearLayout) findViewById(R.id.ll_bindingInfo);
    }

    private void bindListeners() {
        // The activity itself is the listener for all five views; onClick dispatches each tap by
        // view id.
        vehicleTypeText.setOnClickListener(this);
        vehicleAreaText.setOnClickListener(this);
        checkCodeImage.setOnClickListener(this);
        bindingInfoLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    private void initPopups() {
        try {
            View plateTypeContent = LayoutInflater.from(this).inflate(R.layout.layout_bottom_list_pop, null);
            View areaContent = LayoutInflater.from(this).inflate(R.layout.layout_bottom_list_pop, null);
            // Both pickers are half the screen tall and report choices to this activity through
            // PlateSelectListener.
            vehicleTypePopup = new PlatePicker(this, plateTypeContent, screenWidth, screenHeight / 2, this);
            vehicleTypePopup.setDimBackground(true);
            vehicleTypePopup.setAnimationStyle(R.style.popwin_anim_bottom_style);
            // Position 1 is the default plate type, matching plateTypeCode 02.
            vehicleTypePopup.selectItem(1);
            vehicleAreaPopup = new AreaPicker(this, areaContent, screenWidth, screenHeight / 2, this);
            vehicleAreaPopup.setDimBackground(true);
            vehicleAreaPopup.setAnimationStyle(R.style.popwin_anim_bottom_style);
            vehicleAreaPopup.selectItem(0);
            // fillVehicleInfo and resetForm index these arrays, so neither must run before this
            // point in initPopups.
            plateTypes = getResources().getStringArray(R.array.plate_types);
            areaNumbers = getResources().getStringArray(R.array.area_no);
            motorVehicle = App.getInstance().getMotorVehicle();
            // The binding row stays visible only for a logged-in user with a stored vehicle.
            // Otherwise it is hidden, so its fill and reset taps cannot happen.
            if (App.getInstance().isLoggedIn() && motorVehicle != null) {
                Logger.log(TAG, "用户登陆并且绑定机动车，条件1、2成立！");
                plateNumberText.setText(motorVehicle.getPlateNumber());
                // Same one-based conversion as fillVehicleInfo; a bad code throws and is caught
                // below.
                vehicleTypeLabel.setText(plateTypes[Integer.parseInt(motorVehicle.getPlateType()) - 1]);
            } else {
                bindingInfoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the defaults set in initPopups: plate type position 1 (code 02), area position 0,
     * and empty text fields, including the typed security code.
     */
    private void resetForm() {
        setPlateType(plateTypes[1], 1);
        vehicleTypePopup.selectItem(1);
        setPlateArea(areaNumbers[0]);
        vehicleAreaPopup.selectItem(0);
        plateNoEdit.setText("");
        engineNumberEdit.setText("");
        recognitionNumberEdit.setText("");
        checkCodeEdit.setText("");
    }

    /**
     * Sends an empty request for a new code image, and VehicleStatusImageCallback handles the
     * reply.
     */
    final void requestSecurityCode() {
        try {
            JSONObject postData = new JSONObject();
            ApiClient.getInstance(this).request("SecurityJson.getSecurityCode", postData, new VehicleStatusImageCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(int id, String selectedString, int selectedPosition) {
        // id 0 updates the plate type and id 1 the area; any other id is ignored.
        switch (id) {
            case 0:
                setPlateType(selectedString, selectedPosition);
                break;
            case 1:
                setPlateArea(selectedString);
                break;
        }
    }

    public void setPlateType(String selectedString, int selectedPosition) {
        vehicleTypeText.setText(selectedString);
        // The position is zero-based and the code is one-based with two digits: position 0 gives
        // 01 and position 11 gives 12.
        plateTypeCode = String.format("%02d", selectedPosition + 1);
    }

    public void setPlateArea(String selectedString) {
        vehicleAreaText.setText(selectedString);
        plateAreaCode = selectedString;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.img_checkCode:
                    // Taps on the image are ignored while codeRefreshEnabled is false.
                    if (codeRefreshEnabled) {
                        requestSecurityCode();
                    }
                    break;
                case R.id.btn_search:
                    String plateType = plateTypeCode;
                    // The empty check runs here on the bare number, because the prefix added next
                    // would make the value non-empty for validateInput.
                    String plateNumber = plateNoEdit.getText().toString().trim().toUpperCase();
                    if (TextUtils.isEmpty(plateNumber)) {
                        showToast("车牌号码不能为空！");
                        return;
                    }
                    // For example, area B and a typed 12345 give the province character followed
                    // by B12345.
                    plateNumber = "粤" + plateAreaCode + plateNumber;
                    String engineNumber = engineNumberEdit.getText().toString().trim();
                    String recognitionNumber = recognitionNumberEdit.getText().toString().trim();
                    String securityCode = checkCodeEdit.getText().toString().trim();
                    queryVehicleStatus(plateType, plateNumber, engineNumber, recognitionNumber, securityCode, uuid);
                    break;
                case R.id.et_vehicle_type:
                    vehicleTypePopup.showAtAnchor(parentLayout);
                    break;
                case R.id.et_vehicle_area:
                    vehicleAreaPopup.showAtAnchor(parentLayout);
                    break;
                case R.id.ll_bindingInfo:
                    // The checkbox mirrors the row's state: ticking it fills the form from the
                    // bound vehicle, and unticking it resets the form.
                    if (bindingCheckBox.isChecked()) {
                        bindingCheckBox.setChecked(false);
                        resetForm();
                    } else {
                        bindingCheckBox.setChecked(true);
                        fillVehicleInfo(motorVehicle);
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
        setContentView(R.layout.activity_vehicle_status);
        setTitleText("机动车状态查询");
        initViews();
        bindListeners();
        initPopups();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new code is requested on every onStart, so returning to the screen shows a fresh image
        // and uuid.
        requestSecurityCode();
    }
}
