/*
 * Explains the journey row of the user profile. Tapping its info icon opens a dialog with a title,
 * a message and an OK button that dismisses it. Switch events are only logged.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.ui.ProfileSectionItem;

class UserProfileJourneyRowHandler implements ProfileSectionItem.ItemNotification {

    final UserProfileFragment fragment;

    UserProfileJourneyRowHandler(final UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismisses only the dialog whose button was pressed.
     */
    private static void hideJourneyDialog(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }

    @Override
    public void onInfoSelected() {
        Debug.v();
        new CustomDialogFragment.Builder(this.fragment.mContext)
                .setTitle(R.string.user_profile_journey_dialog_title)
                .setSubTitle(R.string.user_profile_journey_dialog_message)
                .setNegativeButton(android.R.string.ok, (dialog, which) -> hideJourneyDialog(dialog, which))
                .create()
                .show();
    }

    /**
     * Tapping the row does nothing, not even logging.
     */
    @Override
    public void onItemSelected(@NonNull final ProfileSectionItem profileSectionItem) {
    }

    @Override
    public void onSwitchSelected(final boolean b) {
        Debug.v();
    }
}
