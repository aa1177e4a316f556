/*
 * Runs when the alert dialog is shown and calls the static ShareFreeTrialDialog.onDialogShown. It
 * passes the owning ShareFreeTrialDialog, the captured alert dialog, the input field and the
 * context, plus the DialogInterface that fired the event.
 */
package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

public final class ShareFreeTrialShowListener implements DialogInterface.OnShowListener {
    public final ShareFreeTrialDialog shareFreeTrialDialog;
    public final AlertDialog alertDialog;
    public final Context context;
    public final TextInputEditText textInputEditText;

    /**
     * Takes the alert dialog before the input field, the reverse of
     * ShareFreeTrialApplyClickListener's constructor.
     */
    public ShareFreeTrialShowListener(ShareFreeTrialDialog shareFreeTrialDialog, AlertDialog alertDialog, TextInputEditText textInputEditText, Context context) {
        this.shareFreeTrialDialog = shareFreeTrialDialog;
        this.alertDialog = alertDialog;
        this.textInputEditText = textInputEditText;
        this.context = context;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ShareFreeTrialDialog.onDialogShown(this.shareFreeTrialDialog, this.alertDialog, this.textInputEditText, this.context, dialogInterface);
    }
}
