/*
 * Final step of password recovery: it receives the user name, phone number and verificationId from
 * FindPassWordCallback and asks for a new password twice plus the SMS code. It posts these to
 * UasJson.resetPassword with a ResetPasswordCallback. readExtras fills the three fields and shows
 * the masked phone number, and a commit click trims the three inputs, validates them and builds
 * the request. The static activityStack holds FindPassWordActivity instances, which add and remove
 * themselves, and finishActivities finishes and empties whatever it holds.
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
import com.ralbevia.android.util.PasswordEncryptor;
import com.ralbevia.android.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {
	
	static final String TAG = ResetPasswordActivity.class.getSimpleName();
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private EditText checkCodeInput;
    private Button commitButton;
    private TextView tipText;
    /**
     * userName, phoneNumber and verificationId stay null when the activity starts without extras.
     */
    private String userName;
    private String phoneNumber;
    private String verificationId;
    /**
     * Lives as long as the process, not the activity, so entries persist until they are removed or
     * cleared.
     */
    public static List<Activity> activityStack = new ArrayList<Activity>();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.btn_commit:
                    String newPassword = newPasswordInput.getText().toString().trim();
                    String confirmPassword = confirmPasswordInput.getText().toString().trim();
                    String checkCode = checkCodeInput.getText().toString().trim();
                    resetPassword(newPassword, confirmPassword, checkCode);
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
        setContentView(R.layout.activity_reset_password);
        setTitleText("设置密码");
        this.initViews();
        this.bindListeners();
        this.readExtras();
    }

    private void resetPassword(String password, String checkPassword, String checkCode){
        try {
            if (!validateReset(password, checkPassword, checkCode)) {
                return;
            }
            JSONObject requestParams = new JSONObject();
            // With a null userName or verificationId, JSONObject.put drops the key instead of
            // sending a null value.
            requestParams.put("userName", userName);      //账号
            requestParams.put("password", PasswordEncryptor.encrypt(password));
            requestParams.put("verifycode", checkCode);  //验证码
            // verificationId is the numberId from the code request reply, forwarded unchanged.
            requestParams.put("verificationId", verificationId);
            ApiClient.getInstance(this).request("UasJson.resetPassword", requestParams, new ResetPasswordCallback(this));
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    /**
     * Finishes every listed activity, then clears the list; the later onDestroy of those
     * activities calls remove on an already empty list.
     */
    void finishActivities(List<Activity> activitys){
        for(int i=0;i<activitys.size();i++){
            activitys.get(i).finish();
        }
        activitys.clear();
    }

    /**
     * The first failure wins, checked in this order: password empty, password under 6 characters,
     * confirmation empty, mismatch, code empty. For example, "abc12" stops at the length check,
     * and "abcdef" with "abcdeg" stops at the mismatch even if the code is blank.
     */
    private boolean validateReset(String password, String confirmPassword, String checkCode){
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空！");
        }else if(password.length() < 6){
            showToast("密码不能小于6位数");
        }else if (TextUtils.isEmpty(confirmPassword)){
            showToast("确认密码不能为空！");
        }else if (!password.equals(confirmPassword)) {
            showToast("新密码与确认密码不一致！");
         }else if (TextUtils.isEmpty(checkCode)) {
            showToast("验证码不能为空！");
        }else
            return true;
        return false;
    }

    private void initViews() {
        newPasswordInput = (EditText) findViewById(R.id.et_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_comfortPw);
        checkCodeInput = (EditText) findViewById(R.id.et_checkCode);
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
                userName = bundle.getString("userName");
                phoneNumber = bundle.getString("phoneNumber");
                verificationId = bundle.getString("verificationId");
                // A null phoneNumber still reaches PhoneUtils.maskPhone; any exception here is
                // only printed.
                tipText.setText("已向手机号为"+ PhoneUtils.maskPhone(phoneNumber)+"发送了验证码！");
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }
}
