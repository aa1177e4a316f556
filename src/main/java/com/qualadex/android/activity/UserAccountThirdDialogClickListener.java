/*
 * Forwards a dialog click to the static dispatchEmailSentClick of UserAccountActivity$5. It passes
 * the captured UserAccountActivity$5 instance and string, along with the dialog and the clicked
 * button value.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class UserAccountThirdDialogClickListener implements DialogInterface.OnClickListener {
    public UserAccountThirdDialogClickListener(UserAccountActivity$5 callback, String string) {
        activity = callback;
        name = string;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        UserAccountActivity$5.dispatchEmailSentClick(activity, name, dialogInterface, result);
    }

    public final String name;

    public final UserAccountActivity$5 activity;
}
