package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * Loads the navigation items of a navigation group with their ownership and asset counts, and
 * reports whether they differ from the previous load.
 */
public class NavigationItemLoader extends AsyncTaskLoader<NavigationItemLoader.Data> {

    public static class Data {
        public ArrayList<NavigationItemAsset> navigationItemAssets;
        public boolean refreshViews;
    }

    private final int mNavigationGroupId;
    /**
     * Kept across loads, so each load compares with the previous list.
     */
    private final Data mData = new Data();
    /** Set when a load is cancelled, since it may already have replaced the stored list. */
    private volatile boolean mForceRefresh;

    public NavigationItemLoader(@NonNull Context context, int navigationGroupId) {
        super(context);

        mNavigationGroupId = navigationGroupId;

        Debug.v("navigationGroupId: %d", navigationGroupId);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Data loadInBackground() {
        Context context = getContext();

        ArrayList<NavigationItemAsset> navigationItemAssets = AssetHelper.loadNavigationItemsByGroupIdWithOwnership(context, mNavigationGroupId, null);
        for (NavigationItemAsset navigationItemAsset : navigationItemAssets) {
            AssetHelper.setNavItemCounts(context, navigationItemAsset);
        }

        mData.refreshViews = mForceRefresh || !navigationItemAssets.equals(mData.navigationItemAssets);
        mForceRefresh = false;
        if (mData.refreshViews) {
            mData.navigationItemAssets = navigationItemAssets;
        }

        Debug.v("navigationItems: %d, refreshViews: %b", navigationItemAssets.size(), mData.refreshViews);

        return mData;
    }

    @Override
    public void onCanceled(@Nullable Data data) {
        mForceRefresh = true;
    }
}
