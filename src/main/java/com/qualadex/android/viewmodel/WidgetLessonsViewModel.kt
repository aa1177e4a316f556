/*
 * Builds the data for a lessons widget: the repository loads completed lessons, appends the next
 * lesson from local storage or a fetch, then pads the list with placeholder lessons. Factory reads
 * the repository from the CreationExtras built by creationExtras, so both must use the same key.
 * Data carries the list and the index of the last real lesson.
 */
package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.LessonHelper
import com.qualadex.android.R
import com.qualadex.android.model.LessonAsset

import java.util.ArrayList

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

class WidgetLessonsViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<WidgetLessonsViewModel.Data>() {

    companion object {
        private const val PLACEHOLDER_LESSONS_COUNT = 4
        private const val PLACEHOLDER_LESSON_QUESTION_TOTAL = 10

        private val CREATIONS_EXTRA_REPOSITORY = object: CreationExtras.Key<RepositoryImpl>{}

        /**
         * Creates a [ViewModelProvider.Factory] that can be used to create a
         * [WidgetLessonsViewModel] and inject a [RepositoryImpl].
         */
        val Factory = viewModelFactory {
            initializer {
                // The lookup yields null when the extras lack this key, which the nullable
                // repository parameter accepts.
                WidgetLessonsViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        /**
         * Creates [CreationExtras] holding a [RepositoryImpl]. This is
         * used in conjunction with [Factory] to create a [WidgetLessonsViewModel]
         * and inject a [RepositoryImpl].
         * @param repository The [RepositoryImpl] to be injected into the [WidgetLessonsViewModel].
         * @return The [CreationExtras] to be passed to [WidgetLessonsViewModel.Factory].
         */
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
    }

    data class Data(
        val lessons: ArrayList<LessonAsset> = arrayListOf(),
        val currentLessonIndex: Int = -1,
    )

    @Parcelize
    class RepositoryImpl(
    ) : Repository<WidgetLessonsViewModel.Data> {
        override suspend fun getData(context: Context): Data {
            val lessons = LessonHelper.loadLatestCompleteLessons(context)
            // With no completed lessons, a default LessonAsset is passed so the next-lesson lookup
            // still has a starting point.
            val latestAsset = lessons.lastOrNull() ?: LessonAsset()
            val nextLesson = LessonHelper.loadNextLesson(context, latestAsset)
                ?: LessonHelper.fetchNextLesson(context)

            nextLesson?.let {
                lessons += it
            }

            // Taken before placeholders are appended, so it marks the last real lesson; three
            // completed plus one next lesson gives index 3, then the list grows to eight.
            var currentLessonIndex = lessons.lastIndex

            // An empty list returns Data() with index -1 and no placeholders.
            if (lessons.isEmpty()) {
                return Data()
            }

            // Add placeholder lessons after the latest one
            for (i in 0 until PLACEHOLDER_LESSONS_COUNT) {
                // Each pass reads the previously appended placeholder, so sort orders climb by
                // one; a last real sortOrder of 5 gives placeholders 6, 7, 8 and 9.
                val sortOrder = lessons.last().sortOrder + 1

                lessons += LessonAsset().apply {
                    name = context.getString(R.string.placeholder_lesson_name, sortOrder)
                    description = context.getString(R.string.placeholder_lesson_description)
                    this.sortOrder = sortOrder
                    this.totalCount = PLACEHOLDER_LESSON_QUESTION_TOTAL
                }
            }

            return Data(lessons = lessons, currentLessonIndex = currentLessonIndex)
        }

    }
}
