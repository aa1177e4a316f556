/*
 * Dashboard test-prep widget that lists navigation items from its loader and offers a performance
 * button leading to the progress screen. onLoadFinished pulls the progress item out of the list,
 * reveals the button and collects the resource ids of flashcard items. Clicking the button opens
 * progress filtered by those ids.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.loader.WidgetLoader;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.StartSnapHelper;

import java.util.HashSet;

public class WidgetTestPrepFragment extends WidgetBaseFragment {

    /**
     * Resource ids of flashcard items seen in loads. As a set it gains no duplicates on repeated
     * loads, and ids are never removed.
     */
    private final HashSet<Integer> mWidgetCategoryTypeIds;

    private Button mPerformanceButton;

    public WidgetTestPrepFragment() {
        mWidgetCategoryTypeIds = new HashSet<>();
    }

    /**
     * Opens the progress destination with the collected category type ids as a serializable extra.
     */
    void onPerformanceClicked(View view) {
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("progress");
        navigationItemAsset.getExtraBundle().putSerializable("extra_categories_category_type_ids", mWidgetCategoryTypeIds);
        FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
    }

    public static WidgetTestPrepFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboard widget: %s; navigation group id: %s", dashboardWidgetAsset.getName(), dashboardWidgetAsset.getNavigationGroupId());
        WidgetTestPrepFragment fragment = new WidgetTestPrepFragment();
        WidgetBaseFragment.setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_widget_test_prep, container, false);
        return mView;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object object) {
        // A null result is ignored entirely, so the base class never receives it.
        if (object != null) {
            WidgetLoader.Data data = (WidgetLoader.Data) object;

            Debug.v("navigation items: %s", data.navigationItemAssets);

            NavigationItemAsset progress = null;
            // The progress item is dropped from the list before super renders it, so it appears
            // only as the button; with several progress items only the last one is dropped.
            for (NavigationItemAsset navigationItemAsset : data.navigationItemAssets) {
                if ("progress".equals(navigationItemAsset.getNavigationDestination())) {
                    mPerformanceButton.setVisibility(View.VISIBLE);
                    progress = navigationItemAsset;
                } else if (NavigationDestination.isFlashcard(navigationItemAsset.getNavigationDestination())) {
                    mWidgetCategoryTypeIds.add(navigationItemAsset.getResourceId());
                }
            }
            data.navigationItemAssets.remove(progress);

            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupView();

        StartSnapHelper startSnapHelper = new StartSnapHelper();
        startSnapHelper.attachToRecyclerView(mRecyclerView);

        // onLoadFinished uses mPerformanceButton, so it depends on this assignment happening
        // first.
        mPerformanceButton = view.findViewById(R.id.button);
        mPerformanceButton.setOnClickListener(this::onPerformanceClicked);
    }
}
