/*
 * Loads the highway list for HighwayStatusActivity. On success it parses the item field with Gson
 * into a list of HighWay and stores it as the activity's highways list. It then refills the
 * adapter from that list, which is also the list HighwaySearchWatcher filters.
 */
package com.ralbevia.android.ui.traffic;

import com.ralbevia.android.R;
import com.ralbevia.android.common.App;
import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;

import java.util.Map;

class HighwayStatusCallback extends ResponseCallback {
    final HighwayStatusActivity activity;

    HighwayStatusCallback(HighwayStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The progress dialog is shown only when pageNumber is 0.
        if (this.activity.pageNumber == 0) {
            this.activity.showProgress(this.activity.getResources().getString(R.string.searching));
        }

    }

    @Override
    public void onFailure(int statusCode, String strMsg, Throwable error) {
        if (statusCode == 600) {
            this.activity.showToast(strMsg);
        }

        Logger.log(HighwayStatusActivity.tag, "失败提示：" + strMsg);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> result) {
        if (result != null) {
            try {
                Logger.log(HighwayStatusActivity.tag, "查询结果：" + result.toString());
                // item is turned back into a JSON string and parsed with the TypeToken subclass so
                // Gson keeps the List<HighWay> element type. A missing item or a parse error is
                // caught and reported with a toast.
                this.activity.highways = App.gson.fromJson(result.get("item").toString(), new HighWayListTypeToken().getType());
                this.activity.highwayAdapter.clear();
                this.activity.highwayAdapter.addAll(this.activity.highways);
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.showToast("很抱歉，程序处理出现错误");
            }
        }

    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.hideProgress();
        // Only page 1 ends the pull-refresh animation, whatever the outcome.
        if (this.activity.pageNumber == 1) {
            this.activity.finishRefresh();
        }
    }
}
