/*
 * Builds, in the background, the ordered map of bottom navigation items for the active user, keyed
 * by item id. It picks a navigation group by the user's classification, falls back to a default
 * group name, and lets an alternate group id from ApptimizeHelper override both. Only items whose
 * ids are in the purchased navigation item set are kept, after dashboard, dashboard-group and
 * upgrade items pass their own checks, and each kept item is tagged with the group name. When tab
 * configuration is enabled, a per-user saved id list reorders the map; otherwise that saved list
 * is deleted.
 */
package com.qualadex.android.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.ApptimizeHelper;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BottomNavigationLoader extends AsyncTaskLoader<LinkedHashMap<Integer, NavigationItemAsset>> {
    /**
     * Extra-bundle key under which each kept item records the name of the group it was loaded
     * from.
     */
    public static final java.lang.String KEY_NAVIGATION_GROUP_NAME = "key_navigation_group_name";

    @Override
	protected void onStartLoading() {
        // The base onStartLoading does nothing, so no load starts here and a load runs only if the
        // caller forces one.
        super.onStartLoading();
        Debug.v();
    }

    public BottomNavigationLoader(@NonNull Context context, @Nullable Bundle args) {
        super(context);
        // The args bundle is only logged; nothing in it affects the load.
        Debug.v("args: %s", (java.lang.Object) args);
    }

    @Override
	public LinkedHashMap<Integer, NavigationItemAsset> loadInBackground() {
        Debug.v();
        Context context = getContext();
        LinkedHashMap<Integer, NavigationItemAsset> navigationItemMap = new LinkedHashMap();
        UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        // With no user loaded, an empty map is returned and the saved tab order is left untouched.
        if (userAsset != null) {
            NavigationGroupAsset navigationGroupAsset;
            NavigationGroupAsset alternateNavigationGroupAsset;
            String classification = userAsset.getClassification();
            Debug.v("classification: %s", classification);
            // A classification such as pro tries the group dashboard_nav_pro first; an empty or
            // null classification, or a missing group, falls back to dashboard_nav.
            if (!TextUtils.isEmpty(classification)) {
                navigationGroupAsset = AssetHelper.loadNavigationGroupByName(context, "dashboard_nav_" + classification);
            } else {
                navigationGroupAsset = null;
            }
            if (navigationGroupAsset == null) {
                navigationGroupAsset = AssetHelper.loadNavigationGroupByName(context, "dashboard_nav");
            }
            int alternateDashboardNavId = ApptimizeHelper.getAlternateDashboardNav(context);
            Debug.v("alternateDashboardNavId: %d", java.lang.Integer.valueOf(alternateDashboardNavId));
            // A positive alternate id replaces the chosen group only if that group exists; zero or
            // a negative value keeps the group already chosen.
            if (alternateDashboardNavId > 0) {
                alternateNavigationGroupAsset = AssetHelper.loadNavigationGroup(context, alternateDashboardNavId);
                Debug.v("alternateNavigationGroupAsset: %s", alternateNavigationGroupAsset);
                if (alternateNavigationGroupAsset != null) {
                    navigationGroupAsset = alternateNavigationGroupAsset;
                }
            }
            Debug.v("navigationGroupAsset: %s", navigationGroupAsset);
            if (navigationGroupAsset != null) {
                // The hidden ids are passed to each item query, here and for inner groups below,
                // so those items never reach the map.
                List<java.lang.Integer> hiddenIds = Utils.getHiddenNavItemIdsTieredUsers(context);
                ArrayList<NavigationItemAsset> navigationItemAssets = AssetHelper.loadNavigationItemsByGroupId(context, navigationGroupAsset.getId(), hiddenIds);
                int alternateHomeDashboardId = ApptimizeHelper.getAlternateHomeDashboardId(context);
                // A positive alternate home dashboard id overwrites the resource id of the first
                // item only; an empty item list is left alone.
                if (alternateHomeDashboardId > 0) {
                    if (navigationItemAssets.size() > 0) {
                        ((NavigationItemAsset) navigationItemAssets.get(0)).setResourceId(alternateHomeDashboardId);
                    }
                }
                PurchaseOrderHelper.Data purchaseOrderData = PurchaseOrderHelper.getInstance(context).getPurchaseData();
                Debug.v("itemsOwned: %s", purchaseOrderData.purchasedNavigationItemIds);
                for (NavigationItemAsset navigationItemAsset : navigationItemAssets) {
                    Debug.v("navigationItemAsset: %s", (java.lang.Object) navigationItemAsset);
                    // Items not in the purchased set are dropped before any other check, whatever
                    // their destination.
                    if (purchaseOrderData.purchasedNavigationItemIds.contains(navigationItemAsset.getId())) {
                        if ("dashboard_group".equals(navigationItemAsset.getNavigationDestination())) {
                            Debug.v("dashboard_group");
                            ArrayList<NavigationItemAsset> innerDashboards = new ArrayList();
                            // Inner items are kept only for the dashboard and catalog
                            // destinations, and dashboards must also pass shouldDisplayDashboard;
                            // other destinations are ignored.
                            for (NavigationItemAsset groupNavItem : AssetHelper.loadNavigationItemsByGroupId(context, navigationItemAsset.getResourceId(), hiddenIds)) {
                                Debug.v("group: navItem: %s", (java.lang.Object) groupNavItem);
                                switch (groupNavItem.getNavigationDestination()) {
                                    case "dashboard":
                                        if (!shouldDisplayDashboard(context, groupNavItem, purchaseOrderData)) {
                                            break;
                                        }
                                        innerDashboards.add(groupNavItem);
                                        break;
                                    case "catalog":
                                        innerDashboards.add(groupNavItem);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            int size = innerDashboards.size();
                            Debug.v("size: %d", java.lang.Integer.valueOf(size));
                            // A dashboard group with no displayable inner items is left out of the
                            // map.
                            if (size == 0) {
                                continue;
                            }
                            // The filtered inner items travel with the group item in its extra
                            // bundle.
                            navigationItemAsset.getExtraBundle().putParcelableArrayList("bundle_extra_inner_dashboards", innerDashboards);
                        } else if ("dashboard".equals(navigationItemAsset.getNavigationDestination())) {
                            Debug.v("dashboard");
                            if (!shouldDisplayDashboard(context, navigationItemAsset, purchaseOrderData)) {
                                continue;
                            }
                        } else if (NavigationDestination.isUpgradeDestination(navigationItemAsset.getNavigationDestination())) {
                            Debug.v("upgrade");
                            if (UserHelper.isPaidUser(context)) {
                                continue;
                            }
                        }
                        navigationItemAsset.getExtraBundle().putString(KEY_NAVIGATION_GROUP_NAME, navigationGroupAsset.getName());
                        // Insertion order follows the item query order and gives the default tab
                        // order; a repeated id overwrites the earlier value but keeps its first
                        // position.
                        navigationItemMap.put(navigationItemAsset.getId(), navigationItemAsset);
                    }
                }
            }
            int userId = UserHelper.getActiveUser(context);
            Debug.v("userId: %d", java.lang.Integer.valueOf(userId), java.lang.Integer.valueOf(userId));
            // The saved order is stored per user under a key such as
            // configure_dashboard_tabs_user_12 for user 12.
            if (ApptimizeHelper.enableDashboardTabsConfiguration(context)) {
                java.lang.String prefName = String.format(Locale.getDefault(), "configure_dashboard_tabs_user_%1$d", new java.lang.Object[]{java.lang.Integer.valueOf(userId)});
                String dashboardTabIdsStr = PreferenceManager.getDefaultSharedPreferences(context).getString(prefName, null);
                Debug.v("idsString: %s", dashboardTabIdsStr);
                // The preference holds a JSON array of item ids; a missing preference gives a null
                // string, Gson then returns null, and no reordering happens.
                ArrayList<java.lang.Integer> dashboardTabIds = (ArrayList) new Gson().fromJson(dashboardTabIdsStr, new TypeToken<ArrayList<java.lang.Integer>>() {
                }.getType());
                if (dashboardTabIds != null) {
                    LinkedHashMap<Integer, NavigationItemAsset> sortedNavigationItemAssets = new LinkedHashMap();
                    LinkedHashMap<Integer, NavigationItemAsset> otherNavigationItemAssets = new LinkedHashMap();
                    // Saved ids come first in saved order, skipping ids no longer in the map, and
                    // the remaining items follow in their original order. Example: map [1,2,3]
                    // with saved [3,9,1] gives [3,1,2].
                    Iterator<Integer> tabIdIterator = dashboardTabIds.iterator();
                    while (tabIdIterator.hasNext()) {
                        Integer dashboardNavItemId = (Integer) tabIdIterator.next();
                        NavigationItemAsset navigationItemAsset2 = (NavigationItemAsset) navigationItemMap.get(dashboardNavItemId);
                        if (navigationItemAsset2 != null) {
                            sortedNavigationItemAssets.put(dashboardNavItemId, navigationItemAsset2);
                        }
                    }
                    for (Map.Entry<Integer, NavigationItemAsset> navigationItemAssetEntry : navigationItemMap.entrySet()) {
                        int navItemId = ((Integer) navigationItemAssetEntry.getKey()).intValue();
                        if (!sortedNavigationItemAssets.containsKey(Integer.valueOf(navItemId))) {
                            otherNavigationItemAssets.put(Integer.valueOf(navItemId), navigationItemAssetEntry.getValue());
                        }
                    }
                    sortedNavigationItemAssets.putAll(otherNavigationItemAssets);
                    navigationItemMap = sortedNavigationItemAssets;
                }
            } else {
                // With configuration disabled the saved order is removed at once through commit,
                // so enabling it again starts from the default order.
                PreferenceManager.getDefaultSharedPreferences(context).edit().remove(String.format(Locale.getDefault(), "configure_dashboard_tabs_user_%1$d", new java.lang.Object[]{java.lang.Integer.valueOf(userId)})).commit();
            }
        }
        return navigationItemMap;
    }

    /**
     * Returns true and stores the dashboard's name in the item's bundle under key_dashboard_name
     * when the dashboard asset exists and is either not marked hidden-until-purchase or has its id
     * in purchasedDashboardsIds; a missing asset, or a hidden one not purchased, returns false and
     * leaves the bundle unchanged.
     */
    private boolean shouldDisplayDashboard(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @NonNull PurchaseOrderHelper.Data data) {
        boolean show = false;
        AppDashboardAsset appDashboardAsset = AssetHelper.loadAppDashboardAsset(context, navigationItemAsset.getResourceId());
        if (!(appDashboardAsset == null || (appDashboardAsset.getHiddenShowOnPurchase() && !data.purchasedDashboardsIds.contains(appDashboardAsset.getId())))) {
            navigationItemAsset.getExtraBundle().putString("key_dashboard_name", appDashboardAsset.getName());
            show = true;
        }
        return show;
    }
}
