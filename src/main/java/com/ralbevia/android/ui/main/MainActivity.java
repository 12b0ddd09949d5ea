/*
 * Runs the home screen. It shows the current city and its temperature, logs in again with saved
 * credentials, and checks for updates on creation. Tiles open login, settings, highway status,
 * traffic search or the city picker, and login-only screens redirect to login. A picked city comes
 * back through onActivityResult, which stores it and reloads the weather. Network results arrive
 * through WeatherCallback and LoginCallback, which write into the package-visible text fields.
 * Pressing back asks for confirmation before finishing.
 */
package com.ralbevia.android.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevia.android.R;
import com.ralbevia.android.common.App;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.ui.login.LoginActivity;
import com.ralbevia.android.ui.traffic.HighwayStatusActivity;
import com.ralbevia.android.ui.traffic.TrafficChannelActivity;
import com.ralbevia.android.ui.user.CityActivity;
import com.ralbevia.android.ui.user.SettingActivity;
import com.ralbevia.android.util.ActivityNavigator;
import com.ralbevia.android.util.PreferencesUtils;
import com.ralbevia.android.util.UpdateChecker;
import com.ralbevia.android.view.MessageDialogBuilder;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Checked and cleared in onResume, so the user name is refreshed once per change.
	 */
	public static boolean needUserRefresh = false;

	TextView userNameText;
	TextView temperatureText;
	final String tag = MainActivity.class.getSimpleName();
	/**
	 * Ties the city picker's result to onActivityResult; results with any other request code are
	 * ignored there.
	 */
	private final int cityRequestCode = 5001;
	private LinearLayout parentLayout;
	private LinearLayout userLayout;
	private LinearLayout settingLayout;
	private LinearLayout highwayLayout;
	private LinearLayout searchLayout;
	private LinearLayout weatherLayout;
	private TextView cityText;

	/**
	 * Sends the full city name to the weather API. WeatherCallback later writes the temperature
	 * into temperatureText. Exceptions from building or sending the request are only printed.
	 */
	private void loadWeather(String cityName) {

		try {
			JSONObject entity = new JSONObject();
			entity.put("city", cityName);

			ApiClient.getInstance(this).request("AqiJson.getWeatherinfoByCity", entity, new WeatherCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirm finishes this activity through ExitClickListener; cancel only dismisses the dialog.
	 */
	private void showConfirmDialog(String message) {

		new MessageDialogBuilder(this).setMessage(message).setPositiveButton("确定", new ExitClickListener(this)).setNegativeButton("取消", new CancelClickListener()).create().show();
	}

	private void initViews() {

		parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
		userLayout = (LinearLayout) findViewById(R.id.ll_user);
		settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
		highwayLayout = (LinearLayout) findViewById(R.id.rl_highway);
		searchLayout = (LinearLayout) findViewById(R.id.rl_search);
		weatherLayout = (LinearLayout) findViewById(R.id.ll_weather);
		temperatureText = (TextView) findViewById(R.id.tx_temperature);
		cityText = (TextView) findViewById(R.id.tv_city);
		userNameText = (TextView) findViewById(R.id.tv_userName);
	}

	private void bindClickListeners() {

		userLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		highwayLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		weatherLayout.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initData() {

		try {
			// Falls back to the default city name when none is stored.
			String currentCity = App.getInstance().preferences.getString("current_city", "广州市");
			// The label drops the last character of the name, so a 3-character name shows 2. An
			// empty stored string makes substring(0, -1) throw, and the catch then skips the
			// weather load, the login and the update check.
			cityText.setText(currentCity.substring(0, (currentCity.length() - 1)));
			loadWeather(currentCity);
			loginWithSavedInfo();
			new UpdateChecker(this, false).checkVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the saved login_Info JSON as the login request body. When nothing is saved, no request
	 * is made.
	 */
	private void loginWithSavedInfo() {

		try {
			String loginInfo = PreferencesUtils.getString(this, "login_Info");

			if (!TextUtils.isEmpty(loginInfo)) {

				JSONObject entity = new JSONObject(loginInfo);
				// 登录请求
				ApiClient.getInstance(this).request("UasJson.loginInfo2", entity, new LoginCallback(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a prompt to log in when no user is logged in, otherwise the name App holds.
	 */
	public void refreshUserName() {

		if (!App.getInstance().isLoggedIn()) {
			userNameText.setText("请登录");
		} else {
			userNameText.setText(App.getInstance().getUserName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// Only an OK result from the city picker is handled; a cancelled pick leaves the current
		// city unchanged.
		if (requestCode == cityRequestCode && resultCode == RESULT_OK) {

			if (intent != null) {
				Bundle extras = intent.getExtras();
				String selectedCity = extras.getString("selected_city");

				if (!TextUtils.isEmpty(selectedCity)) {
					// The choice is persisted under current_city, the key initData reads on the
					// next launch. The label then drops the last character before the weather is
					// reloaded.
					App.getInstance().preferences.edit().putString("current_city", selectedCity).commit();

					cityText.setText(selectedCity.substring(0, (selectedCity.length() - 1)));
					loadWeather(selectedCity);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		try {
			// The user tile opens login only when logged out and does nothing otherwise. Settings
			// redirects to login when logged out. The weather tile opens the city picker for a
			// result.
			switch (v.getId()) {
				case R.id.ll_user:
				{
					if (!App.getInstance().isLoggedIn()) {
						ActivityNavigator.startActivity(this, LoginActivity.class);
					}
				}
				break;

				case R.id.ll_setting:
				{
					if (App.getInstance().isLoggedIn()) {
						ActivityNavigator.startActivity(this, SettingActivity.class);
					} else {
						ActivityNavigator.startActivity(this, LoginActivity.class);
					}
				}
				break;

				case R.id.rl_highway:
				{
						ActivityNavigator.startActivity(this, HighwayStatusActivity.class);
				}
				break;

				case R.id.rl_search:
				{
					ActivityNavigator.startActivity(this, TrafficChannelActivity.class);
				}
				break;

				case R.id.ll_weather:
				{
					ActivityNavigator.startActivityForResult(this, CityActivity.class, null, cityRequestCode);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentWithTitle(R.layout.activity_main, true);

		// The views must be looked up first, because both binding the listeners and loading data
		// use the fields initViews fills.
		initViews();
		bindClickListeners();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled;

		// Back key-down is consumed to show the exit confirmation instead of closing at once;
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showConfirmDialog("是否退出应用？");
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The user name is refreshed only when flagged. The flag is then reset so later resumes skip
		// it.
		if (needUserRefresh) {
			refreshUserName();
			needUserRefresh = false;
		}
	}
}
