/*
 * Loads the tabs of one grouping id on a background thread and keeps them. onStartLoading starts a
 * load only while nothing is kept and otherwise hands the kept list back at once. loadInBackground
 * fills that list from AssetHelper.loadAssetTrayTabs.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.GroupingAsset;

import java.util.ArrayList;

/**
 * Loads the tabs of a grouping's asset tray, each with its topics. The result is cached.
 */
public class AssetTrayTabsLoader extends AsyncTaskLoader<ArrayList<GroupingAsset>> {

    private final int mGroupingId;
    /**
     * Written on the background thread by loadInBackground and read in onStartLoading; it stays
     * null until the first load completes.
     */
    private ArrayList<GroupingAsset> mTabs;

    public AssetTrayTabsLoader(@NonNull Context context, int groupingId) {
        super(context);

        mGroupingId = groupingId;

        Debug.v("groupingId: %d", groupingId);
    }

    @Override
    protected void onStartLoading() {
        if (mTabs == null) {
            forceLoad();
        } else {
            deliverResult(mTabs);
        }
    }

    @Override
    public ArrayList<GroupingAsset> loadInBackground() {
        mTabs = AssetHelper.loadAssetTrayTabs(getContext(), mGroupingId);

        Debug.v("tabs: %d", mTabs.size());

        return mTabs;
    }
}
