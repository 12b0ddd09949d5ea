/*
 * Shows a list of city names loaded from the prefectural_names string array; taps on its rows go
 * to CityItemClickListener.
 */
package com.ralbevia.android.ui.user;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralbevia.android.R;
import com.ralbevia.android.ui.base.BaseActivity;

public class CityActivity extends BaseActivity {
    private ListView cityList;
    private String[] cityNames;
    /**
     * Created during field initialization, before onCreate runs, and given this activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        setTitleText("选择城市");

        this.initViews();
        // initViews must run first, since setupList uses the list view it finds.
        this.bindListeners();
        this.setupList();
    }

    private void initViews() {
        cityList = (ListView) findViewById(R.id.cityList);
    }

    private void bindListeners() {

    }

    private void setupList() {
        try{
            cityNames = getResources().getStringArray(R.array.prefectural_names);
            // With this ArrayAdapter constructor, item_common_list must be a TextView, and each
            // name's text is set into it.
            cityList.setAdapter(new ArrayAdapter<String>(this,R.layout.item_common_list, cityNames));
            cityList.setOnItemClickListener(itemClickListener);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
