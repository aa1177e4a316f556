/*
 * A raw comparator that casts both arguments to NavigationItemAsset and leaves the ordering to
 * SearchLoader.compareNavigationItems. Any other argument type throws ClassCastException.
 */
package com.qualadex.android.loader;

import com.qualadex.android.model.NavigationItemAsset;

import java.util.Comparator;

public final class NavigationItemSearchComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return SearchLoader.compareNavigationItems((NavigationItemAsset)obj, (NavigationItemAsset)obj2);
    }
}
