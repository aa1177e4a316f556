/*
 * Forwards any click on the attached view to FilterDialogFragment.onCloseClicked, passing the
 * clicked view through unchanged and keeping no other state.
 */
package com.qualadex.android.dialog;

import android.view.View;

public final class FilterDialogCloseClickListener implements View.OnClickListener {
    public final FilterDialogFragment fragment;

    public FilterDialogCloseClickListener(FilterDialogFragment filterDialogFragment) {
        this.fragment = filterDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onCloseClicked(view);
    }
}
