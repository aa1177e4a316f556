/*
 * Dialog button listener that passes the held fragment, the dialog and the index of the clicked
 * button to the static UserProfileFragment.confirmSignOut.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class UserProfileSignOutConfirmListener implements DialogInterface.OnClickListener {
    public final UserProfileFragment fragment;

    @Override
	public final void onClick(DialogInterface dialogInterface, int i) {
        UserProfileFragment.confirmSignOut(this.fragment, dialogInterface, i);
    }

    public UserProfileSignOutConfirmListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }
}
