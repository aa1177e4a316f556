/*
 * Runs the second of three custom quiz builder steps, where the user picks categories from a list
 * and then moves on to step three. newInstance puts a navigation asset and a parcelable repository
 * into the arguments. onCreate reads the repository back before the view model is first used,
 * because the view model's extras are built from it. The view model's data goes through the
 * observer into the adapter, and the continue button stays enabled only while some item is
 * selected. On continue, the selected ids go into the asset's extra bundle and into an analytics
 * event, and the step-three fragment is committed.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.adapter.CustomQuizBuilderSelectionAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentCustomQuizBuilderStepBinding
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewmodel.CustomQuizBuilderStepTwoViewModel

class CustomQuizBuilderStepTwoFragment : BaseBindingFragment<FragmentCustomQuizBuilderStepBinding>(FragmentCustomQuizBuilderStepBinding::inflate) {

    companion object {
        /**
         * Argument key for the repository; onCreate reads it back with this same key.
         */
        private const val ARGS_REPOSITORY = "args_custom_quiz_builder_step_two_repository"

        /**
         * JvmOverloads lets Java callers leave out the repository, which then defaults to a new
         * RepositoryImpl.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            repository: CustomQuizBuilderStepTwoViewModel.RepositoryImpl = CustomQuizBuilderStepTwoViewModel.RepositoryImpl(),
        ): CustomQuizBuilderStepTwoFragment {
            return CustomQuizBuilderStepTwoFragment().apply {
                arguments = bundleOf(
                    "key_navigation_item_asset" to navigationItemAsset,
                    ARGS_REPOSITORY to repository
                )
            }
        }
    }

    /**
     * The view model is created lazily on first access, and its extras read the lateinit
     * repository, so accessing it before onCreate assigns the repository throws.
     */
    private val customQuizBuilderStepTwoViewModel by viewModels<CustomQuizBuilderStepTwoViewModel>(
        extrasProducer = { CustomQuizBuilderStepTwoViewModel.createExtras(repository) },
        factoryProducer = { CustomQuizBuilderStepTwoViewModel.Factory }
    )

    private lateinit var repository: CustomQuizBuilderStepTwoViewModel.RepositoryImpl
    private lateinit var uiAdapter: CustomQuizBuilderSelectionAdapter

    private fun handleBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun handleCloseClick(view: View) {
        requireActivity().finish()
    }

    /**
     * Each selected item adds all of its objectIds and its label. For example, selected items with
     * ids [3, 4] and null give ids [3, 4] but both names. An item with null objectIds adds a name
     * but no id.
     */
    private fun handleContinueClick(view: View) {
        // Gather the selected category ids and names for this step of the quiz builder.
        val categoryIds = arrayListOf<Int?>()
        val categoryNames = arrayListOf<String>()
        for (item in uiAdapter.items) {
            if (item.isSelected) {
                item.objectIds?.let { categoryIds.addAll(it) }
                categoryNames += item.label
            }
        }

        // Gather the category properties that will be tracked with the selected categories event.
        val categoryProperties = mapOf(
            getString(R.string.property_category_ids) to "$categoryIds",
            getString(R.string.property_category_names) to "$categoryNames",
        )

        // Track the category selection.
        Analytics.trackEvent(activityContext, getString(R.string.event_selected_categories), categoryProperties)

        // Pass the selected category ids on to step 3.
        navigationItemAsset.extraBundle.putIntegerArrayList("extra_cq_category_ids", categoryIds)

        // Go to step 3.
        val fragmentManager = requireActivity().supportFragmentManager
        FragmentFactory.commitFragment(
            fragmentManager,
            CustomQuizBuilderStepThreeFragment.newInstance(navigationItemAsset)
        )
    }

    private fun onDataLoaded(data: CustomQuizBuilderStepTwoViewModel.Data?) {
        updateAdapter(data)
    }

    /**
     * Null data is ignored, which keeps the current items and button state. The button is
     * rechecked because the new items may already carry selections.
     */
    private fun updateAdapter(data: CustomQuizBuilderStepTwoViewModel.Data?) {
        data?.let {
            uiAdapter.items = it.items
            updateContinueButtonEnabled()
        }
    }

    /**
     * The observer is tied to the fragment lifecycle and so only delivers once the fragment is
     * started, after onViewCreated, which means binding is already set.
     */
    private fun updateContinueButtonEnabled() {
        val continueButton = binding.continueButtonHolder.continueButton

        // Find out if there's at least one item selected.
        var isAtLeastOneSelected = false
        // The scan stops at the first selected item. An empty list leaves the button disabled.
        for (item in uiAdapter.items) {
            if (item.isSelected) {
                isAtLeastOneSelected = true
                break
            }
        }

        // Button is enabled if at least one selection has been made.
        continueButton.isEnabled = isAtLeastOneSelected
    }

    /**
     * The order matters: the repository must be assigned before observe touches the lazy view
     * model, and observing starts before loadData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get the repository from the arguments, or fall back to a default one.
        repository = getParcelable(arguments,
            ARGS_REPOSITORY,
            CustomQuizBuilderStepTwoViewModel.RepositoryImpl()
        )
        
        // Init the ui adapter.
        uiAdapter = CustomQuizBuilderSelectionAdapter(activityContext, false)

        // Observe data.
        customQuizBuilderStepTwoViewModel.data.observe(this) { data ->
            onDataLoaded(data)
        }

        // Load data for this fragment.
        customQuizBuilderStepTwoViewModel.loadData(activityContext, navigationItemAsset)
    }

    override fun onResume() {
        super.onResume()

        // Hide the toolbar.
        hideToolbar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This colours the host activity's base layout, not this fragment's own view.
        val baseLayout = requireActivity().findViewById<View>(R.id.base_layout)
        baseLayout.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.mastery_grey_50))

        binding.apply {
            // Apply header click handlers.
            header.apply {
                backIcon.setOnClickListener { handleBackClick(it) }
                closeIcon.setOnClickListener { handleCloseClick(it) }

                // Apply strings.
                step.setText(R.string.step_2_of_3)
                title.setText(R.string.select_categories)
                subtitle.setText(R.string.select_categories_source)
            }

            // Add a list divider to the recyclerview.
            val listDivider = RecyclerViewListDivider(activityContext)
            // This also draws a divider above the first row.
            listDivider.setFirstChildHasTopDivider(true)

            recyclerView.apply {
                addItemDecoration(listDivider)
                // This is the adapter created in onCreate, so items that loaded before the view
                // existed appear here right away.
                adapter = uiAdapter
            }

            // Button.
            continueButtonHolder.continueButton.setOnClickListener {
                handleContinueClick(it)
            }

            // Update the button.
            updateContinueButtonEnabled()
        }
    }
}
