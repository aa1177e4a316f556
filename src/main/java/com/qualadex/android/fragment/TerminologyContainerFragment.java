package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;

/**
 * One terminology card of the pager (destinations "term", "terminology", "term_categories"), with
 * the arguments of a {@link FlashcardContainerFragment}. It shows the term; turning it over shows
 * the definition, and tagging how well the user knew it stores that status, colours the page and
 * turns the card back.
 */
public class TerminologyContainerFragment extends FlashcardContainerFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_terminology_container, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.bookmark_tooltip).setVisibility(View.GONE);
        showSide(mFlipped);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * The term (loader 101) or its category (loader 102) is loaded: the card is drawn again with it,
     * on the side it shows.
     */
    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        Debug.v("loader: %d, data: %s", loader.getId(), data);
        switch (loader.getId()) {
            case 101:
                mAsset = (BaseAsset) data;
                break;

            case 102:
                mCategoryAsset = (CategoryAsset) data;
                break;

            default:
                super.onLoadFinished(loader, data);
                return;
        }
        if (mAsset != null) {
            showSide(mFlipped);
        }
    }

    /**
     * Turns the card over (status unanswered) or, with the status the user tagged the term with,
     * stores it, colours the page and turns the card back to the term.
     */
    public void flip(int status) {
        Debug.v("status: %d, flipped: %b", status, mFlipped);
        if (mAsset == null) {
            return;
        }
        if (status == FlashcardStatus.getInstance(mContext).unanswered) {
            if (!mFlipped) {
                mPagerNavigationCallbacks.flashcardFlip(mIndex, (FlashcardAsset) mAsset, mCategoryAsset);
                showSide(true);
            }
        } else {
            updateFlashcardStatus(status);
            mPagerNavigationCallbacks.flashcardColor(mIndex, status);
            showSide(false);
        }
    }

    private void showSide(boolean back) {
        mFlipped = back;
        mChildFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                .replace(R.id.container, TerminologyBackFragment.newInstance((FlashcardAsset) mAsset, mCategoryAsset, mNavigationItemAsset, back))
                .commitAllowingStateLoss();
    }
}
