/*
 * Stores a Context and a Callback and, when a dialog button is pressed, passes both with the
 * dialog and the button index to ChallengeHelper.onFinishedDeclineUpgradeClicked.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

public final class ChallengeCancelDialogListener
        implements DialogInterface.OnClickListener {
        public final Context context;
        /**
         * Forwarded as is; what happens on completion is decided by the helper.
         */
        public final Callback callback;

    public ChallengeCancelDialogListener(
            final Context context,
			final Callback callback) {
        this.context = context;
            this.callback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
            ChallengeHelper.onFinishedDeclineUpgradeClicked(this.context, this.callback, dialog, which);
    }
}
