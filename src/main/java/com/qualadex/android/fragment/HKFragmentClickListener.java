/*
 * Routes view clicks to the static HKFragment.onViewClicked, passing the fragment captured at
 * construction along with the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class HKFragmentClickListener implements View.OnClickListener {
    public final HKFragment fragment;

    @Override
	public final void onClick(View view) {
        HKFragment.onViewClicked(this.fragment, view);
    }

    public HKFragmentClickListener(HKFragment fragment) {
        this.fragment = fragment;
    }
}
