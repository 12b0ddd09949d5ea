/*
 * Settings screen for the signed-in user. It shows the user's name and phone and the bound driver
 * licence and vehicle, and offers unbinding, a version check, an about page and logout. Row values
 * come from App through refreshInfo. An unbind request's callback calls reloadUserInfo, whose own
 * callback stores fresh user data, reloads App and calls refreshInfo again. Binding screens set
 * the static needRefresh, and onResume turns it into a single reloadUserInfo call.
 */
package com.ralbevia.android.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.ralbevia.android.R;
import com.ralbevia.android.common.App;
import com.ralbevia.android.model.DriverLicence;
import com.ralbevia.android.model.MotorVehicle;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.util.ActivityNavigator;
import com.ralbevia.android.util.PhoneUtils;
import com.ralbevia.android.util.PreferencesUtils;
import com.ralbevia.android.util.UpdateChecker;
import com.ralbevia.android.view.CustomItemWithIcon02;
import com.ralbevia.android.view.MessageDialogBuilder;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements OnDismissListener, OnItemClickListener {
    /**
     * It is static so that bind callbacks on other screens can set it. onResume reads it and
     * clears it, which gives one reload per successful bind.
     */
    public static boolean needRefresh = false;
    static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * refreshInfo copies this from App, and null means not bound. That decides whether a row click
     * opens the binding screen or the unbind alert.
     */
    public DriverLicence driverLicence;
    public MotorVehicle motorVehicle;
    private Button logoutButton;
    private RelativeLayout versionItem;
    /**
     * Rebuilt on every click on a bound licence row. onItemClick compares against this reference
     * to know which alert fired, and onKeyDown uses it to close the alert.
     */
    private AlertView driverLicenceAlert;
    private AlertView vehicleAlert;
    private TextView userNameView;
    private TextView phoneView;
    private CustomItemWithIcon02 driverLicenceItem;
    private CustomItemWithIcon02 vehicleItem;
    private TextView aboutView;
    private TextView versionView;
    /**
     * Created in initData after the version text is set, so it stays null if refreshInfo throws
     * first.
     */
    private UpdateChecker versionHelper;

    /**
     * Used only for logout: the positive button runs LogoutClickListener, and the negative one
     * only dismisses the dialog.
     */
    private void showConfirmDialog(String msg) {
        MessageDialogBuilder builder = new MessageDialogBuilder(this)
                .setMessage(msg)
                .setPositiveButton("确定", new LogoutClickListener(this))
                .setNegativeButton("取消", new DismissDialogListener());
        builder.create().show();
    }

    /**
     * Must run before setListeners and initData, because both use these views.
     */
    private void initViews() {
        userNameView = (TextView) findViewById(R.id.tv_userName);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        driverLicenceItem = (CustomItemWithIcon02) findViewById(R.id.item_jsz);
        vehicleItem = (CustomItemWithIcon02) findViewById(R.id.item_jdc);
        versionItem = (RelativeLayout) findViewById(R.id.rl_version);
        aboutView = (TextView) findViewById(R.id.tv_about);
        logoutButton = (Button) findViewById(R.id.btn_loginOut);
        versionView = (TextView) findViewById(R.id.tv_version);
    }

    private void setListeners() {
        driverLicenceItem.setOnClickListener(this);
        vehicleItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    /**
     * Exceptions are printed and swallowed so that onCreate still finishes. A failure in
     * refreshInfo also skips the version text and the UpdateChecker.
     */
    private void initData() {
        try {
            refreshInfo();

            versionView.setText(UpdateChecker.getVersionName(this));
            versionHelper = new UpdateChecker(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads straight from App without any request, so it shows whatever App last loaded.
     * UserInfoRefreshCallback calls it after App has reloaded the user.
     */
    final void refreshInfo() {//更新页面
        driverLicence = App.getInstance().getDriverLicence();
        motorVehicle = App.getInstance().getMotorVehicle();
        userNameView.setText(App.getInstance().getUserName());
        phoneView.setText(PhoneUtils.formatPhone(App.getInstance().getPhoneNum()));
        if (driverLicence == null) {
            driverLicenceItem.setValue("未绑定");
        } else {
            driverLicenceItem.setValue(driverLicence.getIdNumber());
        }

        if (motorVehicle == null) {
            vehicleItem.setValue("未绑定");
        } else {
            vehicleItem.setValue(motorVehicle.getPlateNumber());
        }
    }

    /**
     * Re-sends the stored login_Info JSON to UasJson.loginInfo2. If nothing is stored, as after
     * logout, no request is sent and the rows keep their values.
     */
    final void reloadUserInfo() {//刷新用户信息
        try {
            String loginInfo = PreferencesUtils.getString(this, "login_Info");
            if (!TextUtils.isEmpty(loginInfo)) {
                JSONObject data = new JSONObject(loginInfo);
                ApiClient.getInstance(this).request("UasJson.loginInfo2", data, new UserInfoRefreshCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the licence alert reaches this, and that alert exists only while driverLicence is
     * non-null. A null here would throw, and the catch would swallow it.
     */
    private void cancelDriverBinding() {//取消绑定
        try {
            JSONObject data = new JSONObject();
            data.put("bdId", driverLicence.getId());
            data.put("userName", App.getInstance().getUserName());
            ApiClient.getInstance(this).request("BindJson.cancelBindDriver", data, new CancelDriverBindCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like cancelDriverBinding, but sends the vehicle's id as bvId to
     * BindJson.cancelBindVehicle.
     */
    private void cancelVehicleBinding() {//取消绑定
        try {
            JSONObject data = new JSONObject();
            data.put("bvId", motorVehicle.getId());
            data.put("userName", App.getInstance().getUserName());
            ApiClient.getInstance(this).request("BindJson.cancelBindVehicle", data, new CancelVehicleBindCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by OnDismissListener. Nothing happens on dismissal, so the alert fields are only
     * cleared in onKeyDown.
     */
    @Override
    public void onDismiss(Object o) {
    }

    /**
     * Only position 0 does any work. The sender o is compared by reference with the two stored
     * alerts to pick which binding to cancel, so an alert that no longer matches either field does
     * nothing.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (position == -1)
            return;
        switch (position) {
            case 0:
                if (o == vehicleAlert) {
                    cancelVehicleBinding();
                } else if (o == driverLicenceAlert) {
                    cancelDriverBinding();
                }
                break;
            case 1:
                break;
        }
    }

    /**
     * A click on a bound row builds a new alert with the record's details in layout_alert_dlg and
     * replaces the stored field. A click on an unbound row opens its binding screen. Any exception
     * thrown in this switch is printed and ignored.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            switch (view.getId()) {
                case R.id.item_jsz://驾驶证
                    if (driverLicence == null) {
                        ActivityNavigator.startActivity(this, BindingDriverLicenseActivity.class);//绑定驾驶证
                    } else {
                        // For id number 123 and file number 456, the text reads 驾驶证号：123, then a
                        // blank line, then 档案编号：456.
                        String content = "驾驶证号：" + driverLicence.getIdNumber() + "\n" +
                                "\n档案编号：" + driverLicence.getFileNumber();
                        driverLicenceAlert = new AlertView("绑定驾驶证", null, "取消",
                                new String[]{"删除"}, null, this, AlertView.Style.Alert, this)
                                .setCancelable(true)
                                .setOnDismissListener(this);
                        LayoutInflater inflater = LayoutInflater.from(this);
                        View view1 = inflater.inflate(R.layout.layout_alert_dlg, null);
                        TextView textView = (TextView) view1.findViewById(R.id.tv_content);
                        textView.setText(content);
                        driverLicenceAlert.addExtView(view1);
                        if (!driverLicenceAlert.isShowing())
                            driverLicenceAlert.show();
                    }
                    break;
                case R.id.item_jdc://机动车
                    if (motorVehicle == null) {
                        ActivityNavigator.startActivity(this, BindingMotorVehicleActivity.class);//绑定机动车
                    } else {
                        // The three values are separated by blank lines: plate, then the engine
                        // number's last four digits, then the recognition number's last six.
                        String content = "车牌号：" + motorVehicle.getPlateNumber() + "\n" +
                                "\n发动机号后四位：" + motorVehicle.getEngineNumber() +
                                "\n\n识别代码后六位：" + motorVehicle.getRecognitionNumber();
                        vehicleAlert = new AlertView("绑定机动车", null, "取消",
                                new String[]{"删除"}, null, this, AlertView.Style.Alert, this).setCancelable(true)
                                .setOnDismissListener(this);
                        LayoutInflater inflater = LayoutInflater.from(this);
                        View view1 = inflater.inflate(R.layout.layout_alert_dlg, null);
                        TextView textView = (TextView) view1.findViewById(R.id.tv_content);
                        textView.setText(content);
                        vehicleAlert.addExtView(view1);
                        if (!vehicleAlert.isShowing())
                            vehicleAlert.show();
                    }
                    break;
                case R.id.rl_version://版本信息
                    versionHelper.checkVersion();
                    break;
                case R.id.tv_about://关于
                    ActivityNavigator.startActivity(this, AboutActivity.class);
                    break;
                case R.id.btn_loginOut://退出登录
                    showConfirmDialog("是否退出登陆？");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: views are found first, then listeners are attached, then data is filled
     * in, because each step uses fields set by the step before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleText("个人设置");
        initViews();
        setListeners();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts here (repeat count 0). If either binding alert reports
        // isShowing(), it is dismissed and the field is cleared. Returning false skips super,
        // so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (driverLicenceAlert != null && driverLicenceAlert.isShowing()) {
                driverLicenceAlert.dismiss();
                driverLicenceAlert = null;
                return false;
            } else if (vehicleAlert != null && vehicleAlert.isShowing()) {
                vehicleAlert.dismiss();
                vehicleAlert = null;
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * needRefresh is cleared as soon as the request is sent, without waiting for the reply, so a
     * failed reload is not retried on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            reloadUserInfo();
            needRefresh = false;
        }
    }
}
