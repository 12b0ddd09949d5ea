/*
 * Shows a map in a GaoDeMapFragment, with overlay buttons for locate, zoom in, zoom out and the
 * traffic layer. Clicks on the buttons go to onClick, which calls the fragment. A tap on the map
 * itself reaches onMapClick and slides all four buttons out of view or back in. initViews must run
 * before bindListeners, and the fragment is added last in onCreate.
 */
package com.ralbevia.android.ui.traffic;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.ralbevia.android.R;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.ui.fragment.GaoDeMapFragment;

public class GaoDeMapActivity extends BaseActivity implements AMap.OnMapClickListener {

	private ImageView locationButton;
	private ImageView zoomInButton;
	private ImageView zoomOutButton;
	private ImageView trafficButton;
	private GaoDeMapFragment mapFragment;

	private void initViews() {

		locationButton = (ImageView) findViewById(R.id.location);
		zoomInButton = (ImageView) findViewById(R.id.zoom_in);
		zoomOutButton = (ImageView) findViewById(R.id.zoom_out);
		trafficButton = (ImageView) findViewById(R.id.im_traffic);
	}

	/**
	 * Needs initViews to run first, because the buttons are null until looked up.
	 */
	private void bindListeners() {

		locationButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		trafficButton.setOnClickListener(this);
	}

	private void showMapFragment() {

		try {
			// This activity is passed to the fragment, which is how map taps can reach onMapClick.
			// If adding the fragment throws, mapFragment may not be attached, and later button
			// clicks fail inside onClick's catch.
			mapFragment = new GaoDeMapFragment(this);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mapFragment).show(mapFragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void toggleControls() {

		// All four animations are loaded on every call, whichever direction is chosen.
		Animation slide_in_from_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
		Animation slide_in_from_right = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
		Animation slide_out_to_left = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left);
		Animation slide_out_to_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);

		// The location button's visibility stands for the whole group. The three left-side buttons
		// slide left and the traffic button slides right, so the group hides or shows together.
		if (locationButton.getVisibility() == View.VISIBLE) {
			locationButton.setAnimation(slide_out_to_left);
			locationButton.setVisibility(View.GONE);
			zoomInButton.setAnimation(slide_out_to_left);
			zoomInButton.setVisibility(View.GONE);
			zoomOutButton.setAnimation(slide_out_to_left);
			zoomOutButton.setVisibility(View.GONE);
			trafficButton.setAnimation(slide_out_to_right);
			trafficButton.setVisibility(View.GONE);
		} else {
			locationButton.setAnimation(slide_in_from_left);
			locationButton.setVisibility(View.VISIBLE);
			zoomInButton.setAnimation(slide_in_from_left);
			zoomInButton.setVisibility(View.VISIBLE);
			zoomOutButton.setAnimation(slide_in_from_left);
			zoomOutButton.setVisibility(View.VISIBLE);
			trafficButton.setAnimation(slide_in_from_right);
			trafficButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		try {
			switch (v.getId()) {
				case R.id.location:
				{
					// If the fragment was never created, each of these calls throws and the click
					// is only printed.
					mapFragment.locateToCenter();
				}
				break;

				case R.id.zoom_out:
				{
					mapFragment.zoomOut();
				}
				break;

				case R.id.zoom_in:
				{
					mapFragment.zoomIn();
				}
				break;

				case R.id.im_traffic:
				{
					// The fragment's current traffic state decides the toggle: enabled turns it
					// off, shows the closed icon and toasts, and disabled does the reverse.
					if (mapFragment.isTrafficEnabled()) {
						mapFragment.setTrafficEnabled(false);
						trafficButton.setBackgroundResource(R.mipmap.traffic_close);
						showToast("交通流已关闭");
					} else {
						mapFragment.setTrafficEnabled(true);
						trafficButton.setBackgroundResource(R.mipmap.traffic_open);
						showToast("交通流已打开");
					}
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gao_de_map);
		setTitleText("电子地图");

		initViews();
		bindListeners();
		showMapFragment();
	}

	@Override
	public void onMapClick(LatLng latLng) {
		toggleControls();
	}
}
