/*
 * Forwards a dialog click to the static dispatchLoginResetClick of UserAccountActivity$4. It
 * passes the captured UserAccountActivity$4 instance and string, along with the dialog and the
 * clicked button value.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class UserAccountSecondDialogClickListener implements DialogInterface.OnClickListener {
    public UserAccountSecondDialogClickListener(UserAccountActivity$4 callback, String string) {
        activity = callback;
        name = string;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        UserAccountActivity$4.dispatchLoginResetClick(activity, name, dialogInterface, result);
    }

    public final String name;

    public final UserAccountActivity$4 activity;
}
