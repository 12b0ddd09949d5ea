/*
 * Lets the logged-in user bind a vehicle. A plate type and area are chosen from two bottom
 * pickers, and together with the typed plate, engine number, identification code and security code
 * they are sent to "BindJson.bindVehicle". The pickers report back through onItemSelected, which
 * updates plateTypeCode and areaLetter. The search tap builds the full plate from those fields and
 * hands everything to bindVehicle, whose reply goes to MotorVehicleBindCallback. A new security
 * code is requested in onStart, and taps on its image refresh it only while securityReady is true.
 */
package com.ralbevia.android.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevia.android.R;
import com.ralbevia.android.common.App;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.ui.picker.AreaPicker;
import com.ralbevia.android.ui.picker.PlatePicker;
import com.ralbevia.android.ui.traffic.PlateSelectListener;
import com.ralbevia.android.util.Logger;

import org.json.JSONObject;

public class BindingMotorVehicleActivity extends BaseActivity implements PlateSelectListener {
    static final String TAG = BindingMotorVehicleActivity.class.getSimpleName();
    private PlatePicker typePopup;
    private AreaPicker areaPopup;
    private LinearLayout parentLayout;
    private Button searchButton;
    private TextView vehicleTypeView;//车牌类型
    private TextView vehicleAreaView;//车牌所在区域
    ImageView checkCodeImage;
    private EditText plateNoInput;//车牌号
    private EditText engineNoInput;//发动机号
    private EditText vehicleCodeInput;//车辆识别代码
    private EditText checkCodeInput;//验证码

    private String[] plateTypes;
    private String[] areaNames;
    /**
     * Default "02" matches the type picker's preselected position 1, since codes are the position
     * plus one.
     */
    private String plateTypeCode = "02";
    /**
     * Default prefix letter, used until the area picker reports a choice.
     */
    private String areaLetter = "A";
    String uuid;
    /**
     * Public and starting false; image taps do nothing until it is set true.
     */
    public boolean securityReady = false;

