/*
 * Shows a dashboard widget that reports how many credits remain and opens the upgrade screen when
 * tapped. newInstance stores the repository in the arguments, and onCreate reads it back before
 * the view model is first used, because the view model's creation extras are built from that
 * repository. onCreate starts observing, onResume asks the view model to load, and updateViews
 * turns each result into the text and the widget's visibility. The widget stays hidden until
 * loaded data reports that it is visible.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.databinding.FragmentWidgetRateLimitBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewmodel.RateLimitViewModel

class WidgetRateLimitFragment : WidgetBaseFragment<FragmentWidgetRateLimitBinding>(FragmentWidgetRateLimitBinding::inflate) {
	companion object {
		private const val ARGS_REPOSITORY = "args_rate_limit_repository"

		@JvmStatic
		@JvmOverloads
		fun newInstance(
			navigationItemAsset: NavigationItemAsset,
			dashboardWidgetAsset: DashboardWidgetAsset,
			repository: RateLimitViewModel.RepositoryImpl = RateLimitViewModel.RepositoryImpl()
		): WidgetRateLimitFragment {
			val fragment = WidgetRateLimitFragment()
			fragment.setArguments(navigationItemAsset, dashboardWidgetAsset)
			// The repository is stored only if setArguments left a bundle in place; otherwise
			// onCreate falls back to a new RepositoryImpl.
			fragment.arguments?.run {
				putParcelable(ARGS_REPOSITORY, repository)
			}
			return fragment
		}
	}

	private lateinit var repository: RateLimitViewModel.RepositoryImpl
	private val rateLimitViewModel: RateLimitViewModel by viewModels(
		extrasProducer = { RateLimitViewModel.creationExtras(repository) },
		factoryProducer = { RateLimitViewModel.Factory }
	)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// This must run before rateLimitViewModel is first touched on the next line, because its
		// extrasProducer reads this lateinit field.
		repository = getParcelable(arguments, ARGS_REPOSITORY, RateLimitViewModel.RepositoryImpl())

		rateLimitViewModel.data.observe(this, ::updateViews)
	}

	override fun onResume() {
		super.onResume()

		rateLimitViewModel.loadData(activityContext)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		binding.root.run {
			// The widget starts hidden so it shows nothing until updateViews receives data with
			// visible set to true.
			visibility = View.GONE
			setOnClickListener {
				FragmentFactory.showUpgradeScreen(activityContext)
			}
		}
	}

	private fun updateViews(data: RateLimitViewModel.Data?) {
		data?.run {
			// A null visible counts as hidden, so text is only formatted for a widget that will be
			// shown.
			val shouldSetText = data.visible == true

			if (shouldSetText) {
				val text: String = getString(
					if (data.creditsRemaining == 1) {
						R.string.widget_rate_limit_text_singular_x
					} else {
						R.string.widget_rate_limit_text_plural_x
					}, data.creditsRemaining)

				binding.rateLimitText.text = text
			}
		}
		// Null data also hides the widget, and text from an earlier result stays in place while it
		// is hidden.
		binding.root.visibility = if (data?.visible == true) View.VISIBLE else View.GONE
	}

}
