/*
 * Base fragment with a fixed lifecycle order for subclasses. onAttach stores the host activity,
 * the App object and screen metrics; onCreateView calls initViews then bindListeners and returns
 * rootView; onActivityCreated builds progressDialog and then calls loadData. Each subclass reports
 * its page as "MainScreen" to StatsAgent on resume and pause.
 */
package com.ralbevia.android.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.analytics.agent.StatsAgent;
import com.ralbevia.android.R;
import com.ralbevia.android.common.App;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	
	private static final String TAG = BaseFragment.class.getSimpleName();
	public FragmentActivity activity;
	protected View rootView;
	protected int screenWidth;
	protected int screenHeight;
	protected float screenDensity;
	protected App app;
	protected ProgressDialog progressDialog;

	private void initProgressDialog() {
		// Uses the activity stored in onAttach, which runs before onActivityCreated.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.searching));
	}

	/**
	 * Must assign rootView, since onCreateView returns it and findView reads it.
	 */
	protected abstract void initViews();

	protected abstract void bindListeners();

	protected abstract void loadData();

	protected View findView(int id) {
		return rootView.findViewById(id);
	}

	public void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
	
	public void showProgress(String message) {
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	
	public void hideProgress() {
		progressDialog.dismiss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initProgressDialog();
		// Runs after initProgressDialog, so loadData may call showProgress.
		loadData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException unless the host is a FragmentActivity and its
		// Application is an App.
		this.activity = (FragmentActivity) activity;
		app = (App) activity.getApplication();
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.density;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater and container are not passed on, so initViews must inflate rootView itself.
		initViews();
		bindListeners();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The same page name is used for every subclass.
		StatsAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsAgent.onPageStart("MainScreen");
	}
}
