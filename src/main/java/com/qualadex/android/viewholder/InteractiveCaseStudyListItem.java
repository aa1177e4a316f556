/*
 * Binds a GroupingAsset to a simple list row that shows only its title. bindAsset renders the
 * grouping's name as HTML and sets a click listener; the click loads the grouping's topics and
 * navigates to the interactive case study destination with the first topic. The row's other
 * widgets are hidden once, in the constructor, since nothing in the holder shows them again.
 */
package com.qualadex.android.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

import java.util.ArrayList;

/**
 * A row for a "Case Study" grouping; tapping it opens the case study (the grouping's first topic)
 * in the interactive case study screen.
 */
public class InteractiveCaseStudyListItem extends BaseViewHolder {

    private final TextView mTitle;

    public InteractiveCaseStudyListItem(@NonNull Context context, @NonNull ViewGroup parent) {
        // No adapter notifier: a case study row never adds or removes rows.
        super(LayoutInflater.from(context).inflate(R.layout.simple_list_item, parent, false), null);
        mTitle = itemView.findViewById(R.id.content);
        // Status, lock and thumbnail are hidden for good, so a recycled holder never shows them.
        itemView.findViewById(R.id.status).setVisibility(View.GONE);
        itemView.findViewById(R.id.lock_icon).setVisibility(View.GONE);
        itemView.findViewById(R.id.media_thumbnail).setVisibility(View.GONE);
    }

    @Override
    public <T> void bindAsset(@NonNull Context context, @NonNull T asset) {
        GroupingAsset groupingAsset = (GroupingAsset) asset;
        // The name is parsed as HTML, so markup in it is rendered rather than shown as text.
        mTitle.setText(Html.fromHtml(String.valueOf(groupingAsset.getName()), Html.FROM_HTML_MODE_LEGACY));
        // The listener is replaced on every bind, so a recycled holder opens the grouping it now
        // shows.
        itemView.setOnClickListener(view -> openCaseStudy(context, groupingAsset));
    }

    private static void openCaseStudy(@NonNull Context context, @NonNull GroupingAsset groupingAsset) {
        // Topics are loaded at tap time, not at bind time.
        ArrayList<TopicAsset> topics = AssetHelper.loadTopicsForGroupingId(context, groupingAsset.getId());
        Debug.v("grouping: %d, topics: %d", groupingAsset.getId(), topics.size());
        // A grouping without topics makes the tap do nothing.
        if (topics.isEmpty()) {
            return;
        }
        TopicAsset topicAsset = topics.get(0);
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("interactive_case_study");
        navigationItemAsset.setName(groupingAsset.getName());
        navigationItemAsset.setResourceId(topicAsset.getId());
        // Besides its id as the resource id, the whole first topic goes to the destination in the
        // extra bundle under KEY_EXTRA_BUNDLE_ASSET.
        navigationItemAsset.getExtraBundle().putParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET, topicAsset);
        // The cast requires the holder to have been created with an Activity context.
        FragmentFactory.setFragment((Activity) context, navigationItemAsset);
    }
}
