/*
 * Handles the highway section response for HighwayStatusResultActivity, with progress shown from
 * onStart until onFinish. On success it converts the item array to a list of maps and stores it on
 * the activity. It then copies seven fields of each map into a new HighwayConditionAdapter and
 * attaches that adapter to the list view.
 */
package com.ralbevia.android.ui.traffic;

import android.widget.ListView;

import com.ralbevia.android.R;
import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.JsonUtils;
import com.ralbevia.android.util.Logger;

import java.util.Map;

import org.json.JSONArray;

class HighwayConditionCallback extends ResponseCallback {
    final HighwayStatusResultActivity activity;

    HighwayConditionCallback(HighwayStatusResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(HighwayStatusResultActivity.TAG, "开始加载……");
        this.activity.showProgress("正在加载……");
    }

    @Override
    public void onFailure(int statusCode, String strMsg, Throwable error) {
        // Only a 600 status shows the message to the user; every failure is logged.
        if (statusCode == 600) {
            this.activity.showToast(strMsg);
        }

        Logger.log(HighwayStatusResultActivity.TAG, "失败提示：" + strMsg);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> result) {
        Logger.log(HighwayStatusResultActivity.TAG, result.toString());
        // There is no null or type check here: a missing or non-array item throws out of
        // onSuccess.
        JSONArray array = (JSONArray) result.get("item");
        this.activity.resultItems = JsonUtils.toMapList(array);
        HighwayConditionAdapter adapter = new HighwayConditionAdapter(this.activity);
        this.activity.listView = (ListView) this.activity.findViewById(R.id.road_condition_data);

        for (int i = 0; i < this.activity.resultItems.size(); ++i) {
            // Each map must hold begsta, endsta, mile, congestion, an_congestion, speed and
            // an_speed. A missing key throws NullPointerException on toString().
            adapter.addItem(this.activity.resultItems.get(i).get("begsta").toString(), this.activity.resultItems.get(i).get("endsta").toString(), this.activity.resultItems.get(i).get("mile").toString(), this.activity.resultItems.get(i).get("congestion").toString(), this.activity.resultItems.get(i).get("an_congestion").toString(), this.activity.resultItems.get(i).get("speed").toString(), this.activity.resultItems.get(i).get("an_speed").toString());
        }

        // The adapter is set only after it is filled. Each success replaces the former adapter
        // rather than adding to it.
        this.activity.listView.setAdapter(adapter);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.log(HighwayStatusResultActivity.TAG, "加载完成！");
        this.activity.hideProgress();
    }
}
