/*
 * A stateless listener that passes a dialog click to the static dispatchIDialogClick; unlike its
 * siblings, it supplies no activity reference.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class ViewPagerIDialogClickListener implements DialogInterface.OnClickListener {
    public ViewPagerIDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        ViewPagerActivity.dispatchIDialogClick(dialogInterface, result);
    }
}
