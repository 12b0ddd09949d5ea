/*
 * Collects an ID number, a file number and a four-character check code, and sends them to the
 * server to query a driving licence's state. For a logged-in user who has a licence stored in the
 * app, it can also fill in the first two fields. onCreate looks up the views, wires the clicks and
 * decides whether the binding row is shown. onStart requests a fresh check code every time the
 * screen becomes visible. Each click is routed by view id: refresh the code, toggle the bound
 * licence in or out of the form, or validate and submit. Replies go to callback objects that are
 * given this activity.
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

public class LicenseStatusActivity extends BaseActivity {

    static final String TAG = LicenseStatusActivity.class.getSimpleName();

    /**
     * Starts false, so taps on the check code image do nothing until something outside this class
     * sets it to true.
     */
    boolean checkCodeEnabled = false;
    /**
     * Sent unchanged as the UUID argument of the query; this class never assigns it.
     */
    String uuid;

    private EditText idNumberInput;
    private EditText fileNumberInput;
    private EditText checkCodeInput;
    private TextView licenseNumberText;

    private LinearLayout bindingInfoLayout;

    private CheckBox bindingCheckBox;
    private Button searchButton;

    ImageView checkCodeImage;

    private DriverLicence licence;

    private void submitQuery(String idNumber, String fileNumber, String checkCode, String uuid) {

        // When validation fails, a toast has already been shown, so the method returns without
        // sending any request.
        if (!validateInput(idNumber, fileNumber, checkCode)) return;

        try {
            JSONObject args = new JSONObject();

            args.put("idNumber", idNumber);
            args.put("fileNumber", fileNumber);
            args.put("UUID", uuid);
            args.put("securityCode", checkCode);

            Logger.debug(TAG, "查询参数：" + args.toString());

            // The reply is handled by a LicenseStatusCallback holding this activity. Any exception
            // while building or sending is only printed, so the user sees no error.
            ApiClient.getInstance(this).request("TrafficJson.queryDrivingLicenceState",
                    args, new LicenseStatusCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks run in a fixed order, and only the first failure is reported: empty ID, empty file
     * number, empty code, then a code whose length is not exactly 4. For example, an empty ID with
     * the code "12" shows only the ID message.
     */
    private boolean validateInput(String idNumber, String fileNumber, String checkCode) {
        boolean result = false;
        if (TextUtils.isEmpty(idNumber)) {
            showToast("身份证号不能为空！");
        }else if (TextUtils.isEmpty(fileNumber)) {
            showToast("档案编号不能为空！");
        }else if (TextUtils.isEmpty(checkCode)) {
            showToast("验证码不能为空！");
        }else if(checkCode.length()!=4){
            showToast("验证码只有4位数！");
        }else {
            result = true;
        }
        return result;
    }

    private void findViews() {
        this.idNumberInput = (EditText) findViewById(R.id.et_driverid);
        this.fileNumberInput = (EditText) findViewById(R.id.et_driverfile);
        this.checkCodeInput = (EditText) findViewById(R.id.et_checkCode);

        this.checkCodeImage = (ImageView) findViewById(R.id.img_checkCode);

        bindingInfoLayout = (LinearLayout) findViewById(R.id.ll_bindingInfo);

        this.licenseNumberText = (TextView) findViewById(R.id.tv_jszh);

        this.bindingCheckBox = (CheckBox) findViewById(R.id.cb_bindingSelected);
        searchButton = (Button) findViewById(R.id.btn_search);
    }

    private void setListeners() {
        checkCodeImage.setOnClickListener(this);
        bindingInfoLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    private void initBindingInfo() {
        try {

            licence = App.getInstance().getDriverLicence();
            // The row shows only when the user is logged in and a licence exists; otherwise it is
            // hidden, so it cannot be tapped to fill from a missing licence.
            if (App.getInstance().isLoggedIn() && licence != null) {
                licenseNumberText.setText(licence.getIdNumber());
            } else {
                bindingInfoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty argument object; the reply goes to a LicenseSecurityCodeCallback.
     */
    final void requestSecurityCode() {
        try {
            JSONObject args = new JSONObject();
            ApiClient.getInstance(this).request("SecurityJson.getSecurityCode",
                    args, new LicenseSecurityCodeCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fillLicenceInfo(DriverLicence licence) {
        if (licence != null) {
            idNumberInput.setText(licence.getIdNumber());
            fileNumberInput.setText(licence.getFileNumber());
            // Any code typed earlier is cleared, so a freshly filled form still needs the current
            // check code.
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
                    if (checkCodeEnabled) {
                        requestSecurityCode();
                    }
                    break;
                case R.id.ll_bindingInfo:
                    // The checkbox holds the toggle state. A checked box is unchecked and all
                    // three fields are cleared; an unchecked box is checked and the fields are
                    // filled from the licence captured in initBindingInfo.
                    if (bindingCheckBox.isChecked()) {
                        bindingCheckBox.setChecked(false);
                        clearForm();
                    } else {
                        bindingCheckBox.setChecked(true);
                        fillLicenceInfo(licence);
                    }
                    break;
                case R.id.btn_search:
                    // Values are trimmed first, so a field holding only spaces counts as empty,
                    // and " 1234 " passes the four-character check.
                    submitQuery(idNumberInput.getText().toString().trim(), fileNumberInput.getText().toString().trim(),
                            checkCodeInput.getText().toString().trim(), uuid);
                    break;
                default:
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
        setTitleText("驾驶证状态查询");
        findViews();
        setListeners();

        // Must run after findViews, because it writes to licenseNumberText and bindingInfoLayout.
        initBindingInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when the user returns from another screen, so each return fetches a
        // new code.
        requestSecurityCode();
    }
}
