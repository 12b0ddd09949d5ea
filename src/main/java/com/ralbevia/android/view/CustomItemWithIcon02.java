/*
 * Horizontal settings row. Its children from the layout XML come first, and a TextView made in
 * code comes last and shows whatever setValue was given.
 */
package com.ralbevia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置页的一行：布局中写的标题在左，setValue的内容在右
 */
public class CustomItemWithIcon02 extends LinearLayout {

    private final TextView valueView;

    public CustomItemWithIcon02(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        valueView = new TextView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The TextView is added only after inflation so that it lands after the XML children, on
        // the right. Adding it in the constructor would place it first.
        addView(valueView);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
