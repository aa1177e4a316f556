/*
 * Handles taps on the remove row of UserProfileCatalogFragment. A tap opens CatalogHelper's
 * disable dialog for the fragment's page with its event properties and a
 * UserProfileCatalogCallback. handleCompleted pops the back stack only after a successful removal.
 * The info and switch actions do nothing.
 */
package com.qualadex.android.fragment;

import androidx.annotation.NonNull;

import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.ui.ProfileSectionItem;

/**
 * Handler for the remove row of UserProfileCatalogFragment: asks to confirm, removes the add-on
 * and, once it is gone, returns to the profile.
 */
class UserProfileCatalogRemoveRowHandler implements ProfileSectionItem.ItemNotification {
    /**
     * Source of the context, page, event properties and fragment manager used below.
     */
    final UserProfileCatalogFragment fragment;

    UserProfileCatalogRemoveRowHandler(final UserProfileCatalogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A failed removal leaves the screen as it is, and isAdded keeps the pop from running once the
     * fragment has left its activity.
     */
    static void handleCompleted(UserProfileCatalogRemoveRowHandler owner, boolean success) {
        Debug.v("success: %b", success);
        if (success && owner.fragment.isAdded()) {
            owner.fragment.mFragmentManager.popBackStack();
        }
    }

    @Override
    public void onInfoSelected() {
    }

    @Override
    public void onItemSelected(@NonNull final ProfileSectionItem profileSectionItem) {
        Debug.v();
        // The callback is given this handler, the owner type that handleCompleted takes.
        CatalogHelper.displayDialogDisable(this.fragment.mContext, this.fragment.mCatalogPageAsset,
                this.fragment.createEventProperties(), new UserProfileCatalogCallback(this));
    }

    @Override
    public void onSwitchSelected(final boolean b) {
    }
}
