/*
 * Forwards any click on the attached view to ImagesDialogFragment.onCloseClicked, passing the
 * clicked view through unchanged and keeping no other state.
 */
package com.qualadex.android.dialog;

import android.view.View;

public final class ImagesDialogClickListener implements View.OnClickListener {
    public final ImagesDialogFragment fragment;

    public ImagesDialogClickListener(ImagesDialogFragment imagesDialogFragment) {
        this.fragment = imagesDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onCloseClicked(view);
    }
}
