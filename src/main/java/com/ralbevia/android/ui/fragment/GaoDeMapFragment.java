/*
 * Embeds an AMap map view, acts as the map's own location source and moves an animated marker to
 * each location fix. onCreateView inflates the layout and obtains aMap. loadData runs setupMap,
 * which hides the built-in controls, turns on traffic and registers this fragment through
 * setLocationSource. When the map calls activate, a LocationManagerProxy starts sending fixes to
 * onLocationChanged(AMapLocation), which forwards them to the map's listener, records
 * currentLatLng and moves the marker. onPause stops updates through deactivate but keeps the map's
 * listener, onResume starts them again, and the zoom, traffic and centering methods let the host
 * drive the camera.
 */
package com.ralbevia.android.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralbevia.android.R;
import com.ralbevia.android.ui.base.BaseFragment;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class GaoDeMapFragment extends BaseFragment implements
		AMapLocationListener, OnMapLoadedListener, LocationSource,
		OnLocationChangedListener {
	private final static String TAG = GaoDeMapFragment.class.getSimpleName();

	private MapView mapView;
	private AMap aMap;
	private LocationManagerProxy locationManager;
	private OnLocationChangedListener locationChangedListener;
	private Marker marker;

	/**
	 * Holds the last fix received while a listener was attached; locateToCenter reads it.
	 */
	private LatLng currentLatLng;
	/**
	 * Handed to the map in bindListeners; it stays null when the no-argument constructor is used.
	 */
	private OnMapClickListener mapClickListener;

	public GaoDeMapFragment() {
		super();
	}

	public GaoDeMapFragment(OnMapClickListener mapClickListener) {
		this.mapClickListener = mapClickListener;
	}

	/**
	 * Animates over a fixed 500 ms and does nothing while aMap is still null.
	 */
	private void animateCamera(CameraUpdate cameraUpdate,
			final CancelableCallback callback) {
		if (aMap != null) {
			aMap.animateCamera(cameraUpdate, 500L, callback);
		}
	}

	private void setupMap() {
		UiSettings settings = aMap.getUiSettings();
		settings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		settings.setZoomControlsEnabled(false);// 设置是否显示默认缩放按钮

		// Enabling my-location makes the map call activate on the location source registered
		// below.
		aMap.setMyLocationEnabled(true);

		// 设置定位监听
		aMap.setLocationSource(this);

		// 设置定位模式
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

		// 设置实时路况显示
		aMap.setTrafficEnabled(true);

		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.point1));
		giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.point2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.point3));
		giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.point4));
		giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.point5));
		giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.point6));
		// The six frames play in a loop as an animated icon, with period 50 as the frame interval;
		// the 0.5/0.5 anchor centers the icon on the position set in onLocationChanged.
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icons(giflist).period(50));
	}

	@Override
	protected void initViews() {

	}

	public void setTrafficEnabled(boolean isOpen) {
		aMap.setTrafficEnabled(isOpen);
	}

	/**
	 * 激活地图定位监听器
	 * */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The listener is replaced on every call, but a proxy and request are created only when
		// none is active, so a repeated activate just redirects fixes.
		locationChangedListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(activity);
			/*
			 * 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			locationManager.requestLocationData("lbs",
					2000, 10, this);
		}
	}

	@Override
	protected void bindListeners() {
		// 绑定地图点击事件
		aMap.setOnMapClickListener(mapClickListener);

		// 绑定地图加载监听
		aMap.setOnMapLoadedListener(this);
	}

	/**
	 * 配置地图
	 * */
	@Override
	protected void loadData() {
		try {
			setupMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止定位
	 * */
	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManager != null) {
			// Delivery to this fragment stops before the proxy is destroyed; setting
			// locationManager to null afterwards lets the next activate build a fresh one.
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	public void zoomIn() {
		animateCamera(CameraUpdateFactory.zoomIn(), null); // 放大地图
	}

	public void locateToCenter() {
		// currentLatLng stays null until the first location fix has arrived while a listener was
		// attached; until then there is nowhere to move to.
		if (currentLatLng == null) {
			return;
		}
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng)); // 移动视角到当前位置
		// Zoom 12 is closer than the level 8 used when the map first loads.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12.0F));	//设置地图的显示级别
	}

	public void zoomOut() {
		animateCamera(CameraUpdateFactory.zoomOut(), null); // 缩小地图
	}

	public boolean isTrafficEnabled() {
		return aMap.isTrafficEnabled();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_gaodemap, container,
				false);
		// The MapView gets onCreate with the saved state before getMap is called; setupMap,
		// bindListeners and the traffic methods use the aMap obtained here without a null check.
		mapView = (MapView) rootView.findViewById(R.id.mMapView);

		// 创建地图
		mapView.onCreate(savedInstanceState);

		// 初始化地图
		aMap = mapView.getMap();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// MapView needs the fragment lifecycle passed on to it; destroy is forwarded here, and
		// pause and resume are forwarded in onPause and onResume.
		mapView.onDestroy();
	}

	/**
	 * Has no body; fixes only arrive here when onResume passed this fragment to activate as its
	 * own listener.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		if (locationChangedListener != null && location != null) {
			// The map's listener draws its location indicator from the fix, which is then kept for
			// locateToCenter while the marker follows it. Fixes that arrive with no listener
			// attached are dropped, and currentLatLng stays unchanged.
			locationChangedListener.onLocationChanged(location);

			currentLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());

			marker.setPosition(currentLatLng);
		}
	}

	@Override
	public void onMapLoaded() {
		// On load the camera opens on a fixed coordinate at zoom level 8, whether or not a fix has
		// arrived.
		LatLng latLng = new LatLng(23.117055, 113.275995);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		// 设置地图的显示级别
		aMap.moveCamera(CameraUpdateFactory.zoomTo(8.0f));
	}

	@Override
	public void onPause() {
		super.onPause();

		mapView.onPause();

		// 停止定位; the map's listener is kept for onResume
		OnLocationChangedListener mapListener = locationChangedListener;
		// deactivate clears both the listener and the proxy; only the listener is restored, so the
		// activate in onResume builds a new proxy that feeds the same map listener.
		deactivate();
		locationChangedListener = mapListener;

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onResume() {
		super.onResume();

		mapView.onResume();

		// Restarts updates for the map's listener. Before the map has activated this source,
		// this fragment stands in, and forwarded fixes reach its own empty
		// onLocationChanged(Location).
		activate(locationChangedListener != null ? locationChangedListener : this);

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
