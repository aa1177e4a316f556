/*
 * Shows the user's progress, either at the top level or inside one parent category. The arguments
 * carry the navigation item and an optional parent category, and these decide the title and
 * whether the daily metrics chart and the reset-progress action appear. Each onStart restarts the
 * categories loader, and the metrics loader too at the top level only. onLoadFinished stores the
 * category holder and calls updateView, which fills the stats header and the adapter. It also
 * hands the metric counts to the chart, which onViewCreated must already have set up. Resetting
 * goes through a confirm dialog whose static handlers clear the progress and reload the
 * categories.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.UserUtils;
import com.qualadex.android.adapter.ProgressAdapter;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.loader.CategoriesLoader;
import com.qualadex.android.loader.UserMetricsLoader;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.ui.PerformanceStatsView;
import com.qualadex.android.ui.ProgressMetricsView;
import com.qualadex.android.ui.RecyclerViewListDivider;

import java.util.HashMap;

/**
 * The user's progress: overall performance and, per category, the share of answers that were
 * correct, strongest first. A category with subcategories opens them in a new ProgressFragment.
 */
public class ProgressFragment extends BaseFragment {

    /**
     * Bundle key for the parent category; a null value under it means the top-level screen.
     */
    private static final String ARGS_PARENT_CATEGORY_INFO = "args_parent_category_info";
    /**
     * Loader ids; onCreateLoader and onLoadFinished tell the two loads apart by these values.
     */
    private static final int LOADER_CATEGORIES = 100;
    private static final int LOADER_METRICS = 101;

    /**
     * Null at the top level. It is also null when the parcelled parent does not come back as a
     * CategoryInfo.
     */
    @Nullable
    private CategoryInfo mParentCategoryInfo;
    /**
     * Stays null until the first categories load arrives, and updateView draws nothing while it is
     * null.
     */
    @Nullable
    private CategoryInfoHolder mCategoryInfoHolder;
    private ProgressAdapter mAdapter;
    private PerformanceStatsView mPerformanceStatsView;
    private ProgressMetricsView mProgressMetricsView;

