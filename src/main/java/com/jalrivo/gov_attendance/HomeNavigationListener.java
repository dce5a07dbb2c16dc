/*
 * Dismisses a dialog and replaces content_frame with a new HomeActivity through the given
 * Profile's activity. The Profile must still be attached to an activity when the user clicks.
 */
package com.jalrivo.gov_attendance;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentTransaction;

class HomeNavigationListener implements DialogInterface.OnClickListener {
    final Profile profile;

    HomeNavigationListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        FragmentTransaction fragmentTransaction = this.profile.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new HomeActivity());
        fragmentTransaction.commit();
    }
}
