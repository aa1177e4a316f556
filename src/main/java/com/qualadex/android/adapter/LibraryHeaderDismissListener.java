package com.qualadex.android.adapter;

import com.qualadex.android.dialog.BaseDialogFragment;

/**
 * This class handles the dismissal of a dialog opened from a LibraryListAdapter.HeaderHolder.
 */
public final class LibraryHeaderDismissListener implements BaseDialogFragment.OnDismissListener {

    public final LibraryListAdapter.HeaderHolder holder;

    /**
     * Pass in the holder this class needs to do its logic on dismissal.
     * @param holder The header holder the dialog belongs to.
     */
    public LibraryHeaderDismissListener(LibraryListAdapter.HeaderHolder holder) {
        this.holder = holder;
    }

    /**
     * The dismiss result passes through as an Object with no type check here. applySortSelection
     * receives it exactly as the dialog reported it.
     */
    @Override
    public void onDismiss(Object result) {
        // Pass this new event to the actual handler:
        holder.applySortSelection(result);
    }
}
