package com.qualadex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the resizable asset tray (asset_tray_resizable_layout) at the foot of a screen; the tray
 * sets its own height as the user drags its handle.
 */
public class AssetTrayResizableHolderLayout extends FrameLayout {

    public AssetTrayResizableHolderLayout(@NonNull Context context) {
        super(context);
    }

    public AssetTrayResizableHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AssetTrayResizableHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
