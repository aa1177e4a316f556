/*
 * Shows a deck as a scrolling list: a header row naming the kind of deck, then one row per card.
 * updateData stores the deck and rebinds everything, and both holder types read that shared deck
 * at bind time instead of keeping their own copy. The header picks its label from the deck type.
 * Each card row fills its views by the card's asset type and installs a click listener that goes
 * through a static handler to the matching open or show method.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.UiHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

import java.util.ArrayList;

public class DeckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_HEADER = 250;
    private static final int ITEM_TYPE_ASSET = 260;


    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Pixel size resolved once here and passed to every preview-image helper call in
     * AssetItemHolder.bind.
     */
    private final int mPlaceHolderImagePadding;
    /**
     * Null until updateData is first called; getItemCount reports 0 meanwhile, so neither holder's
     * bind, which both dereference it, runs before then.
     */
    private DeckAsset mDeckAsset;

    public DeckListAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mPlaceHolderImagePadding = mContext.getResources().getDimensionPixelSize(R.dimen.global_padding_medium_small);

    }

    @Override
    public int getItemCount() {
        // One extra row for the header: a deck with 3 cards yields 4 rows, the header at position
        // 0 and cards 0–2 at positions 1–3.
        return mDeckAsset != null ? mDeckAsset.getCards().size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_ASSET;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((ViewHolderBinder) holder).bind();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderHolder(mLayoutInflater.inflate(R.layout.item_deck_list_header, parent, false));

        } else {
            return new AssetItemHolder(mLayoutInflater.inflate(R.layout.item_card_list, parent, false));
        }

    }

    /**
     * The deck is stored as given and every row is rebound, including the header, whose label
     * depends on the deck type.
     */
    public void updateData(@NonNull DeckAsset deckAsset) {
        mDeckAsset = deckAsset;
        notifyDataSetChanged();
    }

    /**
     * Header row; the inflated layout's root must itself be a TextView, since the constructor
     * casts itemView directly.
     */
    class HeaderHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        private final TextView mHeader;

        HeaderHolder(View itemView) {
            super(itemView);
            mHeader = (TextView) itemView;

        }

        @Override
        public void bind() {

            String deckType = mDeckAsset.getDeckType();

            int headerStringResource;
            // Duration, Standard and any unrecognised type share the generic item-list label; only
            // Episodes and Articles get their own headings.
            switch (deckType) {
                case "Episodes":
                    headerStringResource = R.string.deck_type_episode_list;
                    break;

                case "Articles":
                    headerStringResource = R.string.deck_type_article_list;
                    break;

                case "Duration":
                case "Standard":
                default:
                    headerStringResource = R.string.deck_type_item_list;
                    break;
            }

            mHeader.setText(mContext.getString(headerStringResource));
        }
    }

    /**
     * Views are looked up once in the constructor and reused each time RecyclerView rebinds this
     * holder to another card.
     */
    class AssetItemHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        private final ImageView mImageView;
        private final ProgressBar mProgressBar;
        private final TextView mTitle;
        private final TextView mMetaData;
        private final ImageView mIcon;
        private final TextView mIconText;
        private final View mBookmarkHolder;
        private final ImageView mBookmarkImage;

        AssetItemHolder(@NonNull View itemView) {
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

        /**
         * These static handlers only forward to the private methods; the lambdas in bind call them
         * with this holder and the asset captured at bind time.
         */
        public static void handleAttachmentClick(AssetItemHolder assetItemHolder, @NonNull final AttachmentAsset attachmentAsset, View view) {
            assetItemHolder.showAttachments(attachmentAsset, view);
        }

        public static void handleTopicClick(AssetItemHolder assetItemHolder, @NonNull final TopicAsset topicAsset, View view) {
            assetItemHolder.openTopic(topicAsset, view);
        }

        public static void handleDeckClick(AssetItemHolder assetItemHolder, @NonNull final DeckAsset deckAsset, View view) {
            assetItemHolder.openDeck(deckAsset, view);
        }

        public static void handleCardClick(AssetItemHolder assetItemHolder, @NonNull final CardAsset cardAsset, View view) {
            assetItemHolder.openCard(cardAsset, view);
        }

        /**
         * Gathers every Attachment card of the deck in deck order and hands them to MediaHelper
         * together with the tapped attachment; the cast relies on Attachment cards carrying an
         * AttachmentAsset, as bind also assumes.
         */
        private void showAttachments(@NonNull AttachmentAsset attachmentAsset, View view) {
            ArrayList<AttachmentAsset> attachments = new ArrayList<>();

            for (final CardAsset card : mDeckAsset.getCards()) {
                if ("Attachment".equals(card.getAssetType())) {
                    attachments.add((AttachmentAsset) card.getAsset());
                }
            }

            MediaHelper.startMediaAttachments(mContext, attachmentAsset, attachments);
        }

        /**
         * Navigates to the topic destination with the topic's id; the cast means topic taps need
         * the adapter to have been built with an Activity context.
         */
        private void openTopic(@NonNull TopicAsset topic, View view) {
            final NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setNavigationDestination("topic");
            navigationItemAsset.setResourceId(topic.getId());

            FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
        }

        private void openDeck(@NonNull DeckAsset deckAsset, View view) {
            Utils.openDeckAsset(mContext, deckAsset);
        }

        private void openCard(@NonNull CardAsset cardAsset, View view) {
            Utils.openCardAsset(mContext, cardAsset);
        }


        @Override
        public void bind() {


            final ArrayList<CardAsset> cards = mDeckAsset.getCards();

            // Position 0 is the header, so cards start at position 1
            final CardAsset cardAsset = cards.get(getBindingAdapterPosition() - 1);

            final String assetType = cardAsset.getAssetType();

            // LearningModule and Grouping are rendered from the CardAsset itself, while Deck,
            // Topic and Attachment cast getAsset() to the matching model, so a card's type string
            // must agree with its asset's class.
            switch (assetType) {

                case "LearningModule":
                case "Grouping":
                    UiHelper.addAssetDescription(cardAsset.getTitle(), null, mTitle, null);

                    UiHelper.displayCardPreviewImage(mContext, mImageView, cardAsset, mPlaceHolderImagePadding);

                    UiHelper.renderICSLMMetaData(mContext, cardAsset, mMetaData, mIcon, false);

                    // Views this type doesn't use are hidden here, since the holder may earlier
                    // have been bound to a type that showed them.
                    mProgressBar.setVisibility(View.GONE);
                    mBookmarkHolder.setVisibility(View.GONE);
                    mIconText.setVisibility(View.GONE);

                    // Setting the listener on each bind replaces any left by an earlier bind of
                    // this holder, so a tap acts on the card currently shown.
                    itemView.setOnClickListener(view -> handleCardClick(this, cardAsset, view));


                    break;
                case "Deck":
                    final DeckAsset deckAsset = (DeckAsset) cardAsset.getAsset();

                    UiHelper.addAssetDescription(deckAsset, mTitle, null);

                    UiHelper.displayDeckPreviewImage(mContext, mImageView, deckAsset, mPlaceHolderImagePadding);

                    UiHelper.renderDeckMetaData(mContext, deckAsset, mMetaData, mIcon, null, false);

                    mProgressBar.setVisibility(View.GONE);
                    mBookmarkHolder.setVisibility(View.GONE);
                    mIconText.setVisibility(View.GONE);

                    itemView.setOnClickListener(view -> handleDeckClick(this, deckAsset, view));

                    break;
                case "Topic":
                    final TopicAsset topicAsset = (TopicAsset) cardAsset.getAsset();

                    UiHelper.addAssetDescription(topicAsset, mTitle, null);

                    UiHelper.displayTopicPreviewImage(mContext, mImageView, topicAsset, mPlaceHolderImagePadding);

                    UiHelper.renderTopicMetaData(mContext, topicAsset, mMetaData, mIcon, false);

                    UiHelper.renderTopicBookmark(mContext, mBookmarkHolder, mBookmarkImage, topicAsset, mDeckAsset);

                    mProgressBar.setVisibility(View.GONE);
                    mIconText.setVisibility(View.GONE);

                    itemView.setOnClickListener(view -> handleTopicClick(this, topicAsset, view));

                    break;
                case "Attachment":
                    final AttachmentAsset attachmentAsset = (AttachmentAsset) cardAsset.getAsset();

                    UiHelper.addAssetDescription(attachmentAsset, mTitle, null);

                    UiHelper.displayAttachmentPreviewImage(mContext, mImageView, attachmentAsset, mPlaceHolderImagePadding);

                    // The progress bar and icon text are left to this helper for attachments,
                    // while the plain metadata line is hidden.
                    UiHelper.renderAttachmentMetaDataListUI(mContext, attachmentAsset, mProgressBar, mIconText, mIcon);

                    UiHelper.renderAttachmentBookmark(mContext, mBookmarkHolder, mBookmarkImage, attachmentAsset, mDeckAsset);

                    mMetaData.setVisibility(View.GONE);

                    itemView.setOnClickListener(view -> handleAttachmentClick(this, attachmentAsset, view));

                    break;
                // Unrecognised asset types set nothing, leaving the row's views and click listener
                // as an earlier bind left them.
                default:
                    break;
            }
        }
    }
}
