/*
 * Dashboard widget that shows the user's PoP readiness levels, progress toward the next update,
 * and one action button. onCreate restores the repository from the arguments and observes the view
 * model. onViewCreated renders whatever value is already cached, and onResume triggers a fresh
 * load whose result reaches updateViews through the observer. The widget hides itself when there
 * is nothing to show. Taps are handled in the companion: the info icon opens a dialog and logs an
 * analytics event, and the action button opens either a details screen or the questions, depending
 * on whether any area has been started.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.qualadex.android.FragmentFactory
import com.qualadex.android.LessonHelper
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentWidgetPerformancePopBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewmodel.WidgetPerformancePopViewModel
import kotlin.math.roundToInt

/**
 * Fragment to show performance level
 */
class WidgetPerformancePopFragment : WidgetBaseFragment<FragmentWidgetPerformancePopBinding>(
    FragmentWidgetPerformancePopBinding::inflate
) {

    // =================
    // Member Variables
    // =================

    private lateinit var repository: WidgetPerformancePopViewModel.RepositoryImpl

    /**
     * Lazy: creation reads repository through the extras, so the first access, the observe call in
     * onCreate, must follow the repository assignment.
     */
    private val widgetPerformancePoPViewModel: WidgetPerformancePopViewModel by viewModels(
        extrasProducer = { creationExtras(this) },
        factoryProducer = { factory }
    )

    // ================
    // Lifecycle Events
    // ================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        repository = getParcelable(
            arguments, ARGS_REPOSITORY,
            WidgetPerformancePopViewModel.RepositoryImpl()
        )

        // Every new value redraws the whole widget, including all click listeners.
        widgetPerformancePoPViewModel.data.observe(this) { data -> updateViews(data) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Renders the cached value right away, before any new emission. A null value simply hides
        // the root view.
        setupView()
        updateViews(widgetPerformancePoPViewModel.data.value)
    }

    // =======
    // Methods
    // =======

    override fun onResume() {
        super.onResume()
        // Reloads on every resume; the observer above delivers the result.
        widgetPerformancePoPViewModel.loadData(activityContext)
    }

    private fun updateViews(data: WidgetPerformancePopViewModel.Data?) {
        val popReadinessLevelAssets = data?.popReadinessLevelAssets
        // Three cases hide the widget: no data, a null or empty level list, or a null overall
        // state.
        if (data == null
            || popReadinessLevelAssets.isNullOrEmpty()
            || data.popReadinessState == null
        ) {
            // No pop readiness levels, so don't show this widget
            binding.root.visibility = View.GONE
            return
        }
        binding.root.visibility = View.VISIBLE

        // Check if any areas have been started yet
        var hasStartedArea = false
        // An area counts as started when it has its own readiness state. The loop stops at the
        // first such area.
        for (area in data.popReadinessLevelAssets) {
            if (area.popReadinessState != null) {
                hasStartedArea = true
                break
            }
        }

        // Update pop readiness levels
        binding.stateCard.setPopReadinessLevelAssets(data.popReadinessLevelAssets)

        // Show/hide initial pop readiness level state
        binding.initialStateGroup.visibility = when (hasStartedArea) {
            // The initial-state group is shown only while no area has been started.
            true -> View.GONE
            else -> View.VISIBLE
        }

        // Next PoP progress
        val popReadinessState = data.popReadinessState!!
        val nextUpdateProgress = popReadinessState.nextUpdateProgress
        val nextUpdateTotal = popReadinessState.nextUpdateTotal
        var progress = 0
        // A total of zero or less leaves progress at 0 and avoids dividing by zero. For example, 3
        // of 8 gives 37.5, which rounds to 38 percent.
        if (nextUpdateTotal > 0) {
            progress = (nextUpdateProgress.toDouble() / nextUpdateTotal * 100).roundToInt()
        }
        binding.progressBar.progress = progress
        // Both counts are converted with toInt for the formatted "progress of total" string.
        binding.progressNumber.text = getString(
            R.string.progress_number_x_x,
            nextUpdateProgress.toInt(), nextUpdateTotal.toInt()
        )
        binding.info.setOnClickListener { view -> onInfoClicked(this, view) }

        // Action
        binding.btnAction.let { btnAction ->
            // Choose between dark and light, blue buttons depending on the app theme (day/night)
            val isNightModeActive = Utils.isNightModeActive(activityContext)
            // A white background is used only when no area has started and day mode is active;
            // every other case gets blue. The text colour below uses the same condition.
            val background = when (hasStartedArea || isNightModeActive) {
                true -> R.drawable.btn_mastery_blue
                else -> R.drawable.btn_mastery_white
            }
            btnAction.setBackgroundResource(background)
            val textColor = when (hasStartedArea || isNightModeActive) {
                true -> R.color.btn_mastery_text
                else -> R.color.btn_mastery_text_dark
            }
            btnAction.setTextColor(btnAction.resources.getColor(textColor, null))
            // The label depends only on whether an area has been started, not on the theme.
            val btnText = when (hasStartedArea) {
                true -> R.string.performance_pop_insights
                else -> R.string.performance_pop_answer_questions
            }
            btnAction.text = getString(btnText)
            // The lambda captures this update's data and flag; the next update replaces it.
            btnAction.setOnClickListener { view ->
                onActionClicked(hasStartedArea, this, data, view)
            }
        }
    }

    companion object {
        private const val ARGS_REPOSITORY = "args_performance_pop_repository"

        private fun creationExtras(fragment: WidgetPerformancePopFragment): CreationExtras {
            return WidgetPerformancePopViewModel.creationExtras(fragment.repository)
        }

        private val factory: ViewModelProvider.Factory
            get() = WidgetPerformancePopViewModel.Factory

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: WidgetPerformancePopViewModel.RepositoryImpl = WidgetPerformancePopViewModel.RepositoryImpl()
        ): WidgetPerformancePopFragment {
            val fragment = WidgetPerformancePopFragment()
            // If arguments is still null after setArguments, the safe call skips storing the
            // repository, and onCreate falls back to a default RepositoryImpl.
            fragment.setArguments(navigationItemAsset, dashboardWidgetAsset)
            fragment.arguments?.putParcelable(ARGS_REPOSITORY, repository)
            return fragment
        }

        /**
         * Positive-button handler for the info dialog; the button index is ignored.
         */
        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun onInfoClicked(fragment: WidgetPerformancePopFragment, view: View?) {
            // A new dialog is built on each tap; the analytics event is sent after the dialog is
            // shown.
            val dialog = CustomDialogFragment.Builder(fragment.activityContext)
                .setTitle(R.string.performance_pop_info_title)
                .setSubTitle(R.string.performance_pop_info_details)
                .setPositiveButton(R.string.okay) { dialog: DialogInterface, which: Int ->
                    dismissDialog(dialog, which)
                }
                .setTextGravity(Gravity.START)
                .setCloseIconVisibility(false)
                .create()
            dialog.show()

            // Track the tap event
            val activityContext = fragment.activityContext
            Analytics.trackEvent(activityContext,
                fragment.getString(R.string.event_pop_viewed_info)
            )
        }

        private fun onActionClicked(
            hasStartedArea: Boolean,
            fragment: WidgetPerformancePopFragment,
            data: WidgetPerformancePopViewModel.Data,
            view: View?
        ) {
            // Started users get a navigation item that carries the readiness levels in its extra
            // bundle, aimed at the internal details destination and titled with the widget's name.
            // Others go straight to the questions.
            if (hasStartedArea) {
                val activityContext = fragment.activityContext

                // Open the details screen with the readiness levels
                val popReadinessDetailsAsset = NavigationItemAsset()
                popReadinessDetailsAsset.name = fragment.dashboardWidgetAsset.name
                popReadinessDetailsAsset.navigationDestination =
                    "internal_performance_pop_details"
                popReadinessDetailsAsset.extraBundle.putParcelableArrayList(
                    "key_readiness_levels", data.popReadinessLevelAssets
                )

                // Show the fragment
                FragmentFactory.setFragment(activityContext as Activity, popReadinessDetailsAsset)
            } else {
                // Open questions so the user can start
                LessonHelper.navigateToQuestionsImmediately(fragment.activityContext as Activity)
            }
        }
    }
}
