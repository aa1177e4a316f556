/*
 * Shows a dashboard widget with the user's daily streak and today's study goal progress. Each card
 * opens a dialog on tap. newInstance puts the repository into the arguments. onCreate restores it
 * before the lazily created view model reads it, parses the widget's optional config, and starts
 * observing. onResume and a successful goal dialog both call reloadData, and each non-null result
 * is passed to renderData. renderData fills the two cards and rebinds their click listeners to the
 * latest data.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.qualadex.android.AssetFactory
import com.qualadex.android.DailyStreakHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.databinding.FragmentWidgetStreakAndGoalBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.dialog.StudyGoalDialogFragment
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetStreakGoalConfig
import com.qualadex.android.viewmodel.ActivityTrackerViewModel
import unnamed.NavigationItemFactory

class WidgetStreakAndGoalFragment : WidgetBaseFragment<FragmentWidgetStreakAndGoalBinding>(FragmentWidgetStreakAndGoalBinding::inflate) {
	companion object {
		private const val ARGS_REPOSITORY = "args_activity_tracker_repository"

		@JvmStatic
		@JvmOverloads
		fun newInstance(
			navigationItemAsset: NavigationItemAsset,
			dashboardWidgetAsset: DashboardWidgetAsset,
			repository: ActivityTrackerViewModel.RepositoryImpl = ActivityTrackerViewModel.RepositoryImpl()
		): WidgetStreakAndGoalFragment {
			Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset)
			val fragment = WidgetStreakAndGoalFragment()
			fragment.setArguments(navigationItemAsset, dashboardWidgetAsset)
			fragment.arguments?.run {
				putParcelable(ARGS_REPOSITORY, repository)
			}
			return fragment
		}
	}

	private lateinit var repository: ActivityTrackerViewModel.RepositoryImpl
	private val activityTrackerViewModel: ActivityTrackerViewModel by viewModels(
		extrasProducer = { ActivityTrackerViewModel.creationExtras(repository) },
		factoryProducer = { ActivityTrackerViewModel.Factory }
	)
	private var widgetStreakGoalConfig: WidgetStreakGoalConfig? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Debug.v()

		repository = getParcelable(arguments, ARGS_REPOSITORY, ActivityTrackerViewModel.RepositoryImpl())
		// Any exception while parsing the widget config leaves it null, and the streak dialog then
		// uses its default text.
		widgetStreakGoalConfig = try {
			AssetFactory.createAssetFromResponse(
				WidgetStreakGoalConfig::class.java,
				dashboardWidgetAsset.config)
		} catch (ignored: Exception) {
			null
		}

		// Null results are skipped, so the cards keep whatever the last non-null data rendered.
		activityTrackerViewModel.data.observe(this) { data ->
			if (data != null) {
				renderData(data);
			}
		}
	}

	override fun onResume() {
		super.onResume()

		reloadData()
	}

	private fun reloadData() {
		Debug.v()
		activityTrackerViewModel.loadData(activityContext, dashboardWidgetAsset)
	}

	private fun renderData(data: ActivityTrackerViewModel.Data) {
		binding.run {
			// The streak count is derived from the per-day answer counts; exactly 1 picks the
			// singular string, while 0 or 2 pick the plural.
			val dailyStreak = DailyStreakHelper.getDailyStreak(activityContext, data.questionsAnsweredCounts)
			streakText.text = activityContext.getString(
				if (dailyStreak == 1) {
					R.string.streak_x_day_singular
				} else {
					R.string.streak_x_day_plural
				}, dailyStreak)
			// Completed comes before the goal, so 2 done of a goal of 5 fills the format as 2 then
			// 5.
			dailyGoalText.text = activityContext.getString(
				R.string.study_goal_x_x,
				data.studyGoalCompletedToday,
				data.dailyStudyGoal)
			// The listeners are set again on every render, so each click uses the data from the
			// most recent render.
			cardStreak.setOnClickListener {
				// A missing config, a missing body or an empty body all lead to the
				// streak_dialog_text resource.
				var streakDialogMessage: CharSequence = widgetStreakGoalConfig?.streak_info_body ?: ""
				if (streakDialogMessage.isEmpty()) {
					streakDialogMessage = getString(R.string.streak_dialog_text)
				}
				CustomDialogFragment.Builder(activityContext)
					.setTitle(R.string.streak_dialog_title)
					.setSubTitle(streakDialogMessage)
					.setNegativeButton(android.R.string.ok, null)
					.create()
					.show()
			}
			cardDailyGoal.setOnClickListener {
				// When the config has no suggested goals for today, tapping the goal card does
				// nothing.
				data.activityTrackerConfig.today_suggested_goals?.run {
					StudyGoalDialogFragment.newInstance(this).also { dialogFragment ->
						// React to the choice the user made in the study goal dialog
						dialogFragment.setOnDismissListener { result ->
							Debug.v("Result: %s", result)

							// Results are matched as exact strings. Success reloads so the new
							// goal shows at once, and results other than the three listed are
							// ignored.
							if (result == "success") {
								reloadData()
							} else if (result == "upgrade") {
								FragmentFactory.showUpgradeScreen(
									activityContext,
									activityContext.getString(R.string.property_upgrade_screen_source_choose_goal_modal),
									null)
							} else if (result == "profile") {
								val navigationItem = NavigationItemFactory.createNavigationItem("internal_profile_edit")
								// This cast, like the one at show, requires activityContext to be
								// a FragmentActivity; any other context throws ClassCastException.
								FragmentFactory.setFragment(activityContext as FragmentActivity, navigationItem)
							}
						}
					}.show(activityContext as FragmentActivity)
				}
			}
		}
	}
}
