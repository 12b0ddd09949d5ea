/*
 * Inflates fragment_main_function as the root view and leaves initViews, bindListeners and
 * loadData empty, so the layout is shown with no views looked up, no listeners bound and no data
 * loaded.
 */
package com.ralbevia.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbevia.android.R;
import com.ralbevia.android.ui.base.BaseFragment;

public class MainFunctionFragment extends BaseFragment {

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView is called, the same order the other
        // fragments use.
        rootView = inflater
                .inflate(R.layout.fragment_main_function, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
