/*
 * Relays FragmentManager child-attach events to CatalogPricingFragment.onChildFragmentAttached
 * along with the owning fragment held since construction.
 */
package com.qualadex.android.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

public final class CatalogPricingAttachListener implements FragmentOnAttachListener {
    public final CatalogPricingFragment fragment;

    public CatalogPricingAttachListener(CatalogPricingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        // this.fragment is the stored owner, while the bare fragment is the parameter naming the
        // child that was just attached.
        CatalogPricingFragment.onChildFragmentAttached(this.fragment, fragmentManager, fragment);
    }
}
