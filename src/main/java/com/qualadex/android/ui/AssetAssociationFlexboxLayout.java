package com.qualadex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.TopicAsset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The associations of a piece of content (a flashcard's rationale, a topic's content): one button
 * per associated asset, in their association order, wrapping like words. Tapping a button opens
 * the asset below the buttons (a topic's content) and tells the listener; tapping it again, or the
 * opened content, closes it.
 */
public class AssetAssociationFlexboxLayout extends FlexboxLayout {

    /**
     * Told when an associated asset is opened.
     */
    public interface AssetAssociableClickedListener {
        void onAssetAssociableClicked(AssetAssociable assetAssociable);
    }

    private final ArrayList<Button> mButtons = new ArrayList<>();
    private AssetAssociable mSelectedAssociable;
    private ContentSmartView mSelectedContentView;
    private String mField;
    private int mAssetId;

    public AssetAssociationFlexboxLayout(@NonNull Context context) {
        this(context, null);
    }

    public AssetAssociationFlexboxLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * Shows a button for each associable; the layout is hidden when there is none.
     *
     * @param field The field of the asset the associations belong to (e.g. "rationale").
     * @param assetId The id of the asset the associations belong to.
     * @param listener Told when an associable is opened, or null.
     */
    public void setAssociations(@Nullable List<AssetAssociable> assetAssociables, @NonNull String field, int assetId,
            @Nullable AssetAssociableClickedListener listener) {
        Debug.v("field: %s, assetId: %d", field, assetId);
        removeAllViews();
        mButtons.clear();
        mSelectedAssociable = null;
        mSelectedContentView = null;
        mField = field;
        mAssetId = assetId;
        ArrayList<AssetAssociable> associables = new ArrayList<>();
        if (assetAssociables != null) {
            associables.addAll(assetAssociables);
        }
        Collections.sort(associables, Comparator.comparingInt(AssetAssociable::getAssetAssociationOrder));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (AssetAssociable assetAssociable : associables) {
            Button button = (Button) inflater.inflate(R.layout.asset_association_button, this, false);
            button.setText(assetAssociable.getAssetAssociationButtonText());
            button.setTag(assetAssociable);
            button.setOnClickListener(new AssetAssociationToggleListener(this, assetAssociable, listener));
            mButtons.add(button);
            addView(button);
        }
        setVisibility(associables.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Closes the associable when it is the open one, otherwise opens it.
     */
    public static void toggleAssociable(@NonNull AssetAssociationFlexboxLayout layout, @NonNull AssetAssociable assetAssociable,
            @Nullable AssetAssociableClickedListener listener, View view) {
        if (layout.mSelectedAssociable == assetAssociable) {
            removeAssociable(layout, assetAssociable, view);
        } else {
            selectAssociable(layout, assetAssociable, listener, view);
        }
    }

    /**
     * Opens the associable: marks its button, shows a topic's content below the buttons and tells
     * the listener.
     */
    public static void selectAssociable(@NonNull AssetAssociationFlexboxLayout layout, @NonNull AssetAssociable assetAssociable,
            @Nullable AssetAssociableClickedListener listener, View view) {
        Debug.v("field: %s, assetId: %d, associable: %s", layout.mField, layout.mAssetId, assetAssociable);
        layout.closeContent();
        layout.mSelectedAssociable = assetAssociable;
        for (Button button : layout.mButtons) {
            button.setSelected(button.getTag() == assetAssociable);
        }
        if (assetAssociable instanceof TopicAsset) {
            TopicAsset topicAsset = (TopicAsset) assetAssociable;
            ContentSmartView contentView = new ContentSmartView(layout.getContext());
            contentView.setContent(topicAsset, topicAsset.getContent(), "content");
            contentView.setOnClickListener(new AssetAssociationRemoveListener(layout, assetAssociable));
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setWrapBefore(true);
            layout.addView(contentView, params);
            layout.mSelectedContentView = contentView;
        }
        if (listener != null) {
            listener.onAssetAssociableClicked(assetAssociable);
        }
    }

    /**
     * Closes the associable when it is the open one.
     */
    public static void removeAssociable(@NonNull AssetAssociationFlexboxLayout layout, @NonNull AssetAssociable assetAssociable, View view) {
        if (layout.mSelectedAssociable == assetAssociable) {
            layout.closeContent();
            layout.mSelectedAssociable = null;
            for (Button button : layout.mButtons) {
                button.setSelected(false);
            }
        }
    }

    private void closeContent() {
        if (mSelectedContentView != null) {
            removeView(mSelectedContentView);
            mSelectedContentView = null;
        }
    }
}
