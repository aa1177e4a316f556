package com.qualadex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualadex.android.Debug;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * Base of one side of a flashcard (front, back, terminology). Its container parent passes it the
 * flashcard, category and navigation item as arguments, and later reloaded ones through
 * {@link #updateAssets}; {@link #updateView(int)} shows the flashcard (101) or the category (102).
 */
public abstract class SuperFlashcardFragment extends Fragment implements View.OnClickListener {

    static final String KEY_FLASHCARD = "key_id";
    static final String KEY_CATEGORY = "key_category_asset";
    static final String KEY_NAVIGATION_ITEM = "key_navigation_item_asset";
    static final String KEY_NAV_PREVIOUS = "key_nav_previous";
    static final String KEY_NAV_NEXT = "key_nav_next";

    protected Context mContext;
    protected FlashcardAsset mFlashcardAsset;
    protected CategoryAsset mCategoryAsset;
    protected NavigationItemAsset mNavigationItemAsset;
    protected boolean bHasPrevious;
    protected boolean bHasNext;

    static Bundle createArguments(@Nullable FlashcardAsset flashcardAsset, @Nullable CategoryAsset categoryAsset,
            @Nullable NavigationItemAsset navigationItemAsset, boolean hasPrevious, boolean hasNext) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_FLASHCARD, flashcardAsset);
        args.putParcelable(KEY_CATEGORY, categoryAsset);
        args.putParcelable(KEY_NAVIGATION_ITEM, navigationItemAsset);
        args.putBoolean(KEY_NAV_PREVIOUS, hasPrevious);
        args.putBoolean(KEY_NAV_NEXT, hasNext);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            mFlashcardAsset = args.getParcelable(KEY_FLASHCARD);
            mCategoryAsset = args.getParcelable(KEY_CATEGORY);
            mNavigationItemAsset = args.getParcelable(KEY_NAVIGATION_ITEM);
            bHasPrevious = args.getBoolean(KEY_NAV_PREVIOUS);
            bHasNext = args.getBoolean(KEY_NAV_NEXT);
        }
        if (mNavigationItemAsset == null) {
            mNavigationItemAsset = new NavigationItemAsset();
        }
        Debug.v("flashcard: %s, category: %s", mFlashcardAsset, mCategoryAsset);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateView(101);
        updateView(102);
    }

    /**
     * Takes the flashcard or category the container loaded again (loaderId 101 or 102) and shows it
     * when the view exists.
     */
    void updateAssets(int loaderId, @Nullable FlashcardAsset flashcardAsset, @Nullable CategoryAsset categoryAsset) {
        Debug.v(loaderId);
        if (flashcardAsset != null) {
            mFlashcardAsset = flashcardAsset;
        }
        if (categoryAsset != null) {
            mCategoryAsset = categoryAsset;
        }
        if (getView() != null) {
            updateView(loaderId);
        }
    }

    /**
     * @param viewType 101 to show the flashcard, 102 to show the category.
     */
    public abstract void updateView(int viewType);
}
