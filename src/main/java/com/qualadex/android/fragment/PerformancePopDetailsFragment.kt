/*
 * Builds a readiness details screen from a navigation item. The item's extra bundle supplies
 * readiness levels: all of them fill a state card, and the first one with a readiness state drives
 * the description, the next step, the targets and the answer-questions button. onCreate must run
 * first; it reads the repository argument and the levels, creates the FAQ adapter and subscribes
 * to view model data, which is reloaded on every resume and pushed into the adapter. FAQ items
 * keep their expanded flag on the asset itself, so rebinding restores it without animation, while
 * a tap animates the answer's max height.
 */
package com.qualadex.android.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.ChecklistHelper
import com.qualadex.android.LessonHelper
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentPerformancePopDetailsBinding
import com.qualadex.android.databinding.PerformancePopFaqBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.App
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PopReadinessFaqAsset
import com.qualadex.android.model.PopReadinessLevelAsset
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewholder.ViewHolderBinder
import com.qualadex.android.viewmodel.PerformancePopFaqsViewModel

class PerformancePopDetailsFragment : BaseBindingFragment<FragmentPerformancePopDetailsBinding>(
    FragmentPerformancePopDetailsBinding::inflate
) {

    companion object {
        /**
         * Private key for the repository in the fragment arguments; onCreate reads it back and
         * falls back to a fresh RepositoryImpl when it is absent.
         */
        private const val ARGS_REPOSITORY = "args_performance_pop_details_repository"
        /**
         * Public key for the readiness levels inside navigationItemAsset.extraBundle, so code that
         * builds that bundle must store the levels under it.
         */
        const val KEY_READINESS_LEVELS = "key_readiness_levels"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            repository: PerformancePopFaqsViewModel.RepositoryImpl = PerformancePopFaqsViewModel.RepositoryImpl()
        ): PerformancePopDetailsFragment {
            return PerformancePopDetailsFragment().apply {
                // bundleOf only accepts types a Bundle can hold; the repository is read back with
                // getParcelable, so it has to be Parcelable.
                arguments = bundleOf(
                    "key_navigation_item_asset" to navigationItemAsset,
                    ARGS_REPOSITORY to repository,
                )
            }
        }
    }

    class FaqsAdapter(context: Context) : RecyclerView.Adapter<FaqsAdapter.FaqHolder>() {

        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Assigning a list rebinds every row; expanded state lives on the assets, so a list of new
         * asset objects starts with whatever flags those objects carry.
         */
        var popReadinessFaqAssets: ArrayList<PopReadinessFaqAsset> = arrayListOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqHolder {
            return FaqHolder(PerformancePopFaqBinding.inflate(layoutInflater, parent, false))
        }

        override fun onBindViewHolder(holder: FaqHolder, position: Int) {
            holder.bind()
        }

        override fun getItemCount(): Int {
            return popReadinessFaqAssets.size
        }

        inner class FaqHolder(val binding: PerformancePopFaqBinding) :
            RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

            override fun bind() {
                // The asset is looked up by the holder's current adapter position rather than by
                // the position argument of onBindViewHolder.
                val popReadinessFaqAsset = popReadinessFaqAssets[bindingAdapterPosition]
                binding.question.text = popReadinessFaqAsset.question
                binding.answer.text = popReadinessFaqAsset.answer
                // The listener captures this row's asset, and binding the holder to another row
                // replaces it, so a tap never flips a stale item.
                binding.root.setOnClickListener { toggleExpanded(popReadinessFaqAsset, true) }
                // Binding takes the non-animated path so a recycled view drops the height left
                // over from a previous row.
                toggleExpanded(popReadinessFaqAsset, false)
            }

            private fun toggleExpanded(popReadinessFaqAsset: PopReadinessFaqAsset, userSelected: Boolean) {
                if (userSelected) {
                    // Only taps flip the flag; binding just reads it.
                    popReadinessFaqAsset.isExpanded = !popReadinessFaqAsset.isExpanded
                }
                binding.expandAnswer.apply {
                    setImageResource(if (popReadinessFaqAsset.isExpanded) R.drawable.ic_circle_minus else R.drawable.ic_circle_plus)
                    contentDescription = if (popReadinessFaqAsset.isExpanded) "expanded" else "collapsed"
                }
                binding.answer.apply {
                    if (userSelected) {
                        // get start & end maxHeight values for animation
                        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width /* actual width */, View.MeasureSpec.EXACTLY)
                        // Exact current width with unspecified height measures the answer's full
                        // wrapped height for the animation target.
                        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        val maxHeights = if (popReadinessFaqAsset.isExpanded) {
                            // The cap is lifted before measuring because a TextView limits its
                            // measured height to maxHeight; for example, a 240px answer animates
                            // from 0 to 240 and keeps that cap when the animation ends.
                            maxHeight = Int.MAX_VALUE
                            measure(widthMeasureSpec, heightMeasureSpec)
                            0 to measuredHeight
                        } else {
                            // Collapsing pins the cap at the height now on screen, for example
                            // 240, then animates from that value down to 0.
                            maxHeight = height /* actual height */
                            maxHeight to 0
                        }
                        val animator = ValueAnimator.ofInt(maxHeights.first, maxHeights.second).setDuration(
                            context.resources.getInteger(R.integer.animation_duration).toLong()
                        )
                        animator.addUpdateListener {
                            // Each frame sets a new cap; setMaxHeight requests a layout, so the
                            // list reflows as the answer grows or shrinks.
                            maxHeight = it.animatedValue as Int
                        }
                        animator.start()
                    }
                    else {
                        // Without a tap the final state is applied at once: an uncapped height
                        // when expanded, zero when collapsed.
                        maxHeight = if (popReadinessFaqAsset.isExpanded) Int.MAX_VALUE else 0
                    }
                }
            }
        }
    }

    /**
     * Assigned in onCreate; the view model's extras producer and onViewCreated both need it to be
     * set first.
     */
    private lateinit var repository: PerformancePopFaqsViewModel.RepositoryImpl

    private lateinit var popReadinessLevelAssets: ArrayList<PopReadinessLevelAsset>

    private lateinit var faqsAdapter: FaqsAdapter

    /**
     * The extras are produced when the delegate is first read, which happens in onCreate after the
     * repository has been assigned; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private val performancePopFaqsViewModel: PerformancePopFaqsViewModel by viewModels(
        extrasProducer = { PerformancePopFaqsViewModel.creationExtras(repository) }
    ) {
        PerformancePopFaqsViewModel.Factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        repository = getParcelable(arguments, ARGS_REPOSITORY, PerformancePopFaqsViewModel.RepositoryImpl())

        // Defaults to an empty list; the state card then gets no levels and the readiness section
        // below is skipped.
        popReadinessLevelAssets = getParcelableArrayList(navigationItemAsset.extraBundle, KEY_READINESS_LEVELS, PopReadinessLevelAsset::class.java, arrayListOf())

        faqsAdapter = FaqsAdapter(activityContext)

        // Each data update replaces the adapter's list and shows or hides the FAQ group.
        performancePopFaqsViewModel.data.observe(this) { data ->
            updateFaqs(data)
        }

        // Analytics and the checklist action run in onCreate, so they fire again whenever the
        // fragment is recreated.
        Analytics.trackEvent(
            activityContext,
            getString(R.string.event_pop_viewed_insights_screen)
        )
        ChecklistHelper.completedChecklistAction(activityContext, "Review Possibility of Passing")
    }

    override fun onResume() {
        super.onResume()

        // Reloads the FAQs on every resume; the results arrive through the observer registered in
        // onCreate.
        performancePopFaqsViewModel.loadData(activityContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // set title
        setToolbarTitle(
            navigationItemAsset.name
        )

        with (binding) {

            // set readiness levels
            stateCard
                .setPopReadinessLevelAssets(popReadinessLevelAssets)

            // list faq questions & answers
            faqsRecyclerView.apply {
                addItemDecoration(
                    RecyclerViewListDivider(activityContext)
                )
                adapter = faqsAdapter
            }

            // get readiness level from any available readiness levels
            val popReadinessLevelAsset = popReadinessLevelAssets.firstOrNull {
                // Only the first level with a readiness state is used; when no level has one, the
                // description, next-step and target views keep their layout defaults.
                it.popReadinessState != null
            }
            popReadinessLevelAsset?.apply {
                // The filter above ensures the state is non-null; checkNotNull turns it into a
                // non-null local value for the reads below.
                val popReadinessState = checkNotNull(popReadinessState)

                // set description
                binding.description.text = SpannableStringBuilder(
                    "$name: "
                ).also { spannableString ->
                    // make readiness level semi bold
                    spannableString.setSpan(
                        TypefaceSpan(
                            Utils.createTypeface(
                                null,
                                binding.description.resources.getInteger(R.integer.font_weight_semi_bold),
                                false
                            )
                        ),
                        0,
                        spannableString.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // style text color based on the color code hex
                    try {
                        // Color.parseColor throws IllegalArgumentException on a malformed hex,
                        // which is caught, leaving only the semibold span. Both spans are
                        // inclusive-exclusive and are set before the append, so for the name
                        // "Ready" only "Ready: " (indexes 0 to 7) is styled and the appended
                        // description stays plain.
                        colorCodeHex?.let { hex ->
                            spannableString.setSpan(
                                ForegroundColorSpan(Color.parseColor(hex)),
                                0,
                                spannableString.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    catch (exception: Exception) { /* Ignore... */ }
                    // set description
                    spannableString.append(this@apply.description)
                }

                // show next step card if there is a next step description
                nextStepCard.isVisible = !nextStepDescription.isNullOrBlank()
                // The text is set even while the card is hidden.
                binding.nextStepDescription.text = nextStepDescription

                // style the answer questions button to match theme
                answerQuestions.apply {
                    setTextColor(
                        resources.getColor(
                            if (Utils.isNightModeActive(activityContext)) {
                                // Night mode uses the primary text color and day mode the brand
                                // secondary color; the line after copies the resolved color into
                                // the drawable tint so the icon matches the text.
                                R.color.day_night_text_primary
                            }
                            else {
                                R.color.day_night_brand_secondary
                            },
                            null
                        )
                    )
                    compoundDrawableTintList = ColorStateList.valueOf(currentTextColor)
                    setOnClickListener {
                        // The cast requires activityContext to be an Activity.
                        LessonHelper.navigateToQuestionsImmediately(activityContext as Activity)
                        // track question(s) tapped analytics event for answer questions button
                        Analytics.trackEvent(
                            activityContext,
                            getString(R.string.event_pop_tapped_answer_questions)
                        )
                    }
                }

                // set target practice questions if not null or blank
                targetsGroup.isVisible = !popReadinessState.targetPracticeQuestions.isNullOrBlank()
                // The targets group is shown only for a non-blank value, but the text is set
                // either way.
                taggedPracticeQuestionsValue.text = popReadinessState.targetPracticeQuestions

                // set target simulation score if not null or blank
                simulationScoreGroup.isVisible = !popReadinessState.targetSimulationScore.isNullOrBlank()
                // A blank simulation score hides its group here and also selects the
                // practice-questions-only description below.
                simulationScoreValue.text = popReadinessState.targetSimulationScore

                // show info dialog that simulations are desktop only
                simulationInfo.setOnClickListener {
                    CustomDialogFragment.Builder(activityContext)
                        .setTitle(R.string.performance_pop_desktop_only)
                        .setSubTitle(R.string.performance_pop_desktop_only_description)
                        .setPositiveButton(R.string.okay) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                        }
                        .setTextGravity(Gravity.START)
                        .setCloseIconVisibility(false)
                        .create()
                        .show()
                    // track opened sim info analytics event
                    Analytics.trackEvent(
                        activityContext,
                        getString(R.string.event_pop_viewed_sim_info)
                    )
                }

                // set targets for success description based on whether target simulation score exists
                targetsDescription.text = getString(
                    if (popReadinessState.targetSimulationScore.isNullOrBlank()) {
                        // With no simulation score, the description only mentions practice
                        // questions; both strings get the app's product name as their format
                        // argument.
                        R.string.performance_pop_targets_for_success_description_pqs_only
                    }
                    else {
                        R.string.performance_pop_targets_for_success_description
                    },
                    App.getInstance(activityContext).productName
                )
            }
        }
    }

    private fun updateFaqs(data: PerformancePopFaqsViewModel.Data?) {
        // only show faq views if there exists faq questions
        faqsAdapter.popReadinessFaqAssets = data?.popReadinessFaqAssets ?: arrayListOf()
        // A null data value or an empty FAQ list both leave the adapter empty and hide the FAQ
        // group.
        binding.faqsGroup.isVisible = faqsAdapter.popReadinessFaqAssets.isNotEmpty()
    }
}
