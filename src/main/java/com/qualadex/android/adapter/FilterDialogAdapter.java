/*
 * Backs a single-choice filter dialog: a title row, then one row per choice string, with the
 * current choice highlighted. The choices and selection index come only from the saved-state
 * bundle read in the constructor. Every choice row shares the click listener passed in and carries
 * its choice text as the view tag.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;

import java.util.ArrayList;

public class FilterDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_TITLE = 0;
    private static final int ITEM_TYPE_ITEM = 1;


    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private ArrayList<String> mChoices;
    /**
     * Index into mChoices, not an adapter position; the matching row sits at index + 1.
     */
    private int mCurrentSelectionIndex;

    public FilterDialogAdapter(@NonNull Context context, Bundle savedInstanceState, @NonNull View.OnClickListener onClickListener) {

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mOnClickListener = onClickListener;
        if (savedInstanceState != null) {
            mChoices = savedInstanceState.getStringArrayList("args_choices");
            mCurrentSelectionIndex = savedInstanceState.getInt("args_current_selection_index");
        }
    }

    @Override
    public int getItemCount() {
        // Without saved state mChoices stays null and the list is empty, title included; otherwise
        // the title adds one row, so 3 choices give 4 rows.
        return mChoices != null ? mChoices.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_TITLE : ITEM_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((ViewHolderBinder) holder).bind();

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_TITLE:
                return new TitleHolder(mLayoutInflater.inflate(R.layout.filter_title_holder, parent, false));

            case ITEM_TYPE_ITEM:
                return new FilterDialogAdapter.ItemHolder(mLayoutInflater.inflate(R.layout.filter_radio_item_holder, parent, false));

            // getItemViewType returns only the two types above, so this empty fallback holder is
            // not produced for this adapter's own positions.
            default:
                return new RecyclerView.ViewHolder(new View(mContext)) {
                };
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        public TitleHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void bind() {
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        private final TextView item;
        private final View icon;

        public ItemHolder(View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.item);
            icon = itemView.findViewById(R.id.icon);
            // Attached once per holder rather than per bind, so the only per-choice data reaching
            // the listener is the clicked view and the tag set in bind.
            itemView.setOnClickListener(mOnClickListener);

        }

        @Override
        public void bind() {
            // Position 0 is the title, so choices start at position 1
            final int index = getBindingAdapterPosition() - 1;

            final String filter = mChoices.get(index);

            item.setText(filter);
            itemView.setTag(filter);
            // With a selection index of 1, the row at position 2 is fully opaque with its icon
            // selected, and the other choice rows are dimmed to 0.6 alpha.
            itemView.setAlpha(index == mCurrentSelectionIndex ? 1f : 0.6f);
            icon.setSelected(index == mCurrentSelectionIndex);
        }

    }
}
