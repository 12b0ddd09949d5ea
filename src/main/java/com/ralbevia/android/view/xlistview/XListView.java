/*
 * Pull-to-refresh ListView whose first header is a TextView with zero height that grows as the
 * finger drags. While the list is at its top, onTouchEvent resizes the header to half of the
 * vertical drag. On release past threshold the list enters refreshing, holds the header at
 * threshold height and calls onRefresh, and stopRefresh collapses the header again. The fields
 * state and refreshTime are kept so that setRefreshTime can redraw the current message.
 */
package com.ralbevia.android.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表。列表在顶部时下拉超过阈值再松开，调用监听器的onRefresh刷新，
 * 头部显示刷新状态和最后刷新时间。加载更多没有实现，相应的方法不做任何事。
 */
public class XListView extends ListView {

    private final TextView header;
    private final int threshold;
    private XListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean refreshing = false;
    private float lastY;
    private int pulled = 0;
    private String state = "下拉刷新";
    private String refreshTime;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 60 dp in pixels. At density 2.0 it is 120 px of header, which takes more than
        // 240 px of finger travel.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable and with zero height, so it takes no space until pulled.
        addHeaderView(header, null, false);
    }

    private void showHeader(int height, String text) {
        state = text;
        header.getLayoutParams().height = height;
        header.setText(refreshTime == null ? state : state + "\n最后更新：" + refreshTime);
        header.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - lastY;
                lastY = ev.getY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || pulled > 0)) {
                    // Half the finger movement is applied and the result is clamped at zero. For
                    // example, moving up 30 px with pulled at 10 gives max(0, 10 - 15) = 0. While
                    // pulled is above zero, upward moves still come here so the header can shrink.
                    pulled = Math.max(0, pulled + (int) (deltaY / 2));
                    showHeader(pulled, pulled > threshold ? "松开刷新" : "下拉刷新");
                    // The event is consumed so the list does not scroll while the header is being
                    // pulled.
                    return true;
                }
                break;
            // ACTION_UP, ACTION_CANCEL and every other masked action end a pull that is in
            // progress.
            default:
                if (pulled > 0) {
                    if (pulled > threshold) {
                        refreshing = true;
                        showHeader(threshold, "正在刷新……");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        showHeader(0, "下拉刷新");
                    }
                    pulled = 0;
                    // the pull is not a tap on a row
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            showHeader(0, "下拉刷新");
        }
    }

    public void stopLoadMore() {
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        showHeader(header.getLayoutParams().height, state);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }
}
