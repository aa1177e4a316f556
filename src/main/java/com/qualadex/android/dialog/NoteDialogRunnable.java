/*
 * When run, calls the static NoteDialogFragment.afterViewCreated for the captured fragment, so its
 * timing is set by whoever posts it.
 */
package com.qualadex.android.dialog;

public final class NoteDialogRunnable implements Runnable {
    public final NoteDialogFragment fragment;

    public NoteDialogRunnable(NoteDialogFragment noteDialogFragment) {
        this.fragment = noteDialogFragment;
    }

    @Override
    public final void run() {
        NoteDialogFragment.afterViewCreated(this.fragment);
    }
}
