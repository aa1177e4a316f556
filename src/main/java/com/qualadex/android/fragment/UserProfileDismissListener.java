/*
 * Stateless dialog button listener that passes the dialog and button identifier to
 * UserProfileEmailRowHandler.dismissEmailDialog.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class UserProfileDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UserProfileEmailRowHandler.dismissEmailDialog(dialogInterface, i);
    }
}
