/*
 * Fetches the discussion comments for a flashcard from the web API and turns them into threaded
 * data for display. loadInBackground sends a synchronous GET request as the active user.
 * createDiscussionData then rebuilds one level of threading from each comment's dot-separated
 * path: top-level comments collect their direct replies. DiscussionData holds the ordered
 * top-level list together with view state: the sort type, the visible count and the expanded flag.
 * It can re-sort both levels with the comparators defined at the bottom of the class. The result
 * is cached, so a restart does not fetch again.
 */
package com.qualadex.android.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.UserHelper;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.ResponseData;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToLongFunction;

public class DiscussionLoader extends AsyncTaskLoader<DiscussionLoader.DiscussionData> {

    public static class DiscussionData {
        /**
         * Caps how many top-level comments are shown at first.
         */
        private static final int DEFAULT_COMMENTS_VISIBLE_COUNT = 10;

        @StringDef({SortType.MOST_POPULAR, SortType.MOST_RECENT})
        @Retention(RetentionPolicy.SOURCE)
        public @interface SortType {
            String MOST_POPULAR = "Most Popular";
            String MOST_RECENT = "Most Recent";
        }

        @SortType
        public static final ArrayList<String> sSortOptions = new ArrayList<String>() {{
            add(SortType.MOST_POPULAR);
            add(SortType.MOST_RECENT);
        }};

        /**
         * Newest first: the arguments are swapped, so a larger createdAt sorts earlier.
         */
        public static int compareRecent(DiscussionAsset lhs, DiscussionAsset rhs) {
            return Long.compare(rhs.getCreatedAt(), lhs.getCreatedAt());
        }

        /**
         * Higher sort order comes first, and ties go to the newer comment. For example, orders 5
         * and 5 with times 100 and 200 put the comment at time 200 first.
         */
        public static int comparePopular(DiscussionAsset lhs, DiscussionAsset rhs) {
            int order = Integer.compare(rhs.getSortOrder(), lhs.getSortOrder());
            return (order == 0) ? Long.compare(rhs.getCreatedAt(), lhs.getCreatedAt()) : order;
        }

        @NonNull
        public final ArrayList<DiscussionAsset> discussionAssets;
        /**
         * Counts top-level comments, not rows. It must stay at or below discussionAssets.size(),
         * because getVisibleCommentsCount indexes up to it.
         */
        public int numVisibleComments;
        @SortType
        public String selectedSortType = SortType.MOST_POPULAR;
        public boolean isExpanded = true;
        /**
         * The flashcard discussed.
         */
        public FlashcardAsset flashcardAsset;

        public DiscussionData(@NonNull ArrayList<DiscussionAsset> discussionAssets) {
            this.discussionAssets = discussionAssets;

            // With 4 comments this is 4, and with 25 it is 10.
            this.numVisibleComments = Math.min(DEFAULT_COMMENTS_VISIBLE_COUNT, discussionAssets.size());

            sort();
        }

        /**
         * Counts display rows: each visible top-level comment is one row, plus one row per reply
         * when it is expanded. For example, 3 visible comments where one is expanded with 2
         * replies give 3 + 2 = 5.
         */
        public int getVisibleCommentsCount() {
            int count = 0;

            for (int i = 0; i < numVisibleComments; i++) {
                DiscussionAsset item = discussionAssets.get(i);

                count += item.isExpanded ? 1 + item.replies.size() : 1;
            }

            return count;
        }

        /**
         * Sorts in place by selectedSortType. The top-level list and every reply list use the same
         * comparator, so this must be called again after selectedSortType changes.
         */
        public void sort() {
            Comparator<DiscussionAsset> comparator;

            switch (selectedSortType) {
                case DiscussionData.SortType.MOST_POPULAR:
                    comparator = new DiscussionLoader.PopularDiscussionComparator();
                    break;
                case DiscussionData.SortType.MOST_RECENT:
                    comparator = new DiscussionLoader.RecentDiscussionComparator();
                    break;
                default:
                    comparator = null;
                    break;
            }

            discussionAssets.sort(comparator);

            for (DiscussionAsset discussionAsset : discussionAssets) {
                // sort for replies under a comment
                discussionAsset.replies.sort(comparator);
            }
        }
    }

    private final FlashcardAsset mFlashcardAsset;
    private DiscussionData mDiscussionData;

    public DiscussionLoader(@NonNull Context context, @NonNull FlashcardAsset flashcardAsset) {
        super(context);

        Debug.v();

        mFlashcardAsset = flashcardAsset;
    }

    @Override
    protected void onStartLoading() {
        Debug.v();

        // A cached result suppresses a new request; the data is fetched only once for each loader
        // instance.
        if (mDiscussionData == null) {
            forceLoad();
        }
    }

