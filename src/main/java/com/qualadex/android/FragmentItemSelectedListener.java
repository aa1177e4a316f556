/*
 * Bridges item selection in UpgradePlanSectionDialogFragment to FragmentFactory: it stores an
 * Activity, a navigation item and a user at construction, and when a catalog page is selected it
 * passes all four to FragmentFactory.handleUpgradeItemSelected.
 */
package com.qualadex.android;

import android.app.Activity;

import com.qualadex.android.dialog.UpgradePlanSectionDialogFragment;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;

public final class FragmentItemSelectedListener
        implements UpgradePlanSectionDialogFragment.ItemSelectedNotification {
        public final Activity activity;
        public final NavigationItemAsset item;
        public final UserAsset user;

    public FragmentItemSelectedListener(
            final Activity activity,
            final NavigationItemAsset item, final UserAsset user) {
        this.activity = activity;
        this.item = item;
        this.user = user;
    }

    @Override
    public final void onItemSelected(final CatalogPageAsset asset) {
            FragmentFactory
                .handleUpgradeItemSelected(this.activity, this.item, this.user, asset);
    }
}
