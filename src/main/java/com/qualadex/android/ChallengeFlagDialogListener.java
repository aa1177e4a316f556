/*
 * Holds an enabled flag and a Context and, on a dialog button press, passes them with the dialog
 * and the button index to ChallengeHelper.onStartRejectClicked.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

public final class ChallengeFlagDialogListener
        implements DialogInterface.OnClickListener {
        /**
         * A primitive copied at construction; later changes to the source value are not seen.
         */
        public final boolean enabled;
        public final Context context;

    public ChallengeFlagDialogListener(
            final boolean enabled,
			final Context context) {
        this.enabled = enabled;
            this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
            ChallengeHelper.onStartRejectClicked(this.enabled, this.context, dialog, which);
    }
}
