/*
 * Caches the child views of one row by id: findView looks in a SparseArray first and calls
 * findViewById on the root only on a miss, storing the result for later calls.
 */
package com.ralbevia.android.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    final BaseListAdapter adapter;
    private SparseArray<View> views;
    private View root;

    public ViewHolder(BaseListAdapter adapter, View view) {
        this.adapter = adapter;
        views = new SparseArray<View>();
        this.root = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
