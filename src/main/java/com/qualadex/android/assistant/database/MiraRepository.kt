package com.qualadex.android.assistant.database

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import androidx.preference.PreferenceManager
import com.qualadex.android.Debug
import com.qualadex.android.assistant.Mira
import com.qualadex.android.assistant.database.dao.MessageDao
import com.qualadex.android.assistant.database.dao.ThreadDao
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.model.AiEventAsset
import com.qualadex.android.provider.DatabaseContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MiraRepository(private val context: Context) {

    // Get the DAO instances from our singleton database instance
    val messageDao: MessageDao
    val threadDao: ThreadDao

    init {
        // The application context is used so the shared database does not hold on to a
        // shorter-lived context.
        val database = MiraDatabase.getDatabase(context.applicationContext)
        messageDao = database.messageDao()
        threadDao = database.threadDao()
    }

    /**
     * Retrieves a thread by its ID.
     */
    suspend fun getThreadById(threadId: Long): ThreadData? {
        return threadDao.getThreadById(threadId)
    }

    /**
     * Retrieves a single message by its ID.
     */
    suspend fun getMessageById(messageId: Long): MessageData? {
        return messageDao.getMessageById(messageId)
    }

    /**
     * Gets the most recent active thread for a scope, or creates a new one if none exists.
     */
    suspend fun getOrCreateThreadForScope(scope: String, userId: Int?): ThreadData {
        val existingThread = threadDao.getLatestThreadForScope(scope, userId)
        return existingThread ?: createNewThread(scope, userId)
    }

    /**
     * Returns the most recent ERROR message for a thread.
     */
    suspend fun getLastErrorMessageForThread(threadId: Long): MessageData? {
        return messageDao.getLastErrorMessageForThread(threadId)
    }

    /**
     * Clears the 'is_in_app_message' flag for a given message ID, marking it as dismissed.
     */
    suspend fun clearInAppMessageFlag(messageId: Long) {
        messageDao.clearInAppMessageFlag(messageId)
    }

    /**
     * Creates, persists, and returns a new thread for a scope.
     */
    suspend fun createNewThread(scope: String, userId: Int?): ThreadData {
        val now = Date()
        val newThread = ThreadData(
            name = "Chat @ ${SimpleDateFormat("h:mm a", Locale.getDefault()).format(now)}",
            scope = scope,
            created_at = now,
            timestamp = now,
            userId = userId
        )
        val newId = threadDao.insertThread(newThread)
        // The returned object carries the row id from the insert, so callers can use it as a
        // thread id right away.
        newThread.id = newId
        return newThread
    }

    /**
     * Loads AI Event Assets from the database for a specified event type.
     */
    fun loadAiEventAssets(type: String): List<AiEventAsset> {
        // This runs the query on the calling thread, unlike loadAiEventAssetById, which switches
        // to Dispatchers.IO.
        val results = mutableListOf<AiEventAsset>()

        // Build the base selection for event_type and enabled status
        var selection = "event_type = ? AND enabled = 1"

        // If the current user is NOT a previewer, only show enabled AND visible events
        val user = Mira.userAsset
        // A missing user is handled like a non-previewer, so hidden events are filtered out until
        // a previewer user is present.
        if (user == null || !user.isPreviewer()) {
            selection += " AND visible = 1"
        }

        val selectionArgs = arrayOf(type)

        context.contentResolver.query(DatabaseContract.AiEvents.CONTENT_URI,
            AiEventAsset.Companion.getProjection(), selection, selectionArgs, null)?.use {
            while (it.moveToNext()) {
                results.add(AiEventAsset(it))
            }
        }

        return results
    }


    /**
     * Loads a single AI Event Asset from the database by its ID.
     */
    suspend fun loadAiEventAssetById(aiEventId: Int): AiEventAsset? = withContext(Dispatchers.IO) {
        // Only enabled events; non-previewers also require visible ones
        var selection = "id = ? AND enabled = 1"

        val user = Mira.userAsset
        if (user == null || !user.isPreviewer()) {
            selection += " AND visible = 1"
        }

        val selectionArgs = arrayOf(aiEventId.toString())

        context.contentResolver.query(DatabaseContract.AiEvents.CONTENT_URI,
            AiEventAsset.Companion.getProjection(), selection, selectionArgs, null)?.use {
            // Only the first matching row is read.
            if (it.moveToFirst()) {
                return@withContext AiEventAsset(it)
            }
        }

        // No asset found with the specified ID
        null
    }

    suspend fun getNextInAppMessage(userId: Int?): MessageData? {
        return messageDao.getNextInAppMessage(userId)
    }

    suspend fun cleanupStaleEmptyThreads(currentThreadId: Long, userId: Int?) {
        // The current thread is excluded so the one in use survives; USER and ASSISTANT are the
        // message types passed to the cleanup.
        threadDao.deleteEmptyThreadsExcept(currentThreadId, listOf(MessageType.USER, MessageType.ASSISTANT), userId)
    }
    /**
     * Updates a thread's name.
     */
    suspend fun updateThreadName(threadId: Long, name: String) {
        val thread = threadDao.getThreadById(threadId)
        // When the thread is missing, nothing is updated.
        thread?.let {
            threadDao.updateThreadNameAndTimestamp(threadId, name, Date())
        }
    }

    /**
     * Retrieves the message count for a specific number.
     */
    fun getMessageIdCount(id: Int): Int {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // For id 5 the key is "assistant_message_count_5"; an id that was never counted reads as
        // 0.
        return prefs.getInt("assistant_message_count_$id", 0)
    }
    /**
     * Increments the message count for a specific number.
     */
    fun incrementMessageIdCount(id: Int) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        val currentCount = getMessageIdCount(id)
        editor.putInt("assistant_message_count_$id", currentCount + 1)
        // The new count is written asynchronously.
        editor.apply()
    }
    /**
     * Inserts a message and returns its new ID, or null on failure.
     */
    suspend fun insertMessageAndUpdateThread(message: MessageData): Long? {
        try {
            // First, check if the thread actually exists. If not, fail early and gracefully.
            val thread = threadDao.getThreadById(message.thread_id)
            // This returns before the insert, so no message row is written for a thread that does
            // not exist.
            if (thread == null) {
                // This message is about a thread that was deleted. Ignore it.
                return null
            }

            // The thread exists, so we can safely insert the message.
            val newId = messageDao.insert(message)

            // Conditionally update the thread name and/or timestamp.
            val isDefaultName = thread.name.contains("Chat @")
            val messageTitle = message.title

            // A null or blank title keeps the current name, and only the timestamp moves forward.
            if (isDefaultName && !messageTitle.isNullOrBlank()) {
                threadDao.updateThreadNameAndTimestamp(message.thread_id, message.title, message.timestamp)
            } else {
                threadDao.updateThreadTimestamp(message.thread_id, message.timestamp)
            }

            return newId

        } catch (e: SQLiteConstraintException) {
            // This catches any other potential foreign key constraint violation.
            Debug.v("Failed to insert message due to foreign key constraint. Thread likely deleted.", e)
            // A constraint failure returns null, just as a missing thread does, so callers cannot
            // tell the two cases apart.
            return null
        }
    }
}
