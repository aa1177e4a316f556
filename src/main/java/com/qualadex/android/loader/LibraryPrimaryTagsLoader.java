/*
 * Loads every primary tag of the library in one query each time the loader starts. The list is
 * passed through unchanged, so its order is the query's order.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.TagAsset;

import java.util.ArrayList;

/**
 * Loads the library's primary tags, one tab each.
 */
public class LibraryPrimaryTagsLoader extends AsyncTaskLoader<ArrayList<TagAsset>> {

    public LibraryPrimaryTagsLoader(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // No cached result is kept, so each start queries again.
        forceLoad();
    }

    @Override
    public ArrayList<TagAsset> loadInBackground() {
        ArrayList<TagAsset> primaryTagAssets = AssetHelper.loadLibraryPrimaryTags(getContext());

        Debug.v("primaryTags: %d", primaryTagAssets.size());

        return primaryTagAssets;
    }
}
