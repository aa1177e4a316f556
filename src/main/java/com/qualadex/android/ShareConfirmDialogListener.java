/*
 * Stateless listener forwarding the dialog and the pressed button index to
 * ShareHelper.onSocialProofShareMessageDismissed.
 */
package com.qualadex.android;

import android.content.DialogInterface;

public final class ShareConfirmDialogListener
        implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        ShareHelper.onSocialProofShareMessageDismissed(dialog, which);
    }
}
