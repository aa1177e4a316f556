/*
 * Loads one lesson for review, fills in its count of correct flashcards and its rounded average
 * time, and can also load the lesson after it. creationExtras stores a RepositoryImpl, Factory
 * reads it back into the view model, and loadData writes lessonId and loadNextLesson into it
 * before calling onLoadData, since getData reads both.
 */
package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.LessonHelper
import com.qualadex.android.model.LessonAsset

import kotlin.math.roundToInt
import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class LessonReviewViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<LessonReviewViewModel.Data>() {

    data class Data(val currentLessonAsset: LessonAsset?, var nextLessonAsset: LessonAsset?)

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        /**
         * Delegates.notNull throws IllegalStateException on a read before assignment, and being
         * ignored on parcel, an instance rebuilt from a parcel has this unset until loadData runs.
         */
        @IgnoredOnParcel
        var lessonId by Delegates.notNull<Int>()

        @IgnoredOnParcel
        var loadNextLesson by Delegates.notNull<Boolean>()

        override suspend fun getData(context: Context): Data {
            var currentLessonAsset: LessonAsset? = null
            var nextLessonAsset: LessonAsset? = null

            currentLessonAsset = LessonHelper.loadLesson(
                context,
                lessonId
            )

            currentLessonAsset?.let { lessonAsset ->
                val flashcardAssets = lessonAsset.flashcardAssets
                // Only flashcards whose correct is exactly true count; false and null are both
                // left out.
                lessonAsset.correctCount = flashcardAssets.count { it.correct == true }
                val sum = flashcardAssets.sumOf { it.timeInSeconds }
                // With no flashcards the average is 0, since 0 / 0 would give NaN and roundToInt throws on NaN.
                var averageTime = if (flashcardAssets.isEmpty()) 0f else sum.toFloat() / flashcardAssets.size
                // roundToInt rounds halves up, so times 3, 4 and 4 average 3.67 and store 4, while
                // times 2 and 3 average 2.5 and store 3.
                averageTime = averageTime.roundToInt().toFloat()
                lessonAsset.averageTime = averageTime.toInt()
            }

            // The next lesson is looked up only when requested and a current lesson was loaded;
            // otherwise it is null.
            nextLessonAsset = if (loadNextLesson && currentLessonAsset != null) LessonHelper.loadNextLesson(
                context,
                currentLessonAsset
            ) else null

            return Data(
                currentLessonAsset = currentLessonAsset,
                nextLessonAsset = nextLessonAsset
            )
        }
    }

    fun loadData(
        context: Context,
        lessonId: Int,
        loadNextLesson: Boolean
    ) {
        // A null repository, or one that is not a RepositoryImpl, makes this cast throw.
        with(repository as RepositoryImpl) {
            this.lessonId = lessonId
            this.loadNextLesson = loadNextLesson
        }

        onLoadData(context)
    }

    companion object {
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            // Without an entry put in by creationExtras, this lookup gives null as the repository.
            initializer {
                LessonReviewViewModel(
                    repository = this[CREATIONS_EXTRA_REPOSITORY]
                )
            }
        }

        fun creationExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }
}
