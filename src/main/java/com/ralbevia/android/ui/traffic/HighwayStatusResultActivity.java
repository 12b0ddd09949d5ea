package com.ralbevia.android.ui.traffic;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ListView;

import com.ralbevia.android.R;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HighwayStatusResultActivity extends BaseActivity {

	static final String TAG = HighwayStatusResultActivity.class.getSimpleName();

	List<Map<String, Object>> resultItems;
	ListView listView = null;

	private Resources resources;

	private void queryRoadCondition(String roadId) {
		try {
			JSONObject args = new JSONObject();
			// The server expects the road id under the key "nameid".
			args.put("nameid", roadId);

			ApiClient.getInstance(this).request("RoadConditionJson.queryRoadCondition", args,
					new HighwayConditionCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_highway_condition);
		resources = getResources();
		
		// extra 格式为 "nameid,name"
		String nameidAndName = getIntent().getExtras().getString("nameid&name");
		// The extra must contain a comma: the text before the first comma is the road id, and all
		// the text after it is the title. For example, "12,Ring Road" queries id 12 with the title
		// "Ring Road".
		String nameId = nameidAndName.split(",")[0];
		String name = nameidAndName.substring(nameidAndName.indexOf(",") + 1);
		
		setTitleText(name);
		queryRoadCondition(nameId);
		// The progress dialog is shown only after the request has been issued.
		super.showProgress(resources.getString(R.string.searching));
	}

}
