/*
 * Feeds a ViewPager2 marquee with one full-size slide per attachment. Each slide shows the
 * attachment's picture, loaded with Picasso, and its name. A null list is treated as an empty one.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.databinding.MarqueeSlideItemBinding;
import com.qualadex.android.model.AttachmentAsset;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The slides of a catalog page's marquee: each marquee attachment's picture with its name.
 */
public class CatalogMarqueeAdapter extends RecyclerView.Adapter<CatalogMarqueeAdapter.SlideHolder> {

    private final LayoutInflater mLayoutInflater;
    @NonNull
    private final ArrayList<AttachmentAsset> mMarqueeAssets;

    public CatalogMarqueeAdapter(@NonNull Context context, @Nullable ArrayList<AttachmentAsset> marqueeAssets) {
        mLayoutInflater = LayoutInflater.from(context);
        // The caller's list is kept, not copied, so later changes to it appear only after a notify
        // call.
        mMarqueeAssets = marqueeAssets == null ? new ArrayList<>() : marqueeAssets;
    }

    @Override
    public int getItemCount() {
        return mMarqueeAssets.size();
    }

    @NonNull
    @Override
    public SlideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because the pager adds the page view itself.
        MarqueeSlideItemBinding binding = MarqueeSlideItemBinding.inflate(mLayoutInflater, parent, false);
        // ViewPager2 pages must fill the pager.
        binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new SlideHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SlideHolder holder, int position) {
        AttachmentAsset attachmentAsset = mMarqueeAssets.get(position);
        MarqueeSlideItemBinding binding = holder.mBinding;

        binding.title.setText(attachmentAsset.getName());
        // The title is hidden when the name is empty or null, so a nameless slide leaves no blank
        // title line.
        binding.title.setVisibility(TextUtils.isEmpty(attachmentAsset.getName()) ? View.GONE : View.VISIBLE);
        // The shared slide layout has a description and an icon, but marquee slides use neither.
        binding.description.setVisibility(View.GONE);
        binding.icon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(attachmentAsset.getUrl())) {
            Picasso.get().load(attachmentAsset.getUrl()).into(binding.image);
        } else {
            // A recycled slide drops any load still pending before it is cleared, so an earlier
            // asset's picture cannot arrive later.
            Picasso.get().cancelRequest(binding.image);
            binding.image.setImageDrawable(null);
        }
    }

    static class SlideHolder extends RecyclerView.ViewHolder {

        final MarqueeSlideItemBinding mBinding;

        SlideHolder(@NonNull MarqueeSlideItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
