/*
 * Forwards a dialog button press to ChallengeHelper.onFailedUpgradeClicked with the Context
 * captured at construction, followed by the dialog and the button index.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

public final class ChallengeResetDialogListener
        implements DialogInterface.OnClickListener {
        public final Context context;

    public ChallengeResetDialogListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
            ChallengeHelper.onFailedUpgradeClicked(this.context, dialog, which);
    }
}
