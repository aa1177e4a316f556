/*
 * Shows a questions-answered chart in a performance widget, fed by a UserMetricsLoader under
 * loader id 100. Loaded data arrives through renderData, which keeps the latest map of counts and
 * redraws the ProgressMetricsView whenever that view exists. onViewCreated prepares the chart and
 * then replays the kept map. Because of this, data that arrives before the view is built, or
 * across a view recreation, still reaches the chart.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.loader.UserMetricsLoader;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ProgressMetricsView;

import java.util.HashMap;

public class WidgetPerformanceQuestionsAnswered extends WidgetPerformanceBase {

    // Reference to the view widgets
    private ProgressMetricsView mProgressMetricsView;

    // HashMap reference to question counts
    private HashMap<String, Integer> mQuestionCounts = new HashMap<>();

    // --------------------------------------------------
    // Factory methods
    // --------------------------------------------------

    public static WidgetPerformanceQuestionsAnswered newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                                 @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);
        WidgetPerformanceQuestionsAnswered fragment = new WidgetPerformanceQuestionsAnswered();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    // --------------------------------------------------
    // Fragment Life Cycle Methods
    // --------------------------------------------------

    @NonNull
    @Override
    public Loader<?> onCreateLoader(final int id, Bundle args) {
        Debug.v("id: %d", id);
        switch (id) {
            case 100: {
                // The metrics loader takes only the context; args is not used for this id.
                return new UserMetricsLoader(mContext);
            }
            default: {
                return super.onCreateLoader(id, args);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.v();

        // Reference to the main question metrics view
        mView = inflater.inflate(R.layout.fragment_widget_performance_questions_answered, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Debug.v();

        // Show the "see more" text
        TextView viewAll = mView.findViewById(R.id.view_all);
        // For this widget, the shared view_all label is replaced with the see_more text.
        viewAll.setText(R.string.see_more);
        viewAll.setVisibility(View.VISIBLE);

        mProgressMetricsView = mView.findViewById(R.id.progress_metrics);
        mProgressMetricsView.setMenuVisibility(false);
        // Setup runs before the renderData call below, so the chart is prepared before its first
        // refresh.
        mProgressMetricsView.setupChart();

        // Render the loaded data
        renderData(mQuestionCounts);
    }

    @Override
    void renderData(Object data) {
        Debug.v();

        // Update the question metrics view with the loaded data
        if (data != null) {
            // A null result keeps the previous counts instead of clearing them; because the map
            // starts empty, the chart never receives null.
            mQuestionCounts = (HashMap<String, Integer>) data;
        }
        // Data can arrive while no view exists; it is then only stored, and onViewCreated renders
        // it later.
        if (mProgressMetricsView != null) {
            mProgressMetricsView.refreshChartData(mQuestionCounts);
        }
    }
}
