/*
 * Forwards a BaseDialogFragment dismissal to handleDismiss on the captured view pager activity,
 * passing the dismiss argument through as a plain Object.
 */
package com.qualadex.android.activity;

import com.qualadex.android.dialog.BaseDialogFragment;

public final class ViewPagerDismissListener implements BaseDialogFragment.OnDismissListener {
    public ViewPagerDismissListener(ViewPagerActivity viewPagerActivity) {
        activity = viewPagerActivity;
    }

    @Override
    public final void onDismiss(Object object) {
        ViewPagerActivity.handleDismiss(activity, object);
    }

    public final ViewPagerActivity activity;
}
