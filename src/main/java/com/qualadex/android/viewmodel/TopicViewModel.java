/*
 * Reloads the topic set by setTopic by its id, then attaches its primary association, its content
 * associations, its subtopics with their own content, its category id and name, its subtopic path
 * and its up/down rating state. setTopic must run before doWork. If the reload returns null, none
 * of this is done and null is returned.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.TopicAsset;

import java.util.ArrayList;

public class TopicViewModel extends BaseViewModel<TopicAsset> {

    private TopicAsset mTopicAsset;

    @Override
    public TopicAsset doWork(Context appContext) {

        TopicAsset data = AssetHelper.loadTopicAsset(appContext, mTopicAsset.getId());

        if (data != null) {

            AssetAssociable primary = mTopicAsset.getAssetAssociablePrimary();
            // A "Case Study" topic keeps the primary it already carries; any other type, or a case
            // study without a primary, loads the primary from storage.
            if (!"Case Study".equals(mTopicAsset.getTopicType()) || primary == null) {
                primary = AssetHelper.loadTopicAssetAssociationsPrimary(appContext, mTopicAsset.getId());
            }
            data.setAssetAssociablePrimary(primary);

            data.setAssetAssociables(AssetHelper.loadTopicAssetAssociationsContent(appContext,
                    mTopicAsset.getId()));

            ArrayList<TopicAsset> subTopics = AssetHelper.loadTopicAssetSubtopics(appContext, mTopicAsset.getId());
            data.setSubTopics(subTopics);

            // Each subtopic needs its own lookup for content associations.
            for (TopicAsset topic : data.getSubTopics()) {
                topic.setAssetAssociables(AssetHelper.loadTopicAssetAssociationsContent(appContext, topic.getId()));
            }

            // set the category through the category id

            CategoryAsset categoryAsset = AssetHelper.loadCategory(appContext, mTopicAsset.getCategoryId(), false, false);

            if (categoryAsset != null) {

                int categoryId = categoryAsset.getId();
                String categoryName = categoryAsset.getName();

                data.setCategoryId(categoryId);
                data.setCategoryName(categoryName);

                // Subtopics take the parent's category id and name; when no category is found,
                // neither the parent nor its subtopics get these set.
                for (TopicAsset topicAsset : data.getSubTopics()) {
                    topicAsset.setCategoryId(categoryId);
                    topicAsset.setCategoryName(categoryName);
                }
            }

            // set the subtopic back path
            data.setSubTopicPath(mTopicAsset.getSubTopicPath());

            data.setRatingState(AssetHelper.loadRatingStateForAssetId(appContext.getContentResolver(), data, "updown"));
        }

        Debug.v("topic: %s", data);

        return data;
    }

    public void setTopic(TopicAsset topicAsset) {
        mTopicAsset = topicAsset;
    }
}
