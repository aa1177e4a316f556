/*
 * Shows the results of a lesson and lets the user continue from them. onCreate reads the
 * repository, the just-completed flag and the adapter, and onViewCreated depends on all three.
 * onViewCreated then observes the view model and asks it to load data. Each emitted Data goes
 * through updateData, which fills the flashcard list, animates the stats, logs an analytics event
 * and refreshes the continue button. A click starts the next lesson after a random delay under a
 * loading dialog, or only finishes the activity when no next lesson is known.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.qualadex.android.LessonHelper
import com.qualadex.android.R
import com.qualadex.android.adapter.ReviewAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentReviewLessonBinding
import com.qualadex.android.dialog.LoadingDialogFragment
import com.qualadex.android.model.LessonAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewmodel.LessonReviewViewModel
import kotlin.properties.Delegates
import kotlin.random.Random

class LessonReviewFragment : BaseBindingFragment<FragmentReviewLessonBinding>(FragmentReviewLessonBinding::inflate) {
    companion object {
        private const val ARGS_REPOSITORY = "args_lessons_review_repository"

        /**
         * Bounds for the delay before the next lesson starts. Random.nextLong excludes the upper
         * bound, so the delay falls from 2000 up to 3999 ms.
         */
        private const val NEXT_LESSON_DELAY_MIN = 2_000L
        private const val NEXT_LESSON_DELAY_MAX = 4_000L

        @JvmStatic
        @JvmOverloads
        fun newInstance(navigationItemAsset: NavigationItemAsset, repository: LessonReviewViewModel.RepositoryImpl = LessonReviewViewModel.RepositoryImpl()): LessonReviewFragment {
            return LessonReviewFragment().apply {
                // The repository travels in the arguments so that onCreate can read it back after
                // the fragment is recreated.
                arguments = bundleOf("key_navigation_item_asset" to navigationItemAsset, ARGS_REPOSITORY to repository)
            }
        }
    }

    /**
     * The extras read repository, a lateinit set in onCreate, so touching this view model before
     * onCreate throws.
     */
    private val lessonReviewViewModel: LessonReviewViewModel by viewModels(
        extrasProducer = { LessonReviewViewModel.creationExtras(repository) },
        factoryProducer = { LessonReviewViewModel.Factory }
    )

    private lateinit var reviewAdapter: ReviewAdapter
    private var data: LessonReviewViewModel.Data? = null

    /**
     * The notNull delegate throws if this is read before onCreate assigns it.
     */
    private var hasJustCompletedLesson: Boolean by Delegates.notNull()
    private lateinit var repository: LessonReviewViewModel.RepositoryImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fresh RepositoryImpl is passed as the fallback for when the arguments hold none.
        repository = getParcelable(arguments, ARGS_REPOSITORY, LessonReviewViewModel.RepositoryImpl())
        hasJustCompletedLesson = navigationItemAsset.extraBundle.getBoolean("key_lesson_review_source_completed_lesson")
        reviewAdapter = ReviewAdapter(activityContext, navigationItemAsset)
    }

    override fun onResume() {
        super.onResume()

        setToolbarTitle(navigationItemAsset.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lessonReviewViewModel.data.observe(viewLifecycleOwner) { newData ->
            updateData(newData)
        }
        lessonReviewViewModel.loadData(activityContext, navigationItemAsset.resourceId, hasJustCompletedLesson)

        with(binding) {
            performanceStats.setLongestStreakVisible(false)

            recyclerView.adapter = reviewAdapter
            val divider = RecyclerViewListDivider(activityContext).apply {
                setFirstChildHasTopDivider(true)
            }
            recyclerView.addItemDecoration(divider)

            with(continueButtonHolder) {
                setContinueText()
                continueButton.setOnClickListener {
                    // This is read at click time, so a next lesson that checkNextLesson fetches
                    // later is still picked up.
                    val nextLessonAsset = data?.nextLessonAsset
                    if (nextLessonAsset != null) {
                        // Disabling the button stops a second tap from scheduling a second lesson
                        // start during the delay.
                        continueButton.isEnabled = false
                        val loadingDialogFragment = LoadingDialogFragment.newInstance(
                            activityContext.getString(R.string.generating_lesson),
                            activityContext.getString(R.string.analyzing_performance)
                        )
                        loadingDialogFragment.show(activityContext as FragmentActivity)
                        // The dialog stays up until the delay ends, and then the next lesson opens
                        // and this activity closes.
                        continueButton.postDelayed({
                            loadingDialogFragment.cancel()
                            LessonHelper.startLesson(activityContext, nextLessonAsset, 0)
                            activity?.finish()
                        }, Random.nextLong(NEXT_LESSON_DELAY_MIN, NEXT_LESSON_DELAY_MAX))
                    } else {
                        activity?.finish()
                    }
                }
                setContinueEnabled()
            }
        }
    }

    private fun checkNextLesson(currentLesson: LessonAsset) {
        // Only a review reached straight after finishing a lesson looks for a next lesson.
        if (!hasJustCompletedLesson) {
            return
        }

        val nextLessonAsset = data?.nextLessonAsset
        // A fetch is made only when the loaded data has no next lesson yet.
        if (nextLessonAsset == null) {
            LessonHelper.fetchNextLessonAsync(activityContext, object : NetworkClient.Callback {
                override fun success(response: Response) {
                    // The fragment exists but its view doesn't
                    if (view == null) {
                        return
                    }
                    // The response body is not used. The next lesson comes from LessonHelper based
                    // on the current lesson, and the assignment is skipped if data is null.
                    data?.nextLessonAsset = LessonHelper.loadNextLesson(activityContext, currentLesson)
                    setContinueText()
                }

                override fun failed(response: Response) {
                    // Do nothing
                }
            })
        }
    }

    /**
     * This is called for every observed value, including null, which clears data and disables the
     * button.
     */
    private fun updateData(data: LessonReviewViewModel.Data?) {
        this.data = data

        setContinueText()
        setContinueEnabled()

        data?.currentLessonAsset?.let { currentLessonAsset ->
            with(binding) {
                // The fetch result arrives asynchronously and only changes the button text, not
                // the list or the stats.
                checkNextLesson(currentLessonAsset)

                reviewAdapter.setFlashcards(currentLessonAsset.flashcardAssets)

                // For example, 7 correct out of 10 flashcards passes 7 and 10 as the first two
                // values.
                performanceStats.startPerformanceSectionAnimations(
                    currentLessonAsset.correctCount,
                    currentLessonAsset.flashcardAssets.size,
                    0,
                    currentLessonAsset.averageTime,
                    null
                )

                // A review reached after finishing a lesson is logged as a completion, and any
                // other review is logged as a review.
                val eventLabelId = if (hasJustCompletedLesson) R.string.event_completed_lesson else R.string.event_reviewed_lesson
                Analytics.trackEvent(activityContext, activityContext.getString(eventLabelId), mapOf(
                    activityContext.getString(R.string.property_value) to currentLessonAsset.sortOrder.toString()
                ))
            }
        }
    }

    private fun setContinueText() {
        binding.continueButtonHolder.continueText.setText(
            if (hasJustCompletedLesson && data?.nextLessonAsset != null) {
                R.string.next_lesson
            } else {
                R.string.done
            }
        )
    }

    private fun setContinueEnabled() {
        // The button is enabled whenever data is non-null, whether or not a next lesson exists.
        binding.continueButtonHolder.continueButton.isEnabled = data != null
    }
}
