/*
 * Captures an enabled flag, a Context and a ChallengeHelper.Config, then forwards them with the
 * dialog and the pressed button index to ChallengeHelper.onStartAcceptClicked.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

public final class ChallengeConfigDialogListener
        implements DialogInterface.OnClickListener {
        /**
         * Copied at construction, so the helper receives the value that was current when the
         * listener was built, not when the button is pressed.
         */
        public final boolean enabled;
        public final Context context;
        public final ChallengeHelper.Config config;

    public ChallengeConfigDialogListener(
            final boolean enabled, final Context context,
			final ChallengeHelper.Config config) {
        this.enabled = enabled;
            this.context = context;
            this.config = config;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
            ChallengeHelper.onStartAcceptClicked(this.enabled, this.context, this.config, dialog, which);
    }
}
