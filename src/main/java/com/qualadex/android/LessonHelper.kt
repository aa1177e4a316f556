/*
 * Stores and reads lessons through the app's content provider and fetches new lessons from the
 * server. Network fetches POST to a path taken from LessonAsset's Api annotation and write the
 * parsed lessons in one provider batch. The blocking fetch then reloads the lesson's flashcards
 * from the database, so the returned object reflects stored state. Local loaders query a lesson by
 * id, by next sort order, or the latest completed ones, attaching flashcards in a fixed
 * answer-state order. A one-shot preference flag is set by navigateToQuestionsImmediately and
 * read-and-cleared by isStartQuestionsImmediately, and startLesson turns a loaded lesson into a
 * navigation item handed to FragmentFactory.
 */
package com.qualadex.android

import android.app.Activity
import android.content.ContentProviderOperation
import android.content.Context
import android.content.Intent

import androidx.preference.PreferenceManager

import com.qualadex.android.analytics.Analytics
import com.qualadex.android.annotation.Api
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.LessonAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.ProgressMeterData
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response
import com.qualadex.android.provider.DatabaseContract

import kotlin.jvm.JvmStatic

object LessonHelper {

	const val KEY_START_QUESTIONS_IMMEDIATELY = "key_start_questions_immediately"
	const val KEY_LESSON_REVIEW_SOURCE_COMPLETED_LESSON = "key_lesson_review_source_completed_lesson"

	/**
	 * Used in the LIMIT clause of loadLatestCompleteLessons.
	 */
	private const val MAX_COMPLETE_LESSONS = 5

	/**
	 * Projects only the id column; returns an empty list when the query yields null or no rows.
	 */
	@JvmStatic
	fun loadLessons(context: Context): ArrayList<LessonAsset> {
		val assets = ArrayList<LessonAsset>()
		context.contentResolver.query(
			DatabaseContract.Lessons.CONTENT_URI,
			arrayOf("id"),
			null,
			null,
			null
		)?.use { cursor ->
			while (cursor.moveToNext()) {
				val asset = LessonAsset(cursor)
				assets.add(asset)
			}
		}
		return assets
	}

	/**
	 * Each card gets lessonId set so it carries its lesson after leaving this query.
	 */
	private fun loadLessonFlashcards(context: Context, lessonId: Int): ArrayList<FlashcardAsset> {
		val flashcardAssets = arrayListOf<FlashcardAsset>()
		val contentProviderClient = context.contentResolver
		val lessonFlashcardUri = DatabaseContract.Lessons.buildLessonFlashcardsUri(lessonId.toString())
		// The CASE puts cards with a recorded correct value (0) before unanswered ones (1), then
		// orders by mobile_created_at, with RANDOM() breaking remaining ties.
		val cursor = contentProviderClient.query(
			lessonFlashcardUri,
			FlashcardAsset.PROJECTION_SIMPLE,
			null,
			null,
			"CASE WHEN flashcard_states.correct IS NULL THEN 1 ELSE 0 END, flashcard_states.mobile_created_at, RANDOM()"
		)
		cursor?.use { it ->
			while (it.moveToNext()) {
				val flashcardAsset = FlashcardAsset(it)
				flashcardAsset.lessonId = lessonId
				flashcardAssets.add(flashcardAsset)
			}
		}

		return flashcardAssets
	}

	/**
	 * Turns every parsed lesson into insert operations and applies them as one batch; an empty
	 * response gives an empty batch and a null return from firstOrNull.
	 */
	internal fun insertLessonFromResponse(context: Context, response: Response): LessonAsset? {
		val assets = AssetFactory.createAssetsFromResponse(LessonAsset::class.java, response.content)

		val contentProviderOperations = arrayListOf<ContentProviderOperation>()
		for (lesson in assets.assets) {
			contentProviderOperations.addAll(lesson.createInsertDatabaseOperations())
		}
		try {
			// The first parsed lesson is returned only when the batch was written; otherwise null.
			context.contentResolver.applyBatch("com.qualadex.realestate.provider.DatabaseProvider", contentProviderOperations)
		} catch (ignored: Exception) {
			return null
		}

		val firstAsset = assets.assets.firstOrNull()
		return firstAsset
	}

	/**
	 * If LessonAsset has no Api annotation, the path segment after v3/ is empty.
	 */
	private fun createFetchLessonNetworkBuilder(context: Context): NetworkClient.Builder {
		val userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
		val build = NetworkClient.Builder(context)
			.setMethod(NetworkClient.Method.POST)
			.setUrl("https://api.example/api/v3/${LessonAsset::class.java.getAnnotation(Api::class.java)?.path ?: ""}")
		build.setUserAsset(userAsset)

		return build
	}

	@JvmStatic
	fun navigateToQuestionsImmediately(activity: Activity) {
		val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
		val editor = preferences.edit()
		editor.putBoolean(KEY_START_QUESTIONS_IMMEDIATELY, true)
		// commit writes synchronously, so the flag is stored before the home activity starts and
		// later reads it.
		editor.commit()

		FragmentFactory.startHomeActivity(activity, Intent(), null, null)
	}

