/*
 * Confirm handler for the license-status result dialog: any click, on whichever button, simply
 * dismisses the dialog it was attached to.
 */
package com.ralbevia.android.ui.traffic;

import android.content.DialogInterface;

class LicenseDialogListener implements DialogInterface.OnClickListener {
    final LicenseStatusCallback callback;

    LicenseDialogListener(LicenseStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
