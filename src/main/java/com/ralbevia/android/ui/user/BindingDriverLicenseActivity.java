/*
 * Lets the logged-in user bind a driver license by sending the ID number, file number and a typed
 * security code to "BindJson.bindDriver", with DriverLicenceBindCallback taking the reply. A fresh
 * code is requested from "SecurityJson.getSecurityCode" in onStart, so each time the screen
 * becomes visible it fetches one. The uuid and securityReady fields are package-private and only
 * read here; tapping the image refreshes the code only while securityReady is true. Input is
 * trimmed and validated before any request is sent.
 */
package com.ralbevia.android.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralbevia.android.R;
import com.ralbevia.android.common.App;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;

import org.json.JSONObject;

public class BindingDriverLicenseActivity extends BaseActivity {
    static final String TAG = BindingDriverLicenseActivity.class.getSimpleName();
    private Button searchButton;
    private EditText driverIdInput;//驾驶证号码
    private EditText fileNumberInput;//档案编号
    private EditText checkCodeInput;//验证码
    ImageView checkCodeImage;
    String uuid;
    /**
     * Starts false, so taps on the code image are ignored until it is set true.
     */
    boolean securityReady = false;


    /**
     * Builds the request only when validateInputs passes; a JSONException from put is caught and
     * printed, so nothing is sent.
     */
    private void bindDriverLicense(String driverId,String fileNumber,String securityCode,String uuidValue) {
        if(validateInputs(driverId, fileNumber, securityCode)){
            try {
                JSONObject params = new JSONObject();
                params.put("fileNumber",fileNumber);
                // The user name comes from the App singleton, not from the form.
                params.put("userName", App.getInstance().getUserName());
                params.put("idNumber",driverId);
                params.put("UUID",uuid);
                params.put("securityCode",securityCode);

                ApiClient.getInstance(this).request("BindJson.bindDriver", params, new DriverLicenceBindCallback(this));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order (ID number, file number, code present, code length) and stop at the
     * first failure, which gets one toast. Example: code "12a" passes the empty check but fails
     * the length-4 rule with its own toast.
     */
    private boolean validateInputs(String driverId,String fileNumber,String securityCode) {
        if(TextUtils.isEmpty(driverId)) {
            showToast("身份证号不能为空！");
            return false;
        } else if(TextUtils.isEmpty(fileNumber)) {
            showToast("档案编号不能为空！");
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
        // The layout must be set before initViews, since findViewById searches it.
        setContentView(R.layout.activity_binding_driver_license);
        setTitleText("绑定驾驶证");

        this.initViews();
        this.bindListeners();
        this.initData();
    }

    @Override
    protected void onStart() {
        super.onStart();

        this.requestSecurityCode();
    }
    private void initViews() {
        driverIdInput = (EditText) findViewById(R.id.et_driverid);
        fileNumberInput = (EditText) findViewById(R.id.et_driverfile);
        checkCodeInput = (EditText) findViewById(R.id.et_checkCode);
        checkCodeImage = (ImageView) findViewById(R.id.img_checkCode);
        searchButton = (Button)findViewById(R.id.btn_search);
    }

    private void bindListeners() {
        checkCodeImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    private void initData() {
    }

    /**
     * Sends an empty parameter object; any exception is caught and printed, so a failed call
     * leaves the current image in place.
     */
    final void requestSecurityCode() {
        try {
            JSONObject params = new JSONObject();
            ApiClient.getInstance(this).request("SecurityJson.getSecurityCode", params, new DriverLicenceCaptchaCallback(this));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.img_checkCode:
                    if(securityReady) {
                        this.requestSecurityCode();
                    }
                    break;
                case R.id.btn_search:
                    String idNumber = driverIdInput.getText().toString().trim();
                    String fileNumber = fileNumberInput.getText().toString().trim();
                    String securityCode = checkCodeInput.getText().toString().trim();
                    // Inputs are trimmed, so a code typed as " 1234 " still passes the length
                    // check of 4.
                    this.bindDriverLicense(idNumber,fileNumber,securityCode,uuid);
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
