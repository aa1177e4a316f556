/*
 * Builds the library screen as a vertical list: the first row names the primary tag, and each
 * following row is a horizontal carousel for one secondary tag. updateData stores the loader's
 * data and refreshes everything. getItemCount and getItemViewType then map position 0 to the
 * header and position n to secondaryTagAssets at index n - 1. Each carousel row owns a nested
 * TagAssetsAdapter, which is given the primary and secondary tags on every bind. The row's
 * view-all button logs an analytics event and navigates to the library list, passing both tags as
 * arguments. Holders read the shared mLibraryAssetsData directly instead of receiving it in bind.
 */
package com.qualadex.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.LibraryAssetsLoader;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.ui.StartSnapHelper;

import java.util.HashMap;

public class LibraryAssetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_ASSET = 1;

    /**
     * Header row, bound only at position 0, showing the primary tag's name.
     */
    class HeaderHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final TextView mLblPrimaryTag;

        HeaderHolder(View itemView) {
            super(itemView);
            mLblPrimaryTag = itemView.findViewById(R.id.lbl_primary_tag);
        }

        @Override
        public void bind() {
            String primaryTagName = mLibraryAssetsData.primaryTagAsset.getName();
            mLblPrimaryTag.setText(primaryTagName);
        }
    }

    /**
     * Carousel row whose nested adapter, layout manager, snap helper and click listener are set up
     * once per inflated view and reused on every rebind.
     */
    class TagAssetsHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final TextView mSecondaryTagName;
        private final TextView mItemCount;
        private final TextView mViewAll;
        private final RecyclerView mRecyclerView;
        private final TagAssetsAdapter mTagAssetsAdapter;

        TagAssetsHolder(View itemView) {
            super(itemView);

            mSecondaryTagName = itemView.findViewById(R.id.secondary_tag_name);
            mItemCount = itemView.findViewById(R.id.item_count);
            mViewAll = itemView.findViewById(R.id.view_all);
            mRecyclerView = itemView.findViewById(R.id.recycler_view);

            // Each holder keeps its own nested adapter, so a recycled row only needs new tags, not
            // a new adapter.
            mTagAssetsAdapter = new TagAssetsAdapter(mContext);

            // Configure RecyclerView.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setContentDescription("Library Carousel");
            mRecyclerView.setAdapter(mTagAssetsAdapter);

            // Enable paging.
            new StartSnapHelper().attachToRecyclerView(mRecyclerView);

            // Handle view all click listener.
            mViewAll.setOnClickListener(v -> handleViewAllClick(v));
        }

        @Override
        public void bind() {
            TagAsset primaryTagAsset = mLibraryAssetsData.primaryTagAsset;
            TagAsset secondaryTagAsset = getSecondaryTagAsset();
            // Builds the count label with singular or plural wording: 1 gives "1 " followed by the
            // item string, and 5 gives "5 " followed by the items string.
            int totalAssetCount = secondaryTagAsset.getTotalAssetCount();
            String itemCount = totalAssetCount
                    + " "
                    + mContext.getString(totalAssetCount == 1 ? R.string.item : R.string.items);

            // Bind view.
            mSecondaryTagName.setText(secondaryTagAsset.getName());
            mItemCount.setText(itemCount);

            // Update tag assets.
            mTagAssetsAdapter.updateData(primaryTagAsset, secondaryTagAsset);
        }

        /**
         * Subtracts one because position 0 is the header; for example, adapter position 3 reads
         * secondaryTagAssets index 2. Because it runs at bind or click time, it uses the row's
         * current position.
         */
        private TagAsset getSecondaryTagAsset() {
            return mLibraryAssetsData.secondaryTagAssets.get(getBindingAdapterPosition() - 1);
        }

        private void handleViewAllClick(View v) {
            onViewAllClicked(mLibraryAssetsData.primaryTagAsset, getSecondaryTagAsset());
        }

        private void onViewAllClicked(@NonNull TagAsset primaryTagAsset, @NonNull TagAsset secondaryTagAsset) {
            // Track analytics event.
            HashMap<String, String> properties = new HashMap<>();
            // Property keys come from string resources and values are the tag ids turned into
            // strings.
            properties.put(mContext.getString(R.string.property_parent_tag), String.valueOf(primaryTagAsset.getId()));
            properties.put(mContext.getString(R.string.property_child_tag), String.valueOf(secondaryTagAsset.getId()));
            Analytics.getInstance().trackEvent(R.string.event_viewed_all_from_library, properties);

            // Start library list fragment.
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setNavigationDestination("internal_library_list");

            // Both tags are put into the navigation item's extra bundle before setFragment runs,
            // so the list screen receives them under these two keys.
            Bundle args = navigationItemAsset.getExtraBundle();
            args.putParcelable("args_primary_tag", primaryTagAsset);
            args.putParcelable("args_secondary_tag", secondaryTagAsset);

            // Casts the adapter's context to BaseActivity, so the adapter must be built with such
            // an activity for view-all to work.
            FragmentFactory.setFragment((BaseActivity) mContext, navigationItemAsset);
        }
    }

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private LibraryAssetsLoader.Data mLibraryAssetsData;

    public LibraryAssetsAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // Returns zero before any data arrives. With data, it counts one header plus one row per
        // secondary tag: 4 tags give 5 rows, and an empty tag list still shows the header alone.
        return mLibraryAssetsData != null ? mLibraryAssetsData.secondaryTagAssets.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is a header; every later position is a carousel.
        return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_ASSET;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(@NonNull LibraryAssetsLoader.Data libraryAssetsData) {
        mLibraryAssetsData = libraryAssetsData;
        // Redraws all rows, because the header and every carousel depend on the one data object.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_ASSET: {
                // Carousel of secondary tag assets.
                View itemView = mLayoutInflater.inflate(R.layout.library_carousel_holder, parent, false);

                return new TagAssetsHolder(itemView);
            }

            case ITEM_TYPE_HEADER: {
                // Primary tag name header.
                View itemView = mLayoutInflater.inflate(R.layout.library_header, parent, false);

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
        // Both holder types created for the header and carousel views implement ViewHolderBinder,
        // so binding is handed off without passing the position; each holder looks up its own
        // position.
        ViewHolderBinder viewHolderBinder = (ViewHolderBinder) holder;
        viewHolderBinder.bind();
    }
}
