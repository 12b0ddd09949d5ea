/*
 * Dismisses the dialog on click and nothing else; MainActivity uses it as the exit prompt's cancel
 * button.
 */
package com.ralbevia.android.ui.main;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
