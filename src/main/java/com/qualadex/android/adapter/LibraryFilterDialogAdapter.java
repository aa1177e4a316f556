/*
 * Backs the library filter dialog's list: a title row, then one row per choice. Everything comes
 * from the argument Bundle: layout style, title, choices and current selection index. The style,
 * "list" or "radio_button", picks the row layout and how the current choice is marked. Every row
 * shares the one click listener; a row's tag holds its choice index, or null for the current
 * choice, so the listener learns the choice from the tag.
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

public class LibraryFilterDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_TITLE = 0;
    private static final int ITEM_TYPE_ITEM = 1;

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final View.OnClickListener mOnClickListener;
    private ArrayList<String> mChoices;
    private int mCurrentSelectionIndex;
    private String mLayoutStyle;
    private String mTitle;

    public LibraryFilterDialogAdapter(@NonNull Context context, Bundle bundle, @NonNull View.OnClickListener listener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mOnClickListener = listener;

        // A null bundle leaves mChoices null, so the list shows no rows, not even the title.
        if (bundle != null) {
            mLayoutStyle = bundle.getString("args_layout_style");
            mTitle = bundle.getString("args_title");
            mChoices = bundle.getStringArrayList("args_choices");
            mCurrentSelectionIndex = bundle.getInt("args_current_selection_index");
        }
    }

    @Override
    public int getItemCount() {
        // A title plus one row per choice. Example: 3 choices give 4 rows.
        return (mChoices != null) ? (1 + mChoices.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? ITEM_TYPE_TITLE : ITEM_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The fallback holder from onCreateViewHolder has nothing to bind, so it is skipped.
        if (holder instanceof ViewHolderBinder) {
            ViewHolderBinder viewHolderBinder = (ViewHolderBinder) holder;
            viewHolderBinder.bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_TITLE:
                View titleView = mLayoutInflater.inflate(R.layout.library_filter_title_holder, parent, false);
                return new TitleHolder(titleView);

            case ITEM_TYPE_ITEM:
                // A null or unrecognised style falls through to the blank fallback holder.
                if (mLayoutStyle != null) {
                    switch (mLayoutStyle) {
                        case "list":
                            View listItemView = mLayoutInflater.inflate(R.layout.library_filter_list_item_holder, parent, false);
                            return new ItemHolder(listItemView);

                        case "radio_button":
                            View radioItemView = mLayoutInflater.inflate(R.layout.library_filter_radio_item_holder, parent, false);
                            return new ItemHolder(radioItemView);
                    }
                }
        }

        return new RecyclerView.ViewHolder(new View(mContext)) {
            // unused view holder
        };
    }

    class ItemHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final View icon;
        private final TextView item;

        public ItemHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            icon = itemView.findViewById(R.id.icon);
            // All rows share the dialog's listener, which tells them apart only through the tag
            // set in bind.
            itemView.setOnClickListener(mOnClickListener);
        }

        @Override
        public void bind() {
            // Subtracts 1 for the title row, so row 1 shows choice 0.
            int selectionIndex = getAdapterPosition() - 1;
            String choice = mChoices.get(selectionIndex);
            item.setText(choice);
            // Example: with current index 1, rows 1 to 3 get tags 0, null and 2. A null tag marks
            // the row that matches the current selection.
            itemView.setTag((selectionIndex != mCurrentSelectionIndex) ? selectionIndex : null);

            if (mLayoutStyle != null) {
                switch (mLayoutStyle) {
                    case "list":
                        // List style dims other choices to 0.6 alpha and shows their icon. The
                        // current choice stays fully opaque with its icon hidden.
                        item.setAlpha((selectionIndex != mCurrentSelectionIndex) ? 0.6f : 1);
                        icon.setVisibility((selectionIndex != mCurrentSelectionIndex) ? View.VISIBLE : View.GONE);
                        break;

                    case "radio_button":
                        // Radio style dims whole rows other than the current one. The icon's
                        // selected state marks the current choice.
                        itemView.setAlpha((selectionIndex != mCurrentSelectionIndex) ? 0.6f : 1);
                        icon.setSelected(selectionIndex == mCurrentSelectionIndex);
                        break;
                }
            }
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }

        @Override
        public void bind() {
            // The title comes straight from the bundle and may be null.
            title.setText(mTitle);
        }
    }
}
