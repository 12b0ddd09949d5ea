/*
 * Acts as a menu of four rows, each of which opens a different traffic query screen. onCreate
 * inflates the layout, finds the rows and registers this activity as their click listener. onClick
 * maps each row's view id to a target activity class and opens it through ActivityNavigator.
 */
package com.ralbevia.android.ui.traffic;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralbevia.android.R;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.util.ActivityNavigator;

public class TrafficChannelActivity extends BaseActivity {

    private RelativeLayout vehicleIllegalButton;
    private RelativeLayout vehicleStatusButton;
    private RelativeLayout driverIllegalButton;
    private RelativeLayout licenseStatusButton;

    /**
     * This only looks up the four entry rows. It must run before bindListeners, which
     * attaches listeners to them.
     */
    private void initViews() {
        vehicleIllegalButton = (RelativeLayout) findViewById(R.id.btn_jdcwf);
        vehicleStatusButton = (RelativeLayout) findViewById(R.id.btn_jdczt);
        driverIllegalButton = (RelativeLayout) findViewById(R.id.btn_jsrwf);
        licenseStatusButton = (RelativeLayout) findViewById(R.id.btn_jszzt);
    }

    /**
     * This activity's own onClick handles all four rows; clicks on other ids fall to the default
     * case and do nothing.
     */
    private void bindListeners() {
        vehicleIllegalButton.setOnClickListener(this);
        vehicleStatusButton.setOnClickListener(this);
        driverIllegalButton.setOnClickListener(this);
        licenseStatusButton.setOnClickListener(this);
    }

    /**
     * Empty; nothing is loaded for this screen.
     */
    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first, before the row routing below.
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.btn_jdcwf:
                    ActivityNavigator.open(this, VehicleIlleageQueryActivity.class);
                    break;
                case R.id.btn_jdczt:
                    ActivityNavigator.open(this, VehicleStatusActivity.class);
                    break;
                case R.id.btn_jsrwf:
                    ActivityNavigator.open(this, DriverIllegalQueryActivity.class);
                    break;
                case R.id.btn_jszzt:
                    ActivityNavigator.open(this, LicenseStatusActivity.class);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A failure to open a screen is only printed, and the user stays on this menu.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_channel);
        setTitleText("交警频道");
        // Views must be looked up before bindListeners attaches listeners to them.
        initViews();
        bindListeners();
        initData();
    }

}
