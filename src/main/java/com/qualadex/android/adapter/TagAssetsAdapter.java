/*
 * Fills a carousel of card rows from the taggables of a secondary tag and opens the one tapped.
 * updateData stores both tags, the list and the sort type, then redraws. Each AssetHolder looks up
 * its taggable from its own binding position, fills in the title, the preview and, for topics, the
 * reading time, and then installs a click listener. handleClick turns a tap back into a position
 * and starts the asset with the same list and tags.
 */
package com.qualadex.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.model.Taggable;
import com.qualadex.android.model.TopicAsset;

import java.util.ArrayList;

/**
 * Horizontal carousel of the assets (attachments and topics) a secondary tag lists under a primary
 * tag, in the library's current sort order. A tap opens the asset.
 */
public class TagAssetsAdapter extends BaseLibraryAdapter {

    /**
     * Null until updateData runs; startAsset passes both tags along with the list.
     */
    private TagAsset mPrimaryTagAsset;
    private TagAsset mSecondaryTagAsset;
    /**
     * Replaced as a whole by updateData, which keeps the tag's list without copying it.
     */
    private ArrayList<Taggable> mTaggables = new ArrayList<>();

    /**
     * The context must be a BaseActivity (see BaseLibraryAdapter).
     */
    public TagAssetsAdapter(@NonNull Context context) {
        super(context);
        // Sets the placeholder padding kept by the base class to the medium-small global padding
        // for this carousel's cards.
        mPlaceHolderImagePadding = context.getResources().getDimensionPixelSize(R.dimen.global_padding_medium_small);
    }

    class AssetHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final ImageView mImageView;
        private final TextView mTitle;
        private final TextView mMetaData;

        AssetHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
            mTitle = itemView.findViewById(R.id.title);
            mMetaData = itemView.findViewById(R.id.meta_data);
            // Only the preview, title and reading time are shown in the carousel.
            for (int id : new int[]{R.id.progress_bar, R.id.icon, R.id.icon_text, R.id.image_bookmark_holder, R.id.lock_icon}) {
                itemView.findViewById(id).setVisibility(View.GONE);
            }
        }

        /**
         * Opens the tapped asset; the holder's display position picks it in the current sort order.
         */
        static void handleClick(AssetHolder holder, Taggable taggable, View v) {
            Debug.v("taggable: %s", taggable);
            // The position is NO_POSITION when the holder is not bound to an item at the moment,
            // such as just after a data change; the tap is then dropped.
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                holder.startAsset(position);
            }
        }

        private void startAsset(int position) {
            // Passes the full list and the tapped position instead of a single asset, together
            // with both tags and the view-all string.
            TagAssetsAdapter.this.startAsset(mTaggables, position, mPrimaryTagAsset, mSecondaryTagAsset,
                    mContext.getString(R.string.value_view_all));
        }

        @Override
        public void bind() {
            // The position comes from the holder itself, because ViewHolderBinder.bind takes no
            // arguments.
            Taggable taggable = getTaggableAtPosition(mTaggables, getBindingAdapterPosition());
            // Holders are recycled, so the previous preview is reset before a new one is
            // displayed.
            resetPreviewImageView(mImageView);
            // Hidden by default; only a topic with a reading time shows it again below.
            mMetaData.setVisibility(View.GONE);
            if (taggable instanceof AttachmentAsset) {
                AttachmentAsset attachment = (AttachmentAsset) taggable;
                mTitle.setText(attachment.getName());
                displayAttachmentPreviewImage(mImageView, attachment);
            } else if (taggable instanceof TopicAsset) {
                TopicAsset topic = (TopicAsset) taggable;
                mTitle.setText(topic.getTitle());
                displayTopicPreviewImage(mImageView, topic);
                // A null result means the topic has no reading time, and the line stays hidden.
                String timeToRead = setTopicTimeToRead(topic);
                if (timeToRead != null) {
                    mMetaData.setText(timeToRead);
                    mMetaData.setVisibility(View.VISIBLE);
                }
            }
            // The listener captures the taggable of this bind; a rebind replaces it.
            itemView.setOnClickListener(new TagAssetClickListener(this, taggable));
        }
    }

    @Override
    public int getItemCount() {
        return mTaggables.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AssetHolder(mLayoutInflater.inflate(R.layout.item_card_list, parent, false));
    }

    /**
     * Every holder here is an AssetHolder, so the cast holds, and the holder reads its position
     * itself instead of using the position argument.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderBinder) holder).bind();
    }

    /**
     * Shows the assets of the secondary tag, keeping the current sort order.
     */
    public void updateData(@NonNull TagAsset primaryTagAsset, @NonNull TagAsset secondaryTagAsset) {
        // The sort type stays whatever was selected last.
        updateData(primaryTagAsset, secondaryTagAsset, mSelectedSortType);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(@NonNull TagAsset primaryTagAsset, @NonNull TagAsset secondaryTagAsset, @NonNull String sortType) {
        mPrimaryTagAsset = primaryTagAsset;
        mSecondaryTagAsset = secondaryTagAsset;
        // A tag without taggables gets an empty list, so the carousel shows no cards instead of
        // failing in getItemCount.
        mTaggables = secondaryTagAsset.getTaggables() != null ? secondaryTagAsset.getTaggables() : new ArrayList<>();
        mSelectedSortType = sortType;
        notifyDataSetChanged();
    }
}
