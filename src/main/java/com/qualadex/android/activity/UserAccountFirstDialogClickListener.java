/*
 * Forwards a dialog click to the static dispatchSignUpRetryClick of UserAccountActivity$3. It
 * passes the captured UserAccountActivity$3 instance and string, along with the dialog and the
 * clicked button value.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class UserAccountFirstDialogClickListener implements DialogInterface.OnClickListener {
    public UserAccountFirstDialogClickListener(UserAccountActivity$3 callback, String string) {
        activity = callback;
        name = string;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        UserAccountActivity$3.dispatchSignUpRetryClick(activity, name, dialogInterface, result);
    }

    public final String name;

    public final UserAccountActivity$3 activity;
}
