/*
 * Loads the secondary tags for one primary tag fixed when the loader is made. The result pairs the
 * tags with that primary tag. Every start reloads, with no caching.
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
 * Loads a library page: the secondary tags of a primary tag, each with the assets both tags tag.
 */
public class LibraryAssetsLoader extends AsyncTaskLoader<LibraryAssetsLoader.Data> {

    /**
     * Result holder; the list starts empty, and a load replaces it.
     */
    public static class Data {
        public TagAsset primaryTagAsset;
        public ArrayList<TagAsset> secondaryTagAssets = new ArrayList<>();
    }

    private final TagAsset mPrimaryTagAsset;

    public LibraryAssetsLoader(@NonNull Context context, @NonNull TagAsset primaryTagAsset) {
        super(context);

        mPrimaryTagAsset = primaryTagAsset;

        Debug.v("primaryTag: %s", primaryTagAsset);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Data loadInBackground() {
        Data data = new Data();
        // Echoing the primary tag lets the receiver label the page without keeping its own copy.
        data.primaryTagAsset = mPrimaryTagAsset;
        data.secondaryTagAssets = AssetHelper.loadLibrarySecondaryTags(getContext(), mPrimaryTagAsset);

        Debug.v("secondaryTags: %d", data.secondaryTagAssets.size());

        return data;
    }
}
