/*
 * Registration form: it checks the user name, the phone and a password typed twice, then asks
 * UasJson.phoneNumberCode to send an SMS code. The request carries the encrypted password, while
 * RegisterCallback gets the plain password and builds the JSON passed to IdentifyCheckActivity on
 * success. The activity adds itself to IdentifyCheckActivity.activityStack in onCreate and removes
 * itself in onDestroy, so IdentifyCheckCallback can finish it once registration succeeds.
 */
package com.ralbevia.android.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralbevia.android.R;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.util.PasswordEncryptor;
import com.ralbevia.android.util.PhoneUtils;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	
	static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Written by RegisterCallback from the reply's numberId before the next screen opens.
     */
    String verificationId;
    private EditText userNameInput;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button registerButton;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.btn_register:
                    register(userNameInput.getText().toString().trim(), phoneInput.getText().toString().trim(), passwordInput.getText().toString().trim(), confirmPasswordInput.getText().toString().trim());
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitleText("注册");
        // Registering here lets IdentifyCheckActivity.finishActivities close this form once
        // registration succeeds.
        IdentifyCheckActivity.activityStack.add(this);
        this.initViews();
        this.bindListeners();
        this.initData();
    }

    private void register(String userName, String phoneNumber, String password, String rePassword) {
        if (!validateRegister(userName, phoneNumber, password, rePassword)) {
            return;
        }
        try {
            JSONObject registerParams = new JSONObject();
            registerParams.put("userName", userName); //用户名
            registerParams.put("password", PasswordEncryptor.encrypt(password));   //密码
            registerParams.put("phoneNumber", phoneNumber);  //手机号
            // sendCount and id are sent as fixed values.
            registerParams.put("sendCount", 1);  //发送次数
            registerParams.put("id", 0);
            // The callback receives the unencrypted password and encrypts it itself when it builds
            // the next screen's data.
            ApiClient.getInstance(this).request("UasJson.phoneNumberCode", registerParams, new RegisterCallback(this, userName, password, phoneNumber));
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    /**
     * Stops at the first failing check, in this order: user name empty or under 6 characters,
     * phone empty or rejected by PhoneUtils.isValidPhone, password empty or under 6, confirmation
     * empty or different. For example, "abcde" fails at the length check even if everything else
     * is valid, and "abcdef" with passwords "123456" and "123457" fails only at the last check.
     */
    private boolean validateRegister(String userName, String phoneNumber, String password, String rePassword){
        if (TextUtils.isEmpty(userName)) {
            showToast("用户名不能为空！");
        }else if(userName.length() < 6){
            showToast("用户名不能小于6位数！");
        }else if (TextUtils.isEmpty(phoneNumber)) {
            showToast("手机号码不能为空！");
        }else if(!PhoneUtils.isValidPhone(phoneNumber)){
            showToast("手机号格式错误！");
        }else if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空！");
        }else if(password.length() < 6){
            showToast("密码不能少于6位！");
        }else if (TextUtils.isEmpty(rePassword)) {
            showToast("确认密码不能为空！");
        }else if(!password.equals(rePassword)){
            showToast("输入密码与确认密码不一致！");
        }else
            return true;
        return false;
    }

    private void initViews() {
        userNameInput = (EditText) findViewById(R.id.et_userName);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_conformPw);
        registerButton = (Button) findViewById(R.id.btn_register);
    }

    private void bindListeners() {
        registerButton.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IdentifyCheckActivity.activityStack.remove(this);
    }
}
