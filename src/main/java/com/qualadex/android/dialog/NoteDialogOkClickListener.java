/*
 * Handles a dialog button press by calling the static NoteDialogFragment.onDeleteConfirmed with
 * the captured fragment, the dialog and the pressed button code i, all unchanged.
 */
package com.qualadex.android.dialog;

import android.content.DialogInterface;

public final class NoteDialogOkClickListener implements DialogInterface.OnClickListener {
    public final NoteDialogFragment fragment;

    public NoteDialogOkClickListener(NoteDialogFragment noteDialogFragment) {
        this.fragment = noteDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NoteDialogFragment.onDeleteConfirmed(this.fragment, dialogInterface, i);
    }
}
