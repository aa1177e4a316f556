/*
 * Turns a raw object into a sortable long key by casting it to DiscussionAsset and returning its
 * creation time from getCreatedAt.
 */
package com.qualadex.android.loader;

import com.qualadex.android.model.DiscussionAsset;

import java.util.function.ToLongFunction;

public final class DiscussionCreatedAtFunction implements ToLongFunction {
    @Override
    public final long applyAsLong(Object obj) {
        return ((DiscussionAsset)obj).getCreatedAt();
    }
}
