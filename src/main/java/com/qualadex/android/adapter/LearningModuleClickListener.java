package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.LearningModuleAsset;

/**
 * This class handles clicks on items of the LearningModulesAdapter.
 * See LearningModulesAdapter -> ItemViewHolder.
 */
public final class LearningModuleClickListener implements View.OnClickListener {

    public final LearningModulesAdapter.ItemViewHolder holder;
    /**
     * Fixed at construction. If the holder later shows another asset, a click still reports this
     * one unless a new listener is set.
     */
    public final LearningModuleAsset asset;

    /**
     * Pass in the holder and asset this class needs to do its logic on the click event.
     * @param holder The holder that was clicked.
     * @param asset The asset shown by the holder.
     */
    public LearningModuleClickListener(LearningModulesAdapter.ItemViewHolder holder,
                                       LearningModuleAsset asset) {
        this.holder = holder;
        this.asset = asset;
    }

    /**
     * Forwards the stored asset plus the clicked view to the holder's openItem.
     */
    @Override
    public void onClick(View v) {
        holder.openItem(asset, v);
    }
}
