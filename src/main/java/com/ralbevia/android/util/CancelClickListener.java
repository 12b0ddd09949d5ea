/*
 * Dialog button handler that only dismisses the dialog, whichever button triggered it.
 */
package com.ralbevia.android.util;

import android.content.DialogInterface;

/**
 * 点击取消选择框事件处理
 *
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
