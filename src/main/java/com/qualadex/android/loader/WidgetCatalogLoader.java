/*
 * Assembles the catalog pages a dashboard catalog widget shows. First come the pages recommended
 * for the active user within the catalog from PurchaseOrderHelper's purchase data, each relabelled
 * with the recommended add-on section title. Then come the extra pages listed in the widget's JSON
 * config, in ascending order value. A page already in the list is skipped by equals, so a page
 * that is both recommended and configured appears once, in its recommended position. Without a
 * loaded active user or a catalog the list is empty. The result is kept in mItems so later starts
 * do not reload.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.UserAsset;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;

public class WidgetCatalogLoader extends AsyncTaskLoader<ArrayList<CatalogPageAsset>> {

    private final DashboardWidgetAsset mDashboardWidgetAsset;
    /**
     * Set at the end of each background load. Once it is non-null, onStartLoading no longer starts
     * a load by itself.
     */
    private ArrayList<CatalogPageAsset> mItems;

    public WidgetCatalogLoader(@NonNull Context context, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        super(context);
        Debug.v();
        this.mDashboardWidgetAsset = dashboardWidgetAsset;
    }

    @Override
    protected void onStartLoading() {
        // Load only if nothing has been loaded yet.
        if (mItems == null) {
            forceLoad();
        }
    }

    @Override
    @NonNull
    public ArrayList<CatalogPageAsset> loadInBackground() {
        Debug.v();

        Context context = getContext();

        ArrayList<CatalogPageAsset> itemList = new ArrayList<>();

        UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        if (userAsset != null) {
            // The catalog comes from the shared PurchaseOrderHelper instance, not from the widget
            // config.
            BaseAsset catalog = PurchaseOrderHelper.getInstance(context).getPurchaseData().catalogAsset;
            Debug.v("catalogAsset: %s", catalog);
            if (catalog != null) {
                Debug.v("Loading recommended pages");

                ArrayList<CatalogPageAsset> recommendedCatalogPageAssets = AssetHelper.loadCatalogPageRecommendedAssets(context, catalog.getId(), userAsset.getId());

                for(CatalogPageAsset recommendedCatalogPageAsset : recommendedCatalogPageAssets) {
                    Debug.v("recommendedCatalogPageAsset: %s", recommendedCatalogPageAsset);

                    // Skips duplicates among the recommendation results themselves, compared by
                    // CatalogPageAsset equality.
                    if (itemList.contains(recommendedCatalogPageAsset)) {
                        continue;
                    }

                    Debug.v("adding");

                    // Customize the section title for the recommended add ons.
                    recommendedCatalogPageAsset.setSectionTitle(context.getString(R.string.catalog_recommended_addon));
                    itemList.add(recommendedCatalogPageAsset);
                }

                Debug.v("Getting config for additional pages");

                // Config parsing and page loading share one try block, so any exception stops
                // further configured pages but keeps the recommended ones already collected.
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass carries the generic list type, so Gson
                    // builds ConfigItem objects instead of generic maps.
                    Type listType = new TypeToken<ArrayList<ConfigItem>>() {}.getType();

                    // Gson yields null for a null config, hence the null check below.
                    ArrayList<ConfigItem> configItems = gson.fromJson(mDashboardWidgetAsset.getConfig(), listType);
                    if (configItems != null) {
                        // If configured, sort the items according to order.
                        configItems.sort(Comparator.comparingInt(configItem -> configItem.order));
                        // Iterates in ascending order value. The sort is stable, so with orders 2,
                        // 1, 2 the order-1 page loads first, then the two order-2 pages in their
                        // JSON order.
                        for (ConfigItem configItem : configItems) {
                            CatalogPageAsset additionalCatalogPageAsset = AssetHelper.loadCatalogPageAsset(context, configItem.catalog_page_id, userAsset.getId(), false);
                            Debug.v("additionalCatalogPageAsset: %s", additionalCatalogPageAsset);
                            // Pages that could not be loaded for this user are skipped without
                            // affecting the remaining entries.
                            if (additionalCatalogPageAsset == null) {
                                continue;
                            }
                            // A configured page that was already added as a recommendation is
                            // skipped, so its recommended section title is the one shown.
                            if (itemList.contains(additionalCatalogPageAsset)) {
                                continue;
                            }
                            Debug.v("adding");
                            itemList.add(additionalCatalogPageAsset);
                        }
                    }
                } catch (Exception e) {
                    Debug.e(e);
                }
            }
        }

        Debug.v("items: %s", itemList);

        // Stored even when empty, so an empty result also suppresses reloads on later starts.
        mItems = itemList;

        return itemList;
    }

    /**
     * The Gson target for one config entry. Gson can create it through the private no-argument
     * constructor by reflection, and a field missing from the JSON stays 0.
     */
    static class ConfigItem {
        public int catalog_page_id;
        public int order;

        private ConfigItem() {}
    }

}
