/*
 * Shows one page per library tab, each page being a vertical list whose rows come from its own
 * LibraryListAdapter. The owner passes the tab list to updateData, which replaces the stored list
 * and redraws all pages, and getItemCount and getTabTitle read that same list. Each holder builds
 * its inner list once when it is created and, on every bind, hands the inner adapter the tab at
 * its position together with that position.
 */
package com.qualadex.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.model.LibraryListLoader;
import com.qualadex.android.ui.RecyclerViewListDivider;

import java.util.ArrayList;

public class LibraryListViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Null until updateData is first called; getItemCount treats that as zero pages, while
     * getTabTitle needs it to be set.
     */
    private ArrayList<LibraryListLoader.TabData> tabDatas;

    public LibraryListViewPagerAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return tabDatas != null ? tabDatas.size() : 0;
    }

    public String getTabTitle(int position) {
        return tabDatas.get(position).tabText;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder here is an AssetListHolder, since onCreateViewHolder makes no other kind.
        AssetListHolder assetListHolder = (AssetListHolder) holder;
        assetListHolder.bind();
    }

    @NonNull
    @Override
    public AssetListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.plain_recycler_view, parent, false);
        return new AssetListHolder(rootView);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(@NonNull ArrayList<LibraryListLoader.TabData> tabDatas) {
        this.tabDatas = tabDatas;

        notifyDataSetChanged();
    }

    class AssetListHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        private final LibraryListAdapter mLibraryListAdapter;
        private final RecyclerView mRecyclerView;
        
        AssetListHolder(View itemView) {
            super(itemView);

            final int padding = mContext.getResources().getDimensionPixelSize(R.dimen.global_padding_small);
            mLibraryListAdapter = new LibraryListAdapter(mContext);
            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            mRecyclerView.setPadding(padding, 0, padding, 0);
            mRecyclerView.setClipToPadding(true);
            // Rows whose view id is library_list_header get no divider from this decoration.
            mRecyclerView.addItemDecoration(new RecyclerViewListDivider(mContext) {
                @Override
                protected boolean isIgnoreViewId(int viewId) {
                    return viewId == R.id.library_list_header;
                }
            });
            mRecyclerView.setAdapter(mLibraryListAdapter);
        }

        @Override
        public void bind() {
            // The inner adapter is reused when a holder moves to another tab, so each bind must
            // push the new tab's data and index into it.
            int adapterPosition = getBindingAdapterPosition();

            mLibraryListAdapter.setTabData(tabDatas.get(adapterPosition), adapterPosition);
        }
    }
}
