package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.RatingHelper;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.ContentWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class TopicAdapter extends BaseRecyclerViewAdapter {

    private static final int TYPE_TOPIC_ROOT = 1;
    private static final int TYPE_TOPIC_HEADER = 2;
    private static final int TYPE_TOPIC_CONTENT = 3;
    private static final int TYPE_TOPIC_RATING = 4;

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final boolean mIsEmbedded;

    /**
     * The topic data (parent and child topics).
     */
    @Nullable
    private TopicAsset mTopicAsset;

    /**
     * The {@link NavigationItemAsset} holding this view.
     */
    private final NavigationItemAsset mNavigationItemAsset;

    /**
     * Hooks interface.
     */
    private final UiUpdate mUiUpdate;

    public TopicAdapter(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, 
                        @NonNull UiUpdate callback) {
        Debug.v();
        mContext = context;
        mUiUpdate = callback;
        mNavigationItemAsset = navigationItemAsset;
        mLayoutInflater = LayoutInflater.from(context);
        // getBoolean yields false when the key is absent, so the default is the non-embedded
        // layout that has a rating row.
        mIsEmbedded = navigationItemAsset.getExtraBundle().getBoolean("key_embedded");
    }

    @Override
    public int getItemCount() {
        if (mTopicAsset == null) {
            return 0;
        }
        // Row layout is root at position 0, then one header per subtopic, plus one content row
        // right after each expanded header, then one rating row at the end unless embedded.
        // Example: three subtopics with only the second expanded, not embedded, gives 2 + 1 + 2 +
        // 1 = 6 rows: 0 root, 1 header A, 2 header B, 3 content B, 4 header C, 5 rating.
        int count = mIsEmbedded ? 1 : 2;
        for (TopicAsset topicAsset : mTopicAsset.getSubTopics()) {
            count += topicAsset.isExpanded() ? 2 : 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOPIC_ROOT;
        }
        int count = 0;
        // This walk must match the one in getTopicAsset and the count in getItemCount, or view
        // types and bound data drift apart. mTopicAsset is not null-checked because the count is
        // zero whenever it is null, so no position is ever asked for.
        for (TopicAsset topicAsset : mTopicAsset.getSubTopics()) {
            if (++count == position) {
                return TYPE_TOPIC_HEADER;
            }
            if (topicAsset.isExpanded()) {
                if (++count == position) {
                    return TYPE_TOPIC_CONTENT;
                }
            }
        }
        // Any position past the last header or content row is the rating row. When embedded,
        // getItemCount leaves no room for it, so this is never reached.
        return TYPE_TOPIC_RATING;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Debug.v("position: %d", position);
        ((ViewHolderBinder) viewHolder).bind();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Debug.v("viewType: %d", viewType);
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {

            case TYPE_TOPIC_ROOT:
                View itemViewTopicRoot = mLayoutInflater.inflate(R.layout.view_topic_root, parent, false);
                viewHolder = new TopicRootLayout(itemViewTopicRoot);
                break;

            case TYPE_TOPIC_HEADER:
                View itemViewTopicHeader = mLayoutInflater.inflate(R.layout.view_topic_header, parent, false);
                viewHolder = new TopicHeaderLayout(itemViewTopicHeader);
                break;

            case TYPE_TOPIC_CONTENT:
                View itemViewTopicContent = mLayoutInflater.inflate(R.layout.view_topic_content, parent, false);
                viewHolder = new TopicContentLayout(itemViewTopicContent);
                break;

            case TYPE_TOPIC_RATING:
                View itemViewTopicRating = mLayoutInflater.inflate(R.layout.view_rating, parent, false);
                viewHolder = new TopicRatingLayout(itemViewTopicRating);
                break;

            default:
                // Only types 1 to 4 come from getItemViewType; this empty placeholder covers any
                // other value.
                viewHolder = new RecyclerView.ViewHolder(new View(mContext)) {};
                break;
        }
        // Holders are kept through WeakReference, so this list does not keep them alive after
        // RecyclerView drops them.
        mWeakReferenceViewHolders.add(new WeakReference<>(viewHolder));
        return viewHolder;
    }

    /**
     * Update the adapter data.
     */
    public void updateData(@Nullable TopicAsset topicAsset) {
        Debug.v();
        mTopicAsset = topicAsset;
        Debug.v(mTopicAsset == null ? "null" : mTopicAsset.getSubTopics().size());
        // A whole-list refresh is used because new data can change every row, including the count.
        // Passing null leaves the adapter empty.
        notifyDataSetChanged();
    }

    public interface UiUpdate {
        /**
         * Called when the given <code>view</code> is ready for usage.
         *
         * @param key The key tied to the given <code>view</code>.
         * @param view The rendered <code>view</code>.
         */
        void onViewReady(@NonNull String key, @Nullable View view);

        /**
         * Callback for when a topic is expanded.
         *
         * @param topicAsset The topic asset which was expanded.
         */
        void onSubtopicExpand(@NonNull TopicAsset topicAsset);
    }

    private class TopicRootLayout extends RecyclerView.ViewHolder implements ViewHolderBinder {

        ContentSmartView titleSmartView;
        ContentSmartView contentSmartView;
        View imageNote;
        View imageBookmark;
        AssetAssociationFlexboxLayout associationsHolderView;
        View divider;

        TopicRootLayout(View itemView) {
            super(itemView);
            titleSmartView = itemView.findViewById(R.id.title);
            contentSmartView = itemView.findViewById(R.id.content);
            imageNote = itemView.findViewById(R.id.image_note);
            imageBookmark = itemView.findViewById(R.id.image_bookmark);
            associationsHolderView = itemView.findViewById(R.id.associations_holder);
            divider = itemView.findViewById(R.id.divider);
        }

        @Override
        public void bind() {
            Debug.v();
            int position = getBindingAdapterPosition();
            TopicAsset topicAsset = getTopicAsset(position);
            if (topicAsset != null) {
                String title = topicAsset.getTitle();
                String topicType = topicAsset.getTopicType();
                // && binds tighter than ||, so the title is hidden when it is empty, or when the
                // topic has a parent and is neither a "Case Study" nor an "Asset Tray".
                if (TextUtils.isEmpty(title) || topicAsset.getParentId() != 0
                        && !"Case Study".equals(topicType)
                        && !"Asset Tray".equals(topicType)) {
                    titleSmartView.setVisibility(View.GONE);
                } else {
                    titleSmartView.setVisibility(View.VISIBLE);
                    titleSmartView.setContent(topicAsset, title, "title");
                    titleSmartView.setContentDescription(String.valueOf(Html.fromHtml(title,
                            Html.FROM_HTML_MODE_LEGACY)));
                    if ("Reference".equals(topicType)) {
                        titleSmartView.setBackgroundColor(ContextCompat.getColor(getContext(),
                                R.color.primary_10_transparent));
                    }
                    if (NavigationDestination.isLearningModule(
                            getNavigationItemAsset().getNavigationDestination())) {
                        // Top padding is zeroed only for learning-module destinations; the other
                        // paddings are kept.
                        titleSmartView.setPadding(titleSmartView.getPaddingLeft(), 0,
                                titleSmartView.getPaddingRight(), titleSmartView.getPaddingBottom());
                    }
                }
                String content = topicAsset.getContent();
                if (TextUtils.isEmpty(content)) {
                    contentSmartView.setVisibility(View.GONE);
                } else {
                    contentSmartView.setVisibility(View.VISIBLE);
                    contentSmartView.setContent(topicAsset, content, "content");
                    contentSmartView.setContentDescription(String.valueOf(Html.fromHtml(content,
                            Html.FROM_HTML_MODE_LEGACY)));
                }
                // Both icons are hidden before they are handed to onViewReady; whether they appear
                // is left to the callback.
                imageBookmark.setVisibility(View.GONE);
                imageNote.setVisibility(View.GONE);
                getUiUpdate().onViewReady("create_bookmark", imageBookmark);
                getUiUpdate().onViewReady("create_note", imageNote);
                associationsHolderView.setAssociations(topicAsset.getAssetAssociables(),
                        "content", topicAsset.getId(), null);
                divider.setVisibility("Asset Tray".
                        equals(topicType) ? View.GONE : View.VISIBLE);
            }
        }
    }

    class TopicHeaderLayout extends RecyclerView.ViewHolder implements ViewHolderBinder {

        ContentSmartView titleSmartView;
        ImageView graphic;
        View divider;

        TopicHeaderLayout(View itemView) {
            super(itemView);
            titleSmartView = itemView.findViewById(R.id.title);
            titleSmartView.setClickable(false);
            graphic = itemView.findViewById(R.id.graphic);
            divider = itemView.findViewById(R.id.divider);
        }

        /**
         * Click listener toggling the header at its current position.
         */
        private class TopicHeaderClickListener implements View.OnClickListener {

            private final TopicAsset mTopicAsset;

            /**
             * Constructor
             *
             * @param topicAsset topic asset data.
             */
            TopicHeaderClickListener(@NonNull TopicAsset topicAsset) {
                mTopicAsset = topicAsset;
            }

            @Override
            public void onClick(View view) {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    handleHeaderClick(position, mTopicAsset, view);
                }
            }
        }

        /**
         * Toggle the expand/collapse of the given <code>position</code> on header click.
         *
         * @param position The index.
         * @param topicAsset The topic asset to expand/collapse.
         * @param view The view.
         */
        private void handleHeaderClick(int position, @NonNull TopicAsset topicAsset, View view) {
            toggleTopicExpanded(position, topicAsset);
        }

        @Override
        public void bind() {
            Debug.v();
            int position = getBindingAdapterPosition();
            TopicAsset topicAsset = getTopicAsset(position);
            if (topicAsset != null) {
                String title = topicAsset.getTitle();
                if (TextUtils.isEmpty(title)) {
                    titleSmartView.setVisibility(View.GONE);
                } else {
                    titleSmartView.setVisibility(View.VISIBLE);
                    // Expanded headers are bold. The second argument carries the same expanded
                    // flag.
                    titleSmartView.setTextFontWeight(getContext().getResources()
                            .getInteger(topicAsset.isExpanded()
                                    ? R.integer.font_weight_bold
                                    : R.integer.font_weight_normal), topicAsset.isExpanded());
                    titleSmartView.setContent(topicAsset, title, "title");
                    titleSmartView.setContentDescription(String.valueOf(Html.fromHtml(title,
                            Html.FROM_HTML_MODE_LEGACY)));
                }
                divider.setVisibility(topicAsset.isExpanded() ? View.GONE : View.VISIBLE);
                graphic.setImageDrawable(getTopicHeaderExpandCollapseDrawable(getContext(), topicAsset));

                // Set the click listener for the header.
                TopicHeaderClickListener onClickListener = new TopicHeaderClickListener(topicAsset);
                // The listener captures the topic at bind time and reads the header's current
                // adapter position when clicked, so shifted headers toggle the right rows.
                itemView.setOnClickListener(onClickListener);
                View renderedView = titleSmartView.getRenderedView();
                // A rendered ContentWebView takes its own taps, so it gets the same listener;
                // otherwise tapping the title text would not toggle.
                if (renderedView instanceof ContentWebView) {
                    renderedView.setOnClickListener(onClickListener);
                }

                // The header is highlighted whenever the topic's sub-topic path parses to a
                // non-empty list.
                itemView.setBackgroundColor(TopicAsset.getPathAsList(topicAsset.getSubTopicPath())
                        .size() != 0 ? getHighlightColor() : Color.TRANSPARENT);
            }
        }
    }

    private class TopicContentLayout extends RecyclerView.ViewHolder implements ViewHolderBinder {

        ContentSmartView contentSmartView;
        ViewGroup linksContainer;
        AssetAssociationFlexboxLayout associationsHolderView;

        TopicContentLayout(View itemView) {
            super(itemView);
            contentSmartView = itemView.findViewById(R.id.content);
            linksContainer = itemView.findViewById(R.id.links_container);
            associationsHolderView = itemView.findViewById(R.id.associations_holder);
        }

        @Override
        public void bind() {
            Debug.v();
            int position = getBindingAdapterPosition();
            TopicAsset topicAsset = getTopicAsset(position);
            if (topicAsset != null) {
                String content = topicAsset.getContent();
                if (TextUtils.isEmpty(content)) {
                    contentSmartView.setVisibility(View.GONE);
                } else {
                    contentSmartView.setVisibility(View.VISIBLE);
                    contentSmartView.setContent(topicAsset, content, "content");
                    contentSmartView.setContentDescription(String.valueOf(Html.fromHtml(content,
                            Html.FROM_HTML_MODE_LEGACY)));
                }

                // Cleared and hidden first, so a recycled holder never shows the previous topic's
                // links while new ones load.
                linksContainer.removeAllViews();
                linksContainer.setVisibility(View.GONE);
                NavigationItemAsset navigationItemAsset = getNavigationItemAsset();
                // getInt yields 0 when the key is absent.
                int numberOfLevels = navigationItemAsset.getExtraBundle().getInt("extra_topic_levels");
                // A null list means the subtopics were never loaded. An empty list is treated as
                // loaded, and renderLinks then draws nothing.
                if (topicAsset.getSubTopics() != null) {
                    itemView.setTag(null);
                    renderLinks(getContext(), this, topicAsset, numberOfLevels);
                } else {
                    Context context = getContext();
                    // The request is stored as the item view's tag, and the loader compares
                    // against that tag before rendering.
                    LinkRequest request = new LinkRequest(context, topicAsset, this, numberOfLevels);

                    // Set the tag so the view can check to see if the link data is still valid.
                    itemView.setTag(request);

                    // Spawn a thread to load the sub-topics.
                    new LinksLoader(request).start();
                }

                associationsHolderView.setAssociations(topicAsset.getAssetAssociables(),
                        "content", topicAsset.getId(), null);
            }
        }
    }

    class TopicRatingLayout extends RecyclerView.ViewHolder implements ViewHolderBinder, View.OnClickListener {

        ImageView upvote;
        ImageView downvote;

        TopicRatingLayout(View itemView) {
            super(itemView);
            upvote = itemView.findViewById(R.id.upvote);
            downvote = itemView.findViewById(R.id.downvote);
        }

        @Override
        public void onClick(View view) {
            handleRatingClick(view);
        }

        private void handleRatingClick(View view) {
            // Upvote and downvote share this listener, so the clicked view's id tells them apart.
            boolean isUpvote = view.getId() == upvote.getId();
            // The new rating depends on whether the tapped button was already selected.
            Integer rating = RatingHelper.getNewRating(view.isSelected(), isUpvote);

            RatingHelper.updateRatingUI(upvote, downvote, rating);
            // Ratings always go to the root topic and its category, not to any subtopic.
            RatingHelper.saveRating(getContext(), getRootTopicAsset(), rating, isUpvote,
                    getRootTopicAsset().getCategoryId(), getRootTopicAsset().getCategoryName());
        }

        /**
         * Initial setup for rating state and update UI.
         */
        @Override
        public void bind() {
            // This row only exists when mTopicAsset is set, so the root topic is not null here.
            RatingHelper.updateRatingUI(upvote, downvote,
                    getRootTopicAsset().getRatingState().getRating());
            upvote.setOnClickListener(this);
            downvote.setOnClickListener(this);
        }
    }

    /**
     * Render the links to the sub-topics of the given topic, if it has any.
     *
     * @param context The app context object.
     * @param topicAsset The topic asset data.
     * @param numberOfLevels The topic link depth level.
     */
    private void renderLinks(@Nullable Context context,
                             @Nullable TopicContentLayout topicContentLayout,
                             @Nullable TopicAsset topicAsset,
                             int numberOfLevels) {
        Debug.v();
        // On early return the container keeps the cleared, hidden state set in
        // TopicContentLayout.bind, so a topic without subtopics shows no link area.
        if (context == null || topicContentLayout == null || topicAsset == null || CollectionUtils.isEmpty(topicAsset.getSubTopics())) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        topicContentLayout.linksContainer.removeAllViews();
        topicContentLayout.linksContainer.setVisibility(View.VISIBLE);
        ArrayList<Integer> arrayList = TopicAsset.getPathAsList(topicAsset.getSubTopicPath());
        for (TopicAsset subtopic : topicAsset.getSubTopics()) {
            View topicLinkView = inflater.inflate(R.layout.view_topic_link,
                    topicContentLayout.linksContainer, false);

            ContentSmartView linkTitleSmartView = topicLinkView.findViewById(R.id.link_title);
            String title = subtopic.getTitle();
            if (TextUtils.isEmpty(title)) {
                linkTitleSmartView.setVisibility(View.GONE);
            } else {
                linkTitleSmartView.setVisibility(View.VISIBLE);
                linkTitleSmartView.setTextFontWeight(getTopicLinkTextFontWeight(subtopic),
                        isTopicLinkTextStyleBold(subtopic));
                linkTitleSmartView.setContent(subtopic, title, "title");
                linkTitleSmartView.setContentDescription(String.valueOf(Html.fromHtml(title,
                        Html.FROM_HTML_MODE_LEGACY)));
                linkTitleSmartView.setClickable(false);
            }

            CardView topicLinkCard = topicLinkView.findViewById(R.id.topic_link_card);
            // A subtopic is highlighted when its id appears in the parent's sub-topic path.
            topicLinkCard.setBackgroundColor(arrayList.contains(subtopic.getId())
                    ? getHighlightColor() : ContextCompat.getColor(context, R.color.white));

            // The check short-circuits, so getSubTopics is only read when content is empty, which
            // is the case where LinksLoader loaded it. A link with no content and no children gets
            // no icon, elevation or click handling.
            if (TextUtils.isEmpty(subtopic.getContent()) && subtopic.getSubTopics().isEmpty()) {
                topicLinkCard.setElevation(0);
                topicLinkView.findViewById(R.id.graphic).setVisibility(View.GONE);
            } else {
                View.OnClickListener clickListener = new TopicLinkClickListener(context,
                        subtopic, topicAsset, numberOfLevels);
                View renderedView = linkTitleSmartView.getRenderedView();
                if (renderedView instanceof ContentWebView) {
                    renderedView.setOnClickListener(clickListener);
                }
                ((ImageView) topicLinkView.findViewById(R.id.graphic))
                        .setImageDrawable(getTopicLinkDrawable(context, subtopic));
                topicLinkView.setOnClickListener(clickListener);
            }

            topicContentLayout.linksContainer.addView(topicLinkView);
        }
    }

    private static class TopicLinkClickListener implements View.OnClickListener {

        private final Context mContext;
        private final TopicAsset mTopicAsset;
        private final TopicAsset mParentTopicAsset;
        private final int mTopicLevels;

        /**
         * Constructor.
         *
         * @param context The app context object.
         * @param topicAsset The topic asset data tied to this view.
         * @param parentTopicAsset The parent topic asset data tied to this view.
         * @param topicLevels The topic link depth level.
         */
        TopicLinkClickListener(@NonNull Context context, @NonNull TopicAsset topicAsset,
                               @NonNull TopicAsset parentTopicAsset, int topicLevels) {
            mContext = context;
            mTopicAsset = topicAsset;
            mParentTopicAsset = parentTopicAsset;
            mTopicLevels = topicLevels;
        }

        /**
         * Open the hooked <code>TopicAsset</code> as a topic view.
         */
        @Override
        public void onClick(View view) {
            openTopicFromLink(mContext, mTopicAsset, mParentTopicAsset, mTopicLevels, view);
        }
    }

    class LinksLoader extends Thread {

        LinkRequest linkRequest;
        Handler handler;

        LinksLoader(LinkRequest linkRequest) {
            this.linkRequest = linkRequest;
            // Handler() binds to the looper of the constructing thread. The loader is built during
            // bind, so applyLinks is posted back to the UI thread, while run() does the loading
            // off it.
            this.handler = new Handler();
        }

        @Override
        public void run() {
            Debug.v();
            // Two levels are loaded: the direct subtopics, and for each subtopic with empty
            // content its own subtopics, so renderLinks can tell leaf links from openable ones.
            ArrayList<TopicAsset> subTopics = new ArrayList<>(AssetHelper
                    .loadTopicAssetSubtopics(linkRequest.context, linkRequest.topicAsset.getId()));
            for (TopicAsset topicAsset : subTopics) {
                if (TextUtils.isEmpty(topicAsset.getContent())) {
                    topicAsset.setSubTopics(AssetHelper.loadTopicAssetSubtopics(
                            linkRequest.context, topicAsset.getId()));
                }
            }
            linkRequest.topicAsset.setSubTopics(subTopics);

            // Make sure that this is still a valid request.
            if (linkRequest == linkRequest.topicContentLayout.itemView.getTag()) {
                // Identity comparison rather than equals: LinkRequest.equals matches on topic id,
                // so a newer request for the same topic would pass equals. Comparing references
                // lets only the request currently tagged on the holder apply its links.
                handler.post(this::applyLinks);
            }
        }

        private void applyLinks() {
            // Runs on the UI thread through the handler, with the subtopics that run() stored on
            // the topic.
            renderLinks(linkRequest.context, linkRequest.topicContentLayout, linkRequest.topicAsset, linkRequest.numberOfLevels);
        }
    }
    /**
     * A data class to hold the properties required to render links.
     */
    private class LinkRequest {

        Context context;
        TopicAsset topicAsset;
        TopicContentLayout topicContentLayout;
        int numberOfLevels;

        LinkRequest(@NonNull Context context, @NonNull TopicAsset topicAsset,
                    TopicContentLayout topicContentLayout, int numberOfLevels) {
            this.context = context;
            this.topicAsset = topicAsset;
            this.topicContentLayout = topicContentLayout;
            this.numberOfLevels = numberOfLevels;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            LinkRequest segmentData = (LinkRequest) object;
            // Equality and hash use only the topic id, so two requests for the same topic compare
            // equal even from different holders.
            return Objects.equals(topicAsset.getId(), segmentData.topicAsset.getId());
        }

        @Override
        public int hashCode() {
            return Objects.hash(topicAsset.getId());
        }
    }

    /**
     * Returns the highlight color.
     */
    @ColorInt
    private int getHighlightColor() {
        return Color.parseColor("#FEF7D2");
    }

    /**
     * Returns the context set for the adapter.
     */
    private Context getContext() {
        return mContext;
    }

    /**
     * Returns the {@link NavigationItemAsset} holding this view.
     */
    private NavigationItemAsset getNavigationItemAsset() {
        return mNavigationItemAsset;
    }

    /**
     * Returns the root topic asset.
     */
    private TopicAsset getRootTopicAsset() {
        return mTopicAsset;
    }

    /**
     * Returns the UI hooks interface.
     */
    private UiUpdate getUiUpdate() {
        return mUiUpdate;
    }

    /**
     * Returns the topic data at the adapter <code>position</code>.
     *
     * @param position The adapter position.
     * @return The topic data.
     */
    @Nullable
    private TopicAsset getTopicAsset(int position) {
        if (position == 0) {
            return mTopicAsset;
        }
        int count = 0;
        // Same walk as getItemViewType. A header and the content row below it both resolve to the
        // same subtopic, and the view type decides which part of it is shown.
        for (TopicAsset TopicAsset : mTopicAsset.getSubTopics()) {
            if (++count == position) {
                return TopicAsset;
            }
            if (TopicAsset.isExpanded()) {
                if (++count == position) {
                    return TopicAsset;
                }
            }
        }
        // The rating row lands here, so callers get null for it and must not rely on a topic.
        return null;
    }

    /**
     * Returns the topic header expand/collapse drawable for the given <code>topicAsset</code>.
     *
     * @param context The app context object.
     * @param topicAsset The parent <code>TopicAsset</code>.
     *
     * @return The drawable.
     */
    private Drawable getTopicHeaderExpandCollapseDrawable(@NonNull Context context,
                                                          @NonNull TopicAsset topicAsset) {
        @DrawableRes int collapsedResId, expandedResId;
        if ("Case Study".equals(topicAsset.getTopicType())) {
            collapsedResId = R.drawable.topics_case_study_graphic_collapse;
            expandedResId = R.drawable.topics_case_study_graphic_expand;
        } else {
            collapsedResId = R.drawable.topics_graphic_collapse;
            expandedResId = R.drawable.topics_graphic_expand;
        }
        // The mapping is inverted on purpose: an expanded topic shows the collapse graphic and a
        // collapsed one shows the expand graphic, which is the action a tap performs.
        return ContextCompat.getDrawable(context,
                topicAsset.isExpanded() ? collapsedResId : expandedResId);
    }

    /**
     * Returns the topic link open icon.
     *
     * @param context The app context object.
     * @param topicAsset The <code>TopicAsset</code>.
     *
     * @return The drawable.
     */
    private Drawable getTopicLinkDrawable(@NonNull Context context, @NonNull TopicAsset topicAsset) {
        @DrawableRes int resId;
        if ("Case Study".equals(topicAsset.getTopicType())) {
            resId = R.drawable.topics_case_study_graphic_open;
        } else {
            resId = R.drawable.topics_graphic_open;
        }
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Returns the topic link text font weight.
     *
     * @param topicAsset The <code>TopicAsset</code>.
     *
     * @return The integer value.
     */
    @IntegerRes
    private int getTopicLinkTextFontWeight(@NonNull TopicAsset topicAsset) {
        @IntegerRes int resId;
        if ("Case Study".equals(topicAsset.getTopicType())) {
            resId = R.integer.font_weight_normal;
        } else {
            resId = R.integer.font_weight_bold;
        }
        return mContext.getResources().getInteger(resId);
    }

    /**
     * Expand (render topic and sub-topics) or collapse (hide topic and sub-topics) the given
     * <code>TopicAsset</code>.
     *
     * @param position The adapter position of the given <code>TopicAsset</code>.
     * @param TopicAsset The <code>TopicAsset</code>.
     */
    private void toggleTopicExpanded(int position, TopicAsset TopicAsset) {
        expandOrCollapseView(position, TopicAsset);
    }

    /**
     * Expand (render topic and sub-topics) or collapse (hide topic and sub-topics) the given
     * <code>TopicAsset</code>.
     *
     * @param position The adapter position of the given <code>TopicAsset</code>.
     * @param TopicAsset The <code>TopicAsset</code>.
     */
    private void expandOrCollapseView(int position, @Nullable TopicAsset TopicAsset) {
        if (TopicAsset != null) {
            boolean expanded = TopicAsset.isExpanded();
            Debug.v("position: %d, expanded: %b", position, expanded);

            // Update the expanded UI.
            TopicAsset.setExpanded(!expanded);
            // The flag is flipped before notifying, so getItemCount and getItemViewType already
            // describe the new layout when RecyclerView re-queries them.
            notifyItemChanged(position);

            // Expand (render TopicAsset and sub-topics) or collapse (hide TopicAsset and sub-topics).
            if (expanded) {
                // An expanded topic owns exactly one content row, always directly below its header
                // at position + 1.
                notifyItemRangeRemoved(position + 1, 1);
            } else {
                notifyItemRangeInserted(position + 1, 1);
                // Only expansion is reported; collapsing does not call the hook.
                getUiUpdate().onSubtopicExpand(TopicAsset);
            }
        }
    }

    /**
     * Handle the topic asset link click to open the topic and sub-topics as a topic view.
     *
     * @param context The app context object.
     * @param topicAsset The <code>TopicAsset</code>.
     * @param parentTopicAsset The parent <code>TopicAsset</code>.
     * @param topicLevels The topic link depth level.
     */
    public static void openTopicOnClick(@NonNull Context context, @NonNull TopicAsset topicAsset,
                                        @NonNull TopicAsset parentTopicAsset, int topicLevels,
                                        View view) {
        openTopicFromLink(context, topicAsset, parentTopicAsset, topicLevels, view);
    }

    /**
     * Determines if the link style text is bold.  If <code>false</code> then the text style will
     * be set as normal.
     *
     * @param topicAsset The <code>TopicAsset</code>.
     * @return <code>true</code> or <code>false</code>.
     */
    private boolean isTopicLinkTextStyleBold(@NonNull TopicAsset topicAsset) {
        return !"Case Study".equals(topicAsset.getTopicType());
    }

    /**
     * Open the hooked <code>TopicAsset</code> (and sub-topics) as a topic view, using the
     * category ID of the parent topic.
     *
     * @param context The app context object.
     * @param topicAsset The sub-topic <code>TopicAsset</code> tied to the given
     *        <code>view</code>.
     * @param parentTopicAsset The parent <code>TopicAsset</code>.
     * @param view The clicked view.
     */
    private static void openTopicFromLink(@NonNull Context context, @NonNull TopicAsset topicAsset,
                                          @NonNull TopicAsset parentTopicAsset, int topicLevels,
                                          View view) {
        openTopic(context, topicAsset, parentTopicAsset.getCategoryId(), topicLevels);
    }

    /**
     * Opens a Topic view for the given <code>topicAsset</code>.
     *
     * @param context The app context object.
     * @param topicAsset The <code>TopicAsset</code> to open.
     * @param categoryId The category ID to set to the <code>topicAsset</code>.
     * @param topicLevels The topic link depth level.
     */
    public static void openTopic(@NonNull Context context, @NonNull TopicAsset topicAsset,
                                 int categoryId, int topicLevels) {
        // The context is cast to Activity below, so callers must pass an Activity context or the
        // cast throws ClassCastException.
        Debug.v("topic: %s", topicAsset);

        // This changes the category id on the passed topic itself, so the caller's object is
        // modified.
        topicAsset.setCategoryId(categoryId);
        boolean caseStudy = "Case Study"
                .equals(topicAsset.getTopicType());

        // Show as a topic view.
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("topic");
        // A case study never gets the levels extra; every other type gets one level more than the
        // level it was opened from.
        if (!caseStudy) {
            // Pre-increment, so a link opened from level 1 stores 2.
            navigationItemAsset.getExtraBundle().putInt("extra_topic_levels",
                    ++topicLevels);
        }

        // For all topic types: Add the topic asset.
        navigationItemAsset.getExtraBundle().putParcelable("key_extra_bundle_asset", topicAsset);

        // Set the fragment.
        FragmentFactory.setFragment((Activity) context, navigationItemAsset);
    }
}
