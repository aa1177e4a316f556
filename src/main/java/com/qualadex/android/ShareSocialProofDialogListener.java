/*
 * Captures an Activity and a WidgetSocialProofConfig and, when a dialog button is pressed,
 * forwards both with the dialog and the button index to
 * ShareHelper.onSocialProofShareMessageConfirmed.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.DialogInterface;

import com.qualadex.android.model.WidgetSocialProofConfig;

public final class ShareSocialProofDialogListener
        implements DialogInterface.OnClickListener {
        public final Activity activity;

    /**
     * Fixed at construction; the helper receives this same instance on every press.
     */
    public final WidgetSocialProofConfig config;

    public ShareSocialProofDialogListener(
            final Activity activity,
			final WidgetSocialProofConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        ShareHelper.onSocialProofShareMessageConfirmed(this.activity, this.config, dialog, which);
    }
}
