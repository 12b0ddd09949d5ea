/*
 * Base activity that puts every content view under a header bar with left and right buttons and a
 * title, then routes clicks on those buttons to the overridable onLeftClick and onRightClick.
 * onCreate records screen size and density and removes the window title; building the header also
 * creates progressDialog, used by showProgress and hideProgress. Pause and resume are reported to
 * StatsAgent. Subclasses set content after super.onCreate, since the window feature request must
 * come first.
 */
package com.ralbevia.android.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.StatsAgent;
import com.ralbevia.android.R;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	
	private static final String TAG = BaseActivity.class.getSimpleName();
	protected Button leftButton;
	protected Button rightButton;
	protected TextView titleView;
	protected ProgressDialog progressDialog;
	protected int screenWidth;
	protected int screenHeight;
	protected float screenDensity;
	
	/**
	 * Each call inflates a new header, reassigns the three header fields and creates a new
	 * progressDialog.
	 */
	private LinearLayout buildHeader() {
		LinearLayout header = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.layout_header, null);
		leftButton = (Button) header.findViewById(R.id.base_button_left);
		rightButton = (Button) header.findViewById(R.id.base_button_right);
		titleView = (TextView) header.findViewById(R.id.title);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// The title shows the app name until setTitleText replaces it.
		titleView.setText(getString(R.string.app_name));

		initProgressDialog();
		return header;
	}
	
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.searching));
	}
	
	/**
	 * With true the layout goes in through super without the header, so the header fields stay
	 * unset; with false it passes through the overriding setContentView and gets the header.
	 */
	public void setContentWithTitle(int layoutResID, boolean showProgressDialog) {
		if (showProgressDialog) {
			super.setContentView(getLayoutInflater().inflate(layoutResID, null));
			initProgressDialog();
		} else {
			setContentView(layoutResID);
		}
	}
	
	public void setTitleText(String text) {
		// Requires a header built by setContentView.
		titleView.setText(text);
	}
	
	protected void setRightButtonText(String text) {
		rightButton.setText(text);
		// The right button becomes visible only when it is given text here.
		rightButton.setVisibility(View.VISIBLE);
	}
	
	public void showProgress(String text) {
		progressDialog.setMessage(text);
		progressDialog.show();
	}
	
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	/**
	 * By default the left button acts as back.
	 */
	protected void onLeftClick() {
		onBackPressed();
	}

	/**
	 * Empty hook; subclasses override it to handle the right button.
	 */
	protected void onRightClick() {

	}

	public void hideProgress() {
		progressDialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed by default finishes the activity, and the slide animation then
		// applies to that closing transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.base_button_left) {
			onLeftClick();
		} else if (v.getId() == R.id.base_button_right) {
			onRightClick();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		DisplayMetrics metrics = new DisplayMetrics();
		// Values are in pixels; density is the scale factor, for example 1.5 at 240 dpi.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.density;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		LinearLayout container = buildHeader();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0, 1.00f);
		View bodyView = getLayoutInflater().inflate(layoutResID, null);
		bodyView.setLayoutParams(params);
		container.addView(bodyView);
		super.setContentView(container);
	}
	
	@Override
	public void setContentView(View view) {
		LinearLayout container = buildHeader();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0, 1.00f);
		// The passed view's own layout params are replaced.
		view.setLayoutParams(params);
		container.addView(view);
		super.setContentView(container);
	}
}
