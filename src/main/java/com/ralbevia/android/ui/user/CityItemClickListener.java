/*
 * Returns the tapped city name to whichever activity opened CityActivity, under the extra
 * "selected_city", and then closes the screen.
 */
package com.ralbevia.android.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityActivity activity;

    CityItemClickListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each row view must itself be a TextView, or this cast throws.
        String city = ((TextView) view).getText().toString();//获取选中城市名称
        Intent intent = new Intent();//创建Intent
        intent.putExtra("selected_city", city);//将城市名称传递出去
        // -1 is the value of Activity.RESULT_OK.
        activity.setResult(-1, intent);//设置返回结果码，表明城市选择成功
        activity.onBackPressed();//结束该界面
    }
}
