/*
 * Shows the about screen: onCreate sets its layout and title, then runs the view, listener and
 * footer setup steps in that order.
 */
package com.ralbevia.android.ui.user;

import android.os.Bundle;

import com.ralbevia.android.R;
import com.ralbevia.android.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitleText("关于");

        this.initViews();
        this.bindListeners();
        this.initFooter();
    }

    private void initViews() {

    }

    private void bindListeners() {

    }

    private void initFooter() {
        
    }

}
