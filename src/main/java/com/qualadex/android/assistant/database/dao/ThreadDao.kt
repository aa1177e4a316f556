package com.qualadex.android.assistant.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.database.model.ThreadWithUnreadStatus
import java.util.Date

@Dao
interface ThreadDao {

    // Insert a new thread and return the generated ID
    @Insert
    suspend fun insertThread(thread: ThreadData): Long

    // Update thread's name and timestamp for pending thread
    @Query("UPDATE thread_data SET name = :name, timestamp = :lastUpdated WHERE thread_id = :threadId")
    suspend fun updateThreadNameAndTimestamp(threadId: Long, name: String, lastUpdated: Date)

    // Update thread timestamp for new message
    @Query("UPDATE thread_data SET timestamp = :lastUpdated WHERE thread_id = :threadId")
    suspend fun updateThreadTimestamp(threadId: Long, lastUpdated: Date)

    /**
     * A null userId matches no rows and yields an empty list.
     */
    @Query("SELECT * FROM thread_data WHERE user_id = :userId ORDER BY timestamp DESC")
    fun getAllThreadsSortedByNewest(userId: Int?): LiveData<List<ThreadData>>

    @Query("SELECT * FROM thread_data WHERE user_id = :userId ORDER BY timestamp ASC")
    fun getAllThreadsSortedByOldest(userId: Int?): LiveData<List<ThreadData>>

    @Query("SELECT * FROM thread_data WHERE thread_id = :threadId")
    suspend fun getThreadById(threadId: Long): ThreadData?  // Return a nullable ThreadData

    @Query("DELETE FROM thread_data WHERE thread_id = :threadId")
    suspend fun deleteThread(threadId: Long)

    /**
     * Skips threads without a response_id, so the result is always a thread that has received a
     * response.
     */
    @Query("SELECT * FROM thread_data WHERE user_id = :userId AND scope = :scope AND response_id IS NOT NULL ORDER BY timestamp DESC LIMIT 1")
    suspend fun getLatestThreadForScope(scope: String, userId: Int?): ThreadData?

    @Query("""
        DELETE FROM thread_data 
        WHERE user_id = :userId 
        AND thread_id != :currentThreadId 
        AND thread_id NOT IN (
            SELECT DISTINCT thread_id 
            FROM message_data 
            WHERE status != 'CANCELED' AND message_type IN (:messageTypes)
        )
    """)
    /**
     * Deletes the user's threads, other than the current one, that hold no non-canceled message of
     * the given types. An empty messageTypes list matches no message, so every other thread of the
     * user is removed.
     */
    suspend fun deleteEmptyThreadsExcept(currentThreadId: Long, messageTypes: List<MessageType>, userId: Int?)


    // This method retrieves all threads sorted by newest, including unread status.
    // A thread is considered unread if it has an ASSISTANT message that is POSTED and newer than
    // the user's lastVisitTimestamp.
    @Transaction
    @Query("""
        SELECT thread_data.*, 
               EXISTS (
                   SELECT 1 FROM message_data 
                   WHERE message_data.thread_id = thread_data.thread_id
                   AND message_data.message_type = :type 
                   AND message_data.status = :status 
                   AND message_data.timestamp > user_data.last_thread_visit_timestamp
               ) AS is_unread
        FROM thread_data
        INNER JOIN user_data ON user_data.user_id = :userId
        WHERE user_data.user_id = :userId
        ORDER BY thread_data.timestamp DESC
    """)
    /**
     * The INNER JOIN returns nothing when no user_data row exists for userId, including when
     * userId is null. A null last_thread_visit_timestamp makes every comparison unknown, so no
     * thread is marked unread.
     */
    fun getAllThreadsWithUnreadStatusSortedByNewest(
        userId: Int?,
        type: MessageType = MessageType.ASSISTANT,
        status: MessageStatus = MessageStatus.POSTED
    ): LiveData<List<ThreadWithUnreadStatus>>

    // This method retrieves all threads sorted by oldest (timestamp ascending) including unread status.
    @Transaction
    @Query("""
        SELECT thread_data.*, 
               EXISTS (
                   SELECT 1 FROM message_data 
                   WHERE message_data.thread_id = thread_data.thread_id 
                   AND message_data.message_type = :type 
                   AND message_data.status = :status
                    AND message_data.timestamp > user_data.last_thread_visit_timestamp
               ) AS is_unread
        FROM thread_data
        INNER JOIN user_data ON user_data.user_id = :userId 
        WHERE user_data.user_id = :userId
        ORDER BY thread_data.timestamp ASC
    """)
    /**
     * Same unread rule as the newest-first query, with the opposite order. Returns no rows without
     * a matching user_data row.
     */
    fun getAllThreadsWithUnreadStatusSortedByOldest(
        userId: Int?,
        type: MessageType = MessageType.ASSISTANT,
        status: MessageStatus = MessageStatus.POSTED
    ): LiveData<List<ThreadWithUnreadStatus>>

}
