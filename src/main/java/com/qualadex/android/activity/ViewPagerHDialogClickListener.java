/*
 * Forwards a dialog button click to the static dispatchHDialogClick, passing the captured view
 * pager activity, the dialog and the clicked button value unchanged.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class ViewPagerHDialogClickListener implements DialogInterface.OnClickListener {
    public ViewPagerHDialogClickListener(ViewPagerActivity viewPagerActivity) {
        activity = viewPagerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        ViewPagerActivity.dispatchHDialogClick(activity, dialogInterface, result);
    }

    public final ViewPagerActivity activity;
}
