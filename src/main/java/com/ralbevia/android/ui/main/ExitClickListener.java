/*
 * Finishes the given MainActivity whatever button index it receives; MainActivity uses it as the
 * exit prompt's confirm button.
 */
package com.ralbevia.android.ui.main;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
