/*
 * Lists HighWay entries in an ArrayAdapter, inflating the given layout only for rows not being
 * recycled and caching their three text views in a HighWayViewHolder tag. Each row shows the road
 * number and name, plus a type badge chosen from letters in the number.
 */
package com.ralbevia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralbevia.android.R;
import com.ralbevia.android.model.HighWay;

import java.util.List;

public class HighWayAdapter extends ArrayAdapter<HighWay> {
    private static final String TAG = HighWayAdapter.class.getSimpleName();
    private int layoutId;
    private Context context;
    private LayoutInflater inflater;

    public HighWayAdapter(Context context, int layoutId, List<HighWay> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HighWayViewHolder highWayViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            highWayViewHolder = new HighWayViewHolder(convertView);
            convertView.setTag(highWayViewHolder);
        } else {
            highWayViewHolder = (HighWayViewHolder) convertView.getTag();
        }

        HighWay currHighWay = getItem(position);

        // A number containing G anywhere gets the national label and red background, and G is
        // checked before S, so a number holding both letters counts as national; a number with
        // neither keeps the label and background the recycled view last had.
        if (currHighWay.getGsNum().indexOf("G") != -1) {
            // 设置高速类型为国家
            highWayViewHolder.typeView.setText("国家高速");
            highWayViewHolder.typeView.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.red_bg));
        } else if (currHighWay.getGsNum().indexOf("S") != -1) {
            // 设置高速类型为省级
            highWayViewHolder.typeView.setText("粤高速");
            highWayViewHolder.typeView.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.yellow_bg));
        }
        // Number and name are set on every bind, so recycled rows never keep old text in these two
        // fields.
        highWayViewHolder.gsNumView.setText(currHighWay.getGsNum());
        highWayViewHolder.nameView.setText(currHighWay.getName());

        return convertView;
    }

}
