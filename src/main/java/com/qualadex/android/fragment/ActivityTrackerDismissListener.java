/*
 * Routes a BaseDialogFragment dismissal to WidgetActivityTrackerFragment.onFragmentResult, handing
 * over the captured fragment and the untyped object the dialog reports.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.dialog.BaseDialogFragment;

public final class ActivityTrackerDismissListener implements BaseDialogFragment.OnDismissListener {
    public final WidgetActivityTrackerFragment fragment;

    public ActivityTrackerDismissListener(WidgetActivityTrackerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(Object obj) {
        WidgetActivityTrackerFragment.onFragmentResult(fragment, obj);
    }
}
