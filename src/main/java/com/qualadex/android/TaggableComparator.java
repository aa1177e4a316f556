/*
 * Raw Comparator that casts both operands to Taggable and orders them by AssetHelper.compare; any
 * other type throws ClassCastException.
 */
package com.qualadex.android;

import com.qualadex.android.model.Taggable;

import java.util.Comparator;

public final class TaggableComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        return AssetHelper.compare((Taggable) obj, (Taggable) obj2);
    }
}
