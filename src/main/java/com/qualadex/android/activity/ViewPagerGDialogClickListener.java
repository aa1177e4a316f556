/*
 * Forwards a dialog button click to the static dispatchGDialogClick, passing the captured view
 * pager activity, the dialog and the clicked button value unchanged.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class ViewPagerGDialogClickListener implements DialogInterface.OnClickListener {
    public ViewPagerGDialogClickListener(ViewPagerActivity viewPagerActivity) {
        activity = viewPagerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        ViewPagerActivity.dispatchGDialogClick(activity, dialogInterface, result);
    }

    public final ViewPagerActivity activity;
}
