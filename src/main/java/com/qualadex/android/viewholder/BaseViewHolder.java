package com.qualadex.android.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the holders that are handed their item by the adapter. Each subclass casts the asset to
 * the type its row shows.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null for holders whose rows never change the size of the list.
     */
    @Nullable
    protected final ViewHolderAdapterNotifier mViewHolderAdapterNotifier;

    public BaseViewHolder(@NonNull View itemView, @Nullable ViewHolderAdapterNotifier viewHolderAdapterNotifier) {
        super(itemView);
        mViewHolderAdapterNotifier = viewHolderAdapterNotifier;
    }

    public abstract <T> void bindAsset(@NonNull Context context, @NonNull T asset);
}
