/*
 * Forwards a dialog button click to onExitDialogClick on the captured user account activity,
 * passing the dialog and the clicked button value through unchanged.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class UserAccountDialogClickListener implements DialogInterface.OnClickListener {
    public UserAccountDialogClickListener(UserAccountActivity userAccountActivity) {
        activity = userAccountActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        UserAccountActivity.onExitDialogClick(activity, dialogInterface, result);
    }

    public final UserAccountActivity activity;
}
