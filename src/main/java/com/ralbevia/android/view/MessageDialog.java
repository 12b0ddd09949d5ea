/*
 * Builder that adds one confirm button labelled 确定 and returns itself so calls can be chained.
 */
package com.ralbevia.android.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 只有“确定”按钮的消息对话框
 */
public class MessageDialog extends MessageDialogBuilder {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog setOnConfirmListener(DialogInterface.OnClickListener listener) {
        // Calling this again replaces the earlier listener, because the builder keeps only one
        // positive button.
        setPositiveButton("确定", listener);
        return this;
    }
}
