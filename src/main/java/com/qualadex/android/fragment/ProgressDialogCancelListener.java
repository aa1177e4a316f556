/*
 * DialogInterface button listener that passes the stored fragment, the dialog and the button
 * identifier it reports to ProgressFragment.onDialogCancelled.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class ProgressDialogCancelListener implements DialogInterface.OnClickListener {
    public final ProgressFragment fragment;

    public ProgressDialogCancelListener(ProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ProgressFragment.onDialogCancelled(fragment, dialogInterface, i);
    }
}
