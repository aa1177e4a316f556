/*
 * Builds a fully populated copy of a topic on a background thread. It reloads the topic by id,
 * then attaches its primary and content associations, its sub-topics with their own content, the
 * category id and name, the sub-topic path from the passed topic, and its rating state. The result
 * is cached in mLoadedTopicAsset, and onStartLoading loads only while that is null. A topic that
 * is not found leaves the cache null, so the next start tries again.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.TopicAsset;

public class TopicLoader extends AsyncTaskLoader<TopicAsset> {
    private TopicAsset mLoadedTopicAsset;
    /**
     * The caller's topic, used for its ids, type, primary association and sub-topic path;
     * loadInBackground does not modify it.
     */
    private TopicAsset mTopicAsset;

    public TopicLoader(@NonNull Context context, @NonNull TopicAsset topicAsset) {
        super(context);

        mTopicAsset = topicAsset;

        Debug.v("topicId: %d, categoryId: %d", topicAsset.getId(), topicAsset.getCategoryId());
    }

    @Override
    protected void onStartLoading() {
        if (mLoadedTopicAsset == null) {
            forceLoad();
        }
    }

    @Override
    public TopicAsset loadInBackground() {
        Debug.v();

        final Context context = getContext();

        final TopicAsset topicAsset = AssetHelper.loadTopicAsset(context, mTopicAsset.getId());
        if (topicAsset != null) {

            final AssetAssociable topicAssetPrimary = mTopicAsset.getAssetAssociablePrimary();
            // A "Case Study" topic that already carries a primary association keeps it. Every
            // other topic, and a case study without one, has its primary association queried by
            // id.
            topicAsset.setAssetAssociablePrimary("Case Study".equals(mTopicAsset.getTopicType()) && topicAssetPrimary != null
                    ? topicAssetPrimary
                    : AssetHelper.loadTopicAssetAssociationsPrimary(context, mTopicAsset.getId()));
            topicAsset.setAssetAssociables(AssetHelper.loadTopicAssetAssociationsContent(context, mTopicAsset.getId()));

            topicAsset.setSubTopics(AssetHelper.loadTopicAssetSubtopics(context, mTopicAsset.getId()));
            for (TopicAsset subTopicAsset : topicAsset.getSubTopics()) {
                subTopicAsset.setAssetAssociables(AssetHelper.loadTopicAssetAssociationsContent(context, subTopicAsset.getId()));
            }

            // The category is looked up by the passed topic's category id. If none is found, the
            // loaded topic and its sub-topics keep the category values they were loaded with.
            final CategoryAsset categoryAsset = AssetHelper.loadCategory(context.getContentResolver(), mTopicAsset.getCategoryId(), false, false);
            if (categoryAsset != null) {
                final int categoryId = categoryAsset.getId();
                final String categoryName = categoryAsset.getName();
                topicAsset.setCategoryId(categoryId);
                topicAsset.setCategoryName(categoryName);

                for (TopicAsset subTopicAsset : topicAsset.getSubTopics()) {
                    subTopicAsset.setCategoryId(categoryId);
                    subTopicAsset.setCategoryName(categoryName);
                }
            }


            // The sub-topic path comes from the passed topic, not from the reloaded record.
            topicAsset.setSubTopicPath(mTopicAsset.getSubTopicPath());

            // Load the ratings object.
            topicAsset.setRatingState(AssetHelper.loadRatingStateForAssetId(context.getContentResolver(), topicAsset, "updown"));
        }

        Debug.v("topic: %s", topicAsset);

        mLoadedTopicAsset = topicAsset;

        return topicAsset;
    }
}
