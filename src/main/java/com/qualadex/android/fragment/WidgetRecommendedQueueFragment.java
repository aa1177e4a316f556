/*
 * Loads recommended navigation items with WidgetRecommendedQueueLoader, keyed by the question id
 * read from the config, and lists them through a WidgetAdapter of type recommended_queue in the
 * horizontal cards layout. The adapter outlives the view: onLoadFinished fills it, and both
 * onLoadFinished and onViewCreated set the view's visibility from its item count, so a view made
 * after the load shows the right state.
 */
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
import com.qualadex.android.adapter.WidgetAdapter;
import com.qualadex.android.loader.WidgetLoader;
import com.qualadex.android.loader.WidgetRecommendedQueueLoader;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recommended queue widget: up to three navigation items picked by the answers the user gave to
 * the widget's question (config {@code question_id}, a flashcard id), shown as pill buttons. It is
 * hidden while there are none.
 */
public class WidgetRecommendedQueueFragment extends WidgetBaseFragment {

    /**
     * Kept apart from the base class's widget loader id 0, so results for other ids still reach
     * super.
     */
    private static final int LOADER_RECOMMENDED_QUEUE = 100;

    private WidgetAdapter mAdapter;

    public static WidgetRecommendedQueueFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                             @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetRecommendedQueueFragment fragment = new WidgetRecommendedQueueFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter type is fixed here rather than taken from the widget's type.
        mAdapter = new WidgetAdapter(mContext, "recommended_queue");
        mLoaderManager.initLoader(LOADER_RECOMMENDED_QUEUE, null, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in mView, which setupView searches for the title and recycler_view.
        mView = inflater.inflate(R.layout.fragment_widget_horizontal_cards, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        setupView();
        // Replaces any adapter setupView attached; setupView must run first because it sets
        // mRecyclerView, and the layout must hold a recycler_view for this call.
        mRecyclerView.setAdapter(mAdapter);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_RECOMMENDED_QUEUE) {
            // The question id is read from the config each time the loader is created.
            return new WidgetRecommendedQueueLoader(mContext, mNavigationItemAsset, getQuestionId(), includeNavItemCounts());
        }
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == LOADER_RECOMMENDED_QUEUE) {
            WidgetLoader.Data widgetData = (WidgetLoader.Data) data;
            // A null result, or one with refreshViews false, leaves the adapter's list as it was;
            // the visibility below still follows the adapter's count, not the result.
            if (widgetData != null && widgetData.refreshViews) {
                mAdapter.setNavigationItemAssets(widgetData.navigationItemAssets);
            }
            if (mView != null) {
                mView.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    private int getQuestionId() {
        try {
            // Example: config {"question_id": 42} gives 42; a missing or non-numeric key gives 0
            // from optInt, and a config that fails to parse or a null pointer gives 0 through the
            // catch.
            return new JSONObject(mDashboardWidgetAsset.getConfig()).optInt("question_id");
        } catch (JSONException | NullPointerException e) {
            Debug.w("No question in the recommended queue config");
            return 0;
        }
    }
}
