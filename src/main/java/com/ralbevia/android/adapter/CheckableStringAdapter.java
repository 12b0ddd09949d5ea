/*
 * Shows a list of strings with a check icon and keeps at most one row checked. Flags are stored
 * per position, keyed by the position's decimal string, and bindView shows the icon only where the
 * flag is true.
 */
package com.ralbevia.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevia.android.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CheckableStringAdapter extends BaseListAdapter<String> {
    private int layoutId;
    // 状态集合
    private HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
    public CheckableStringAdapter(Context context, int layoutId, List<String> list) {
        super(context, list);
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public View bindView(int position, View view, ViewHolder viewHolder) {
        String content = (String) getItem(position);

        TextView tv_name = (TextView) viewHolder.findView(R.id.tv_name);
        ImageView img_check = (ImageView) viewHolder.findView(R.id.img_check);
        tv_name.setText(content);
        // A position never marked has no entry, so the null check stops unboxing from failing and
        // treats that row as unchecked.
        if (checkedStates.get(String.valueOf(position)) != null
                && checkedStates.get(String.valueOf(position))) {
            img_check.setVisibility(View.VISIBLE);
        } else {
            img_check.setVisibility(View.GONE);
        }

        return view;
    }

    public void setCheckedPosition(int position){
        // Every existing flag is set to false before the new one is set, so setCheckedPosition(5)
        // followed by setCheckedPosition(2) leaves only key "2" true; keys follow positions, not
        // the strings.
        Iterator<String> iterator = checkedStates.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            checkedStates.put(key, false);
        }

        checkedStates.put(String.valueOf(position), true);
        notifyDataSetChanged();
    }

}
