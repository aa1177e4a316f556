/*
 * A raw comparator that casts both arguments to DiscussionAsset and leaves the ordering to
 * DiscussionsLoader.compareDiscussions. Any other argument type throws ClassCastException.
 */
package com.qualadex.android.loader;

import com.qualadex.android.model.DiscussionAsset;

import java.util.Comparator;

public final class DiscussionsComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return DiscussionsLoader.compareDiscussions((DiscussionAsset)obj, (DiscussionAsset)obj2);
    }
}
