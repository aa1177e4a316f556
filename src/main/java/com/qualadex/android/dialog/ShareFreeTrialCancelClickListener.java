/*
 * A stateless dialog button listener that forwards the dialog and button code to the static
 * ShareFreeTrialDialog.onCancelClicked, so it needs no owning dialog instance.
 */
package com.qualadex.android.dialog;

import android.content.DialogInterface;

public final class ShareFreeTrialCancelClickListener implements DialogInterface.OnClickListener {
    public ShareFreeTrialCancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ShareFreeTrialDialog.onCancelClicked(dialogInterface, i);
    }
}
