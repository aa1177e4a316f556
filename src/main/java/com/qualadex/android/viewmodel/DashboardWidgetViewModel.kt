/*
 * Builds the ordered list of dashboard widgets for one navigation item. `loadData` reads that item
 * from the argument bundle and stores it on the `RepositoryImpl`, then hands off to the inherited
 * `onLoadData`. `getData` picks a widget source and then applies feature rules in a fixed order:
 * checklist pruning, lesson/start choice, Social Lobby insertion and finally Mira at the front.
 * The `Factory` takes its `RepositoryImpl` from the `CreationExtras` built by `creationExtras`, so
 * callers must supply those extras when creating the view model.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.ApptimizeHelper
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.assistant.Mira
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.NavigationItemAsset

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * `repository` is nullable, but `loadData` casts it to `RepositoryImpl`, so a null or different
 * repository makes that call fail.
 */
class DashboardWidgetViewModel(
    override val repository: Repository<ArrayList<DashboardWidgetAsset>>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<ArrayList<DashboardWidgetAsset>>() {

    class RepositoryImpl : Repository<ArrayList<DashboardWidgetAsset>> {

        /**
         * Set only by `loadData` and not written to the parcel, so `getData` on a fresh or
         * unparceled instance throws `UninitializedPropertyAccessException` until `loadData` runs.
         */
        lateinit var navigationItemAsset: NavigationItemAsset

        override suspend fun getData(context: Context): ArrayList<DashboardWidgetAsset> {

            val widgetAssets: ArrayList<DashboardWidgetAsset>
            // Any destination that is neither home nor dashboard yields an empty list; the later
            // steps still run on it, so Mira can still be added to an otherwise empty list.
            if (NavigationDestination.isHome(navigationItemAsset.navigationDestination)) {

                // Home
                widgetAssets = AssetHelper.loadDashboardWidgetAssets(context)
            } else if (NavigationDestination.isDashboard(navigationItemAsset.navigationDestination)) {

                // Dashboard
                widgetAssets = AssetHelper.loadDashboardWidgetAssets(
                    context, navigationItemAsset.resourceId)
            } else {

                // Unknown
                widgetAssets = ArrayList()
            }

            // Remove checklist widgets if a To Do List widget exists
            val existingTodoListWidget =
                widgetAssets.firstOrNull { it.widgetType == "todo_list" }
            existingTodoListWidget?.let {
                widgetAssets.removeIf { widgetAsset ->
                    widgetAsset.widgetType == "checklist"
                }
            }

            // Keep either the lesson widget or the start widget
            if (widgetAssets.isNotEmpty()) {

                val existingLessonWidget =
                    widgetAssets.firstOrNull { it.widgetType == "lesson" }
                // Start widgets are only pruned when a lesson widget exists; without one, every
                // start widget stays.
                existingLessonWidget?.let {

                    // With lessons enabled, [lesson, start] becomes [lesson]; with them disabled
                    // it becomes [start], while a lone [lesson] is kept so the list never loses
                    // both.
                    if (ApptimizeHelper.areLessonsEnabled(context)) {
                        widgetAssets.removeIf { widgetAsset ->

                            // Remove start widget
                            widgetAsset.widgetType == "start"
                        }
                    } else {

                        // Remove lesson widget, but only when a start widget exists
                        if (widgetAssets.isNotEmpty()) {

                            // Find/remove widget
                            if (widgetAssets.firstOrNull { it.widgetType == "start" } != null) {
                                widgetAssets.removeIf { widgetAsset ->
                                    widgetAsset.widgetType == "lesson"
                                }
                            }
                        }
                    }
                }
            }

            if (ApptimizeHelper.isSocialLobbyEnabled(context)) {

                // Note: Social Lobby goes right after the first start or lesson widget
                val startWidgetIndex = widgetAssets.indexOfFirst { widgetAsset ->
                    widgetAsset.widgetType == "start"
                            || widgetAsset.widgetType == "lesson"
                }
                if (startWidgetIndex != -1) {

                    // Create Social Lobby widget
                    val socialLobbyWidgetAsset = DashboardWidgetAsset().apply {
                        widgetType = "social_lobby"
                    }

                    // Add item
                    widgetAssets.add((startWidgetIndex + 1), socialLobbyWidgetAsset)
                }
            }

            // Only show Mira widget as first item in the first dashboard
            val dashboardIndex = navigationItemAsset.extraBundle
                .getInt("key_dashboard_index", -1)
            // The index defaults to -1 when the bundle lacks the key, so only an explicit 0
            // qualifies.
            if (dashboardIndex == 0) {
                // Runs after the Social Lobby insertion, so inserting at 0 shifts every earlier
                // position down by one.
                if (Mira.isAvailable() && ApptimizeHelper.showMiraWidget(context)) {

                    // Create Mira widget
                    val miraWidgetAsset = DashboardWidgetAsset().apply {
                        widgetType = "internal_mira"
                    }

                    // Add item
                    widgetAssets.add(0, miraWidgetAsset)
                }
            }

            Debug.v("widgetAssets: %s", widgetAssets.size)
            return widgetAssets
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RepositoryImpl> {
                override fun createFromParcel(parcel: Parcel): RepositoryImpl {
                    // Consumes the marker int written by `writeToParcel` and returns an instance
                    // with `navigationItemAsset` still unset.
                    parcel.readInt()
                    return RepositoryImpl()
                }

                override fun newArray(size: Int): Array<RepositoryImpl?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * A null bundle or a missing key falls back to a default `NavigationItemAsset`, so the
     * destination checks in `getData` always have an item to test.
     */
    fun loadData(context: Context, args: Bundle?) {

        (repository as RepositoryImpl).apply {
            navigationItemAsset =
                args?.getParcelable("key_navigation_item_asset")
                    ?: NavigationItemAsset()

        }

        onLoadData(context)
    }

    companion object {

        /**
         * Define an initializer as a static variable.
         */
        @JvmStatic
        val Factory = viewModelFactory {
            initializer {
                // `this[...]` returns null when the extras lack the key, leaving `repository`
                // null.
                DashboardWidgetViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        // region - Creation Extras
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * Pairs with `Factory`: the key set here is the one its initializer reads back.
         */
        @JvmStatic
        fun creationExtras(
            repository: RepositoryImpl
        ): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
        // endregion
    }
}
