/*
 * Forwards a dialog button click to dispatchMapDialogClick with the captured view pager activity
 * and map. The map is stored without copying, so the handler sees its contents as they are at
 * click time.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

import java.util.HashMap;

public final class ViewPagerMapDialogClickListener implements DialogInterface.OnClickListener {
    public ViewPagerMapDialogClickListener(ViewPagerActivity viewPagerActivity, HashMap hashMap) {
        activity = viewPagerActivity;
        map = hashMap;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        ViewPagerActivity.dispatchMapDialogClick(activity, map, dialogInterface, result);
    }

    public final HashMap map;

    public final ViewPagerActivity activity;
}
