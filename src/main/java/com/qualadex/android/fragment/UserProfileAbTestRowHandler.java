/*
 * Handles one A/B test row of the user profile. Tapping the row opens a dialog titled with the
 * test label. Its positive button forces the variant through Apptimize, and its negative button
 * clears the forced variant. Each choice then shows a short toast that names the label. Info and
 * switch events are only passed to Debug.v.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.apptimize.Apptimize;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.ui.ProfileSectionItem;

class UserProfileAbTestRowHandler implements ProfileSectionItem.ItemNotification {
    /**
     * Used as the dialog title and in both toasts.
     */
    final String label;
    /**
     * The variant passed to Apptimize, both when forcing and when clearing.
     */
    final Long variantId;
    /**
     * Gives the context for dialogs and toasts and resolves the string resources.
     */
    final UserProfileFragment fragment;

    UserProfileAbTestRowHandler(final UserProfileFragment fragment, final String label,
            final Long variantId) {
        this.fragment = fragment;
        this.label = label;
        this.variantId = variantId;
    }

    /**
     * The dialog and button index come from the button listener and are not used.
     */
    void clearVariant(final Long l, final String s, final DialogInterface dialogInterface,
            final int n) {
        Debug.v("Clear test");
        Apptimize.clearForcedVariant(l);
        // The toast names the label of the test just cleared.
        Toast.makeText(this.fragment.mContext, this.fragment.getString(R.string.ab_testing_test_done_clear, s), Toast.LENGTH_SHORT).show();
    }

    void forceVariant(final Long l, final String s, final DialogInterface dialogInterface,
            final int n) {
        Debug.v("Force test");
        Apptimize.forceVariant(l);
        Toast.makeText(this.fragment.mContext, this.fragment.getString(R.string.ab_testing_test_done_force, s), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInfoSelected() {
        Debug.v();
    }

    @Override
    public void onItemSelected(@NonNull final ProfileSectionItem profileSectionItem) {
        Debug.v();
        // The lambdas capture this handler's own variantId and label, so each row's dialog acts
        // only on its own test.
        new CustomDialogFragment.Builder(this.fragment.mContext)
                .setTitle(this.label)
                .setPositiveButton(R.string.ab_testing_button_force,
                        (dialog, which) -> forceVariant(this.variantId, this.label, dialog, which))
                .setNegativeButton(R.string.ab_testing_button_clear,
                        (dialog, which) -> clearVariant(this.variantId, this.label, dialog, which))
                .create()
                .show();
    }

    @Override
    public void onSwitchSelected(final boolean b) {
        Debug.v();
    }
}
