/*
 * A raw comparator that casts both arguments to DiscussionAsset and leaves the ordering entirely
 * to DiscussionLoader.DiscussionData.compareRecent. Any other argument type throws
 * ClassCastException.
 */
package com.qualadex.android.loader;

import com.qualadex.android.model.DiscussionAsset;

import java.util.Comparator;

public final class DiscussionDataAltComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return DiscussionLoader.DiscussionData.compareRecent((DiscussionAsset)obj, (DiscussionAsset)obj2);
    }
}
