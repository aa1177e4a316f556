/*
 * Forwards a dialog button press to onConfigureTabsConfirmed on the captured home widget activity.
 * The clicked button value arrives as the int argument and is passed through untouched.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class HomeWidgetDialogClickListener implements DialogInterface.OnClickListener {
    public HomeWidgetDialogClickListener(HomeWidgetActivity homeWidgetActivity) {
        activity = homeWidgetActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        HomeWidgetActivity.onConfigureTabsConfirmed(activity, dialogInterface, result);
    }

    public final HomeWidgetActivity activity;
}
