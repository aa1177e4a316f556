/*
 * Relays focus gains and losses on the attached view to NoteDialogFragment.onInputFocusChanged,
 * passing the view and the has-focus flag z exactly as received.
 */
package com.qualadex.android.dialog;

import android.view.View;

public final class NoteDialogFocusChangeListener implements View.OnFocusChangeListener {
    public final NoteDialogFragment fragment;

    public NoteDialogFocusChangeListener(NoteDialogFragment noteDialogFragment) {
        this.fragment = noteDialogFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        this.fragment.onInputFocusChanged(view, z);
    }
}
