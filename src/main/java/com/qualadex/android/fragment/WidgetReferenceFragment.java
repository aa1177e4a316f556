/*
 * Builds a list-style widget on top of WidgetNavItemsBaseFragment. newInstance stores the
 * navigation item and widget asset as arguments, and onViewCreated hides the root and gives the
 * recycler view a vertical LinearLayoutManager. Each later updateWidgetAdapterData call first
 * hands the items to the base class, then shows or hides the root depending on whether the list is
 * empty.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualadex.android.Debug;
import com.qualadex.android.databinding.FragmentWidgetHorizontalCardsBinding;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * Reference widget: the navigation group's reference items in a vertical list. The widget is hidden while the group
 * has no items.
 */
public class WidgetReferenceFragment extends WidgetNavItemsBaseFragment<FragmentWidgetHorizontalCardsBinding> {

    public WidgetReferenceFragment() {
        super(FragmentWidgetHorizontalCardsBinding::inflate);
    }

    @NonNull
    public static WidgetReferenceFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetReferenceFragment fragment = new WidgetReferenceFragment();
        fragment.setArguments(navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts hidden so the card does not appear before the items are known;
        // updateWidgetAdapterData reveals it once a non-empty list arrives.
        view.setVisibility(View.GONE);
        setupView();
        getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void updateWidgetAdapterData(@NonNull ArrayList<NavigationItemAsset> navigationItemAssets) {
        super.updateWidgetAdapterData(navigationItemAssets);

        // getBinding() is checked because items may arrive while no view exists; the base class
        // still receives them, and only the visibility change is skipped.
        if (getBinding() != null) {
            getBinding().getRoot().setVisibility(navigationItemAssets.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
