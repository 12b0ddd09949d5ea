/*
 * Collects a phone number and user name, checks them locally, and asks the server through
 * ApiClient to send a password recovery code. A commit click runs sendVerifyCode, which stops at
 * the first failing check in validateInput and otherwise posts the request with a
 * FindPassWordCallback holding the same user name and phone number. While alive, the activity sits
 * in the static ResetPasswordActivity.activityStack: onCreate adds it and onDestroy removes it.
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
import com.ralbevia.android.util.PhoneUtils;

import org.json.JSONObject;

public class FindPassWordActivity extends BaseActivity {
	
	/**
	 * Package-visible so FindPassWordCallback can tag its log lines with this class name.
	 */
	static final String TAG = FindPassWordActivity.class.getSimpleName();
    private Button commitButton;
    private EditText phoneInput;
    private EditText userNameInput;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.btn_commit:
                    // Both fields are trimmed before validation, so input made only of spaces
                    // counts as empty.
                    sendVerifyCode(phoneInput.getText().toString().trim(), userNameInput.getText().toString().trim());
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
        setContentView(R.layout.activity_find_pass_word);
        setTitleText("找回密码");
        // Adding here and removing in onDestroy keeps only live instances in the list, which
        // ResetPasswordActivity.finishActivities can then finish and clear.
        ResetPasswordActivity.activityStack.add(this);
        this.initViews();
        this.bindListeners();
        this.initData();
    }

    private void sendVerifyCode(final String phoneNumber, final String userName) {
        try {
            if(!validateInput(phoneNumber, userName)){
                return;
            }
            JSONObject requestParams = new JSONObject();
            requestParams.put("userName", userName);      //userid
            requestParams.put("phoneNumber", phoneNumber);
            // sendCount and id go out as fixed values on every request.
            requestParams.put("sendCount", 1);
            requestParams.put("id", 0);
            // The callback keeps userName and phoneNumber so a successful reply can forward them
            // to the reset screen.
            ApiClient.getInstance(this).request("UasJson.phoneNumberCodeRetrievePassword", requestParams, new FindPassWordCallback(this, userName, phoneNumber));
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    /**
     * Checks run in order and only the first failure is shown: an empty phone, then one
     * PhoneUtils.isValidPhone rejects, then an empty user name. Returns true only when all pass.
     */
    private boolean validateInput(String phoneNumber, String userName){
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("手机号不能为空！");
        }else if(!PhoneUtils.isValidPhone(phoneNumber)){
            showToast("手机号格式错误！");
        }else if(TextUtils.isEmpty(userName)){
            showToast("用户名不能为空！");
        }else
            return true;
        return false;
    }

    private void initViews() {
    	phoneInput = (EditText) findViewById(R.id.et_phone);
        userNameInput = (EditText) findViewById(R.id.et_userName);
        commitButton = (Button) findViewById(R.id.btn_commit); 
    }

    private void bindListeners() {
        commitButton.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ResetPasswordActivity.activityStack.remove(this);
    }
}
