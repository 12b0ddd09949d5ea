/*
 * Holds the type, road number and name text views of one highway row, found once by id so
 * HighWayAdapter can reuse them on recycled rows.
 */
package com.ralbevia.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralbevia.android.R;

/**
 * 高速列表的Item类
 */
class HighWayViewHolder {
    TextView typeView;
    TextView gsNumView;
    TextView nameView;

    public HighWayViewHolder(View convertView) {
        typeView = (TextView) convertView.findViewById(R.id.G_type);
        gsNumView = (TextView) convertView.findViewById(R.id.G_gsNum);
        nameView = (TextView) convertView.findViewById(R.id.highway_name_G);
    }
}
