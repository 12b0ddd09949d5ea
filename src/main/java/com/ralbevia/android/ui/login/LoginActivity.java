/*
 * Login screen that also routes to registration and password recovery. onClick dispatches on the
 * clicked view's id: the login button trims both fields and calls login, while the other two open
 * RegisterActivity or FindPassWordActivity through ActivityNavigator. login validates, encrypts
 * the password with PasswordEncryptor and posts UasJson.loginInfo2. It hands the same request
 * object to LoginCallback, which stores it on success.
 */
package com.ralbevia.android.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbevia.android.R;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.util.ActivityNavigator;
import com.ralbevia.android.util.PasswordEncryptor;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Package-visible so LoginCallback can use it as its log tag.
     */
    static final String TAG = LoginActivity.class.getSimpleName();
    private EditText passwordInput;
    private Button registerButton;
    private Button loginButton;
    private EditText userNameInput;
    private TextView forgotPasswordText;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.btn_login:
                    // Because of trimming, a password with surrounding spaces is validated and
                    // encrypted without them.
                    login(userNameInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                    break;
                case R.id.btn_toRegister:
                    ActivityNavigator.open(this, RegisterActivity.class);
                    break;
                case R.id.tv_toFindPw:
                    ActivityNavigator.open(this, FindPassWordActivity.class);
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
        setContentView(R.layout.activity_login);
        setTitleText("登陆与注册");
        this.initViews();
        this.bindListeners();
        this.initData();
    }

    private void login(String userId, String pwd) {
        if(!validateLogin(userId, pwd)){
            return;
        }
        try {
            JSONObject requestParams = new JSONObject();
            // The request uses the key passWord, spelled differently from the password key in the
            // register and reset requests.
            requestParams.put("userName", userId);      //userid
            requestParams.put("passWord", PasswordEncryptor.encrypt(pwd)); //密文
            // requestParams is passed on as is, so what the callback saves holds the encrypted
            // password, not the typed one.
            ApiClient.getInstance(this).request("UasJson.loginInfo2", requestParams, new LoginCallback(this, requestParams));
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    /**
     * The user name is checked first, so with both fields empty only the user name toast appears.
     * Returns true only when both are non-empty.
     */
    private boolean validateLogin(String userName, String password){
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入用户名！");
        }else if(TextUtils.isEmpty(password)){
            showToast("请输入密码！");
        }else
            return true;
        return false;
    }

    private void initViews() {
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_toRegister);
        forgotPasswordText = (TextView) findViewById(R.id.tv_toFindPw);
        userNameInput = (EditText) findViewById(R.id.et_userName);
        passwordInput = (EditText) findViewById(R.id.et_password);
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
    }

    private void initData() {
    }
}
