/*
 * Loads the cross-sell assets through the content resolver in the background. The result is kept
 * in a field, and that field decides whether a later start triggers another load.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.model.CrossSellAsset;

import java.util.ArrayList;

public class CrossSellsLoader extends AsyncTaskLoader<ArrayList<CrossSellAsset>> {

    private ArrayList<CrossSellAsset> mCrossSellAssets;

    public CrossSellsLoader(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // A load is forced only until a result has been stored by loadInBackground.
        if (mCrossSellAssets == null) {
            forceLoad();
        }
    }

    @Override
    public ArrayList<CrossSellAsset> loadInBackground() {
        mCrossSellAssets = AssetHelper.loadCrossSellAssets(getContext().getContentResolver());
        return mCrossSellAssets;
    }
}