    /**
     * @param parentCategoryInfo The category whose subcategories are shown, or null for the top
     *                           level.
     */
    public static ProgressFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                               @Nullable CategoryInfo parentCategoryInfo) {
        // The parent may be null, in which case the new fragment opens as the top-level progress
        // screen.
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        args.putParcelable(ARGS_PARENT_CATEGORY_INFO, parentCategoryInfo);
        ProgressFragment fragment = new ProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks whether to reset the user's progress.
     */
    static void onProgressViewClicked(@NonNull ProgressFragment fragment, @NonNull View view) {
        Debug.v();
        // The yes and no listeners keep a reference to this fragment, so the static handlers below
        // can reach its context, view and loader manager.
        new CustomDialogFragment.Builder(fragment.mContext)
                .setTitle(R.string.reset_progress)
                .setSubTitle(R.string.reset_confirm)
                .setPositiveButton(android.R.string.yes, new ProgressDialogConfirmListener(fragment))
                .setNegativeButton(android.R.string.no, new ProgressDialogCancelListener(fragment))
                .create()
                .show();
    }

    /**
     * Resets the active user's progress on the server and here, then reloads the screen.
     */
    static void onDialogConfirmed(@NonNull ProgressFragment fragment, @NonNull DialogInterface dialogInterface, int which) {
        Debug.v("which: %d", which);
        // The dialog is dismissed first, so it closes even when no active user can be loaded.
        dialogInterface.dismiss();
        UserAsset userAsset = AssetHelper.loadUser(fragment.mContext, UserHelper.getActiveUser(fragment.mContext));
        // Nothing is cleared if the active user cannot be loaded or the view is already gone,
        // because clearProgress needs both.
        if (userAsset != null && fragment.mView != null) {
            UserUtils.clearProgress(fragment.mContext, fragment.mView, userAsset);
            // Only the category list is reloaded, so the per-category shares pick up the cleared
            // progress.
            fragment.mLoaderManager.restartLoader(LOADER_CATEGORIES, null, fragment);
        }
    }

    static void onDialogCancelled(@NonNull ProgressFragment fragment, @NonNull DialogInterface dialogInterface, int which) {
        Debug.v("which: %d", which);
        dialogInterface.dismiss();
    }

    /**
     * Left empty; the reset action is wired through ProgressViewClickListener instead of this
     * fragment's own click handler.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A CategoryInfo read back from a parcel comes back as its CategoryAsset base.
            Parcelable parent = args.getParcelable(ARGS_PARENT_CATEGORY_INFO);
            mParentCategoryInfo = parent instanceof CategoryInfo ? (CategoryInfo) parent : null;
        }
        // A subcategory screen is titled after its parent category, and the top level after the
        // navigation item.
        mTitle = mParentCategoryInfo != null ? mParentCategoryInfo.getName() : mNavigationItemAsset.getName();
        // The adapter is made once per fragment instance and attached again each time onCreateView
        // builds a new list.
        mAdapter = new ProgressAdapter(mContext, mNavigationItemAsset, mFragmentManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_progress, container, false);
        mPerformanceStatsView = mView.findViewById(R.id.performance_stats);

        // The daily question chart belongs to the top level only.
        int metricsVisibility = mParentCategoryInfo == null ? View.VISIBLE : View.GONE;
        mProgressMetricsView = mView.findViewById(R.id.progress_metrics);
        mProgressMetricsView.setVisibility(metricsVisibility);
        mView.findViewById(R.id.progress_metrics_upper_divider).setVisibility(metricsVisibility);
        mView.findViewById(R.id.progress_metrics_lower_divider).setVisibility(metricsVisibility);

        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerViewListDivider(mContext));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reset action and the chart are set up only at the top level, since only there is the
        // chart visible and the metrics loader run.
        if (mParentCategoryInfo == null) {
            mPerformanceStatsView.setTitle(getString(R.string.reset_progress), new ProgressViewClickListener(this));
            // setupChart must run before the counts arrive.
            mProgressMetricsView.setupChart();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // restartLoader, not initLoader, so every return to this screen reads the categories again
        // rather than reusing the last result.
        mLoaderManager.restartLoader(LOADER_CATEGORIES, null, this);
        if (mParentCategoryInfo == null) {
            mLoaderManager.restartLoader(LOADER_METRICS, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(mTitle);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int loaderId, Bundle args) {
        // CategoriesLoader gets this screen's navigation item. Unknown ids fall through to the
        // base class.
        if (loaderId == LOADER_CATEGORIES) {
            return new CategoriesLoader(mContext, mNavigationItemAsset, false);
        }
        if (loaderId == LOADER_METRICS) {
            return new UserMetricsLoader(mContext);
        }
        return super.onCreateLoader(loaderId, args);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        // The instanceof checks mean a null or unexpected result goes to the base class rather
        // than being cast.
        if (loader.getId() == LOADER_CATEGORIES && data instanceof CategoryInfoHolder) {
            mCategoryInfoHolder = (CategoryInfoHolder) data;
            updateView(LOADER_CATEGORIES);
        } else if (loader.getId() == LOADER_METRICS && data instanceof HashMap) {
            // The metrics arrive as a map of string keys to integer counts, and the chart takes
            // them as they are.
            mProgressMetricsView.refreshChartData((HashMap<String, Integer>) data);
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void updateView(int status) {
        Debug.v();
        // Returns early before the first load or when the activity is gone or finishing; the
        // status argument is not used.
        if (mCategoryInfoHolder == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The fourth argument marks the top level (no parent category).
        mPerformanceStatsView.setData(mNavigationItemAsset, mCategoryInfoHolder, mParentCategoryInfo, mParentCategoryInfo == null, true);
        mAdapter.updateData(mCategoryInfoHolder.categoryInfoList);
    }
}
