// Stand-in for AlertView (com.bigkoo.alertview), which no registry serves.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for com.bigkoo.alertview's AlertView (not served by any registry), over
 * android.app.AlertDialog. Cancel reports position -1 to the item click listener, the first
 * destructive button 0 and the next button 1.
 */
public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private final AlertDialog.Builder builder;
    private final OnItemClickListener itemListener;
    private OnDismissListener dismissListener;
    private AlertDialog dialog;

    /**
     * style is ignored, so ActionSheet and Alert both give the same centred AlertDialog, while
     * com.bigkoo.alertview draws ActionSheet as a sheet from the bottom.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener itemListener) {
        this.itemListener = itemListener;
        List<String> buttons = new ArrayList<String>();
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        if (cancel != null) builder.setNegativeButton(cancel, click(-1));
        if (buttons.size() > 0) builder.setPositiveButton(buttons.get(0), click(0));
        // Entries after the second destructive-or-other button are dropped, as AlertDialog has
        // only three buttons; the library lists them all.
        if (buttons.size() > 1) builder.setNeutralButton(buttons.get(1), click(1));
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) dismissListener.onDismiss(AlertView.this);
            }
        });
    }

    private DialogInterface.OnClickListener click(final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (itemListener != null) itemListener.onItemClick(AlertView.this, position);
            }
        };
    }

    public AlertView setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public AlertView addExtView(View extView) {
        builder.setView(extView);
        return this;
    }

    public void show() {
        dialog = builder.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
