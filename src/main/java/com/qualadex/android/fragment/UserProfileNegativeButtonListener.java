/*
 * Stateless dialog button listener that passes the dialog and button identifier to
 * UserProfileJourneyRowHandler.dismissJourneyDialog.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class UserProfileNegativeButtonListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UserProfileJourneyRowHandler.dismissJourneyDialog(dialogInterface, i);
    }
}
