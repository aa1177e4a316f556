/*
 * Holds the fragment reference and calls an instance method on it for each click, so the fragment
 * must be non-null when a click arrives or a NullPointerException is thrown.
 */
package com.qualadex.android.fragment;

import android.view.View;

/**
 * Forwards clicks on the passing widget to
 * WidgetPossibilityOfPassingFragment.onPassingClick.
 */
public final class WidgetPossibilityOfPassingClickListener implements View.OnClickListener {
    public final WidgetPossibilityOfPassingFragment fragment;

    @Override
	public final void onClick(View view) {
        this.fragment.onPassingClick(view);
    }

    public WidgetPossibilityOfPassingClickListener(WidgetPossibilityOfPassingFragment fragment) {
        this.fragment = fragment;
    }
}
