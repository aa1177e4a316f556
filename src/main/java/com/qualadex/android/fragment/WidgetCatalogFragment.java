/*
 * Shows one catalog widget: a horizontally snapping list of catalog items under a header that
 * opens the catalog screen. onCreate creates the adapter and starts the catalog loader before any
 * view exists. onViewCreated binds that same adapter to the list and hides the widget.
 * onLoadFinished passes the loaded items to the adapter and shows the widget only when at least
 * one item came back. Any other loader id is handed to the base class, and a header click
 * navigates to the "catalog" destination with analytics details about this widget attached.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.adapter.WidgetCatalogAdapter;
import com.qualadex.android.loader.WidgetCatalogLoader;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.StartSnapHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class WidgetCatalogFragment extends WidgetBaseFragment {

    /**
     * Only this id is handled here; onCreateLoader and onLoadFinished delegate all other ids to
     * the base class.
     */
    private static final int LOADER_WIDGET_CATALOG = 100;

    private WidgetCatalogAdapter mWidgetCatalogAdapter;

    public static WidgetCatalogFragment newInstance(@NonNull final NavigationItemAsset navigationItemAsset,
                                                    @NonNull final DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetCatalogFragment fragment = new WidgetCatalogFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // Created before the view so the adapter can be bound in onViewCreated and can take data
        // whenever the load finishes.
        mWidgetCatalogAdapter = new WidgetCatalogAdapter(mContext, mDashboardWidgetAsset);

        // No args are passed because the loader is built from mDashboardWidgetAsset alone.
        mLoaderManager.initLoader(LOADER_WIDGET_CATALOG, null, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so onLoadFinished can show or hide the whole widget.
        mView = inflater.inflate(R.layout.fragment_widget_catalog, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupView();

        // Default to hidden until we're sure we have data
        view.setVisibility(View.GONE);

        // View All is always visible once there is data to show.
        view.findViewById(R.id.view_all).setVisibility(View.VISIBLE);

        RecyclerView recyclerViewCatalog = view.findViewById(R.id.recycler_view_catalog);
        recyclerViewCatalog.setAdapter(mWidgetCatalogAdapter);

        new StartSnapHelper().attachToRecyclerView(recyclerViewCatalog);

        view.findViewById(R.id.header).setOnClickListener(v -> onHeaderClick(v));
    }

    @Override
    @NonNull
    public Loader<?> onCreateLoader(int id, Bundle args) {
        Debug.v();

        switch (id) {
            case LOADER_WIDGET_CATALOG:
                return new WidgetCatalogLoader(mContext, mDashboardWidgetAsset);
            default:
                return super.onCreateLoader(id, args);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        final int id = loader.getId();
        Debug.v(id);

        switch (id) {
            case LOADER_WIDGET_CATALOG:
                // The result must be a non-null list, since size() is called on it. Zero items
                // keep the widget GONE; four items make it VISIBLE.
                final ArrayList catalogItems = (ArrayList) data;
                mWidgetCatalogAdapter.updateData(catalogItems);

                if (catalogItems.size() > 0) {
                    mView.setVisibility(View.VISIBLE);
                } else {
                    mView.setVisibility(View.GONE);
                }

                break;
            default:
                super.onLoadFinished(loader, data);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void onHeaderClick(@NonNull View view) {
        Debug.v();

        // A fresh item that exists only to carry the "catalog" destination and its extras to
        // FragmentFactory.
        final NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("catalog");

        // Build new data structure to pass to navigation item
        final HashMap<String, String> analyticsMap = new HashMap<>();
        // Keys come from string resources; the values are the widget id as text, its name and its
        // type, giving the catalog screen the source of the visit.
        analyticsMap.put(mContext.getString(R.string.property_source_id),
                String.valueOf(mDashboardWidgetAsset.getId()));
        analyticsMap.put(mContext.getString(R.string.property_source_name),
                mDashboardWidgetAsset.getName());
        analyticsMap.put(mContext.getString(R.string.property_source_type),
                mDashboardWidgetAsset.getType());
        // HashMap is Serializable, which lets the map go into the item's extra Bundle under this
        // key.
        navigationItemAsset.getExtraBundle().putSerializable(
                "bundle_extra_analytics_source_catalog_home_screen", analyticsMap);

        FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
    }
}
