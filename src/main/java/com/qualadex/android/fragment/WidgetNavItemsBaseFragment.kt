/*
 * Base for dashboard widgets that list navigation items in a RecyclerView. onCreate restores the
 * repository from the arguments, builds the adapter for the widget's type, and observes the view
 * model. onResume then asks the view model to load data. Each emitted result passes through
 * onWidgetDataChanged into updateWidgetAdapterData, which feeds the adapter that setupView
 * attached to the list.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.adapter.WidgetAdapter
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewmodel.WidgetViewModel

abstract class WidgetNavItemsBaseFragment<T : ViewBinding>(
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> T
) : WidgetBaseFragment<T>(bindingInflater) {

    /**
     * Assigned in onCreate from the arguments, or a fresh RepositoryImpl when none is stored. The
     * view model's creation extras read it, so it must be set before widgetViewModel is first
     * accessed.
     */
    lateinit var repository: WidgetViewModel.RepositoryImpl

    /**
     * Lazy: the first access creates the view model, passing extras built from the current
     * repository value.
     */
    private val widgetViewModel: WidgetViewModel by viewModels(
        extrasProducer = { creationExtras(this) },
        factoryProducer = { factory }
    )

    private lateinit var widgetAdapter: WidgetAdapter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.repository = getParcelable(
            arguments, ARGS_REPOSITORY,
            WidgetViewModel.RepositoryImpl()
        )
        // The !! throws if the dashboard widget asset has no widget type.
        this.widgetAdapter = WidgetAdapter(
            getActivityContext(),
            this.dashboardWidgetAsset.widgetType!!
        )
        // This is the first access of widgetViewModel, so it must stay after the repository
        // assignment above. The observer is tied to this fragment's lifecycle.
        this.widgetViewModel.data.observe(this) { data -> onWidgetDataChanged(this, data) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is refreshed each time the fragment returns to the
        // foreground; results arrive through the observer registered in onCreate.
        this.widgetViewModel.loadData(
            getActivityContext(),
            this.navigationItemAsset,
            this.dashboardWidgetAsset.navigationGroupId,
            true
        )
    }

    override fun setupView() {
        super.setupView()
        this.recyclerView.adapter = this.widgetAdapter
    }

    /**
     * Subclasses may override this to change what reaches the adapter. It always receives a
     * non-null list, empty when the view model has no data.
     */
    open fun updateWidgetAdapterData(navigationItemAssets: ArrayList<NavigationItemAsset>) {
        Debug.v("navigation items: %s", navigationItemAssets)
        this.widgetAdapter.setNavigationItemAssets(navigationItemAssets)
    }

    /**
     * Looked up on each access, so the inflated layout must contain R.id.recycler_view and the
     * binding must exist.
     */
    val recyclerView: RecyclerView
        get() = binding.root.findViewById(R.id.recycler_view)

    companion object {
        const val ARGS_REPOSITORY = "args_widget_repository"

        private fun creationExtras(fragment: WidgetNavItemsBaseFragment<*>): CreationExtras {
            return WidgetViewModel.creationExtras(fragment.repository)
        }

        private val factory: ViewModelProvider.Factory
            get() = WidgetViewModel.Factory

        private fun onWidgetDataChanged(
            fragment: WidgetNavItemsBaseFragment<*>,
            data: WidgetViewModel.Data?
        ) {
            // Both a null Data and a null item list become an empty list, which clears the adapter
            // rather than leaving stale items.
            val navigationItems =
                (if (data != null) data.navigationItems else null)
                    ?: ArrayList()
            fragment.updateWidgetAdapterData(navigationItems)
        }
    }
}
