/*
 * Shows a RecyclerView list that mixes section headers and attachment cells, built from
 * AttachmentHolder entries that updateData supplies. Each entry's view type depends on whether it
 * carries an attachment. Attachment cells are filled in through UiHelper calls, and locked ones
 * get a lock icon. A tap reaches the static handleItemClick, which either opens the media viewer
 * with every owned attachment or shows the upgrade screen for that purchase order.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.UiHelper;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;

import java.util.ArrayList;

public class AttachmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType produces only these two values.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;

    /**
     * One row of the list. A non-null attachmentAsset makes it an item row; otherwise it is a
     * header that needs purchaseOrderAsset for its title. Item rows also pass purchaseOrderAsset
     * to the upgrade screen. owned decides between the lock icon and opening the media.
     */
    public static class AttachmentHolder {
        public AttachmentAsset attachmentAsset;
        public PurchaseOrderAsset purchaseOrderAsset;
        public boolean owned;
    }

    private final NavigationItemAsset mNavigationItemAsset;
    private ArrayList<AttachmentHolder> mAttachmentHolders = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public AttachmentsAdapter(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        mContext = context;
        mNavigationItemAsset = navigationItemAsset;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Any row without an attachment, even one that also lacks a purchase order, is treated as a
     * section header.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_SECTION;
        AttachmentHolder attachmentHolder = mAttachmentHolders.get(position);

        if (attachmentHolder.attachmentAsset != null) {
            viewType = TYPE_ITEM;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return mAttachmentHolders.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_ITEM:
                View itemView = mLayoutInflater.inflate(R.layout.media_library_cell, parent, false);
                viewHolder = new ItemViewHolder(itemView);
                break;
            case TYPE_SECTION:
                View headerView = mLayoutInflater.inflate(R.layout.category_row_section, parent, false);
                viewHolder =  new HeaderViewHolder(headerView);
                break;
            default:
                // Empty placeholder holder for any view type other than the two defined ones.
                viewHolder =  new RecyclerView.ViewHolder(new View(mContext)) {}; // Anonymous class - do nothing.
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's own view type selects the branch; the row at this position supplies the
        // data.
        AttachmentHolder attachmentHolder = mAttachmentHolders.get(position);

        switch (viewHolder.getItemViewType()) {
            case TYPE_ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;

                // Add the description.
                UiHelper.addAssetDescription(
                        attachmentHolder.attachmentAsset,
                        itemViewHolder.mediaTitle,
                        null
                );

                // Display the preview image.
                UiHelper.displayAttachmentPreviewImage(
                        mContext,
                        itemViewHolder.mediaThumbnail,
                        attachmentHolder.attachmentAsset,
                        0
                );

                // Render the attachment meta data.
                UiHelper.renderAttachmentMetaDataListUI(
                        mContext,
                        attachmentHolder.attachmentAsset,
                        itemViewHolder.progressBar,
                        itemViewHolder.mediaLength,
                        itemViewHolder.mediaPlay
                );

                // Render bookmark if enabled.
                UiHelper.renderAttachmentBookmark(
                        mContext,
                        itemViewHolder.bookmarkHolder,
                        itemViewHolder.bookmarkImage,
                        attachmentHolder.attachmentAsset,
                        mNavigationItemAsset
                );

                // The listener captures this adapter and the row, and handleItemClick later reads
                // both.
                itemViewHolder.itemView.setOnClickListener(new AttachmentClickListener(this, attachmentHolder));

                // If not owned, show a lock icon so the user knows that there is an attachment to view.
                if (!attachmentHolder.owned) {
                    itemViewHolder.mediaPlay.setVisibility(View.VISIBLE);
                    itemViewHolder.mediaPlay.setImageResource(R.drawable.icon_lock_library);
                    itemViewHolder.mediaPlay.setContentDescription("icon_lock");
                }
                break;
            case TYPE_SECTION:
                ((HeaderViewHolder) viewHolder).textView.setText(attachmentHolder.purchaseOrderAsset.getName());
                break;
        }
    }

    /**
     * Rows whose attachment has no URL are ignored. Example: with rows [section, A owned, B
     * locked, C owned], tapping A passes A and the list [A, C] to the media viewer, while tapping
     * B opens the upgrade screen with B's purchase order and B's id.
     */
    public static void handleItemClick(AttachmentsAdapter attachmentsAdapter, AttachmentHolder attachmentHolder, View view) {
        Debug.v();

        boolean valid = attachmentHolder.attachmentAsset.getUrl() != null;
        if (valid) {
            if (attachmentHolder.owned) {
                // Collect the list of attachments.
                ArrayList<AttachmentAsset> attachmentAssets = new ArrayList<>();
                for (AttachmentHolder attachmentHolderCurrent : attachmentsAdapter.mAttachmentHolders) {
                    // Every owned row is collected, not just the neighbours of the tapped one, so
                    // the viewer gets all owned attachments in list order.
                    if (attachmentHolderCurrent.owned) {
                        attachmentAssets.add(attachmentHolderCurrent.attachmentAsset);
                    }
                }

                MediaHelper.startMediaAttachments(
                        attachmentsAdapter.mContext,
                        attachmentHolder.attachmentAsset,
                        attachmentAssets
                );
            } else {
                FragmentFactory.showUpgradeScreen(
                        attachmentsAdapter.mContext,
                        attachmentHolder.purchaseOrderAsset,
                        attachmentsAdapter.mContext.getString(R.string.property_upgrade_screen_source_locked_attachment),
                        String.valueOf(attachmentHolder.attachmentAsset.getId()),
                        null
                );
            }
        }
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up only after another
     * notify call.
     */
    public void updateData(@NonNull ArrayList<AttachmentHolder> attachmentHolders) {
        Debug.v("size: %d", attachmentHolders.size());

        mAttachmentHolders = attachmentHolders;
        notifyDataSetChanged();
    }

    /**
     * View holders.
     */

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled from the purchase order name in onBindViewHolder.
         */
        TextView textView;

        HeaderViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.section);
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mediaTitle;
        ImageView mediaThumbnail;
        ProgressBar progressBar;
        ImageView mediaPlay;
        TextView mediaLength;
        ImageView arrow;

        View bookmarkHolder;
        ImageView bookmarkImage;

        ItemViewHolder(View itemView) {
            super(itemView);

            mediaTitle = itemView.findViewById(R.id.media_title);
            mediaThumbnail = itemView.findViewById(R.id.media_thumbnail);
            progressBar = itemView.findViewById(R.id.progress_bar);
            mediaPlay = itemView.findViewById(R.id.media_play);
            // These three views start hidden; the lock branch in onBindViewHolder shows mediaPlay
            // for rows that are not owned.
            mediaPlay.setVisibility(View.GONE);
            mediaLength = itemView.findViewById(R.id.media_length);
            mediaLength.setVisibility(View.GONE);
            arrow = itemView.findViewById(R.id.arrow);
            arrow.setVisibility(View.GONE);

            bookmarkHolder = itemView.findViewById(R.id.image_bookmark_holder);
            bookmarkImage = itemView.findViewById(R.id.image_bookmark);
        }
    }
}
