/*
 * Adapts the asset list of one NavigationItemAsset into RecyclerView rows. It picks a row layout
 * from the navigation destination, the extra source and, for bookmarks, each asset's class. When a
 * suggest-topic URL is loaded, it adds one extra row at the end. Each holder reads its asset from
 * the shared list by binding position and bolds the first match of the search query in its text. A
 * click on an owned asset opens it (a pager fragment, a media viewer, a quiz or a topic) and may
 * record a recent search. A locked asset opens the upgrade screen instead, and the item, topic and
 * category holders then send analytics.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.QuizUtils;
import com.qualadex.android.R;
import com.qualadex.android.UiHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryTypeAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ProgressMeterData;
import com.qualadex.android.model.SavedSearch;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.viewholder.SuggestTopicHolder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class SearchResultsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder to choose
     * the holder class and layout.
     */
    private static final int GENERIC_ITEM = 0;
    private static final int TOPIC_ITEM = 2;
    private static final int CATEGORY_ITEM = 3;
    private static final int ATTACHMENT_ITEM = 4;
    private static final int SUGGEST_TOPIC_ITEM = 5;

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Holds the asset list, the destination, the extra source and the extra bundle carrying the
     * search query; every holder and helper below reads from it.
     */
    private final NavigationItemAsset mNavigationItemAsset;

    /**
     * Non-empty only for topic destinations; when set, getItemCount adds a row and getItemViewType
     * maps the last position to the suggest-topic holder.
     */
    private String mSuggestTopicUrl;

    /**
     * The context is later cast to Activity for fragment navigation, so click paths that open
     * fragments need an Activity here.
     */
    public SearchResultsFragmentAdapter(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mNavigationItemAsset = navigationItemAsset;

        // Other destinations leave the URL null, so they never get the trailing suggest row.
        if (NavigationDestination.isTopic(navigationItemAsset.getNavigationDestination())) {
            mSuggestTopicUrl = AssetHelper.loadProductVar(mContext, mContext.getString(R.string.suggest_url), null);
        }
    }

    /**
     * Converts possibly-HTML text to trimmed plain text and bolds the first case-insensitive match
     * of the search query. For example, text "<b>Heart</b> Rate" with query "rate" becomes "Heart
     * Rate", with start 6 and end 10, so "Rate" is bolded. A null text gives an empty string. A
     * null or absent query makes indexOfIgnoreCase return -1, so no span is added. Only the first
     * occurrence is styled.
     */
    private SpannableString createBoldSpan(String text) {
        SpannableString content = new SpannableString((text != null) ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim() : "");
        String query = mNavigationItemAsset.getExtraBundle().getString("extra_search_query");
        int start = StringUtils.indexOfIgnoreCase(content, query);
        if (start > -1) {
            int end = start + query.length();
            content.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    /**
     * Records a recent search only when the list came from a search with a non-empty query; clicks
     * while browsing build a SavedSearch but store nothing.
     */
    private void saveSearch(@NonNull SavedSearch savedSearch) {
        if ("search".equals(mNavigationItemAsset.getExtraSource()) &&
                !TextUtils.isEmpty(mNavigationItemAsset.getExtraBundle().getString("extra_search_query"))) {
            UserHelper.addRecentSearch(mContext, savedSearch);
        }
    }

    /**
     * Sends the viewed-search-result event with ownership, id and type. When the current
     * destination is bookmarks, the same property map is also sent as a viewed-bookmarked-asset
     * event.
     */
    private void sendAnalytics(@NonNull BaseAsset baseAsset) {
        Debug.v(baseAsset);
        HashMap<String, String> analyticsMap = new HashMap<>();
        analyticsMap.put(mContext.getString(R.string.property_owned), String.valueOf(baseAsset.isPurchased()));
        analyticsMap.put(mContext.getString(R.string.property_asset_id), String.valueOf(baseAsset.getId()));
        analyticsMap.put(mContext.getString(R.string.property_asset_type), baseAsset.getType());
        Analytics.getInstance().trackEvent(R.string.event_viewed_search_result, analyticsMap);
        if ("bookmarks".equalsIgnoreCase(mNavigationItemAsset.getNavigationDestination())) {
            Analytics.getInstance().trackEvent(R.string.event_viewed_bookmarked_asset, analyticsMap);
        }
    }

    /**
     * Shared by all holders to render a text with the query bolded. An empty or null input yields
     * an empty, unstyled view.
     */
    private void setContent(@Nullable String rawString, TextView textView) {
        /* Updating the query to be bold. */
        SpannableString content = createBoldSpan(rawString);
        /* Trim the spaces for whole content. */
        content = (SpannableString) content.subSequence(0, content.toString().trim().length());
        textView.setText(content, TextView.BufferType.SPANNABLE);
    }

    /**
     * Owned assets are shown at full opacity with no lock, and locked ones are dimmed to 60% with
     * the lock visible. Both branches set both values because recycled views keep the previous
     * row's state.
     */
    private void setLockedItem(@NonNull BaseAsset baseAsset, @NonNull View container, @NonNull View lockIcon) {
        if (baseAsset.isPurchased()) {
            container.setAlpha(1f);
            lockIcon.setVisibility(View.GONE);
        } else {
            container.setAlpha(0.6f);
            lockIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The suggest check runs first so the extra last row never indexes into the asset list. For
     * example, with 3 assets and a URL, the count is 4, so position 3 is the suggest row. Search
     * results take one type per destination. Otherwise, only bookmarks inspect each asset, since
     * that list mixes classes.
     */
    @Override
    public int getItemViewType(int position) {
        int size = getItemCount();
        if (position == size - 1 && !TextUtils.isEmpty(mSuggestTopicUrl)) {
            return SUGGEST_TOPIC_ITEM;
        }

        if ("search".equals(mNavigationItemAsset.getExtraSource())) {
            switch (mNavigationItemAsset.getNavigationDestination()) {
                case "internal_all_categories":
                    return CATEGORY_ITEM;
                case "topics":
                    return TOPIC_ITEM;
                default:
                    return GENERIC_ITEM;
            }
        }

        switch (mNavigationItemAsset.getNavigationDestination()) {
            case "bookmarks":
                // Bookmarked topics and attachments get their own holders. Any other bookmarked
                // asset falls to the generic holder, which handles only flashcards.
                BaseAsset baseAsset = mNavigationItemAsset.getAssets().get(position);
                if (baseAsset instanceof TopicAsset) {
                    return TOPIC_ITEM;
                } else if (baseAsset instanceof AttachmentAsset) {
                    return ATTACHMENT_ITEM;
                }
                return GENERIC_ITEM;
            case "topic_categories":
                return CATEGORY_ITEM;
            case "topics":
                return TOPIC_ITEM;
            default:
                return GENERIC_ITEM;
        }
    }

    /**
     * Non-suggest holders take no arguments because each one looks up its asset from
     * mNavigationItemAsset by its own binding position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Debug.v("ViewType: %d; position: %d", holder.getItemViewType(), position);
        if (holder.getItemViewType() == SUGGEST_TOPIC_ITEM) {
            ((SuggestTopicHolder) holder).bindAsset(mContext, mSuggestTopicUrl);
        } else {
            ((ViewHolderBinder) holder).bind();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each type inflates its own layout without attaching it to the parent. GENERIC_ITEM and
        // any unknown type use the simple list item.
        switch (viewType) {
            case SUGGEST_TOPIC_ITEM:
                return new SuggestTopicHolder(mContext, viewGroup);
            case TOPIC_ITEM:
                return new TopicItemHolder(mLayoutInflater.inflate(R.layout.search_topic_item, viewGroup, false));
            case CATEGORY_ITEM:
                return new CategoryItemHolder(mLayoutInflater.inflate(R.layout.search_category_item, viewGroup, false));
            case ATTACHMENT_ITEM:
                return new AttachmentItemHolder(mLayoutInflater.inflate(R.layout.item_card_list, viewGroup, false));
            default:
                return new ItemHolder(mLayoutInflater.inflate(R.layout.simple_list_item, viewGroup, false));
        }
    }

    @Override
    public int getItemCount() {
        // The asset count plus one when the suggest-topic row is shown; getItemViewType relies on
        // this total to find the last position.
        int count = mNavigationItemAsset.getAssets().size();
        if (!TextUtils.isEmpty(mSuggestTopicUrl)) {
            count += 1;
        }
        return count;
    }

    /**
     * Generic text row used for terms, flashcards, bookmarked flashcards, attachments and quizzes.
     * The displayed text and the click action are chosen by the navigation destination.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        ImageView mediaThumbnail;
        TextView content;
        ImageView lockIcon;

        ItemHolder(View itemView) {
            super(itemView);

            mediaThumbnail = itemView.findViewById(R.id.media_thumbnail);
            content = itemView.findViewById(R.id.content);
            lockIcon = itemView.findViewById(R.id.lock_icon);
        }

        /**
         * Wraps the single asset in a one-element list and opens it in a fragment built from the
         * current navigation item.
         */
        private void startAssetInPager(@NonNull BaseAsset baseAsset) {
            ArrayList<BaseAsset> assetList = new ArrayList<>();
            assetList.add(baseAsset);
            NavigationItemAsset navigationItemAsset = mNavigationItemAsset;
            FragmentFactory.setFragment((Activity) mContext, navigationItemAsset, assetList);
        }

        @Override
        public void bind() {
            BaseAsset baseAsset = mNavigationItemAsset.getAssets().get(getBindingAdapterPosition());
            // A flashcard's purchased flag is refreshed from PurchaseOrderHelper before the lock
            // state and the click check read it.
            if (baseAsset instanceof FlashcardAsset) {
                FlashcardAsset flashcardAsset = (FlashcardAsset) baseAsset;
                flashcardAsset.setPurchased(PurchaseOrderHelper.getInstance(mContext).isFlashcardIdPurchased(mContext, flashcardAsset.getId()));
            }

            // make sure the imageThumbnail has been cancelled request previously
            Picasso.get().cancelRequest(mediaThumbnail);
            // The thumbnail stays hidden unless an attachment image later loads successfully, so
            // recycled rows don't show a stale or empty frame.
            mediaThumbnail.setVisibility(View.GONE);

            // Destinations not listed, or assets of an unexpected class, leave this null, and
            // setContent then shows empty text.
            String query = null;
            switch (mNavigationItemAsset.getNavigationDestination()) {
                case "terminology":
                case "flashcards":
                // The flashcards among the bookmarks (the only bookmarks this holder shows).
                case "bookmarks":
                    if (baseAsset instanceof FlashcardAsset) {
                        query = ((FlashcardAsset) baseAsset).getQuestion();
                    }
                    break;
                case "attachments":
                    if (baseAsset instanceof AttachmentAsset) {
                        AttachmentAsset attachmentAsset = (AttachmentAsset) baseAsset;
                        String url = MediaHelper.getMediaUrl(mContext, attachmentAsset);
                        if (!TextUtils.isEmpty(url)) {
                            // Only onSuccess reveals the thumbnail; on error it stays hidden and
                            // the row shows text alone.
                            Picasso.get().load(url).into(mediaThumbnail, new Callback() {
                                @Override
                                public void onSuccess() {
                                    mediaThumbnail.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        }
                        query = attachmentAsset.getName();
                    }
                    break;
                case "quizzes":
                    if (baseAsset instanceof CategoryAsset) {
                        query = ((CategoryAsset) baseAsset).getName();
                    }
                    break;
            }
            setContent(query, content);
            setLockedItem(baseAsset, itemView, lockIcon);

            // The asset is fetched again by the current binding position at click time, not
            // captured at bind time.
            itemView.setOnClickListener(v -> {
                Debug.v();
                BaseAsset innerAsset = mNavigationItemAsset.getAssets().get(getBindingAdapterPosition());
                if (innerAsset.isPurchased()) {
                    SavedSearch savedSearch = new SavedSearch(innerAsset.getId());
                    // The saved name is the displayed plain text, without the bold span.
                    savedSearch.name = content.getText().toString();
                    switch (mNavigationItemAsset.getNavigationDestination()) {
                        case "terminology":
                            startAssetInPager(innerAsset);
                            // This cast assumes terminology and flashcard lists hold only
                            // FlashcardAsset; another class would throw ClassCastException here.
                            savedSearch.categoryId = ((FlashcardAsset) innerAsset).getCategoryId();
                            savedSearch.assetDestination = "term";
                            break;

                        case "flashcards":
                            startAssetInPager(innerAsset);
                            savedSearch.categoryId = ((FlashcardAsset) innerAsset).getCategoryId();
                            savedSearch.assetDestination = "flashcard";
                            break;

                        // Bookmarked flashcards open in the pager, but no category or asset
                        // destination is set on the saved search.
                        case "bookmarks":
                            if (innerAsset instanceof FlashcardAsset) {
                                startAssetInPager(innerAsset);
                            }
                            break;

                        case "attachments":
                            MediaHelper.startMediaAttachments(mContext, (AttachmentAsset) innerAsset, null);
                            savedSearch.assetDestination = "attachment";
                            break;

                        case "quizzes":
                            QuizUtils.checkForQuizStart(mContext, mNavigationItemAsset, innerAsset.getId());
                            // For quizzes, the clicked asset's own id is stored as the category
                            // id.
                            savedSearch.categoryId = innerAsset.getId();
                            savedSearch.assetDestination = "quiz";
                            break;
                    }
                    saveSearch(savedSearch);
                } else {
                    // Locked assets open the upgrade screen tagged as a locked-search source.
                    // Analytics below run for both branches.
                    FragmentFactory.showUpgradeScreen(mContext, innerAsset, mContext.getString(R.string.property_upgrade_screen_source_locked_search), String.valueOf(innerAsset.getId()), null);
                }
                sendAnalytics(innerAsset);
            });
        }
    }

    /**
     * Row for a topic, with an optional bookmark control, an optional root-title header and a
     * lock.
     */
    class TopicItemHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        ImageView bookmarkImage;
        View bookmarkHolder;
        TextView header, content;
        ImageView lockIcon;

        TopicItemHolder(View itemView) {
            super(itemView);
            bookmarkImage = itemView.findViewById(R.id.image_bookmark);
            bookmarkHolder = itemView.findViewById(R.id.image_bookmark_holder);
            header = itemView.findViewById(R.id.header);
            content = itemView.findViewById(R.id.content);
            lockIcon = itemView.findViewById(R.id.lock_icon);
        }

        /**
         * Uses the root id when it is non-zero; for example, a subtopic with root id 12 and id 40
         * resolves to 12. Owned topics outside bookmarks that support the pager open a pager over
         * every owned, pager-capable topic in the list. Bookmarks and non-pager topics open a
         * single topic instead.
         */
        private void onTopicClicked(TopicAsset topicAsset, View view) {
            Debug.v();
            int id = (topicAsset.getRootId() != 0) ? topicAsset.getRootId() : topicAsset.getId();
            if (topicAsset.isPurchased()) {
                NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
                navigationItemAsset.setNavigationDestination("topic");

                if (!"bookmarks".equals(mNavigationItemAsset.getNavigationDestination()) && topicAsset.supportsViewPager()) {
                    ArrayList<TopicAsset> topicAssets = new ArrayList<>();
                    for (BaseAsset baseAsset : mNavigationItemAsset.getAssets()) {
                        if (baseAsset instanceof TopicAsset) {
                            TopicAsset childTopicAsset = (TopicAsset) baseAsset;
                            if (childTopicAsset.isPurchased() && childTopicAsset.supportsViewPager()) {
                                topicAssets.add(childTopicAsset);
                            }
                        }
                    }
                    // The meter is sized to the filtered list. The index is the clicked topic's
                    // place in it: with assets [locked A, B, C] and C clicked, the list is [B, C],
                    // the size is 2 and the index is 1. The clicked topic is always in the list,
                    // since it passed the same purchased and pager checks.
                    ProgressMeterData progressMeterData = new ProgressMeterData(mContext, topicAssets.size(), 0, 0, 0, false, 0);
                    progressMeterData.setIndex(topicAssets.indexOf(topicAsset));
                    FragmentFactory.setFragment((Activity) mContext, navigationItemAsset, topicAssets, progressMeterData);
                } else {
                    // Works on a copy so the list's asset keeps its own id while the opened topic
                    // uses the root id and the subtopic path.
                    TopicAsset newTopicAsset = new TopicAsset(topicAsset);
                    newTopicAsset.setId(id);
                    if (topicAsset.getPath() != null) {
                        newTopicAsset.setSubTopicPath(topicAsset.getPath());
                    }

                    navigationItemAsset.getExtraBundle().putParcelable("key_extra_bundle_asset", newTopicAsset);
                    FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
                }

                // The search is saved under the resolved id with the displayed title, the topic's
                // category and its path, so it can be reopened later.
                SavedSearch savedSearch = new SavedSearch(id, content.getText().toString(), "topic");
                savedSearch.categoryId = topicAsset.getCategoryId();
                savedSearch.extraString = topicAsset.getPath();
                saveSearch(savedSearch);
            } else {
                FragmentFactory.showUpgradeScreen(mContext, topicAsset, mContext.getString(R.string.property_upgrade_screen_source_locked_search), String.valueOf(topicAsset.getId()), null);
            }
            sendAnalytics(topicAsset);
        }


        /**
         * The bookmark control shows only for topics whose type is "Standard", ignoring case. The
         * header shows the root title only for child topics that have one. Both are hidden
         * otherwise, because views are recycled.
         */
        @Override
        public void bind() {
            TopicAsset topicAsset = (TopicAsset) mNavigationItemAsset.getAssets().get(getBindingAdapterPosition());
            if ("Standard".equalsIgnoreCase(topicAsset.getTopicType())) {
                UiHelper.renderTopicBookmark(mContext, bookmarkHolder, bookmarkImage, topicAsset, mNavigationItemAsset);
            } else {
                bookmarkHolder.setVisibility(View.GONE);
            }

            setContent(topicAsset.getTitle(), content);

            if (topicAsset.getParentId() != 0 && topicAsset.getRootTitle() != null) {
                setContent(topicAsset.getRootTitle(), header);
                header.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
            }
            setLockedItem(topicAsset, itemView, lockIcon);
            // This listener captures the asset bound here, unlike ItemHolder, which looks its
            // asset up again on click.
            itemView.setOnClickListener(view -> onTopicClicked(topicAsset, view));
        }
    }

    /**
     * Row for a category with an optional count status line and a lock.
     */
    class CategoryItemHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        TextView category, status;
        ImageView lockIcon;

        CategoryItemHolder(View itemView) {
            super(itemView);

            category = itemView.findViewById(R.id.category);
            status = itemView.findViewById(R.id.status);
            lockIcon = itemView.findViewById(R.id.lock_icon);
        }

        /**
         * The category id always goes into the new item's bundle. A category with subcategories
         * opens another category level keyed by its category type id, which also replaces the
         * saved search id. A category without subcategories opens its topic list. A null
         * savedSearch skips the recording fields.
         */
        private void onClickTopicCategory(@NonNull CategoryInfo categoryInfo, @Nullable SavedSearch savedSearch) {
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.getExtraBundle().putInt("extra_search_category_id", categoryInfo.getId());
            if (categoryInfo.subcategoryInfos.size() != 0) {
                navigationItemAsset.setNavigationDestination("topic_categories");
                navigationItemAsset.setResourceId(categoryInfo.getCategoryTypeId());
                if (savedSearch != null) {
                    savedSearch.id = categoryInfo.getCategoryTypeId();
                    savedSearch.categoryId = categoryInfo.getId();
                    savedSearch.assetDestination = "topic_categories";
                }
            } else {
                navigationItemAsset.setNavigationDestination("topics");
                if (savedSearch != null) {
                    savedSearch.categoryId = categoryInfo.getId();
                    savedSearch.assetDestination = "topics";
                }
            }
            FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
        }

        /**
         * From a category list, clicks only navigate. From the search category filter, a category
         * navigates only when its own destination is topic categories, but the search is still
         * passed to saveSearch. Any other destination only sends analytics.
         */
        private void onCategoryClicked(String currentDestination, CategoryInfo categoryInfo, View view) {
            Debug.v();
            switch (currentDestination) {
                case "topic_categories":
                    onClickTopicCategory(categoryInfo, null);
                    break;

                case "internal_all_categories":
                    /* This path is coming from search to select a filter for Categories. */
                    SavedSearch savedSearch = new SavedSearch(categoryInfo.getId());
                    savedSearch.name = category.getText().toString();

                    if ("topic_categories".equals(categoryInfo.getNavigationDestination())) {
                        onClickTopicCategory(categoryInfo, savedSearch);
                    }
                    saveSearch(savedSearch);
                    break;
            }

            sendAnalytics(categoryInfo);
        }

        @Override
        public void bind() {
            CategoryInfo categoryInfo = (CategoryInfo) mNavigationItemAsset.getAssets().get(getBindingAdapterPosition());
            CategoryTypeAsset categoryTypeAsset = categoryInfo.getCategoryType();
            String currentDestination = mNavigationItemAsset.getNavigationDestination();
            String categoryName = categoryInfo.getName();
            setContent(categoryName, category);
            setLockedItem(categoryInfo, itemView, lockIcon);
            // Hidden first so recycled rows lose an old status. It is shown only for
            // topic-category rows that have a category type, using the purchased and total
            // unanswered counts.
            status.setVisibility(View.GONE);
            if ("topic_categories".equals(currentDestination)
                    || ("internal_all_categories".equals(currentDestination)
                    && "topic_categories".equals(categoryInfo.getNavigationDestination()))) {
                if (categoryTypeAsset != null) {
                    Spanned statusText = Utils.getStatusText(mContext,
                            categoryTypeAsset.getDisplayNameSingular(),
                            categoryTypeAsset.getDisplayNamePlural(),
                            categoryInfo.unansweredPurchased,
                            categoryInfo.unansweredTotal);
                    status.setText(statusText);
                    status.setVisibility(View.VISIBLE);
                }
            }
            itemView.setOnClickListener(view -> onCategoryClicked(currentDestination, categoryInfo, view));
        }
    }

    /**
     * Card row for an attachment with a cover image, metadata, a bookmark control and a lock.
     */
    class AttachmentItemHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        View bookmarkHolder;
        ImageView bookmarkImage, imageView, lockIcon, icon;
        ProgressBar progressBar;
        TextView title, iconText;

        AttachmentItemHolder(View itemView) {
            super(itemView);
            bookmarkHolder = itemView.findViewById(R.id.image_bookmark_holder);
            bookmarkImage = itemView.findViewById(R.id.image_bookmark);
            imageView = itemView.findViewById(R.id.image);
            progressBar = itemView.findViewById(R.id.progress_bar);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            iconText = itemView.findViewById(R.id.icon_text);
            lockIcon = itemView.findViewById(R.id.lock_icon);
        }

        /**
         * An attachment with a null URL ignores the click. Otherwise, an owned attachment opens in
         * the media viewer and a locked one opens the upgrade screen with a locked-attachment
         * source. No search is recorded and no analytics are sent on this path.
         */
        private void onAttachmentClicked(AttachmentAsset attachmentAsset, View view) {
            Debug.v();
            if (attachmentAsset.getUrl() != null) {
                if (attachmentAsset.isPurchased()) {
                    MediaHelper.startMediaAttachments(mContext, attachmentAsset, null);
                } else {
                    FragmentFactory.showUpgradeScreen(mContext, null, mContext.getString(R.string.property_upgrade_screen_source_locked_attachment), String.valueOf(attachmentAsset.getId()), null);
                }
            }
        }

        @Override
        public void bind() {
            AttachmentAsset attachmentAsset = (AttachmentAsset) mNavigationItemAsset.getAssets().get(getBindingAdapterPosition());
            // Resets the title to normal weight, so only the query match that setContent bolds
            // stands out.
            title.setTypeface(title.getTypeface(), Typeface.NORMAL);
            setContent(attachmentAsset.getName(), title);

            // Make sure the imageView has been cancelled request previously
            Picasso.get().cancelRequest(imageView);
            // Erase imageView's bitmap, this is critical to RecyclerView, otherwise the asset can reuse the image view with bitmap of cancelled previous one
            imageView.setImageDrawable(null);

            String coverThumbUrl = MediaHelper.getMediaUrl(mContext, attachmentAsset);
            // With no cover URL, the image stays cleared rather than showing a placeholder.
            if (!TextUtils.isEmpty(coverThumbUrl)) {
                Picasso.get().load(coverThumbUrl).into(imageView);
            }
            UiHelper.renderAttachmentMetaDataListUI(mContext, attachmentAsset, progressBar, iconText, icon);
            UiHelper.renderAttachmentBookmark(mContext, bookmarkHolder, bookmarkImage, attachmentAsset, mNavigationItemAsset);

            // Only the lock icon reflects ownership here; the row is not dimmed as setLockedItem
            // does for other holders.
            lockIcon.setVisibility((attachmentAsset.isPurchased()) ? View.GONE : View.VISIBLE);

            itemView.setOnClickListener(view -> onAttachmentClicked(attachmentAsset, view));
        }
    }
}
