/*
 * Finishes registration: it receives the pending registration data as JSON text from
 * RegisterCallback, asks for the SMS code, and sends both to UasJson.register2. readExtras parses
 * the data_key extra into registerParams and shows a masked phone number. A commit click
 * validates, adds the code under verifycode and posts the request with an IdentifyCheckCallback.
 * The static activityStack holds RegisterActivity instances, which add and remove themselves, and
 * finishActivities lets the callback close them after success.
 */
package com.ralbevia.android.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbevia.android.R;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IdentifyCheckActivity extends BaseActivity {
	
	static final String TAG = IdentifyCheckActivity.class.getSimpleName();
    /**
     * Static, so it outlives any single instance; RegisterActivity adds itself in onCreate and
     * removes itself in onDestroy.
     */
    public static List<Activity> activityStack = new ArrayList<>();
    private Button commitButton;
    private EditText smsCodeInput;
    private TextView tipText;
    private JSONObject registerParams;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.btn_commit:
                    String smsCode = smsCodeInput.getText().toString().trim();
                    submitVerifyCode(registerParams, smsCode);
                    break;
                default:break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_check);
        setTitleText("手机验证");
        this.initViews();
        this.bindListeners();
        this.readExtras();
    }

    private void submitVerifyCode(JSONObject registerParams, String smsCode) {
        if (!validateVerifyCode(registerParams, smsCode)) {
            return;
        }
        try {
            // This mutates the shared registerParams, so a second click overwrites the earlier
            // code instead of adding a key.
            registerParams.put("verifycode", smsCode);  //验证码
            ApiClient.getInstance(this).request("UasJson.register2", registerParams, new IdentifyCheckCallback(this));
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    private boolean validateVerifyCode(JSONObject registerParams, String smsCode){
        // registerParams is null when the activity started without extras or when parsing the
        // data_key text threw.
        if(registerParams == null){
            showToast("参数不全！");
        }else if(TextUtils.isEmpty(smsCode)){
            showToast("验证码不能为空！");
        }else
            return true;
        return false;
    }

    private void initViews() {
        smsCodeInput = (EditText) findViewById(R.id.et_smsCode);
        commitButton = (Button) findViewById(R.id.btn_commit);
        tipText = (TextView) findViewById(R.id.tv_tip);
    }

    private void bindListeners() {
        commitButton.setOnClickListener(this);
    }

    private void readExtras(){
        try {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                // registerParams is assigned before the tip line runs, so a missing phoneNumber
                // key only leaves the tip text unset.
                registerParams = new JSONObject(bundle.getString("data_key"));
                tipText.setText("已向手机号为"+ PhoneUtils.maskPhone(registerParams.getString("phoneNumber"))+"发送了验证码！");
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    /**
     * Calls finish on every listed activity and then empties the list; their later onDestroy calls
     * find nothing left to remove.
     */
    void finishActivities(List<Activity> activitys){
        for(int i=0;i<activitys.size();i++){
            activitys.get(i).finish();
        }
        activitys.clear();
    }
}
