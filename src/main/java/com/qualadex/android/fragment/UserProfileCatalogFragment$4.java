package com.qualadex.android.fragment;

import androidx.annotation.NonNull;

import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.ui.ProfileSectionItem;

/**
 * Handler for the remove row of UserProfileCatalogFragment: asks to confirm, removes the add-on
 * and, once it is gone, returns to the profile.
 */
class UserProfileCatalogFragment$4 implements ProfileSectionItem.ItemNotification {
    final UserProfileCatalogFragment this$0;

    UserProfileCatalogFragment$4(final UserProfileCatalogFragment this$0) {
        this.this$0 = this$0;
    }

    static void handleCompleted(UserProfileCatalogFragment$4 owner, boolean success) {
        Debug.v("success: %b", success);
        if (success && owner.this$0.isAdded()) {
            owner.this$0.mFragmentManager.popBackStack();
        }
    }

    @Override
    public void onInfoSelected() {
    }

    @Override
    public void onItemSelected(@NonNull final ProfileSectionItem profileSectionItem) {
        Debug.v();
        CatalogHelper.displayDialogDisable(this.this$0.mContext, this.this$0.mCatalogPageAsset,
                this.this$0.createEventProperties(), new UserProfileCatalogCallback(this));
    }

    @Override
    public void onSwitchSelected(final boolean b) {
    }
}
