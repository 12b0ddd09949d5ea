/*
 * Supplies a generic list adapter where subclasses give only a layout id and a bindView method.
 * getView inflates the layout only when no recycled row is passed in, attaches a new ViewHolder as
 * the row's tag, and on reuse reads that holder back from the tag before handing position, view
 * and holder to bindView.
 */
package com.ralbevia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;


    public BaseListAdapter(Context context, List<T> items){
        this.context = context;
        // A null list is replaced by an empty one, so getCount and getItem never dereference null.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public abstract int getLayoutId();
    public abstract View bindView(int position, View view, ViewHolder holder);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, getLayoutId(),null);
            holder = new ViewHolder(this, view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        return bindView(position, view, holder);
    }
}
