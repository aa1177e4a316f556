/*
 * Shows the preferred PO modal's slides, each an image with two lines of text, from a list fixed
 * when the adapter is built. Binding a slide looks up its attachment, loads the preview image with
 * Picasso when a path is found and otherwise shows a bundled default drawable.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.PreferredPOConfig;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for the slides shown in the preferred PO modal.
 */
public class PreferredPoModalSlidesAdapter extends RecyclerView.Adapter<PreferredPoModalSlidesAdapter.SlideHolder> {
    private final Context mContext;
    /**
     * Stored as given and never changed here; a null list counts as zero slides.
     */
    private final List<PreferredPOConfig.Slide> mSlides;

    public PreferredPoModalSlidesAdapter(@NonNull Context context, List<PreferredPOConfig.Slide> slides) {
        mContext = context;
        mSlides = slides;
    }

    @Override
    public int getItemCount() {
        return mSlides != null ? mSlides.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SlideHolder holder, int position) {
        holder.bind();
    }

    @NonNull
    @Override
    public SlideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SlideHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.preferred_po_modal_slide, parent, false));
    }

    class SlideHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        ImageView attachmentImage;
        TextView line1;
        TextView line2;

        SlideHolder(View itemView) {
            super(itemView);

            attachmentImage = itemView.findViewById(R.id.attachment_image);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
        }

        @Override
        public void bind() {
            // Read during onBindViewHolder, so it matches the position being bound.
            int adapterPosition = getBindingAdapterPosition();
            PreferredPOConfig.Slide slide = mSlides.get(adapterPosition);

            // Fill image view
            String imagePath = null;
            // Cleared first so a reused holder does not keep showing the previous slide's image
            // while the new one loads.
            attachmentImage.setImageDrawable(null);
            // Load the slide's image attachment.
            AttachmentAsset attachmentAsset = AssetHelper.loadAttachment(mContext, slide.attachmentId);
            if (attachmentAsset != null) {
                imagePath = Utils.getImagePreviewUrl(mContext, attachmentAsset, 0);
            }
            // Cancelling any load still pending for this view stops an older slide's image from
            // arriving after this one is set.
            Picasso.get().cancelRequest(attachmentImage);
            // An empty path covers both a missing attachment and an attachment with no preview
            // URL, and both fall back to the default image.
            if (!TextUtils.isEmpty(imagePath)) {
                Picasso.get()
                        .load(imagePath)
                        .into(attachmentImage);
                // attachmentAsset is non-null here, since imagePath can only be non-empty when the
                // attachment was found.
                attachmentImage.setContentDescription("Attachment Id: " + attachmentAsset.getId());
            } else {
                // Fall back to the default image.
                Drawable defaultImage = ContextCompat.getDrawable(mContext, R.drawable.ic_mastery_preferred_upgrade);
                attachmentImage.setImageDrawable(defaultImage);
                attachmentImage.setContentDescription("Default Image");
            }

            // Set text
            line1.setText(slide.slideLine1Text);
            line2.setText(slide.slideLine2Text);
        }
    }
}
