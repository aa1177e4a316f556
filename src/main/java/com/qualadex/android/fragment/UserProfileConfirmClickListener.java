/*
 * Dialog click listener that binds a user id and name at construction and passes them, with the
 * dialog and the clicked button or item index, to forceVariant on the captured handler.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

public final class UserProfileConfirmClickListener implements DialogInterface.OnClickListener {
    public final UserProfileAbTestRowHandler fragment;
    public final Long userId;
    public final String userName;

    public UserProfileConfirmClickListener(UserProfileAbTestRowHandler fragment, Long userId, String userName) {
        this.fragment = fragment;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.forceVariant(userId, userName, dialogInterface, i);
    }
}
