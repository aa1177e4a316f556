/*
 * Stateless dialog click listener that forwards the dialog and the clicked index to the static
 * UserProfileFragment.onDialogClick.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class UserProfileDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UserProfileFragment.onDialogClick(dialogInterface, i);
    }
}
