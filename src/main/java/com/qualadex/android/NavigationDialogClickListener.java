/*
 * Dialog button handler that keeps a Context and a navigation item. On any click it passes them,
 * with the dialog and the button index, to QuizUtils.reviewQuizFromCompletedDialog.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

import com.qualadex.android.model.NavigationItemAsset;

public final class NavigationDialogClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final NavigationItemAsset navigationItem;

    public NavigationDialogClickListener(Context context, NavigationItemAsset navigationItemAsset) {
        this.context = context;
        this.navigationItem = navigationItemAsset;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        QuizUtils.reviewQuizFromCompletedDialog(this.context, this.navigationItem, dialogInterface, i);
    }
}
