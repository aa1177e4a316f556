/*
 * Builds the ordered set of bottom-navigation items for the active user, keyed by item id. Factory
 * reads a RepositoryImpl out of the CreationExtras that creationExtras fills, so callers must
 * supply those extras when obtaining the view model. RepositoryImpl.getData picks one navigation
 * group, trying an experiment-supplied group id first, then a classification-specific name, then
 * the generic name. It then filters that group's items by purchase state, dashboard visibility and
 * paid status, and tags each kept item with the group name. Parcelling writes only a marker int,
 * so a restored repository carries no state.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.ApptimizeHelper
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.NavigationGroupAsset
import com.qualadex.android.model.NavigationItemAsset

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher defaults to Dispatchers.IO; repository is nullable because Factory passes
 * whatever the extras hold under CREATIONS_EXTRA_REPOSITORY.
 */
class BottomNavigationViewModel(
    override val repository: Repository<LinkedHashMap<Int, NavigationItemAsset>>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<LinkedHashMap<Int, NavigationItemAsset>>() {
    companion object {
        @JvmStatic
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // The lookup yields null when the supplied extras were not built by
                // creationExtras.
                BottomNavigationViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }
        /**
         * The key matches by identity of this single object, so only creationExtras can place a
         * repository where Factory will find it.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}
        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
        /**
         * getData stores the chosen group's name under this key in each kept item's extra bundle.
         */
        const val KEY_NAVIGATION_GROUP_NAME = "key_navigation_group_name"
    }

    /**
     * Holds no fields, so every result is computed fresh in getData from assets and user state.
     */
    class RepositoryImpl : Repository<LinkedHashMap<Int, NavigationItemAsset>> {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RepositoryImpl> {
                override fun createFromParcel(source: Parcel): RepositoryImpl {
                    // Consumes the marker int that writeToParcel wrote so the parcel position
                    // stays aligned; its value is ignored.
                    source.readInt()
                    return RepositoryImpl()
                }
                override fun newArray(size: Int): Array<RepositoryImpl?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only a fixed marker is written, with no state.
            dest.writeInt(1)
        }

        /**
         * Returns false when no dashboard asset exists for the item's resourceId. Otherwise it
         * stores the dashboard name in the item's bundle, even when the result is false. It shows
         * the dashboard if it is not hidden-until-purchase, or is free, or its premium purchase
         * was made.
         */
        private fun shouldDisplayDashboard(context: Context, navigationItem: NavigationItemAsset): Boolean {
            var displayDashboard = false
            val appDashboardAsset = AssetHelper.loadAppDashboardAsset(context, navigationItem.resourceId)
            if (appDashboardAsset != null) {
                navigationItem.extraBundle.putString("key_dashboard_name", appDashboardAsset.name)
                displayDashboard = !appDashboardAsset.hiddenShowOnPurchase || appDashboardAsset.isPurchaseOrderFree(context) || appDashboardAsset.isPurchaseOrderPremiumPurchased
            }

            return displayDashboard
        }

        /**
         * Returns an empty map when no user asset loads or no group is found. LinkedHashMap keeps
         * items in the order the group lists them; a repeated id overwrites the earlier value but
         * keeps its first position.
         */
        override suspend fun getData(context: Context): LinkedHashMap<Int, NavigationItemAsset> {
            val data = LinkedHashMap<Int, NavigationItemAsset>()

            val userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
            if (userAsset != null) {
                Debug.v("classification: %s", userAsset.classification)

                var navigationGroupAsset: NavigationGroupAsset? = null

                // Apptimize dashboard_nav
                val alternateDashboardNavId = ApptimizeHelper.getAlternateDashboardNav(context)
                Debug.v("alternateDashboardNavId: %d", alternateDashboardNavId)
                // Only a positive id selects an alternate group; zero or negative falls through to
                // the name lookups.
                if (alternateDashboardNavId > 0) {
                    navigationGroupAsset = AssetHelper.loadNavigationGroup(context, alternateDashboardNavId)
                }

                // Classification dashboard_nav
                if (navigationGroupAsset == null && !userAsset.classification.isNullOrEmpty()) {
                    // A classification of "abc" looks up "dashboard_nav_abc"; a null or empty
                    // classification skips this step.
                    navigationGroupAsset = AssetHelper.loadNavigationGroupByName(context, "dashboard_nav_" + userAsset.classification)
                }

                // Generic dashboard_nav
                if (navigationGroupAsset == null) {
                    navigationGroupAsset = AssetHelper.loadNavigationGroupByName(context, "dashboard_nav")
                }

                Debug.v("navigationGroupAsset: %s", navigationGroupAsset)
                if (navigationGroupAsset != null) {
                    // The same hidden-id list filters both the top-level items and the children of
                    // any dashboard group.
                    val hiddenNavItemIds = Utils.getHiddenNavItemIdsTieredUsers(context)
                    val navigationItems = AssetHelper.loadNavigationItemsByGroupId(context, navigationGroupAsset.id, hiddenNavItemIds)
                    val alternateHomeDashboardId = ApptimizeHelper.getAlternateHomeDashboardId(context)
                    // The first item's resourceId is replaced before any filtering, so that item
                    // then resolves to the alternate dashboard; the size check avoids indexing an
                    // empty list.
                    if (alternateHomeDashboardId > 0 && navigationItems.size > 0) {
                        navigationItems[0].resourceId = alternateHomeDashboardId
                    }
                    for (navigationItem in navigationItems) {
                        Debug.v("navigationItemAsset: %s", navigationItem)

                        // Items that are neither free nor premium-purchased are dropped before any
                        // destination check.
                        if (!(navigationItem.isPurchaseOrderFree(context) || navigationItem.isPurchaseOrderPremiumPurchased)) {
                            continue
                        }

                        if ("dashboard_group" == navigationItem.navigationDestination) {
                            Debug.v("dashboard_group")

                            // For a dashboard group, the item's resourceId is used as the id of
                            // the child group.
                            val groupItems = AssetHelper.loadNavigationItemsByGroupId(context, navigationItem.resourceId, hiddenNavItemIds)
                            val innerNavigationItems = ArrayList<NavigationItemAsset>()
                            for (groupItem in groupItems) {
                                Debug.v("group: navItem: %s", groupItem)
                                var shouldDisplay = false
                                // Catalog children are always kept, dashboard children depend on
                                // shouldDisplayDashboard, and children with any other destination
                                // are dropped.
                                if ("catalog" == groupItem.navigationDestination) {
                                    shouldDisplay = true
                                } else if ("dashboard" == groupItem.navigationDestination) {
                                    shouldDisplay = shouldDisplayDashboard(context, groupItem)
                                }
                                if (shouldDisplay) {
                                    innerNavigationItems.add(groupItem)
                                }
                            }

                            val size = innerNavigationItems.size
                            Debug.v("size: %d", size)
                            // A group with no visible children is left out entirely rather than
                            // shown empty.
                            if (size == 0) {
                                continue
                            }
                            navigationItem.extraBundle.putParcelableArrayList("bundle_extra_inner_dashboards", innerNavigationItems)
                        } else if ("dashboard" == navigationItem.navigationDestination) {
                            Debug.v("dashboard")
                            if (!shouldDisplayDashboard(context, navigationItem)) {
                                continue
                            }
                        } else if (NavigationDestination.isUpgradeDestination(navigationItem.navigationDestination)) {
                            Debug.v("upgrade")
                            // Upgrade entries are hidden from paid users.
                            if (userAsset.isPaid) {
                                continue
                            }
                        }

                        // Items with any other destination reach this point after passing only the
                        // purchase check.
                        navigationItem.extraBundle.putString(KEY_NAVIGATION_GROUP_NAME, navigationGroupAsset.name)

                        data[navigationItem.id] = navigationItem
                    }
                }
            }

            return data
        }
    }
}
