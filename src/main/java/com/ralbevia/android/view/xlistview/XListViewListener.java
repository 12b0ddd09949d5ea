/*
 * Callbacks from XListView. XListView calls only onRefresh, when a pull is released past its
 * threshold.
 */
package com.ralbevia.android.view.xlistview;

/**
 * XListView的回调：onRefresh为下拉刷新，onLoadMore为加载更多
 */
public interface XListViewListener {

    public void onRefresh();

    public void onLoadMore();
}
