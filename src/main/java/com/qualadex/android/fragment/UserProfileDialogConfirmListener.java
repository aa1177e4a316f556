/*
 * Dialog button listener that calls clearVariant on the stored UserProfileAbTestRowHandler with a
 * Long id and a String, both fixed at construction, plus the dialog and button.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class UserProfileDialogConfirmListener implements DialogInterface.OnClickListener {
    public final UserProfileAbTestRowHandler handler;

    public final Long id;

    public final String text;

    public UserProfileDialogConfirmListener(UserProfileAbTestRowHandler handler, Long id, String text) {
        this.handler = handler;
        this.id = id;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        handler.clearVariant(id, text, dialogInterface, i);
    }
}
