/*
 * End-to-end account tests that drive the real screens through the AppTestCase helpers against
 * TerminalServiceStub. Each test taps views and types into fields, then checks toasts, saved
 * preferences, the state of App and the text on the next screen. SMS codes and captchas are read
 * back from server. follow launches the screen the previous one asked for, so the steps must run
 * in the order written.
 */
package com.ralbevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ralbevia.android.common.App;
import com.ralbevia.android.ui.login.FindPassWordActivity;
import com.ralbevia.android.ui.login.IdentifyCheckActivity;
import com.ralbevia.android.ui.login.LoginActivity;
import com.ralbevia.android.ui.login.RegisterActivity;
import com.ralbevia.android.ui.login.ResetPasswordActivity;
import com.ralbevia.android.ui.main.MainActivity;
import com.ralbevia.android.ui.user.AboutActivity;
import com.ralbevia.android.ui.user.BindingDriverLicenseActivity;
import com.ralbevia.android.ui.user.BindingMotorVehicleActivity;
import com.ralbevia.android.ui.user.SettingActivity;
import com.ralbevia.android.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Log in, register, recover a password, settings, bind and unbind. */
public class AccountTest extends AppTestCase {

    /** Binds the seeded licence from the settings screen. */
    private static BindingDriverLicenseActivity bindLicence(SettingActivity settings, String captcha) {
        // A null captcha types the captcha the server produced last, and any other value is typed
        // as given, for example 0000 to make the binding fail. The bind screen is returned still
        // open so callers can check whether it has finished.
        click(settings, R.id.item_jsz);
        BindingDriverLicenseActivity bind = follow(settings, BindingDriverLicenseActivity.class);
        type(bind, R.id.et_driverid, "440106199001011234");
        type(bind, R.id.et_driverfile, "440100012345");
        type(bind, R.id.et_checkCode, captcha == null ? server.lastCaptchaText() : captcha);
        click(bind, R.id.btn_search);
        return bind;
    }

