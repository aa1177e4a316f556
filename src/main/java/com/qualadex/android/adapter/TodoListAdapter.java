package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.Utils;
import com.qualadex.android.databinding.TodoListItemBinding;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.model.TodoListItemState;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The items of the user's to-do list: name, time, image and whether the user has done it. A tap
 * on an open item opens its navigation item, with the dashboard's name extras.
 */
public class TodoListAdapter extends RecyclerView.Adapter<TodoListAdapter.TodoListItemViewHolder> {

    private final Context mContext;
    @Nullable
    private final NavigationItemAsset mNavigationItemAsset;
    private ArrayList<TodoListItemState> mTodoListItemStates = new ArrayList<>();

    public TodoListAdapter(@NonNull Context context, @Nullable NavigationItemAsset navigationItemAsset) {
        mContext = context;
        mNavigationItemAsset = navigationItemAsset;
    }

    @Override
    public int getItemCount() {
        return mTodoListItemStates.size();
    }

    @NonNull
    @Override
    public TodoListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TodoListItemViewHolder(TodoListItemBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TodoListItemViewHolder holder, int position) {
        holder.bind(mTodoListItemStates.get(position));
    }

    public void setTodoListItemStates(@NonNull ArrayList<TodoListItemState> todoListItemStates) {
        // The caller's list is kept itself, not copied, so later changes to it show only after
        // another notify.
        mTodoListItemStates = todoListItemStates;
        notifyDataSetChanged();
    }

    /**
     * The item's stored values; the model keeps its name, time and navigation item to itself.
     */
    @NonNull
    static ContentValues values(@NonNull TodoListItemAsset item) {
        return item.getContentValues();
    }

    public static class TodoListItemViewHolder extends RecyclerView.ViewHolder {

        private final TodoListItemBinding mBinding;

        TodoListItemViewHolder(@NonNull TodoListItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        void bind(@NonNull TodoListItemState state) {
            TodoListItemAsset item = state.getTodoListItemAsset();
            // A state with no item binds as an empty row: getAsString gives null for every key, so
            // the name is blank and the time is hidden.
            ContentValues values = item != null ? values(item) : new ContentValues();

            mBinding.itemName.setText(values.getAsString("name"));
            String time = values.getAsString("time");
            mBinding.time.setText(time);
            // Null and empty times both hide the time view.
            mBinding.time.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);

            boolean completed = state.isCompleted();
            mBinding.iconCompleted.setVisibility(completed ? View.VISIBLE : View.GONE);
            // The bar is all or nothing: 100 when done and 0 when open, with no values in between.
            mBinding.progress.setProgress(completed ? 100 : 0);
            // Done items are drawn at half opacity.
            mBinding.itemName.setAlpha(completed ? 0.5f : 1f);

            AttachmentAsset attachmentAsset = item != null ? item.getAttachmentAsset() : null;
            // An image shows only when there is an attachment whose URL is not empty.
            boolean hasImage = attachmentAsset != null && !TextUtils.isEmpty(attachmentAsset.getUrl());
            mBinding.imageHolder.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            if (hasImage) {
                Picasso.get().load(attachmentAsset.getUrl()).into(mBinding.image);
            } else {
                // Cancels any load still running for this recycled view, so an earlier row's image
                // cannot arrive after this bind, and then clears the old picture.
                Picasso.get().cancelRequest(mBinding.image);
                mBinding.image.setImageDrawable(null);
            }

            if (completed || item == null) {
                // Done or item-less rows take no taps; clearing the listener also removes one left
                // from an earlier bind.
                itemView.setOnClickListener(null);
            } else {
                itemView.setOnClickListener(new TodoListItemClickListener(this, item));
            }
        }

        /**
         * Opens the item's navigation item.
         */
        public static void handleClick(@NonNull TodoListItemViewHolder holder, @NonNull TodoListItemAsset item, @NonNull View view) {
            TodoListAdapter adapter = (TodoListAdapter) holder.getBindingAdapter();
            // A missing navigation_item_id gives null, and the tap then does nothing.
            Integer navigationItemId = values(item).getAsInteger("navigation_item_id");

            Debug.v("navigationItemId: %s", navigationItemId);

            if (adapter == null || navigationItemId == null) {
                return;
            }
            NavigationItemAsset navigationItemAsset = AssetHelper.loadNavigationItem(adapter.mContext, navigationItemId);
            // When nothing is loaded, nothing opens.
            if (navigationItemAsset != null) {
                if (adapter.mNavigationItemAsset != null) {
                    Utils.copyDashboardNameBundleExtra(adapter.mNavigationItemAsset, navigationItemAsset);
                }
                FragmentFactory.setFragment((Activity) adapter.mContext, navigationItemAsset);
            }
        }
    }
}
