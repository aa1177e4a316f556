/*
 * Explains the account email row of the user profile. Tapping its info icon opens a dialog with a
 * title, a message and an OK button that dismisses it. Tapping the row and flipping the switch are
 * only logged.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.ui.ProfileSectionItem;

class UserProfileEmailRowHandler implements ProfileSectionItem.ItemNotification {
    final UserProfileFragment fragment;

    UserProfileEmailRowHandler(final UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Static, because dismissing needs nothing from the handler; its signature matches the button
     * listener.
     */
    private static void hideEmailDialog(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }

    @Override
    public void onInfoSelected() {
        Debug.v();
        new CustomDialogFragment.Builder(this.fragment.mContext)
                .setTitle(R.string.user_profile_account_email_dialog_title)
                .setSubTitle(R.string.user_profile_account_email_dialog_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> hideEmailDialog(dialog, which))
                .create()
                .show();
    }

    @Override
    public void onItemSelected(@NonNull final ProfileSectionItem profileSectionItem) {
        // The row itself opens nothing.
        Debug.v();
    }

    @Override
    public void onSwitchSelected(final boolean b) {
        Debug.v();
    }
}