	fun fetchNextLesson(context: Context): LessonAsset? {
		val networkClientBuilder = createFetchLessonNetworkBuilder(context)
		val response = networkClientBuilder.buildAndRunSynchronously()

		// Null for a failed request or failed insert; totalCount counts the flashcards read back
		// from the database, not those in the response.
		return if (!response.successful) {
			null
		} else {
			val lesson = insertLessonFromResponse(context, response)
			if (lesson == null) {
				null
			} else {
				lesson.flashcardAssets = loadLessonFlashcards(context, lesson.id)
				lesson.totalCount = lesson.flashcardAssets.size
				lesson
			}
		}
	}

	/**
	 * On success the lesson is inserted by the post-execute task; on failure nothing is written,
	 * and the caller's callback receives the response either way.
	 */
	fun fetchNextLessonAsync(context: Context, callback: NetworkClient.Callback) {
		val networkClientBuilder = createFetchLessonNetworkBuilder(context)
		networkClientBuilder.setPostExecuteTask(object : NetworkClient.PostExecuteTask {
			override fun failed(response: Response) {}

			override fun success(response: Response) {
				insertLessonFromResponse(context, response)
			}
		}).setCallback(callback).buildAndExecute()
	}

	/**
	 * One-shot read: returns true at most once per navigateToQuestionsImmediately call.
	 */
	fun isStartQuestionsImmediately(context: Context): Boolean {
		val preferences = PreferenceManager.getDefaultSharedPreferences(context)
		val result = preferences.getBoolean(KEY_START_QUESTIONS_IMMEDIATELY, false)

		// unset the value so that subsequent calls to this function don't continue to return true
		val editor = preferences.edit()
		editor.remove(KEY_START_QUESTIONS_IMMEDIATELY)
		editor.apply()

		return result
	}

	/**
	 * Picks the five highest sort orders among lessons whose answered count reached their total.
	 * Walking the cursor backwards returns them ascending: completed lessons 1 to 8 are fetched as
	 * 8,7,6,5,4 and returned as 4,5,6,7,8.
	 */
	fun loadLatestCompleteLessons(context: Context): ArrayList<LessonAsset> {
		val lessonAssets = arrayListOf<LessonAsset>()
		val query = context.contentResolver.query(
			DatabaseContract.Lessons.CONTENT_URI,
			LessonAsset.getProjection(context),
			"answered_count >= total_count",
			null,
			"sort_order DESC LIMIT $MAX_COMPLETE_LESSONS"
		)

		query?.use { cursor ->
			if (cursor.moveToLast()) {
				do {
					val lessonAsset = LessonAsset(cursor)
					lessonAssets.add(lessonAsset)
				} while (cursor.moveToPrevious())
			}
		}

		return lessonAssets
	}

	/**
	 * Null when no row matches the id; otherwise the lesson comes back with its flashcards
	 * attached.
	 */
	fun loadLesson(context: Context, lessonId: Int): LessonAsset? {
		return context.contentResolver.query(
			DatabaseContract.Lessons.buildLessonUri(lessonId.toString()),
			LessonAsset.getProjection(context),
			null,
			null,
			null
		)?.use { cursor ->
			if (cursor.moveToFirst()) {
				val lessonAsset = LessonAsset(cursor)
				lessonAsset.flashcardAssets = loadLessonFlashcards(context, lessonAsset.id)
				lessonAsset
			} else {
				null
			}
		}
	}

	fun loadNextLesson(context: Context, currentLesson: LessonAsset): LessonAsset? {
		// Looks for exactly the next sort order, so current 3 looks up 4, and a gap in numbering
		// returns null.
		val nextSortOrder = (currentLesson.sortOrder + 1)
		return context.contentResolver.query(
			DatabaseContract.Lessons.CONTENT_URI,
			LessonAsset.getProjection(context),
			"sort_order=?",
			arrayOf("$nextSortOrder"),
			null
		)?.use { cursor ->
			if (cursor.moveToFirst()) {
				val lessonAsset = LessonAsset(cursor)
				lessonAsset.flashcardAssets = loadLessonFlashcards(context, lessonAsset.id)
				lessonAsset
			} else {
				null
			}
		}
	}

	/**
	 * The progress meter counts all the lesson's cards and starts at startIndex; context must be
	 * an Activity for the cast below.
	 */
	fun startLesson(context: Context, lessonAsset: LessonAsset, startIndex: Int) {
		val flashcardAssets = lessonAsset.flashcardAssets
		val progressMeterData = ProgressMeterData(context, flashcardAssets.size, 0, 0, 0, false, 0)
		progressMeterData.index = startIndex

		val navigationItemAsset = NavigationItemAsset()
		navigationItemAsset.name = lessonAsset.name
		navigationItemAsset.resourceId = lessonAsset.id
		navigationItemAsset.navigationDestination = "internal_lesson"

		val extraBundle = navigationItemAsset.extraBundle
		// Set on every lesson started here, whatever startIndex is.
		extraBundle.putBoolean(KEY_LESSON_REVIEW_SOURCE_COMPLETED_LESSON, true)

		FragmentFactory.setFragment(context as Activity, navigationItemAsset, flashcardAssets, progressMeterData)

		// Tracked only when resuming mid-lesson, recording the lesson's sortOrder as the property
		// value.
		if (startIndex != 0) {
			Analytics.trackEvent(context, context.getString(R.string.event_continue_lesson),
				mapOf(context.getString(R.string.property_value) to lessonAsset.sortOrder.toString()))
		}
	}
}
