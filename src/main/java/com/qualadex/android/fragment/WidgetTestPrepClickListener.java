/*
 * Forwards a View click to the instance method onPerformanceClicked of the WidgetTestPrepFragment
 * stored at construction.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class WidgetTestPrepClickListener implements View.OnClickListener {
    public final WidgetTestPrepFragment fragment;

    public WidgetTestPrepClickListener(WidgetTestPrepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onPerformanceClicked(view);
    }
}
