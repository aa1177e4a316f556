/*
 * Shows the user's lessons as a horizontally scrolling, start-snapping card list that hides itself
 * when there are none. The view model is built lazily from a repository read out of the arguments,
 * so onCreate must assign that repository before observe first touches the view model. Each resume
 * asks the view model to reload, and every emitted result replaces the adapter's data and reruns
 * updateVisibility, which may scroll to the current lesson and open it at once.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.qualadex.android.LessonHelper
import com.qualadex.android.adapter.WidgetLessonsAdapter
import com.qualadex.android.databinding.FragmentWidgetHorizontalCardsBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetLessonConfig
import com.qualadex.android.ui.StartSnapHelper
import com.qualadex.android.viewmodel.WidgetLessonsViewModel

class WidgetLessonsFragment : WidgetBaseFragment<FragmentWidgetHorizontalCardsBinding>(
    FragmentWidgetHorizontalCardsBinding::inflate
) {
    /**
     * The extras lambda reads repository on first access, so touching this delegate before
     * onCreate assigns the lateinit field throws.
     */
    private val widgetLessonsViewModel: WidgetLessonsViewModel by viewModels(
        factoryProducer = { WidgetLessonsViewModel.Factory },
        extrasProducer = { WidgetLessonsViewModel.creationExtras(repository) },
    )

    private lateinit var repository: WidgetLessonsViewModel.RepositoryImpl
    private lateinit var widgetLessonsAdapter: WidgetLessonsAdapter

    companion object {
        private const val ARGS_REPOSITORY = "args_lessons_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: WidgetLessonsViewModel.RepositoryImpl = WidgetLessonsViewModel.RepositoryImpl(),
        ): WidgetLessonsFragment {
            // The repository is stored in the arguments so it comes back with them when the
            // fragment is recreated; onCreate falls back to a fresh RepositoryImpl if the key is
            // missing.
            return WidgetLessonsFragment().apply {
                setArguments(navigationItemAsset, dashboardWidgetAsset)
                arguments?.putParcelable(ARGS_REPOSITORY, repository)
            }
        }
    }

    /**
     * The widget is visible only with at least one lesson. A currentLessonIndex of -1 means no
     * lesson is current, so nothing scrolls or launches. With index 2, the list scrolls to card 2,
     * and if the setting allows, lessons[2] starts at its answeredCount.
     */
    private fun updateVisibility() {
        binding.root.visibility = if (widgetLessonsAdapter.data.lessons.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.root.visibility.takeIf { it == View.VISIBLE }?.let {
            if (widgetLessonsAdapter.data.currentLessonIndex > -1) {
                val recyclerView = binding.recyclerView
                // Posted so the scroll runs after the list has laid out the new data.
                recyclerView.post {
                    recyclerView.smoothScrollToPosition(widgetLessonsAdapter.data.currentLessonIndex)
                }

                if (LessonHelper.isStartQuestionsImmediately(activityContext)) {
                    val asset = widgetLessonsAdapter.data.lessons[widgetLessonsAdapter.data.currentLessonIndex]
                    LessonHelper.startLesson(activityContext, asset, asset.answeredCount)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        repository = getParcelable(arguments, ARGS_REPOSITORY, WidgetLessonsViewModel.RepositoryImpl())

        widgetLessonsAdapter = WidgetLessonsAdapter(
            activityContext,
            try {
                // A missing or malformed config becomes null instead of throwing out of onCreate.
                json.decodeFromString<WidgetLessonConfig?>(dashboardWidgetAsset.config)
            } catch (e: Exception) {
                null
            }
        )
        widgetLessonsViewModel.data.observe(this) { data ->
            widgetLessonsAdapter.data = data ?: WidgetLessonsViewModel.Data()

            updateVisibility()
        }
    }

    override fun onResume() {
        super.onResume()

        widgetLessonsViewModel.loadData(activityContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateVisibility()
        binding.header.root.visibility = View.GONE

        with(binding.recyclerView) {
            adapter = widgetLessonsAdapter
        }
        StartSnapHelper().attachToRecyclerView(binding.recyclerView)
    }
}
