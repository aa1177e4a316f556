package com.qualadex.android.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.qualadex.android.Debug;

/**
 * Placeholder row for view types an adapter does not know. It binds nothing.
 */
public abstract class DefaultViewHolder extends BaseViewHolder {

    public DefaultViewHolder(@NonNull View itemView) {
        super(itemView, null);
    }

    @Override
    public <T> void bindAsset(@NonNull Context context, @NonNull T asset) {
        Debug.v(asset);
    }
}
