package com.qualadex.android.fragment;

import android.content.DialogInterface;

/**
 * Carries the id and text chosen when the dialog was built. The dialog's button index is forwarded
 * unchanged.
 */
public final class UserProfileDialogConfirmListener implements DialogInterface.OnClickListener {
    public final UserProfileFragment$16 handler;

    public final Long id;

    public final String text;

    public UserProfileDialogConfirmListener(UserProfileFragment$16 handler, Long id, String text) {
        this.handler = handler;
        this.id = id;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UserProfileFragment$16.confirmClearVariant(handler, id, text, dialogInterface, i);
    }
}
