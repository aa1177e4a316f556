/*
 * Builds the list of readiness levels from PopReadinessLevelAsset items.
 * setPopReadinessLevelAssets stores the list, works out whether any level has a readiness state,
 * then clears and refills the container with one inflated row per level, setting its name,
 * description, bar colour and opacity. The header is hidden when there are no levels. The getter
 * hands back the same list instance that was last set.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualadex.android.Debug;
import com.qualadex.android.databinding.PerformancePopStateBinding;
import com.qualadex.android.databinding.PopReadinessLvlBinding;
import com.qualadex.android.model.PopReadinessLevelAsset;

import java.util.ArrayList;

/**
 * The readiness levels of the performance (PoP) widget and its details screen: one bar per level
 * in the level's colour with its name and description; the level the user is on stands out, the
 * others are dimmed.
 */
public class PerformancePopStateView extends ConstraintLayout {

    /**
     * Opacity of each level that has no readiness state, used only while some other level has one.
     */
    private static final float ALPHA_OTHER_LEVEL = 0.4f;

    private final PerformancePopStateBinding mBinding;
    @NonNull
    private ArrayList<PopReadinessLevelAsset> mPopReadinessLevelAssets = new ArrayList<>();

    public PerformancePopStateView(@NonNull Context context) {
        this(context, null);
    }

    public PerformancePopStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mBinding = PerformancePopStateBinding.inflate(LayoutInflater.from(context), this);
    }

    @NonNull
    public ArrayList<PopReadinessLevelAsset> getPopReadinessLevelAssets() {
        return mPopReadinessLevelAssets;
    }

    public void setPopReadinessLevelAssets(@Nullable ArrayList<PopReadinessLevelAsset> popReadinessLevelAssets) {
        // Null is stored as an empty list, so the getter never returns null and the loops below
        // run zero times.
        mPopReadinessLevelAssets = popReadinessLevelAssets == null ? new ArrayList<>() : popReadinessLevelAssets;

        // True once at least one level carries a non-null readiness state.
        boolean started = false;
        for (PopReadinessLevelAsset level : mPopReadinessLevelAssets) {
            started |= level.getPopReadinessState() != null;
        }

        // Clearing first makes each call replace the rows instead of appending to those of the
        // previous call.
        mBinding.levelsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (PopReadinessLevelAsset level : mPopReadinessLevelAssets) {
            // Not attached on inflation; the row is added to the container explicitly below.
            PopReadinessLvlBinding item = PopReadinessLvlBinding.inflate(inflater, mBinding.levelsContainer, false);
            item.name.setText(level.getName());
            item.confidence.setText(level.getDescription());
            if (!TextUtils.isEmpty(level.getColorCodeHex())) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read;
                // the bar then keeps the colour from its layout.
                try {
                    item.bar.setBackgroundColor(Color.parseColor(level.getColorCodeHex()));
                } catch (IllegalArgumentException e) {
                    Debug.v("Bad colour: %s", level.getColorCodeHex());
                }
            }
            // With three levels where only the second has a state, the opacities are 0.4, 1 and
            // 0.4; with no state anywhere, every row stays at 1.
            item.getRoot().setAlpha(!started || level.getPopReadinessState() != null ? 1f : ALPHA_OTHER_LEVEL);
            mBinding.levelsContainer.addView(item.getRoot());
        }
        // The header only shows when there is at least one level.
        mBinding.headerGroup.setVisibility(mPopReadinessLevelAssets.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
