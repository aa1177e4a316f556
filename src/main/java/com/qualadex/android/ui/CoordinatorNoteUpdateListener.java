/*
 * Note dialog update listener that passes each NoteState it receives, with the captured
 * coordinator layout, to CustomCoordinatorLayout.dispatchShowNote.
 */
package com.qualadex.android.ui;

import com.qualadex.android.dialog.NoteDialogFragment;
import com.qualadex.android.model.NoteState;

public final class CoordinatorNoteUpdateListener implements NoteDialogFragment.OnUpdateListener {
    public final CustomCoordinatorLayout customCoordinatorLayout;

    public CoordinatorNoteUpdateListener(CustomCoordinatorLayout customCoordinatorLayout) {
        this.customCoordinatorLayout = customCoordinatorLayout;
    }

    @Override
    public final void onUpdate(NoteState noteState) {
        // The state is passed on as received; this listener neither checks it nor keeps it.
        CustomCoordinatorLayout.dispatchShowNote(this.customCoordinatorLayout, noteState);
    }
}
