/*
 * Shows the splash image as the window background. After the activity has stayed resumed for 2000
 * ms, it opens MainActivity and finishes. The delayed run is posted in onResume and removed in
 * onPause, so leaving the screen restarts the full delay on return.
 */
package com.ralbevia.android.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.analytics.agent.StatsAgent;
import com.ralbevia.android.R;
import com.ralbevia.android.ui.main.MainActivity;
import com.ralbevia.android.util.ActivityNavigator;

public class SplashActivity extends Activity implements Runnable {

    /**
     * The delay in milliseconds before run fires.
     */
    private final int splashDelay = 2000;

    private Handler handler = new Handler();

    private void setSplashBackground() {
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.mipmap.splash));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setSplashBackground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
        handler.removeCallbacks(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
        handler.postDelayed(this, splashDelay);
    }

    @Override
    public void run() {
        ActivityNavigator.startActivity(this, MainActivity.class);
        // finish takes the splash off the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }
}
