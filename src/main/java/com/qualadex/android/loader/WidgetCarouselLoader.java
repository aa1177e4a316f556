package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.model.NavigationItemAsset;

/**
 * Loads the navigation items of a carousel widget's navigation group, one carousel each.
 */
public class WidgetCarouselLoader extends WidgetLoader {

    public WidgetCarouselLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, int navigationGroupAssetId,
            boolean includeNavItemCounts) {
        super(context, navigationItemAsset, navigationGroupAssetId, includeNavItemCounts);
    }
}
