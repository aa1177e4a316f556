/*
 * Gives the sort order of discussions: newest creation time first.
 */
package com.qualadex.android.loader;

import com.qualadex.android.model.DiscussionAsset;

/**
 * Orders the discussions of a discussions list.
 */
public final class DiscussionsLoader {

    private DiscussionsLoader() {
    }

    public static int compareDiscussions(DiscussionAsset lhs, DiscussionAsset rhs) {
        // The arguments are reversed, so later times sort first. For example, createdAt 200 comes
        // before 100. Long.compare avoids the overflow a subtraction could cause.
        return Long.compare(rhs.getCreatedAt(), lhs.getCreatedAt());
    }
}
