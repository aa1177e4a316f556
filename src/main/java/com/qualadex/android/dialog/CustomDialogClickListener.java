/*
 * Routes a click to the static CustomDialogFragment.onButtonClicked with the fragment and an index
 * fixed at construction, so each attached view reports its own index alongside itself.
 */
package com.qualadex.android.dialog;

import android.view.View;

public final class CustomDialogClickListener implements View.OnClickListener {
    public final CustomDialogFragment fragment;
    public final int index;

    public CustomDialogClickListener(CustomDialogFragment customDialogFragment, int index) {
        this.fragment = customDialogFragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        CustomDialogFragment.onButtonClicked(this.fragment, this.index, view);
    }
}