    private void bindVehicle(String plateType,String plateNumber,String engineNumber,String recognitionNumber,
                             String securityCode,String uuidValue) {
        // The request is built only if validateInputs passes; a JSONException is caught and
        // printed, so nothing is sent.
        if(validateInputs(plateNumber, engineNumber, recognitionNumber, securityCode)){
            try {
                JSONObject params = new JSONObject();
                params.put("phoneNumber", App.getInstance().getPhoneNum());
                params.put("userName",App.getInstance().getUserName());
                params.put("plateType",plateType);
                params.put("plateNumber",plateNumber);
                params.put("engineNumber",engineNumber);
                params.put("recognitionNumber",recognitionNumber);
                params.put("UUID",uuidValue);
                params.put("securityCode",securityCode);

                // Logs the full parameters, including the typed security code, at debug level.
                Logger.debug(TAG,"查询参数：" + params.toString());
                ApiClient.getInstance(this).request("BindJson.bindVehicle", params, new MotorVehicleBindCallback(this));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast; for example,
     * "12345" as identification code fails the 6-character rule.
     */
    private boolean validateInputs(String plateNo,String fdjh,String clsbdm,String securityCode) {
        if(TextUtils.isEmpty(plateNo)) {
            showToast("车牌号码不能为空！");
            return false;
        } else if(TextUtils.isEmpty(fdjh)) {
            showToast("发动机号不能为空！");
            return false;
        } else if(fdjh.length() != 4) {
            showToast("发动机号应填后4位！");
            return false;
        }  else if(TextUtils.isEmpty(clsbdm)) {
            showToast("车辆识别代码不能为空！");
            return false;
        } else if(clsbdm.length() != 6) {
            showToast("车辆识别代码应填后6位！");
            return false;
        } else if(TextUtils.isEmpty(securityCode)) {
            showToast("验证码不能为空！");
            return false;
        } else if(securityCode.length() != 4) {
            showToast("验证码只有4位数！");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_motor_vehicle);
        setTitleText("绑定机动车");

        this.initViews();
        this.bindListeners();
        this.initPopups();
    }

    @Override
    protected void onStart() {
        super.onStart();

        this.requestSecurityCode();
    }
    private void initViews() {
        parentLayout = (LinearLayout)findViewById(R.id.parent);
        vehicleTypeView = (TextView) findViewById(R.id.et_vehicle_type);
        vehicleAreaView = (TextView) findViewById(R.id.et_vehicle_area);
        checkCodeImage = (ImageView) findViewById(R.id.img_checkCode);
        plateNoInput = (EditText)findViewById(R.id.et_plateNo);
        engineNoInput = (EditText)findViewById(R.id.et_fdjh4);
        vehicleCodeInput = (EditText)findViewById(R.id.et_clsbdm);
        checkCodeInput = (EditText) findViewById(R.id.et_checkCode);
        searchButton = (Button)findViewById(R.id.btn_search);
    }

    private void bindListeners() {
        vehicleTypeView.setOnClickListener(this);
        vehicleAreaView.setOnClickListener(this);
        checkCodeImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    private void initPopups() {
        try {
            // Each popup gets its own inflated view, since one view can only have one parent.
            View typeContentView = LayoutInflater.from(BindingMotorVehicleActivity.this).inflate(R.layout.layout_bottom_list_pop, null);
            View areaContentView = LayoutInflater.from(BindingMotorVehicleActivity.this).inflate(R.layout.layout_bottom_list_pop, null);

            // Both pickers span the full screen width and half its height, and report their
            // choices to this activity.
            typePopup = new PlatePicker(this,typeContentView, screenWidth, screenHeight/2,this);
            typePopup.setDimBackground(true);
            typePopup.setAnimationStyle(R.style.popwin_anim_bottom_style);
            // Preselects position 1, the entry that plateTypeCode's "02" default stands for.
            typePopup.selectItem(1);

            areaPopup = new AreaPicker(this,areaContentView, screenWidth, screenHeight/2,this);
            areaPopup.setDimBackground(true);
            areaPopup.setAnimationStyle(R.style.popwin_anim_bottom_style);
            areaPopup.selectItem(0);

            plateTypes = getResources().getStringArray(R.array.plate_types);
            areaNames = getResources().getStringArray(R.array.area_no);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a fresh code image with empty parameters; MotorVehicleCaptchaCallback handles the
     * reply.
     */
    final void requestSecurityCode() {
        try {
            JSONObject params = new JSONObject();
            ApiClient.getInstance(this).request("SecurityJson.getSecurityCode", params, new MotorVehicleCaptchaCallback(this));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(int which,String text,int position) {
        switch (which) {
            case 0:
                this.setPlateType(text, position);
                break;
            case 1:
                this.setVehicleArea(text);
                break;
        }
    }

    /**
     * Example: position 8 gives "09", and position 99 gives "100", since %02d pads but never
     * trims.
     */
    public void setPlateType(String text,int position) {
        vehicleTypeView.setText(text);
        // plate type codes are the 1-based list position, two digits
        plateTypeCode = String.format("%02d", position + 1);
    }

    /**
     * The whole item text becomes areaLetter, so it is inserted verbatim between the province
     * character and the typed plate.
     */
    public void setVehicleArea(String text) {
        vehicleAreaView.setText(text);
        areaLetter = text;
    }

    @Override
    public void onClick(View v) {
        // Exceptions from any case below are caught and printed, so they go no further than this
        // handler.
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.img_checkCode:
                    if(securityReady) {
                        this.requestSecurityCode();
                    }
                    break;
                case R.id.et_vehicle_type:
                    typePopup.showAtAnchor(parentLayout);
                    break;
                case R.id.et_vehicle_area:
                    areaPopup.showAtAnchor(parentLayout);
                    break;
                case R.id.btn_search:
                    String plateType = plateTypeCode;
                    // Upper-cased so lowercase input is sent in capitals; for example, "b12345"
                    // becomes "B12345".
                    String plateNo = plateNoInput.getText().toString().trim().toUpperCase();
                    // Checked here because once the prefix is added the plate is never empty, so
                    // the plate check in validateInputs could not catch a blank entry.
                    if(TextUtils.isEmpty(plateNo)) {
                        showToast("车牌号码不能为空！");
                        return;
                    }
                    // Example: area "B" and input "12345" give "粤B12345".
                    String plateNumber = "粤" + areaLetter + plateNo;
                    String engineNumber = engineNoInput.getText().toString().trim();
                    String recognitionNumber = vehicleCodeInput.getText().toString().trim();
                    // All fields are trimmed, so surrounding spaces do not break the fixed-length
                    // checks.
                    String securityCode = checkCodeInput.getText().toString().trim();
                    this.bindVehicle(plateType,plateNumber,engineNumber,recognitionNumber,securityCode,uuid);
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
