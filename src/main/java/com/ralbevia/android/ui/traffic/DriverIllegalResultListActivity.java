/*
 * Lists driver violation records passed in as a JSON array string under the intent extra
 * driver_illegals. Each element is parsed into a DriverIllegal, numbered from 1, and shown through
 * DriverIllegalAdapter. Pull-to-refresh and load-more are turned off on the XListView because the
 * data arrives once, with the intent.
 */
package com.ralbevia.android.ui.traffic;

import android.os.Bundle;

import com.ralbevia.android.R;
import com.ralbevia.android.adapter.DriverIllegalAdapter;
import com.ralbevia.android.model.DriverIllegal;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.util.JsonUtils;
import com.ralbevia.android.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DriverIllegalResultListActivity extends BaseActivity {

	private static final String tag = DriverIllegalResultListActivity.class.getSimpleName();
	private XListView illegalList;
	private DriverIllegalAdapter adapter;

	private void initViews() {

		illegalList = (XListView) findViewById(R.id.illegalList);
	}

	private void bindListeners() {
	}

	private void loadIllegalRecords() {

		try {
			illegalList.setPullLoadEnable(false);
			illegalList.setPullRefreshEnable(false);
			Bundle extra = getIntent().getExtras();

			// Without extras no adapter is set and the list stays empty. A malformed
			// driver_illegals string throws while being parsed, and the error is only printed.
			if (extra != null) {
				String data = extra.getString("driver_illegals");
				JSONArray array = new JSONArray(data);
				List<DriverIllegal> driverIllegals = new ArrayList<>();

				for (int index = 0; index < array.length(); index++) {
					DriverIllegal item = JsonUtils.parseJson(array.get(index).toString(), DriverIllegal.class);
					// Each id is the record's position plus one, so a three-element array gets ids
					// 1, 2 and 3.
					item.setId(index + 1);
					driverIllegals.add(item);
				}

				adapter = new DriverIllegalAdapter(this, R.layout.item_driverillegal, driverIllegals);
				illegalList.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_illegal_result_list);
		setTitleText("驾驶人违法记录");

		initViews();
		bindListeners();
		loadIllegalRecords();
	}

}
