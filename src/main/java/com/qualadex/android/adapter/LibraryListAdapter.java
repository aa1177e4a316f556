/*
 * Shows one tab of a library list: a header row with the tab's status and a sort button, followed
 * by one card per tagged asset. setTabData installs the tab's data, decides whether the header
 * status is shown and redraws the list. Position 0 is the header and position n is the asset at
 * index n - 1. The sort button opens a filter dialog over the tab's sort options. A changed choice
 * is written back into the shared TabData, logged to analytics, and the asset rows are rebound.
 * Asset rows bind attachments, topics and decks through UiHelper, and a tap starts the asset with
 * the tab's full asset list and tags.
 */
package com.qualadex.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.UiHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.BaseDialogFragment;
import com.qualadex.android.dialog.FilterDialogFragment;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.LibraryListLoader;
import com.qualadex.android.model.Taggable;
import com.qualadex.android.model.TopicAsset;

import java.util.HashMap;

public class LibraryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_ASSET = 1;

    /**
     * Header row whose sort listener is attached once per inflated view and reads mTabData at
     * click time, so it always acts on the tab set most recently.
     */
    class HeaderHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final Button mBtnSort;
        private final ImageView mStatusIcon;
        private final TextView mStatusText;

        HeaderHolder(View itemView) {
            super(itemView);
            mBtnSort = itemView.findViewById(R.id.btn_sort);
            mStatusIcon = itemView.findViewById(R.id.status_icon);
            mStatusText = itemView.findViewById(R.id.status_text);

            // Handle sort button click.
            mBtnSort.setOnClickListener(view -> handleSortClick(view));
        }

        @Override
        public void bind() {
            // Update status visibility based on the tab position.
            mStatusIcon.setVisibility(mHeaderStatusVisibility);
            mStatusText.setVisibility(mHeaderStatusVisibility);

            // Parse tab name.
            // For example, for New (10) -> "New"
            String tabName = mTabData.tabText.split(" \\(")[0];

            mStatusIcon.setImageResource(mTabData.tabIcon);
            mStatusText.setText(tabName);
        }

        void handleSortClick(View view) {
            onSortButtonClicked();
        }

        /**
         * Does nothing when the selection is null or equals the current sort type, so picking the
         * same option again neither refreshes rows nor logs an event.
         */
        void applySortSelection(Object selection) {
            if (selection != null && !selection.equals(mTabData.selectedSortType)) {
                // Update selected sort type.
                mTabData.selectedSortType = (String) selection;

                // Update list.
                notifyItemRangeChanged(1, getItemCount() - 1);

                // Track analytics event.
                HashMap<String, String> properties = new HashMap<>();
                // The check above ensures selectedSortType is not null here, which the switch on a
                // String needs. Only the two alphabetical options add a sort property, so any
                // other choice is logged with an empty property map.
                switch (mTabData.selectedSortType) {
                    case "A - Z":
                        properties.put(mContext.getString(R.string.property_type_of_sort), mContext.getString(R.string.value_asc));
                        break;
                    case "Z - A":
                        properties.put(mContext.getString(R.string.property_type_of_sort), mContext.getString(R.string.value_desc));
                        break;
                }
                Analytics.getInstance().trackEvent(R.string.event_used_library_sort_function, properties);
            }
        }

        private void onSortButtonClicked() {
            // Show sort dialog.
            BaseDialogFragment filterDialogFragment = FilterDialogFragment.newInstance(
                    mTabData.sortOptions,
                    mTabData.sortOptions.indexOf(mTabData.selectedSortType)
            );
            // The new choice is applied when the dialog is dismissed, through applySortSelection.
            filterDialogFragment.setOnDismissListener(selection -> applySortSelection(selection));
            // Casts the adapter's context to FragmentActivity, so the adapter must be built with
            // one for the sort dialog to show.
            filterDialogFragment.show((FragmentActivity) mContext);
        }
    }

    /**
     * Asset card holder that looks up its views once; bind then fills or hides each part according
     * to the asset type.
     */
    class AssetHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final ImageView mImageView;
        private final ProgressBar mProgressBar;
        private final TextView mTitle;
        private final TextView mMetaData;
        private final ImageView mIcon;
        private final TextView mIconText;
        private final View mBookmarkHolder;
        private final ImageView mBookmarkImage;

        AssetHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mTitle = itemView.findViewById(R.id.title);
            mMetaData = itemView.findViewById(R.id.meta_data);
            mIcon = itemView.findViewById(R.id.icon);
            mIconText = itemView.findViewById(R.id.icon_text);
            mBookmarkHolder = itemView.findViewById(R.id.image_bookmark_holder);
            mBookmarkImage = itemView.findViewById(R.id.image_bookmark);
        }

        @Override
        public void bind() {
            // Subtracts one for the header; for example, position 1 reads the first taggable in
            // the tab.
            Taggable taggable = mTabData.getTaggableAtPosition(getBindingAdapterPosition() - 1);
            String taggableType = taggable.getType();

            // All three types share one card layout, so each branch hides the views its type does
            // not fill, because a recycled card may still show views from another type. A taggable
            // of any other type gets no view updates here, only the click listener below.
            switch (taggableType) {
                case "Attachment": {
                    // Bind attachment data.
                    AttachmentAsset attachment = (AttachmentAsset) taggable;

                    // Set title for the attachment.
                    UiHelper.addAssetDescription(attachment, mTitle, null);

                    // Set preview image for the attachment.
                    UiHelper.displayAttachmentPreviewImage(mContext, mImageView, attachment, mPlaceHolderImagePadding);

                    // Update metadata for the attachment.
                    UiHelper.renderAttachmentMetaDataListUI(mContext, attachment, mProgressBar, mIconText, mIcon);

                    // Update attachment bookmark icon.
                    UiHelper.renderAttachmentBookmark(mContext, mBookmarkHolder, mBookmarkImage, attachment, mTabData.secondaryTagAsset.getLibraryTaggingAsset());

                    // Hide metadata row.
                    mMetaData.setVisibility(View.GONE);
                    break;
                }

                case "Topic": {
                    // Bind topic data.
                    TopicAsset topic = (TopicAsset) taggable;

                    // Set title for the topic.
                    UiHelper.addAssetDescription(topic, mTitle, null);

                    // Set preview image for the topic.
                    UiHelper.displayTopicPreviewImage(mContext, mImageView, topic, mPlaceHolderImagePadding);

                    // Set metadata for the topic.
                    UiHelper.renderTopicMetaData(mContext, topic, mMetaData, mIcon, false);

                    // Update topic bookmark icon.
                    UiHelper.renderTopicBookmark(mContext, mBookmarkHolder, mBookmarkImage, topic, mTabData.secondaryTagAsset.getLibraryTaggingAsset());

                    // Hide download progress image, text views.
                    mProgressBar.setVisibility(View.GONE);
                    mIconText.setVisibility(View.GONE);
                    break;
                }

                case "Deck": {
                    // Bind deck data.
                    // Get deck asset from taggable interface
                    DeckAsset deck = (DeckAsset) taggable;

                    // Set title for deck.
                    UiHelper.addAssetDescription(deck, mTitle, null);

                    // Set preview image for deck.
                    UiHelper.displayDeckPreviewImage(mContext, mImageView, deck, mPlaceHolderImagePadding);

                    // Set metadata for deck.
                    UiHelper.renderDeckMetaData(mContext, deck, mMetaData, mIcon, null, false);

                    // Hide icons.
                    mProgressBar.setVisibility(View.GONE);
                    // Decks have no bookmark branch, so the bookmark holder is hidden entirely
                    // instead of being drawn.
                    mBookmarkHolder.setVisibility(View.GONE);
                    mIconText.setVisibility(View.GONE);
                    break;
                }
            }

            // Setup click listener for all items in the list.
            itemView.setOnClickListener(v -> startAsset(taggable, v));
        }

        /**
         * Passes the tab's full asset list and both tags along with the tapped item, plus the
         * view-all string as the final argument.
         */
        private void startAsset(Taggable taggable, View v) {
            UiHelper.startTaggableAsset(
                    mContext,
                    taggable,
                    mTabData.primaryTagAsset,
                    mTabData.secondaryTagAsset,
                    mTabData.assets,
                    mContext.getString(R.string.value_view_all)
            );
        }
    }

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Placeholder padding is read once in pixels and shared by every preview image the adapter
     * draws.
     */
    private final int mPlaceHolderImagePadding;

    private LibraryListLoader.TabData mTabData;
    /**
     * Holds View.VISIBLE or View.INVISIBLE, set by setTabData and applied by the header's bind.
     */
    private int mHeaderStatusVisibility;

    public LibraryListAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mPlaceHolderImagePadding = context.getResources().getDimensionPixelSize(R.dimen.global_padding_medium_small);
    }

    @Override
    public int getItemCount() {
        // Returns zero until a tab is set; otherwise it counts the header plus the assets, so 10
        // assets give 11 rows.
        return mTabData != null ? mTabData.assets.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_ASSET;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setTabData(@NonNull LibraryListLoader.TabData tabData, int position) {
        mTabData = tabData;
        // The first tab hides the header status with INVISIBLE, which keeps its space in the
        // layout; every other tab shows it.
        mHeaderStatusVisibility = position == 0 ? View.INVISIBLE : View.VISIBLE;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_ASSET: {
                View itemView = mLayoutInflater.inflate(R.layout.item_card_list, parent, false);
                return new AssetHolder(itemView);
            }

            case ITEM_TYPE_HEADER: {
                View itemView = mLayoutInflater.inflate(R.layout.library_list_header, parent, false);
                return new HeaderHolder(itemView);
            }

            default: {
                return new RecyclerView.ViewHolder(new View(mContext)) {
                };
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both holder types implement ViewHolderBinder and read their own position, so the
        // position argument is not passed on.
        ViewHolderBinder viewHolderBinder = (ViewHolderBinder) holder;
        viewHolderBinder.bind();
    }
}
