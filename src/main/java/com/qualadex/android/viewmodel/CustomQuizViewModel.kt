/*
 * Turns the user's custom quizzes into navigation items. Each item gets a name with a test or
 * tutor label, a destination that depends on whether "Custom Quizzes" is among the purchased
 * features, and a status summary. loadData stores the source navigation item in the RepositoryImpl
 * and then calls onLoadData, so the item is set before getData reads the lateinit field. For each
 * quiz's category, getData queries flashcard state rows for the correct-answer count and the total
 * time. It puts these results into the status text, which goes into the item's extra bundle with
 * the flashcard count and status id under the companion keys.
 */
package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper
import com.qualadex.android.PurchaseOrderHelper
import com.qualadex.android.QuizUtils
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.provider.DatabaseContract

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class CustomQuizViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<CustomQuizViewModel.Data>() {

    /**
     * Bundle keys under which getData stores each quiz's status text, flashcard count and status
     * id on its navigation item.
     */
    companion object {
        const val EXTRA_QUIZ_STATUS_TEXT = "extra_quiz_status_text"
        const val EXTRA_QUIZ_FLASHCARD_COUNT = "extra_quiz_flashcard_count"
        const val EXTRA_QUIZ_STATUS_ID = "extra_quiz_status_id"

        /**
         * The factory reads the repository under this private key, so the extras must come from
         * creationExtras for the view model to receive a RepositoryImpl.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                CustomQuizViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply { this[CREATIONS_EXTRA_REPOSITORY] = repository }
        }
    }

    /**
     * The cast requires the repository to be a RepositoryImpl, and the assignment must come before
     * onLoadData so that getData finds the source item initialized.
     */
    fun loadData(context: Context, sourceNavigationItemAsset: NavigationItemAsset) {
        (repository as RepositoryImpl).sourceNavigationItemAsset = sourceNavigationItemAsset
        onLoadData(context)
    }

    data class Data(val quizNavItems: ArrayList<NavigationItemAsset>)

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        /**
         * This field is excluded from parcelling, so a restored repository has no value here until
         * loadData assigns it again.
         */
        @IgnoredOnParcel
        lateinit var sourceNavigationItemAsset: NavigationItemAsset

        override suspend fun getData(context: Context): Data {
            val quizzesWithStates = AssetHelper.loadUserQuizzesWithStates(context, true)
            val navItems = arrayListOf<NavigationItemAsset>()
            for (quizWithState in quizzesWithStates) {
                val navItem = NavigationItemAsset()
                navItem.id = quizWithState.quizId
                // A quiz named "Cardio" that is reviewed after finishing gets "Cardio", a space,
                // and the quiz_type_test string; otherwise the quiz_type_tutor string is appended.
                navItem.name = buildString {
                    append(quizWithState.quizName)
                    append(" ")
                    append(
                        context.getString(
                            if (quizWithState.isReviewAfterFinish) {
                                R.string.quiz_type_test
                            } else {
                                R.string.quiz_type_tutor
                            }
                        )
                    )
                }
                // Only with the purchased feature does the item open the quiz and carry its
                // category id as resourceId; review-after-finish quizzes use the quiz style and
                // the rest use the questions style. Without the feature, every item routes to
                // "upgrade" and resourceId is left unset.
                if (PurchaseOrderHelper.getInstance(context).purchaseData.purchasedFeatures.contains("Custom Quizzes")) {
                    if (quizWithState.isReviewAfterFinish) {
                        navItem.navigationDestination = "internal_user_quiz_item_quiz_style"
                    } else {
                        navItem.navigationDestination = "internal_user_quiz_item_questions_style"
                    }
                    navItem.resourceId = quizWithState.categoryId
                } else {
                    navItem.navigationDestination = "upgrade"
                }
                // Both helpers count only state rows for this quiz's category with lesson_id 0.
                val correctAnswerCount = getCorrectAnswerCount(context, quizWithState.categoryId)
                val totalTimeInSeconds = getTotalTime(context, quizWithState.categoryId)
                // The flashcard total passed here is the number of product association ids, and
                // the same number is stored under EXTRA_QUIZ_FLASHCARD_COUNT.
                val statusText = QuizUtils.getQuizStatusText(
                    context,
                    quizWithState.categoryStateStatusId,
                    quizWithState.categoryStateNumber,
                    quizWithState.productAssociationIds.size,
                    correctAnswerCount,
                    totalTimeInSeconds.toLong()
                )
                navItem.extraBundle.putString(EXTRA_QUIZ_STATUS_TEXT, statusText)
                navItem.extraBundle.putInt(EXTRA_QUIZ_FLASHCARD_COUNT, quizWithState.productAssociationIds.size)
                navItem.extraBundle.putInt(EXTRA_QUIZ_STATUS_ID, quizWithState.categoryStateStatusId)

                // Copy the current dashboard name that collected the user to this section
                Utils.copyDashboardNameBundleExtra(sourceNavigationItemAsset, navItem)
                navItems.add(navItem)
            }
            // The returned list keeps the order in which loadUserQuizzesWithStates returned the
            // quizzes.
            return Data(navItems)
        }

        /**
         * Helper method to get the number of correctly answered flashcards
         */
        private fun getCorrectAnswerCount(
            context: Context,
            categoryId: Int
        ): Int {
            val statesUri = DatabaseContract.FlashcardStates.CONTENT_URI
            // count(*) yields a single row, which is read from column 0 after moveToFirst.
            val projection = arrayOf("count(*)")
            val selection = "category_id=? AND correct=1 AND lesson_id=0"
            val selectionArgs = arrayOf(categoryId.toString())
            val cursor = context.contentResolver.query(
                    statesUri,
                    projection,
                    selection,
                    selectionArgs,
                    null
            )
            if (cursor != null) {
                cursor.use {
                    if (it.moveToFirst()) {
                        return it.getInt(0)
                    }
                }
            }
            // Zero is the result when the provider returns no cursor or the cursor has no first
            // row.
            return 0
        }

        /**
         * Helper method to get the total time spent in seconds
         */
        private fun getTotalTime(
            context: Context,
            categoryId: Int
        ): Int {
            val statesUri = DatabaseContract.FlashcardStates.CONTENT_URI
            // Sums time_in_seconds over every matching row. The value is read as an Int and
            // widened to Long only when it is passed to the status text.
            val projection = arrayOf("sum(time_in_seconds)")
            val selection = "category_id=? AND lesson_id=0"
            val selectionArgs = arrayOf(categoryId.toString())
            val cursor = context.contentResolver.query(
                    statesUri,
                    projection,
                    selection,
                    selectionArgs,
                    null
            )
            if (cursor != null) {
                cursor.use {
                    if (it.moveToFirst()) {
                        return it.getInt(0)
                    }
                }
            }
            // Zero is the result when the provider returns no cursor or the cursor has no first
            // row.
            return 0
        }
    }
}