    @Test
    public void loginAndQuietSignInOnNextStart() {
        ActivityController<MainActivity> home = open(MainActivity.class, null);
        click(home.get(), R.id.ll_user);
        LoginActivity login = follow(home.get(), LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("请输入用户名！", toast());
        type(login, R.id.et_userName, "driver01");
        type(login, R.id.et_password, "wrong-pass");
        click(login, R.id.btn_login);
        assertEquals("密码错误！", toast());
        // A wrong password must not leave a saved login behind.
        assertNull(PreferencesUtils.getString(login, "login_Info"));

        type(login, R.id.et_password, "pass1234");
        click(login, R.id.btn_login);
        assertEquals("登陆成功！", toast());
        // A successful login closes the login screen, stores userInfo and sets the phone number
        // that belongs to driver01 in App.
        assertTrue(login.isFinishing());
        assertNotNull(PreferencesUtils.getString(login, "userInfo"));
        assertEquals("13800138000", App.getInstance().getPhoneNum());
        // returnTo replays the lifecycle that MainActivity sees when the login screen closes, so
        // it shows the logged-in name again.
        returnTo(home);
        assertEquals("driver01", text(home.get(), R.id.tv_userName));

        // the next start has only the saved login
        App.getInstance().clearUserInfo();
        // clearUserInfo empties the user held in memory, so the name shown after this launch can
        // only come from the saved login.
        MainActivity next = launch(MainActivity.class);
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals("driver01", text(next, R.id.tv_userName));
    }

    @Test
    public void registerWithSmsCode() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_toRegister);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.et_userName, "driver01");
        // The number has ten digits, so the phone check fails before the password checks are
        // reached.
        type(register, R.id.et_phone, "1391234567");
        click(register, R.id.btn_register);
        assertEquals("手机号格式错误！", toast());
        type(register, R.id.et_phone, "13912345678");
        type(register, R.id.et_password, "abc12");
        type(register, R.id.et_conformPw, "abc12");
        click(register, R.id.btn_register);
        assertEquals("密码不能少于6位！", toast());
        // The five-character password is rejected, and no SMS code has been recorded for the
        // number yet.
        assertNull(server.smsCode("13912345678"));
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_conformPw, "abc123");
        click(register, R.id.btn_register);
        // driver01 already exists, so the test switches to a new user name before the code step.
        assertEquals("用户已经存在！", toast());

        type(register, R.id.et_userName, "newdriver");
        click(register, R.id.btn_register);
        IdentifyCheckActivity check = follow(register, IdentifyCheckActivity.class);
        // The tip shows the phone with its middle four digits hidden, in the same form that
        // PhoneUtils.maskPhone produces.
        assertEquals("已向手机号为139****5678发送了验证码！", text(check, R.id.tv_tip));
        type(check, R.id.et_smsCode, server.smsCode("13912345678"));
        click(check, R.id.btn_commit);
        assertEquals("注册成功！", toast());
        // Both registration screens close on success, and the new account can then log in with the
        // password it was given.
        assertTrue(register.isFinishing());
        assertTrue(check.isFinishing());
        loginAs("newdriver", "abc123");
    }

    @Test
    public void recoverPasswordWithSmsCode() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_toFindPw);
        FindPassWordActivity find = follow(login, FindPassWordActivity.class);
        type(find, R.id.et_userName, "nobody99");
        type(find, R.id.et_phone, "13800138000");
        click(find, R.id.btn_commit);
        // An unknown user gets only a toast, and no reset screen is followed.
        assertEquals("用户不存在", toast());

        type(find, R.id.et_userName, "driver01");
        click(find, R.id.btn_commit);
        ResetPasswordActivity reset = follow(find, ResetPasswordActivity.class);
        // The code typed is the one server recorded for the phone that belongs to driver01.
        type(reset, R.id.et_checkCode, server.smsCode("13800138000"));
        type(reset, R.id.et_password, "newpass1");
        type(reset, R.id.et_comfortPw, "newpass1");
        click(reset, R.id.btn_commit);
        assertEquals("密码重置成功！", toast());
        assertTrue(find.isFinishing());

        // The new password logs in, and the old one must now be rejected.
        loginAs("driver01", "newpass1");
        LoginActivity old = launch(LoginActivity.class);
        type(old, R.id.et_userName, "driver01");
        type(old, R.id.et_password, "pass1234");
        click(old, R.id.btn_login);
        assertEquals("密码错误！", toast());
    }

    @Test
    public void settingsShowUserAboutAndLogout() {
        loginAs("driver01", "pass1234");
        ActivityController<MainActivity> home = open(MainActivity.class, null);
        click(home.get(), R.id.ll_setting);
        SettingActivity settings = follow(home.get(), SettingActivity.class);
        assertEquals("driver01", text(settings, R.id.tv_userName));
        // The phone is shown in 3-4-4 groups, as PhoneUtils.formatPhone gives them.
        assertEquals("138 0013 8000", text(settings, R.id.tv_phone));
        // texts gathers every label in the row, so contains finds 未绑定 whatever order the row's
        // views are in.
        assertTrue(texts(settings.findViewById(R.id.item_jsz)).contains("未绑定"));
        assertTrue(texts(settings.findViewById(R.id.item_jdc)).contains("未绑定"));
        click(settings, R.id.tv_about);
        // This only checks that the About screen opens. The next tap still goes to settings.
        follow(settings, AboutActivity.class);

        click(settings, R.id.btn_loginOut);
        // dialog() returns the most recent dialog, which here is the logout confirmation.
        AlertDialog confirm = dialog();
        assertEquals("是否退出登陆？", shadowOf(confirm).getMessage().toString());
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        // Confirming clears the login both in memory and in preferences and closes settings. Home
        // then shows its logged-out label.
        assertFalse(App.getInstance().isLoggedIn());
        assertNull(PreferencesUtils.getString(settings, "login_Info"));
        assertTrue(settings.isFinishing());
        returnTo(home);
        assertEquals("请登录", text(home.get(), R.id.tv_userName));
    }

    @Test
    public void bindDrivingLicence() {
        loginAs("driver01", "pass1234");
        ActivityController<SettingActivity> settings = open(SettingActivity.class, null);
        // A wrong captcha makes binding fail, and the bind screen stays open for another try.
        BindingDriverLicenseActivity wrong = bindLicence(settings.get(), "0000");
        assertEquals("验证码错误", toast());
        assertFalse(wrong.isFinishing());

        // A second attempt from the same settings screen types the captcha the server produced
        // last.
        BindingDriverLicenseActivity bind = bindLicence(settings.get(), null);
        assertEquals("绑定成功", toast());
        assertTrue(bind.isFinishing());
        returnTo(settings);
        // Back on settings, the licence row shows the bound licence number in place of 未绑定.
        assertTrue(texts(settings.get().findViewById(R.id.item_jsz)).contains("440106199001011234"));
    }

    @Test
    public void bindVehicleWithPickers() {
        loginAs("driver01", "pass1234");
        ActivityController<SettingActivity> settings = open(SettingActivity.class, null);
        click(settings.get(), R.id.item_jdc);
        BindingMotorVehicleActivity bind = follow(settings.get(), BindingMotorVehicleActivity.class);
        // The engine number has only three digits, so the form is rejected, yet the picked vehicle
        // type is already in its field.
        bindSeededVehicle(bind, "136");
        assertEquals("小型汽车", text(bind, R.id.et_vehicle_type));
        assertEquals("发动机号应填后4位！", toast());

        // Only the engine field is typed again. The picks and the other fields keep their values
        // from the first attempt.
        type(bind, R.id.et_fdjh4, "1368");
        click(bind, R.id.btn_search);
        assertEquals("绑定成功", toast());
        returnTo(settings);
        // After returning, the vehicle row lists the bound plate.
        assertTrue(texts(settings.get().findViewById(R.id.item_jdc)).contains("粤A12345"));
    }

    @Test
    public void removeBindingFromSettings() {
        loginAs("driver01", "pass1234");
        ActivityController<SettingActivity> settings = open(SettingActivity.class, null);
        // The licence is bound first through the shared helper with the correct captcha.
        bindLicence(settings.get(), null);
        returnTo(settings);

        // Tapping a row that is bound opens a details dialog instead of the bind screen.
        click(settings.get(), R.id.item_jsz);
        AlertDialog alert = dialog();
        // text(Dialog, id) reads from the dialog's own views. The licence number and the file
        // number are separated by a blank line.
        assertEquals("驾驶证号：440106199001011234\n\n档案编号：440100012345", text(alert, R.id.tv_content));
        press(alert, AlertDialog.BUTTON_POSITIVE);
        assertEquals("取消绑定成功！", toast());
        // Unbinding clears the licence held in App, and the row goes back to 未绑定.
        assertNull(App.getInstance().getDriverLicence());
        assertTrue(texts(settings.get().findViewById(R.id.item_jsz)).contains("未绑定"));
    }
}
