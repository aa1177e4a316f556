/*
 * First screen of a three-step custom quiz builder: it lists question library sources, lets the
 * user select some, and hands the choice to step two. onCreate restores the repository from the
 * arguments before the view model is first read, because the view model's extras are built from
 * it; it then observes the loaded data and starts loading. Each data update writes the category
 * type ids into the navigation item's extra bundle and refills the adapter. Continue is enabled
 * only while an item is selected; a tap writes the selected status ids and a bookmarked flag into
 * that same bundle, then commits step two.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.adapter.CustomQuizBuilderSelectionAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentCustomQuizBuilderStepBinding
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewmodel.CustomQuizBuilderStepOneViewModel

class CustomQuizBuilderStepOneFragment :
    BaseBindingFragment<FragmentCustomQuizBuilderStepBinding>(FragmentCustomQuizBuilderStepBinding::inflate) {

    /**
     * Read by the view model's extrasProducer, so it must be set before
     * customQuizBuilderStepOneViewModel is first accessed.
     */
    private lateinit var repository: CustomQuizBuilderStepOneViewModel.RepositoryImpl
    private lateinit var uiAdapter: CustomQuizBuilderSelectionAdapter

    /**
     * Scoped to this fragment and built by Factory from extras that carry the repository.
     */
    private val customQuizBuilderStepOneViewModel: CustomQuizBuilderStepOneViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { CustomQuizBuilderStepOneViewModel.Factory },
        extrasProducer = { CustomQuizBuilderStepOneViewModel.createExtras(repository) })

    //region FRAGMENT LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before the view model is read two statements below; reading the view model
        // first would run extrasProducer on an unset repository.
        repository = getParcelable(arguments, ARGS_REPOSITORY, CustomQuizBuilderStepOneViewModel.RepositoryImpl())
        // Created in onCreate rather than with the view, so its items and selection persist when
        // the view is rebuilt.
        uiAdapter = CustomQuizBuilderSelectionAdapter(activityContext)
        // A tap changes the selection, and with it whether Continue is enabled.
        uiAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only whole-set change notifications reach this observer; item-range callbacks are
            // not overridden.
            override fun onChanged() = updateContinueButtonEnabled()
        })
        // The fragment itself is the lifecycle owner, so delivery follows the fragment's started
        // state, not the view's.
        customQuizBuilderStepOneViewModel.data.observe(this, ::onDataLoaded)
        // Loading starts on every onCreate, including after recreation.
        customQuizBuilderStepOneViewModel.loadData(activityContext, navigationItemAsset)
    }

    override fun onResume() {
        super.onResume()
        hideToolbar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Colors the host activity's base_layout, so the change reaches beyond this fragment's own
        // view.
        requireActivity().findViewById<View>(R.id.base_layout).setBackgroundColor(
            ContextCompat.getColor(
                activityContext, R.color.mastery_grey_50
            )
        )

        // Setup header view
        binding.header.backIcon.setOnClickListener { this.onBackIconClicked(it) }
        binding.header.closeIcon.setOnClickListener { this.onCloseIconClicked(it) }
        binding.header.step.setText(R.string.step_1_of_3)
        binding.header.title.setText(R.string.select_question_library)
        binding.header.subtitle.setText(R.string.select_library_source)

        // Setup list view
        binding.recyclerView.addItemDecoration(RecyclerViewListDivider(activityContext).apply {
            // The divider is also drawn above the first row.
            setFirstChildHasTopDivider(
                true
            )
        })
        binding.recyclerView.adapter = uiAdapter

        // Setup continue button view
        binding.continueButtonHolder.continueButton.setOnClickListener { this.onContinueClicked(it) }
        // Sets the starting state: disabled until some item in the adapter is selected.
        updateContinueButtonEnabled()
    }

    //endregion

    //region DATA HANDLING

    private fun onDataLoaded(data: CustomQuizBuilderStepOneViewModel.Data?) {
        updateAdapter(data)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackIconClicked(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseIconClicked(view: View) {
        requireActivity().finish()
    }

    private fun updateAdapter(data: CustomQuizBuilderStepOneViewModel.Data?) {
        // Null data is ignored, and the current list and bundle stay as they are.
        data ?: return
        // Written on every load, before any selection, into the same asset that step two receives.
        navigationItemAsset.extraBundle.putIntegerArrayList(
            "extra_cq_category_type_ids", ArrayList(data.categoryTypeIds)
        )
        uiAdapter.setItems(data.items)
        updateContinueButtonEnabled()
    }

    //endregion

    //region CONTINUE BUTTON HANDLING

    private fun updateContinueButtonEnabled() {
        // Example: three items with one selected enable the button; an empty list or no selection
        // disables it.
        binding.continueButtonHolder.continueButton.isEnabled = uiAdapter.items.any { it.isSelected }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onContinueClicked(view: View) {
        // Collect object ids and labels of selected items; a selected item with empty ids marks bookmarked.
        val selectedIds = ArrayList<Int?>()
        val selectedLabels = ArrayList<String>()
        var bookmarked = false
        // Example: A selected with ids [1, 2], B selected with ids [], C selected with null ids, D
        // unselected gives selectedIds [1, 2], bookmarked true and labels [A, B, C].
        uiAdapter.items.forEach { item ->
            if (item.isSelected) {
                val statusIds = item.objectIds
                // A null id list adds only the item's label, with no ids and no bookmarked flag.
                if (statusIds != null) {
                    if (statusIds.isEmpty()) {
                        bookmarked = true
                    } else {
                        selectedIds.addAll(statusIds)
                    }
                }
                // The label list is logged below as one string from its toString, such as [A, B].
                selectedLabels.add(item.label)
            }
        }

        // Log selected sources.
        Analytics.trackEvent(
            activityContext,
            getString(R.string.event_selected_question_library),
            mapOf(getString(R.string.property_selected_tags) to selectedLabels.toString())
        )

        // Update navigation asset with selected flashcard status ids and bookmarked status.
        navigationItemAsset.extraBundle.putIntegerArrayList(
            "extra_cq_flashcard_status_ids", selectedIds
        )
        // Both keys are overwritten on each tap, so going back and continuing again replaces the
        // previous choice.
        navigationItemAsset.extraBundle.putBoolean(
            "extra_cq_bookmarked", bookmarked
        )

        // Commit fragment to navigate to the next screen.
        FragmentFactory.commitFragment(
            requireActivity().supportFragmentManager, CustomQuizBuilderStepTwoFragment.newInstance(navigationItemAsset)
        )
    }

    //endregion

    companion object {

        /**
         * JvmOverloads also gives Java callers a one-argument overload that uses a new default
         * RepositoryImpl.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            repository: CustomQuizBuilderStepOneViewModel.RepositoryImpl = CustomQuizBuilderStepOneViewModel.RepositoryImpl()
        ): CustomQuizBuilderStepOneFragment {
            val fragment = CustomQuizBuilderStepOneFragment()
            // The repository goes into the arguments so that a recreated fragment gets the same
            // one back in onCreate.
            fragment.arguments = bundleOf(
                "key_navigation_item_asset" to navigationItemAsset, ARGS_REPOSITORY to repository
            )
            return fragment
        }

        private const val ARGS_REPOSITORY = "args_custom_quiz_builder_step_one_repository"
    }
}
