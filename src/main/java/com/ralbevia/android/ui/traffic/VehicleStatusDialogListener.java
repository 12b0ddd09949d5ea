/*
 * Confirm handler for the vehicle-status result dialog: any click, on whichever button, simply
 * dismisses the dialog it was attached to.
 */
package com.ralbevia.android.ui.traffic;

import android.content.DialogInterface;

class VehicleStatusDialogListener implements DialogInterface.OnClickListener {
    final VehicleStatusCallback callback;

    VehicleStatusDialogListener(VehicleStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
