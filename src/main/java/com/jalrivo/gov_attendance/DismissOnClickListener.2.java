package com.jalrivo.gov_attendance;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

    private final LeavesFragment fragment;

    DismissOnClickListener(final LeavesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}
