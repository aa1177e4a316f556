/*
 * Forwards a View click to ProgressFragment.onProgressViewClicked with the fragment captured at
 * construction and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class ProgressViewClickListener implements View.OnClickListener {
    public final ProgressFragment fragment;

    public ProgressViewClickListener(ProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProgressFragment.onProgressViewClicked(fragment, view);
    }
}
