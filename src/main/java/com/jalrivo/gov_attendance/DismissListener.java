/*
 * Dialog button handler that dismisses the clicked dialog whatever button was pressed, holding a
 * reference to the profile screen it serves.
 */
package com.jalrivo.gov_attendance;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final UpdateProfile owner_object;

    DismissListener(final UpdateProfile ownerObject) {
        owner_object = ownerObject;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        dialog.dismiss();
    }
}
