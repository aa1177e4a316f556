/*
 * Implements TourHelper.TourInterface so that when the tour reports dismissal,
 * CategoriesHeaderFragment.onTourDismissed runs for the fragment stored at construction.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.TourHelper;

public final class CategoriesHeaderTourDismissListener implements TourHelper.TourInterface {
    public final CategoriesHeaderFragment fragment;

    public CategoriesHeaderTourDismissListener(CategoriesHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        CategoriesHeaderFragment.onTourDismissed(fragment);
    }
}
