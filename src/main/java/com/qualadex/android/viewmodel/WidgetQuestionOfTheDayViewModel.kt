/*
 * Builds the data for a seven-day question-of-the-day widget: a repository queries a content
 * provider for question-of-the-day flashcards in a date window ending today, newest first, and
 * wraps each usable row as a card paired with the calendar of its day. Before a question is kept,
 * its HTML has images, math and tables removed, and any answer recorded before that day began is
 * cleared. The companion's Factory takes its repository from creation extras, which creationExtras
 * builds under a private key.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.database.Cursor
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.Utils
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.QuestionOfTheDayAsset
import com.qualadex.android.provider.DatabaseContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize
import org.apache.commons.lang3.time.DateFormatUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

class WidgetQuestionOfTheDayViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<WidgetQuestionOfTheDayViewModel.Data>() {
    data class Data(
        val cardDataList: ArrayList<CardData> = ArrayList()
    ) {
        data class CardData(
            val flashcardAsset: FlashcardAsset,
            val calendar: Calendar
        ) {
            /**
             * Formats in UTC whatever the device zone is, and date, day and getDayAndDate all go
             * through here; for a calendar at 5 March UTC, "MMM dd" gives "Mar 05".
             */
            private fun formatCalendar(formatPattern: String): String {
                return DateFormatUtils.format(
                    calendar,
                    formatPattern,
                    TimeZone.getTimeZone("UTC")
                )
            }

            val date: String
                get() = formatCalendar("MMM dd")

            val day: String
                get() = formatCalendar("EEEE")

            @JvmName("getDayAndDate")
            fun getDayAndDate(): String {
                return formatCalendar("EEEE, MMM dd")
            }
        }
    }

    /**
     * Repository implementation for the [WidgetQuestionOfTheDayViewModel].
     */
    @Parcelize
    class RepositoryImpl : Repository<Data>, Parcelable {

        override suspend fun getData(context: Context): Data {
            val data = Data()
            val questionOfTheDayCalendar: Calendar = Utils.getQuestionOfTheDayCalendar(true)
            val todayDate = Utils.formatCalendarAsISO8601(
                questionOfTheDayCalendar,
                true,
                true
            )
            // This mutates the same calendar, so todayDate must be formatted first; stepping back
            // six days makes an inclusive seven-day window, e.g. the 4th through the 10th when
            // today is the 10th.
            questionOfTheDayCalendar.add(Calendar.DATE, -6)
            val lastWeekDate = Utils.formatCalendarAsISO8601(
                questionOfTheDayCalendar,
                true,
                true
            )
            val lastWeekTodayDate = arrayOf(lastWeekDate, todayDate)
            // BETWEEN includes both ends, and "DESC" puts the newest day first, so cardDataList
            // runs from newest to oldest.
            val cursor: Cursor? = context.contentResolver.query(
                /* uri = */DatabaseContract.QuestionOfTheDays.CONTENT_URI_FLASHCARDS,
                /* projection = */QuestionOfTheDayAsset.PROJECTION_FLASHCARD,
                /* selection = */"date BETWEEN ? AND ?",
                /* selectionArgs = */lastWeekTodayDate,
                /* sortOrder = */"question_of_the_days.date DESC"
            )
            // use closes the cursor even if reading a row throws; a null cursor leaves Data with
            // an empty list.
            cursor?.use { cursor ->
                while (cursor.moveToNext()) {
                    val flashcardAsset = FlashcardAsset(cursor)
                    val calendar = Utils.parseISO8601StringAsCalendar(
                        QuestionOfTheDayAsset(cursor).date,
                        true
                    )
                    // Rows whose date cannot be parsed or whose question is null or empty are
                    // skipped entirely.
                    if (calendar != null && !flashcardAsset.question.isNullOrEmpty()) {
                        // Moving the calendar to the start of the day is what the answer timestamp
                        // check below compares against.
                        Utils.setQuestionOfTheDayCalendarToStartOfDay(calendar)
                        val document = Utils.createJsoupDocument(flashcardAsset.question)
                        // Images, MathML and tables are removed from the question HTML; the
                        // serialized document then replaces the question text.
                        document.select("img").forEach { element ->
                            element.remove()
                        }
                        document.select("math").forEach { element ->
                            element.remove()
                        }
                        document.select("table").forEach { element ->
                            element.remove()
                        }
                        flashcardAsset.question = document.toString()

                        // an answer recorded before the start of the question's day does not count for it, so clear it
                        val mobileCreatedAtIndex = cursor.getColumnIndex("mobile_created_at")
                        // getColumnIndex returns -1 when the projection lacks the column, so the
                        // answer is only cleared when the timestamp is actually present.
                        if (mobileCreatedAtIndex != -1 && cursor.getLong(mobileCreatedAtIndex) < calendar.timeInMillis) {
                            flashcardAsset.correct = null
                        }
                        data.cardDataList.add(Data.CardData(
                            flashcardAsset = flashcardAsset,
                            calendar = calendar
                        ))
                    }
                }
            }
            return data
        }
    }

    companion object {
        /**
         * The key object is private, so only creationExtras can put a repository under it for
         * Factory to read.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                WidgetQuestionOfTheDayViewModel(
                    repository = this[CREATIONS_EXTRA_REPOSITORY]
                )
            }
        }

        fun creationExtras(
            repository: RepositoryImpl,
        ): CreationExtras {
            val result = MutableCreationExtras()
            result[CREATIONS_EXTRA_REPOSITORY] = repository
            return result
        }
    }
}
