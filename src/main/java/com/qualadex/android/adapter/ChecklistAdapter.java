/*
 * Lists the items of one checklist, showing each item's name and whether it is complete. The list
 * is empty until setChecklistAsset supplies a checklist; each bind then looks up its item by
 * position and checks its id against the checklist's completed ids. Incomplete items open their
 * check item through ChecklistHelper when tapped, while completed items are dimmed and do not
 * respond to taps.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.R;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.ChecklistState;

public class ChecklistAdapter extends RecyclerView.Adapter<ChecklistAdapter.ChecklistItemViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private ChecklistAsset mChecklistAsset;

    public ChecklistAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // With no checklist set, the list has no rows and bind is never reached.
        if (mChecklistAsset != null) {
            return mChecklistAsset.getChecklistItems().size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChecklistItemViewHolder checklistHeaderHolder, int i) {
        // The holder finds its own item from its binding position instead of using the index
        // passed here.
        checklistHeaderHolder.bind();
    }

    @NonNull
    @Override
    public ChecklistItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChecklistItemViewHolder(mLayoutInflater.inflate(R.layout.checklist_item, parent, false));
    }

    /**
     * Replaces the checklist and redraws every row; passing null empties the list.
     */
    public void setChecklistAsset(ChecklistAsset checklistAsset) {
        mChecklistAsset = checklistAsset;
        notifyDataSetChanged();
    }

    /**
     * ChecklistItemAsset View Holder class.
     */
    class ChecklistItemViewHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        ImageView status;
        TextView name;
        ImageView arrow;

        ChecklistItemViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.status);
            name = itemView.findViewById(R.id.name);
            arrow = itemView.findViewById(R.id.arrow);
        }

        @Override
        public void bind() {
            // A null checklist state means no item counts as complete.
            ChecklistState checklistState = mChecklistAsset.getChecklistState();
            ChecklistItemAsset item = mChecklistAsset.getChecklistItems().get(getBindingAdapterPosition());
            name.setText(item.getDisplayName());
            // Completed rows are dimmed to half alpha, their arrow is made invisible but keeps its
            // space, and their click listener is removed; the else branch sets each value back,
            // since holders are reused for rows of either kind.
            if (checklistState != null && checklistState.getCompletedChecklistItemIds().contains(item.getId())) {
                status.setSelected(true);
                name.setAlpha(0.5f);
                arrow.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
            } else {
                status.setSelected(false);
                name.setAlpha(1F);
                arrow.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(v -> startCheckItem(item, v));
            }
        }

        /**
         * Starts a checklist check item.
         *
         * @param checklistAssetItem {@link ChecklistItemAsset} holding the information for the item
         * @param view               {@link View} that was clicked for the item
         */
        private void startCheckItem(@NonNull ChecklistItemAsset checklistAssetItem, @Nullable View view) {
            // Opens the item through ChecklistHelper with the adapter's context.
            ChecklistHelper.startCheckItemItem(mContext, checklistAssetItem);
        }
    }
}
