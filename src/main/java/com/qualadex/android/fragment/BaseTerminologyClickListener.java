/*
 * Forwards a View click to BaseTerminologyFragment.flipUnansweredFromClick, passing the fragment
 * captured at construction and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class BaseTerminologyClickListener implements View.OnClickListener {
    public final BaseTerminologyFragment fragment;

    public BaseTerminologyClickListener(BaseTerminologyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BaseTerminologyFragment.flipUnansweredFromClick(fragment, view);
    }
}
