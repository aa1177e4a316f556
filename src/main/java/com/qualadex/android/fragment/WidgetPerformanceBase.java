package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.loader.content.Loader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Base of the performance widgets: starts the subclass's loader (id 100), hands its result to
 * {@link #renderData(Object)} and opens the progress screen, or the upgrade screen while no
 * progress navigation item the user owns exists.
 */
public abstract class WidgetPerformanceBase extends WidgetBaseFragment {

    private static final int LOADER_PERFORMANCE = 100;

    public static void onProgressClick(@NonNull WidgetPerformanceBase widget, @NonNull View view) {
        Debug.v();

        FragmentFactory.setFragment((Activity) widget.mContext, widget.createNavigationItem());
    }

    public static void onUpgradeClick(@NonNull WidgetPerformanceBase widget, @NonNull View view) {
        Debug.v();

        FragmentFactory.showUpgradeScreen(widget.mContext, widget.mContext.getString(
                R.string.property_upgrade_screen_source_home_screen_nav_item_header_x, widget.mDashboardWidgetAsset.getId()), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoaderManager.initLoader(LOADER_PERFORMANCE, getArguments(), this);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupView();
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == LOADER_PERFORMANCE) {
            renderData(data);
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    /**
     * Shows the loader's result; called with the cached result again when the view is created.
     */
    abstract void renderData(Object data);

    View.OnClickListener createClickListenerProgress() {
        return new WidgetPerformanceProgressClickListener(this);
    }

    View.OnClickListener createClickListenerUpgrade() {
        return new WidgetPerformanceUpgradeClickListener(this);
    }

    /**
     * The progress navigation item, with this dashboard's name extras; a bare one when the store
     * has none.
     */
    @NonNull
    NavigationItemAsset createNavigationItem() {
        ArrayList<NavigationItemAsset> items = AssetHelper.loadNavigationItems(mContext, "progress");
        NavigationItemAsset navigationItemAsset = items.isEmpty() ? new NavigationItemAsset() : items.get(0);
        navigationItemAsset.setNavigationDestination("progress");
        if (mNavigationItemAsset != null) {
            navigationItemAsset.getExtraBundle().putAll(mNavigationItemAsset.getExtraBundle());
        }
        return navigationItemAsset;
    }

    /**
     * Locked while progress navigation items exist and the user owns none of them.
     */
    boolean isProgressLocked() {
        ArrayList<NavigationItemAsset> items = AssetHelper.loadNavigationItems(mContext, "progress");
        HashSet<Integer> owned = AssetHelper.loadPurchaseOrderNavigationItemsOwned(mContext.getContentResolver(), null);
        for (NavigationItemAsset item : items) {
            if (owned.contains(item.getId())) {
                return false;
            }
        }
        return !items.isEmpty();
    }
}
