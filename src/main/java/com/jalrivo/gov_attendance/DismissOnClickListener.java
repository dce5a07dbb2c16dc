/*
 * Dialog button handler that closes the dialog it is attached to; it can be built from either
 * LeaveAct or LeavesFragment, and onClick only dismisses the dialog passed in.
 */
package com.jalrivo.gov_attendance;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	
	final LeaveAct activity;

    private final LeavesFragment fragment;

	DismissOnClickListener(final LeaveAct activity) {
		this.activity = activity;
		this.fragment = null;
	}

    DismissOnClickListener(final LeavesFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismiss the Dialog
		dialog.dismiss();
	}
	
}
