/*
 * Stateless dialog button listener that passes the dialog and button identifier to
 * UserProfilePhoneRowHandler.dismissPhoneDialog.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class UserProfileCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UserProfilePhoneRowHandler.dismissPhoneDialog(dialogInterface, i);
    }
}
