/*
 * Lays out a navigation group's items on top of WidgetNavItemsBaseFragment. newInstance stores the
 * navigation item and widget asset, and onViewCreated hides the root and gives the recycler view a
 * GridLayoutManager with SPAN_COUNT columns. Each updateWidgetAdapterData call hands the items to
 * the base class before showing or hiding the root depending on whether the list is empty.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.qualadex.android.Debug;
import com.qualadex.android.databinding.FragmentWidgetTilesBinding;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * Tiles widget: the navigation group's items as tiles in a grid. The widget is hidden while the group
 * has no items.
 */
public class WidgetTilesFragment extends WidgetNavItemsBaseFragment<FragmentWidgetTilesBinding> {

    /**
     * Number of grid columns; for example, 5 items fill three rows, and the last row holds one
     * tile.
     */
    private static final int SPAN_COUNT = 2;

    public WidgetTilesFragment() {
        super(FragmentWidgetTilesBinding::inflate);
    }

    @NonNull
    public static WidgetTilesFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetTilesFragment fragment = new WidgetTilesFragment();
        fragment.setArguments(navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts hidden so the card does not appear before the items are known.
        view.setVisibility(View.GONE);
        setupView();
        getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
    }

    @Override
    public void updateWidgetAdapterData(@NonNull ArrayList<NavigationItemAsset> navigationItemAssets) {
        super.updateWidgetAdapterData(navigationItemAssets);

        // getBinding() is checked because items may arrive while no view exists; the base class
        // still receives them.
        if (getBinding() != null) {
            getBinding().getRoot().setVisibility(navigationItemAssets.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
