/*
 * Lists a navigation group's items as image cards, using the horizontal cards binding whose
 * inflate method the constructor passes to the parent. The root is hidden as soon as the view is
 * made and is shown again from updateWidgetAdapterData once the item list has entries.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.databinding.FragmentWidgetHorizontalCardsBinding;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * Directory widget: the navigation group's items as image cards in a horizontal list. The widget is hidden while the group
 * has no items.
 */
public class WidgetDirectoryFragment extends WidgetNavItemsBaseFragment<FragmentWidgetHorizontalCardsBinding> {

    public WidgetDirectoryFragment() {
        super(FragmentWidgetHorizontalCardsBinding::inflate);
    }

    @NonNull
    public static WidgetDirectoryFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetDirectoryFragment fragment = new WidgetDirectoryFragment();
        fragment.setArguments(navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hidden before any data arrives, so the card stays out of the layout until
        // updateWidgetAdapterData sees at least one item.
        view.setVisibility(View.GONE);
        setupView();
    }

    @Override
    public void updateWidgetAdapterData(@NonNull ArrayList<NavigationItemAsset> navigationItemAssets) {
        // The parent handles the list first; then an empty list gives GONE and any item gives
        // VISIBLE. With no binding the visibility step is skipped.
        super.updateWidgetAdapterData(navigationItemAssets);

        if (getBinding() != null) {
            getBinding().getRoot().setVisibility(navigationItemAssets.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
