package com.qualadex.android.model;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Loads the "view all" list of a primary and a secondary library tag: the assets both tags tag,
 * A - Z by title, as a tab of all of them followed by a tab for each kind present (media, then
 * articles), each titled with its count, e.g. "Media (10)".
 */
public class LibraryListLoader extends AsyncTaskLoader<ArrayList<LibraryListLoader.TabData>> {

    /**
     * One tab: its assets, in the order the selected sort type shows them.
     */
    public static class TabData {
        public TagAsset primaryTagAsset;
        public TagAsset secondaryTagAsset;
        public ArrayList<Taggable> assets = new ArrayList<>();
        public ArrayList<String> sortOptions = new ArrayList<>(Arrays.asList("A - Z", "Z - A"));
        public String selectedSortType = "A - Z";
        public String tabText;
        @DrawableRes
        public int tabIcon;

        /**
         * Z - A reads the list (stored A - Z) backwards.
         */
        @NonNull
        public Taggable getTaggableAtPosition(int position) {
            return assets.get("Z - A".equals(selectedSortType) ? (assets.size() - position - 1) : position);
        }
    }

    private final TagAsset mPrimaryTagAsset;
    private final TagAsset mSecondaryTagAsset;

    public LibraryListLoader(@NonNull Context context, @NonNull TagAsset primaryTagAsset, @NonNull TagAsset secondaryTagAsset) {
        super(context);

        mPrimaryTagAsset = primaryTagAsset;
        mSecondaryTagAsset = secondaryTagAsset;

        Debug.v("primaryTag: %s, secondaryTag: %s", primaryTagAsset, secondaryTagAsset);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<TabData> loadInBackground() {
        Context context = getContext();

        ArrayList<Taggable> taggables = AssetHelper.loadTaggables(context, mPrimaryTagAsset.getId(), mSecondaryTagAsset.getId());
        taggables.sort(Comparator.comparing(LibraryListLoader::getTitle, String.CASE_INSENSITIVE_ORDER));

        ArrayList<TabData> tabDatas = new ArrayList<>();
        addTab(context, tabDatas, taggables, null, R.string.all, 0);
        addTab(context, tabDatas, taggables, "Attachment", R.string.media, R.drawable.ic_deck_watch_filled);
        addTab(context, tabDatas, taggables, "Topic", R.string.articles, R.drawable.ic_deck_article_filled);

        Debug.v("assets: %d, tabs: %d", taggables.size(), tabDatas.size());

        return tabDatas;
    }

    /**
     * Adds the tab of the taggables of the type (all for null), unless a type has none.
     */
    private void addTab(Context context, ArrayList<TabData> tabDatas, ArrayList<Taggable> taggables, String type, @StringRes int nameResId,
            @DrawableRes int iconResId) {
        TabData tabData = new TabData();
        for (Taggable taggable : taggables) {
            if ((type == null) || type.equals(taggable.getType())) {
                tabData.assets.add(taggable);
            }
        }
        if ((type == null) || !tabData.assets.isEmpty()) {
            tabData.primaryTagAsset = mPrimaryTagAsset;
            tabData.secondaryTagAsset = mSecondaryTagAsset;
            tabData.tabText = context.getString(nameResId) + " (" + tabData.assets.size() + ")";
            tabData.tabIcon = iconResId;
            tabDatas.add(tabData);
        }
    }

    private static String getTitle(Taggable taggable) {
        String title = (taggable instanceof AttachmentAsset) ? ((AttachmentAsset) taggable).getName()
                : (taggable instanceof TopicAsset) ? ((TopicAsset) taggable).getTitle() : null;
        return (title != null) ? title : "";
    }
}
