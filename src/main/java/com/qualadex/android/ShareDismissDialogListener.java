/*
 * Stateless listener that passes each dialog button press, with the dialog and the index, to
 * ShareHelper.onHomeShareMessageDismissed.
 */
package com.qualadex.android;

import android.content.DialogInterface;

public final class ShareDismissDialogListener
        implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
            ShareHelper.onHomeShareMessageDismissed(dialog, which);
    }
}
