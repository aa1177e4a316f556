/*
 * Holds no state and forwards whatever dismiss data arrives, null included, to the flashcard
 * adapter's static handleDismiss.
 */
package com.qualadex.android.adapter;

import com.qualadex.android.dialog.BaseDialogFragment;

public final class FlashcardDismissListener implements BaseDialogFragment.OnDismissListener {
    public FlashcardDismissListener() {}

    @Override
    public void onDismiss(Object data) {
        FlashcardAdapter.handleDismiss(data);
    }
}
