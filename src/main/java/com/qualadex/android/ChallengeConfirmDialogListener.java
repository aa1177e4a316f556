/*
 * Same shape as ChallengeCancelDialogListener, but a button press forwards the stored Context and
 * Callback, plus the dialog and the button index, to ChallengeHelper.onFinishedUpgradeClicked.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

public final class ChallengeConfirmDialogListener
        implements DialogInterface.OnClickListener {
        public final Context context;
        /**
         * Passed through unchanged to the helper.
         */
        public final Callback callback;

    public ChallengeConfirmDialogListener(
            final Context context,
			final Callback callback) {
        this.context = context;
            this.callback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
            ChallengeHelper.onFinishedUpgradeClicked(this.context, this.callback, dialog, which);
    }
}
