/*
 * Handles the phone row of the user profile. Tapping its info icon opens an explanatory dialog
 * with an OK button that dismisses it. Tapping the row itself hands control to the fragment's
 * phone number update.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.ui.ProfileSectionItem;

class UserProfilePhoneRowHandler implements ProfileSectionItem.ItemNotification {
    final UserProfileFragment fragment;

    UserProfilePhoneRowHandler(final UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Static, because dismissing needs nothing from the handler; its signature matches the button
     * listener.
     */
    private static void hidePhoneDialog(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }

    @Override
    public void onInfoSelected() {
        Debug.v();
        new CustomDialogFragment.Builder(this.fragment.mContext)
                .setTitle(R.string.user_profile_account_phone_dialog_title)
                .setSubTitle(R.string.user_profile_account_phone_dialog_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> hidePhoneDialog(dialog, which))
                .create()
                .show();
    }

    @Override
    public void onItemSelected(@NonNull final ProfileSectionItem profileSectionItem) {
        Debug.v();
        // Passes the owning fragment, so the update runs in its context.
        UserProfileFragment.startPhoneNumberUpdate(this.fragment);
    }

    @Override
    public void onSwitchSelected(final boolean b) {
        Debug.v();
    }
}
