/*
 * Lists highway road conditions in a pull-to-refresh XListView. The road list comes from one
 * request, whose result HighwayStatusCallback handles. That request is sent once when the adapter
 * is set up and again on each pull-down, after which finishRefresh stops the spinners. A search
 * field feeds HighwaySearchWatcher. The title's right button opens the map, and tapping a road
 * opens its detail screen.
 */
package com.ralbevia.android.ui.traffic;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ralbevia.android.R;
import com.ralbevia.android.adapter.HighWayAdapter;
import com.ralbevia.android.model.HighWay;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.util.ActivityNavigator;
import com.ralbevia.android.view.xlistview.XListView;
import com.ralbevia.android.view.xlistview.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HighwayStatusActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListViewListener {

	static final String tag = HighwayStatusActivity.class.getSimpleName();
	private EditText searchEdit;
	XListView highwayList;
	HighWayAdapter highwayAdapter;
	List<HighWay> highways = new ArrayList<>();
	int pageNumber = 0;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Created together with this activity; it is attached to the search field only in
	 * bindListeners.
	 */
	private TextWatcher searchWatcher = new HighwaySearchWatcher(this);

	private void initViews() {

		searchEdit = (EditText) findViewById(R.id.tx_search);
		highwayList = (XListView) findViewById(R.id.lv_highwayList);

		highwayList.setPullLoadEnable(false);
		highwayList.setPullRefreshEnable(true);
	}

	private void bindListeners() {

		highwayList.setXListViewListener(this);
		highwayList.setOnItemClickListener(this);
		searchEdit.addTextChangedListener(searchWatcher);
	}

	/**
	 * The adapter is built on the highways list field, and then the first request is sent.
	 */
	private void initAdapter() {

		try {
			highwayAdapter = new HighWayAdapter(this, R.layout.item_highway, highways);
			highwayList.setAdapter(highwayAdapter);

			loadHighwayList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends both pull states and stamps the header with the current time, for example 14:05:09.
	 */
	final void finishRefresh() {

		highwayList.stopRefresh();
		highwayList.stopLoadMore();
		highwayList.setRefreshTime(timeFormat.format(new Date()));
	}

	private void loadHighwayList() {

		try {
			JSONObject entity = new JSONObject();
			ApiClient.getInstance(this).request("RoadConditionJson.getRoadList", entity, new HighwayStatusCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRightClick() {
		ActivityNavigator.startActivity(this, GaoDeMapActivity.class);
	}

	/**
	 * A pull-down sends the same request again with an empty body.
	 */
	@Override
	public void onRefresh() {

		pageNumber = 1;
		loadHighwayList();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_highway_status);
		setTitleText("高速路况");
		setRightButtonText("电子地图");

		initViews();
		bindListeners();
		initAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		HighWay hw = (HighWay) parent.getItemAtPosition(position);
		// The next screen gets the road's nameId and name joined by a comma under the key
		// nameid&name; for example, nameId 12 and name A1 become 12,A1.
		String params = hw.getNameId() + "," + hw.getName();
		Bundle bundle = new Bundle();
		bundle.putString("nameid&name", params);

		ActivityNavigator.startActivityWithBundle(this, HighwayStatusResultActivity.class, bundle, 0);
	}
}
