/*
 * Counts flashcards by status and draws one labelled row per status. StatusCountsLoader runs under
 * the base class's loader id 100, renderData caches its int array in mCounts, and onViewCreated
 * redraws from that cache so a view made after the load still shows the numbers. The click target
 * is chosen each time the view is created, from isProgressLocked.
 */
package com.qualadex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.databinding.FragmentWidgetPerformanceOverallBinding;
import com.qualadex.android.databinding.PerformanceOverallItemViewBinding;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * Overall performance widget: how many of all flashcards the user knows, somewhat knows, does not
 * know and has not answered. A tap opens the progress screen, or the upgrade screen while progress
 * is locked.
 */
public final class WidgetPerformanceOverall extends WidgetPerformanceBase {

    /**
     * Row labels; index i pairs with counts[i], so this order must match statusIds in
     * StatusCountsLoader: green, yellow, red, unanswered.
     */
    private static final int[] TITLES = {R.string.know, R.string.somewhat_know, R.string.do_not_know, R.string.unanswered};

    private FragmentWidgetPerformanceOverallBinding mBinding;
    /**
     * The last non-null loader result, kept across view recreation; null until the first load
     * delivers.
     */
    @Nullable
    private int[] mCounts;

    @NonNull
    public static Fragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetPerformanceOverall fragment = new WidgetPerformanceOverall();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    /**
     * The counts of all flashcards by status, in the order of {@link #TITLES}.
     */
    private static class StatusCountsLoader extends AsyncTaskLoader<int[]> {

        StatusCountsLoader(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // Every start of the loader runs a new count; no earlier result is handed back from
            // here.
            forceLoad();
        }

        @NonNull
        @Override
        public int[] loadInBackground() {
            Context context = getContext();
            FlashcardStatus status = FlashcardStatus.getInstance(context);
            int[] statusIds = {status.green, status.yellow, status.red, status.unanswered};
            int[] counts = new int[statusIds.length];
            for (int i = 0; i < statusIds.length; i++) {
                // Every flashcard association; never-answered cards count as unanswered.
                counts[i] = AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(context, "1", 0, statusIds[i],
                        statusIds[i] == status.unanswered).size();
            }
            return counts;
        }
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        // 100 is the loader id the base class starts in onCreate; any other id goes to super.
        if (id == 100) {
            return new StatusCountsLoader(mContext);
        }
        return super.onCreateLoader(id, args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentWidgetPerformanceOverallBinding.inflate(inflater, container, false);
        mView = mBinding.getRoot();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBinding.header.viewAll.setVisibility(View.VISIBLE);
        // The lock is read each time the view is created, so a change in owned progress items
        // shows on the next view creation.
        mBinding.widgetClick.setOnClickListener(isProgressLocked() ? createClickListenerUpgrade() : createClickListenerProgress());
        // Redraws from the cache because the loader may have finished before this view existed;
        // with no result yet, renderData returns at once.
        renderData(mCounts);
    }

    @Override
    void renderData(Object data) {
        // A null argument keeps the cached counts, which is how onViewCreated asks for a redraw.
        if (data != null) {
            mCounts = (int[]) data;
        }
        if (mBinding == null || mCounts == null) {
            return;
        }
        // Rows are cleared first so a redraw replaces them rather than adding more. Example:
        // counts {12, 5, 3, 80} give the rows know 12, somewhat know 5, do not know 3 and
        // unanswered 80.
        mBinding.itemHolder.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < TITLES.length; i++) {
            PerformanceOverallItemViewBinding item = PerformanceOverallItemViewBinding.inflate(inflater, mBinding.itemHolder, false);
            item.cardTitle.setText(TITLES[i]);
            item.cardValue.setText(String.valueOf(mCounts[i]));
            mBinding.itemHolder.addView(item.getRoot());
        }
    }
}
