package com.jalrivo.gov_attendance;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	
	final LeaveAct activity;

	DismissOnClickListener(final LeaveAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Dismiss the Dialog
		arg0.dismiss();
	}
	
}
