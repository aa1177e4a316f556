/*
 * Captures an input field, a context and an alert dialog at construction, and on each click hands
 * them, plus the clicked view, to ShareFreeTrialDialog.onSendClicked.
 */
package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public final class ShareFreeTrialApplyClickListener implements View.OnClickListener {
    public final ShareFreeTrialDialog shareFreeTrialDialog;
    public final AlertDialog alertDialog;
    public final Context context;
    public final TextInputEditText textInputEditText;

    /**
     * The alert dialog comes last here, but ShareFreeTrialShowListener takes it before the input
     * field, so callers must match each signature.
     */
    public ShareFreeTrialApplyClickListener(ShareFreeTrialDialog shareFreeTrialDialog, TextInputEditText textInputEditText, Context context, AlertDialog alertDialog) {
        this.shareFreeTrialDialog = shareFreeTrialDialog;
        this.textInputEditText = textInputEditText;
        this.context = context;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.shareFreeTrialDialog.onSendClicked(this.textInputEditText, this.context, this.alertDialog, view);
    }
}
