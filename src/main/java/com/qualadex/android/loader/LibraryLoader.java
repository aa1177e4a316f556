package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.TagAsset;

import java.util.ArrayList;

/**
 * Loads the library with one primary tag selected: all primary tags and their names (the
 * choices), and the secondary tags of the selected one, each with the assets both tags tag. An
 * index out of range selects the first tag.
 */
public class LibraryLoader extends AsyncTaskLoader<LibraryLoader.Data> {

    public static class Data {
        public ArrayList<TagAsset> primaryTagAssets = new ArrayList<>();
        public ArrayList<String> primaryTagNames = new ArrayList<>();
        public ArrayList<TagAsset> secondaryTagAssets = new ArrayList<>();
        public int selectedPrimaryTagIndex;
    }

    private final int mSelectedPrimaryTagIndex;

    public LibraryLoader(@NonNull Context context, int selectedPrimaryTagIndex) {
        super(context);

        mSelectedPrimaryTagIndex = selectedPrimaryTagIndex;

        Debug.v("selectedPrimaryTagIndex: %d", selectedPrimaryTagIndex);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Data loadInBackground() {
        Context context = getContext();
        Data data = new Data();

        data.primaryTagAssets = AssetHelper.loadLibraryPrimaryTags(context);
        for (TagAsset primaryTagAsset : data.primaryTagAssets) {
            data.primaryTagNames.add(primaryTagAsset.getName());
        }
        if (!data.primaryTagAssets.isEmpty()) {
            data.selectedPrimaryTagIndex = (mSelectedPrimaryTagIndex >= 0) && (mSelectedPrimaryTagIndex < data.primaryTagAssets.size())
                    ? mSelectedPrimaryTagIndex : 0;
            data.secondaryTagAssets = AssetHelper.loadLibrarySecondaryTags(context, data.primaryTagAssets.get(data.selectedPrimaryTagIndex));
        }

        Debug.v("primaryTags: %d, secondaryTags: %d", data.primaryTagAssets.size(), data.secondaryTagAssets.size());

        return data;
    }
}
