/*
 * Adapts a list of discussion assets to a RecyclerView, one row per asset.
 * DiscussionsListItemHolder builds each row view from the context and parent, and each bind hands
 * it the context and the asset at that position.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.viewholder.DiscussionsListItemHolder;

import java.util.ArrayList;

public class DiscussionsAdapter extends RecyclerView.Adapter<DiscussionsListItemHolder> {


    private final Context mContext;
    private ArrayList<DiscussionAsset> mDiscussionAssets;

    public DiscussionsAdapter(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // No rows until updateData supplies a list, so onBindViewHolder never reads a null list.
        return mDiscussionAssets != null ? mDiscussionAssets.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull DiscussionsListItemHolder holder, int position) {
        holder.bindAsset(mContext, mDiscussionAssets.get(position));
    }

    @NonNull
    @Override
    public DiscussionsListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DiscussionsListItemHolder(mContext, parent);
    }

    public void updateData(@NonNull ArrayList<DiscussionAsset> discussionAssets) {
        // The list is kept as passed in and every row is rebound.
        mDiscussionAssets = discussionAssets;
        notifyDataSetChanged();
    }
}
