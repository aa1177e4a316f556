/*
 * Forwards any click on the attached view to FilterDialogFragment.onChoiceClicked, passing the
 * clicked view through unchanged and keeping no other state.
 */
package com.qualadex.android.dialog;

import android.view.View;

public final class FilterDialogChoiceClickListener implements View.OnClickListener {
    public final FilterDialogFragment fragment;

    public FilterDialogChoiceClickListener(FilterDialogFragment filterDialogFragment) {
        this.fragment = filterDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onChoiceClicked(view);
    }
}
