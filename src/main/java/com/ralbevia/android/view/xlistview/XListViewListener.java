package com.ralbevia.android.view.xlistview;

/**
 * XListView的回调：buildHeader为下拉刷新，initProgressDialog为加载更多
 */
public interface XListViewListener {

    public void buildHeader();

    public void initProgressDialog();
}
