/*
 * Shows the library screen: a header row with the selected primary tag and a categories button,
 * then one horizontal carousel row per secondary tag. All data arrives through updateData, which
 * replaces the whole LibraryLoader.Data and rebinds every row; until then the item count is 0.
 * Each carousel row owns a TagAssetsAdapter, fed with the primary tag, its secondary tag and the
 * inherited sort type. A category choice is not applied here: the dialog's result goes to the
 * listener given in the constructor.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.LibraryFilterDialogFragment;
import com.qualadex.android.loader.LibraryLoader;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TagAsset;

import java.util.HashMap;

public class LibraryAdapter extends BaseLibraryAdapter {

    private final OnPrimaryTagSelectedListener mOnPrimaryTagSelectedListener;
    /**
     * Null until updateData. Holders read it without checks, which is sound only because no row
     * exists while it is null.
     */
    private LibraryLoader.Data mLibraryData;

    public LibraryAdapter(@NonNull Context context, @NonNull OnPrimaryTagSelectedListener listener) {
        super(context);
        mOnPrimaryTagSelectedListener = listener;
    }

    @Nullable
    public LibraryLoader.Data getData() {
        return mLibraryData;
    }

    @Override
    public int getItemCount() {
        // One header plus one carousel per secondary tag. Example: 3 secondary tags give 4 rows.
        return (mLibraryData != null) ? (1 + mLibraryData.secondaryTagAssets.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? ITEM_TYPE_HEADER : ITEM_TYPE_ASSET;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding reads everything from mLibraryData and the holder's own position, so position is
        // not used here.
        ViewHolderBinder viewHolderBinder = (ViewHolderBinder) holder;
        viewHolderBinder.bind();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                View headerView = mLayoutInflater.inflate(R.layout.library_header, parent, false);
                return new HeaderHolder(headerView);

            case ITEM_TYPE_ASSET:
                View assetView = mLayoutInflater.inflate(R.layout.library_carousel_holder, parent, false);
                return new TagAssetsHolder(assetView);
        }

        return new RecyclerView.ViewHolder(new View(mContext)) {
            // unused view holder
        };
    }

    /**
     * Replaces the data as a whole, so every row is rebound rather than diffed.
     */
    public void updateData(@NonNull LibraryLoader.Data data) {
        mLibraryData = data;
        notifyDataSetChanged();
    }

    public interface OnPrimaryTagSelectedListener {

        /**
         * Receives the dialog's dismiss value unparsed: the chosen index as a string, or null.
         */
        void onPrimaryTagSelected(@Nullable String selectedPrimaryTagIndex);
    }

    class HeaderHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final TextView mLblPrimaryTag;
        private final Button mBtnCategories;

        HeaderHolder(@NonNull View itemView) {
            super(itemView);
            mLblPrimaryTag = itemView.findViewById(R.id.lbl_primary_tag);
            mBtnCategories = itemView.findViewById(R.id.btn_categories);

            mBtnCategories.setOnClickListener(view -> {
                // Opens a list-style dialog of primary tag names, marking the current index. That
                // index is also used for primaryTagAssets, so both lists must stay in the same
                // order.
                LibraryFilterDialogFragment dialogFragment = LibraryFilterDialogFragment.newInstance(
                        "list",
                        mContext.getString(R.string.categories),
                        mLibraryData.primaryTagNames,
                        mLibraryData.selectedPrimaryTagIndex);
                dialogFragment.setOnDismissListener(mOnPrimaryTagSelectedListener::onPrimaryTagSelected);
                dialogFragment.show(mFragmentManager, LibraryFilterDialogFragment.class.getSimpleName());
            });
        }

        @Override
        public void bind() {
            // Reads the header text from the selected primary tag rather than from the adapter
            // position.
            TagAsset primaryTagAsset = mLibraryData.primaryTagAssets.get(mLibraryData.selectedPrimaryTagIndex);
            String primaryTagName = primaryTagAsset.getName();
            mLblPrimaryTag.setText(primaryTagName);
        }
    }

    class TagAssetsHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final TextView mSecondaryTagName;
        private final TextView mViewAll;
        private final RecyclerView mRecyclerView;
        private final TagAssetsAdapter mTagAssetsAdapter;

        TagAssetsHolder(@NonNull View itemView) {
            super(itemView);
            mSecondaryTagName = itemView.findViewById(R.id.secondary_tag_name);
            mViewAll = itemView.findViewById(R.id.view_all);
            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            // Each carousel holder owns one nested adapter. A recycled holder keeps it, and bind
            // replaces its contents.
            mTagAssetsAdapter = new TagAssetsAdapter(mContext);

            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            mRecyclerView.setContentDescription("Library Carousel");
            mRecyclerView.setAdapter(mTagAssetsAdapter);

            // Makes the horizontal carousel snap items to its start edge after a fling.
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(mRecyclerView);

            mViewAll.setOnClickListener(view -> {
                // The tags are looked up at click time, so the click follows the row's current
                // binding, not the one at creation.
                TagAsset primaryTagAsset = mLibraryData.primaryTagAssets.get(mLibraryData.selectedPrimaryTagIndex);
                onViewAllClicked(primaryTagAsset, getSecondaryTagAsset());
            });
        }

        private TagAsset getSecondaryTagAsset() {
            // Subtracts 1 for the header row, so row 1 maps to secondaryTagAssets[0].
            return mLibraryData.secondaryTagAssets.get(getAdapterPosition() - 1);
        }

        private void onViewAllClicked(@NonNull TagAsset primaryTagAsset, @NonNull TagAsset secondaryTagAsset) {
            // analytics
            HashMap<String, String> properties = new HashMap<>();
            // Logs tag ids here, whereas startAsset logs tag names under the same properties.
            properties.put(mContext.getString(R.string.property_parent_tag),
                    String.valueOf(primaryTagAsset.getId()));
            properties.put(mContext.getString(R.string.property_child_tag),
                    String.valueOf(secondaryTagAsset.getId()));
            Analytics.getInstance().trackEvent(R.string.event_viewed_all_from_library, properties);

            // navigation
            NavigationItemAsset navigationAsset = new NavigationItemAsset();
            navigationAsset.setNavigationDestination("internal_library_list");
            // Both tags travel as Parcelables in the navigation bundle, under the keys the list
            // destination reads.
            Bundle bundle = navigationAsset.getExtraBundle();
            bundle.putParcelable("args_primary_tag", primaryTagAsset);
            bundle.putParcelable("args_secondary_tag", secondaryTagAsset);
            FragmentFactory.setFragment((BaseActivity) mContext, navigationAsset);
        }

        @Override
        public void bind() {
            TagAsset primaryTagAsset = mLibraryData.primaryTagAssets.get(mLibraryData.selectedPrimaryTagIndex);
            TagAsset secondaryTagAsset = getSecondaryTagAsset();
            mSecondaryTagName.setText(secondaryTagAsset.getName());
            // Passing the sort type makes each carousel follow the order chosen in the sort
            // dialog.
            mTagAssetsAdapter.updateData(primaryTagAsset, secondaryTagAsset, mSelectedSortType);
        }
    }
}
