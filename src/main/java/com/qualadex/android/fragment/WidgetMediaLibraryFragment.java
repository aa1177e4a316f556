/*
 * Lists a navigation group's library items horizontally, using the media library binding whose
 * inflate method the constructor passes to the parent. The view starts hidden in onViewCreated,
 * and each data update from updateWidgetAdapterData shows or hides it by whether the list has
 * entries.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.databinding.FragmentWidgetMediaLibraryBinding;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * Media library widget: the navigation group's library items in a horizontal list. The widget is hidden while the group
 * has no items.
 */
public class WidgetMediaLibraryFragment extends WidgetNavItemsBaseFragment<FragmentWidgetMediaLibraryBinding> {

    public WidgetMediaLibraryFragment() {
        super(FragmentWidgetMediaLibraryBinding::inflate);
    }

    @NonNull
    public static WidgetMediaLibraryFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetMediaLibraryFragment fragment = new WidgetMediaLibraryFragment();
        fragment.setArguments(navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hidden before setupView and before any data, so an empty group never takes space in the
        // dashboard.
        view.setVisibility(View.GONE);
        setupView();
    }

    @Override
    public void updateWidgetAdapterData(@NonNull ArrayList<NavigationItemAsset> navigationItemAssets) {
        // Visibility follows the list just handed to the parent: no items gives GONE, one or more
        // gives VISIBLE; nothing changes while there is no binding.
        super.updateWidgetAdapterData(navigationItemAssets);

        if (getBinding() != null) {
            getBinding().getRoot().setVisibility(navigationItemAssets.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
