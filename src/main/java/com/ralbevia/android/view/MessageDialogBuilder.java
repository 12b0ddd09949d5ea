/*
 * Overrides three AlertDialog.Builder setters only to narrow their return type, so a chain of
 * calls keeps the subclass type.
 */
package com.ralbevia.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 消息对话框构造器；各setter返回自身，可链式调用
 */
public class MessageDialogBuilder extends AlertDialog.Builder {

    public MessageDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public MessageDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        // Returning this as MessageDialogBuilder lets a chain such as
        // setMessage(...).setOnConfirmListener(...) compile on a MessageDialog.
        return this;
    }

    @Override
    public MessageDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public MessageDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }
}
