/*
 * DialogInterface button listener that passes the stored fragment, the dialog and the button
 * identifier it reports to ProgressFragment.onDialogConfirmed.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class ProgressDialogConfirmListener implements DialogInterface.OnClickListener {
    public final ProgressFragment fragment;

    public ProgressDialogConfirmListener(ProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ProgressFragment.onDialogConfirmed(fragment, dialogInterface, i);
    }
}
