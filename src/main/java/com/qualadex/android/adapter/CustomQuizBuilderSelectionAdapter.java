package com.qualadex.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.databinding.ListItemBinding;
import com.qualadex.android.model.CustomQuizBuilderItem;
import com.qualadex.android.viewholder.BaseListItemViewHolder;

import java.util.ArrayList;

/**
 * The choices of a custom quiz builder step (question sources, categories): a row per item with
 * its icon, label and question count, tapped to select or deselect it. An exclusive item ("All")
 * and the other items exclude each other, and the last selected item cannot be deselected, so a
 * step always has a selection to continue with. Rows without questions are disabled.
 */
public class CustomQuizBuilderSelectionAdapter extends RecyclerView.Adapter<CustomQuizBuilderSelectionAdapter.ItemHolder> {

    private final Context mContext;
    private final boolean mSmallIcons;
    private ArrayList<CustomQuizBuilderItem> mItems = new ArrayList<>();

    public CustomQuizBuilderSelectionAdapter(@NonNull Context context) {
        this(context, true);
    }

    /**
     * @param smallIcons Small icons suit the source tags; categories show their images large.
     */
    public CustomQuizBuilderSelectionAdapter(@NonNull Context context, boolean smallIcons) {
        mContext = context;
        mSmallIcons = smallIcons;
    }

    class ItemHolder extends BaseListItemViewHolder {

        ItemHolder(@NonNull ListItemBinding binding) {
            super(binding);
            setIconStyle(mSmallIcons ? IconStyle.SMALL : IconStyle.LARGE);
            setDescription(null, null);
            setOptionsMenuClickListener(false, null);
            setItemClickListener(v -> onItemClicked(getBindingAdapterPosition()));
        }

        @Override
        public void bind() {
            CustomQuizBuilderItem item = mItems.get(getBindingAdapterPosition());
            setIcon(mContext, item.getIconUri());
            setTitle(item.getLabel(), null);
            setCount(item.getTotalCount(), false);
            setIconSelected(item.isSelected());
            getBinding().getRoot().setSelected(item.isSelected());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onItemClicked(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        CustomQuizBuilderItem clicked = mItems.get(position);
        if (clicked.isSelected()) {
            for (CustomQuizBuilderItem item : mItems) {
                if (item != clicked && item.isSelected()) {
                    clicked.setSelected(false);
                    break;
                }
            }
        } else {
            clicked.setSelected(true);
            for (CustomQuizBuilderItem item : mItems) {
                if (item != clicked && (clicked.isSelectionExclusive() || item.isSelectionExclusive())) {
                    item.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    public ArrayList<CustomQuizBuilderItem> getItems() {
        return mItems;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(@NonNull ArrayList<CustomQuizBuilderItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(ListItemBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind();
    }
}
