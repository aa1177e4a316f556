/*
 * Forwards a dialog button click to the static dispatchFDialogClick, passing the captured view
 * pager activity, the dialog and the clicked button value unchanged.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class ViewPagerFDialogClickListener implements DialogInterface.OnClickListener {
    public ViewPagerFDialogClickListener(ViewPagerActivity viewPagerActivity) {
        activity = viewPagerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        ViewPagerActivity.dispatchFDialogClick(activity, dialogInterface, result);
    }

    public final ViewPagerActivity activity;
}