    @Override
    public DiscussionData loadInBackground() {
        Debug.v();

        Context context = getContext();
        ArrayList<DiscussionAsset> discussionAssets;
        String type = "flashcard";
        int id = mFlashcardAsset.getId();
        Uri uri;
        UserAsset userAsset;
        Response response;

        Debug.v("type: %s, id: %d", type, id);

        // The endpoint path comes from the Api annotation on DiscussionAsset, and the query names
        // the resource type and the flashcard id.
        uri = Uri.parse("https://service.example/api/v3").buildUpon()
                .appendEncodedPath(DiscussionAsset.class.getAnnotation(Api.class).path())
                .appendQueryParameter("resource_type", type)
                .appendQueryParameter("resource_id", String.valueOf(id))
                .build();

        userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));

        // The request blocks until it completes, which is acceptable only because this runs on the
        // loader's background thread.
        response = new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.GET)
                .setUserAsset(userAsset)
                .setUrl(uri.toString())
                .buildAndRunSynchronously();

        discussionAssets = createDiscussionData(response);

        // The constructor applies the default Most Popular order and the initial visible count
        // before the flashcard is attached.
        mDiscussionData = new DiscussionData(discussionAssets);
        mDiscussionData.flashcardAsset = mFlashcardAsset;

        return mDiscussionData;
    }

    @NonNull
    private ArrayList<DiscussionAsset> createDiscussionData(@NonNull Response response) {
        Debug.v();

        ArrayList<DiscussionAsset> items = new ArrayList<>();
        SparseArray<DiscussionAsset> map = new SparseArray<>();

        // Only load assets if response is successful.
        if (response.successful) {
            ResponseData responseData = AssetFactory.createAssetsFromResponse(DiscussionAsset.class, response.content);
            List<DiscussionAsset> discussionAssets = responseData.assets;

            // Oldest first, so a top-level comment created before its replies is already in the
            // map when those replies are reached. A reply that is met before its parent is
            // dropped.
            discussionAssets.sort(Comparator.comparingLong(new DiscussionCreatedAtFunction()));

            for (DiscussionAsset i : discussionAssets) {
                int itemId = i.getId();
                String path = i.getPath();
                int topLevelId = 0;

                if (!TextUtils.isEmpty(path)) {
                    try {
                        String[] parts = path.split("\\.");

                        // Only paths with one or two segments give a top-level id. For example,
                        // "12" gives 12, "12.34" gives 12, and "12.34.56" gives 0, so that comment
                        // is skipped.
                        topLevelId = (parts.length <= 2) ? Integer.parseInt(parts[0]) : 0;
                    } catch (Exception e) {
                        // No top-level id
                    }
                }

                Debug.v("id: %d, topLevelPathId: %d, path: %s", itemId, topLevelId, path);

                // Comments without a top-level id never appear in the result.
                if (topLevelId != 0) {
                    // A comment whose own id equals the path's first segment is a thread root.
                    // Roots start expanded and are keyed by id.
                    if (itemId == topLevelId) {
                        i.isTopLevel = true;
                        i.isExpanded = true;

                        map.put(itemId, i);
                    } else {
                        DiscussionAsset parent = map.get(topLevelId);

                        // A reply is attached only to a root that has already been mapped, and it
                        // gets that root's id as its parent id.
                        if (parent != null) {
                            parent.replies.add(i);

                            i.setParentId(topLevelId);
                        }
                    }
                }
            }
        }

        // SparseArray iterates in ascending key order, so this list is ordered by comment id until
        // DiscussionData sorts it.
        for (int i = 0; i < map.size(); i++) {
            items.add(map.valueAt(i));
        }

        return items;
    }

    /**
     * Supplies createdAt as the key for the oldest-first sort in createDiscussionData.
     */
    static class DiscussionCreatedAtFunction implements ToLongFunction<DiscussionAsset> {
        @Override
        public long applyAsLong(DiscussionAsset value) {
            return value.getCreatedAt();
        }
    }

    /**
     * Delegates to comparePopular so that sort() can use it as a Comparator object.
     */
    static class PopularDiscussionComparator implements Comparator<DiscussionAsset> {

        @Override
        public int compare(DiscussionAsset lhs, DiscussionAsset rhs) {
            return DiscussionData.comparePopular(lhs, rhs);
        }
    }

    static class RecentDiscussionComparator implements Comparator<DiscussionAsset> {

        @Override
        public int compare(DiscussionAsset lhs, DiscussionAsset rhs) {
            return DiscussionData.compareRecent(lhs, rhs);
        }
    }
}
