/*
 * Stateless dialog button handler that passes the dialog and the clicked button index to
 * QuizUtils.dismissCompletedDialog.
 */
package com.qualadex.android;

import android.content.DialogInterface;

public final class QuizDismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        QuizUtils.dismissCompletedDialog(dialogInterface, i);
    }
}
