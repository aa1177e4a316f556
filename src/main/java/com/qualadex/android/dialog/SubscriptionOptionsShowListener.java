/*
 * When the dialog is shown, passes the bottom sheet view captured at construction to
 * makeBackgroundTransparent, which sets that view's background to Color.TRANSPARENT.
 */
package com.qualadex.android.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class SubscriptionOptionsShowListener implements DialogInterface.OnShowListener {
    public final View view;

    public SubscriptionOptionsShowListener(View view) {
        this.view = view;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        SubscriptionOptionsBottomSheetDialogFragment.makeBackgroundTransparent(this.view, dialogInterface);
    }
}
