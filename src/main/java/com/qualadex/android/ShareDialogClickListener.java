/*
 * Stores home share data, an Activity and a user, and on a dialog button press forwards them with
 * the dialog and the button index to ShareHelper.onHomeShareMessageConfirmed.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.DialogInterface;

import com.qualadex.android.model.HomeShareData;
import com.qualadex.android.model.UserAsset;

public final class ShareDialogClickListener
        implements DialogInterface.OnClickListener {
        public final HomeShareData shareData;

    /**
     * A strong reference kept for as long as this listener stays reachable.
     */
    public final Activity activity;

        public final UserAsset user;

    public ShareDialogClickListener(
			final HomeShareData shareData, final Activity activity,
			final UserAsset user) {
        this.shareData = shareData;
            this.activity = activity;
            this.user = user;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
            ShareHelper.onHomeShareMessageConfirmed(this.shareData, this.activity, this.user, dialog, which);
    }
}
