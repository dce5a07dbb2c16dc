/*
 * Dialog button handler that dismisses the dialog and then finishes the given splash activity,
 * whichever button was pressed.
 */
package com.jalrivo.gov_attendance;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    ExitDialogListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
