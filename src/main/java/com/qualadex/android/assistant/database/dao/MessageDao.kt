/*
 * Room DAO for the message_data table that inserts and deletes rows, reads them per thread or per
 * user, and updates single columns by message_id. LiveData queries emit again when the table
 * changes, while suspend ones run once per call.
 */
package com.qualadex.android.assistant.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageRating
import com.qualadex.android.assistant.database.model.MessageStatus

@Dao
interface MessageDao {

    @Insert
    suspend fun insert(message: MessageData): Long  // Return the generated primary key

    /**
     * Room matches the row by the given object's primary key, so its other field values don't
     * matter.
     */
    @Delete
    suspend fun delete(message: MessageData)  // Delete a single message

    /**
     * Oldest first, so a thread's messages come back in conversation order.
     */
    @Query("SELECT * FROM message_data WHERE thread_id = :threadId ORDER BY timestamp ASC")
    fun getMessagesForThread(threadId: Long): LiveData<List<MessageData>>  // Get all messages for a thread reactively

    /**
     * Picks the newest ERROR or PENDING message that is not CANCELED, or emits null when none
     * match; a null userId binds SQL NULL, which "user_id =" never matches.
     */
    @Query("SELECT * FROM message_data WHERE user_id = :userId AND message_type IN ('ERROR', 'PENDING') AND status <> 'CANCELED' ORDER BY timestamp DESC LIMIT 1")
    fun getLatestActionableMessageLiveData(userId: Int?): LiveData<MessageData?>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM message_data WHERE message_id = :id")
    suspend fun getMessageById(id: Long): MessageData?

    @Query("SELECT * FROM message_data WHERE in_app = 1 AND status = 'ASSISTANT' and user_id = :userId ORDER BY sort_order ASC LIMIT 1")
    suspend fun getNextInAppMessage(userId: Int?): MessageData?

    @Query("SELECT * FROM message_data WHERE thread_id = :threadId AND message_type = 'PENDING' ORDER BY timestamp DESC LIMIT 1")
    suspend fun getLastPendingMessageForThread(threadId: Long): MessageData?

    @Query("SELECT * FROM message_data WHERE thread_id = :threadId AND message_type = 'ERROR' ORDER BY timestamp DESC LIMIT 1")
    suspend fun getLastErrorMessageForThread(threadId: Long): MessageData?

    @Query("SELECT response_id FROM message_data WHERE thread_id = :threadId AND response_id IS NOT NULL ORDER BY timestamp DESC LIMIT 1")
    suspend fun getLastResponseIdForThread(threadId: Long): String?

    @Query("SELECT COUNT(*) FROM message_data WHERE thread_id = :threadId")
    suspend fun getMessageCountForThread(threadId: Long): Int

    /**
     * COUNT always yields one row, so this emits 0 rather than null when nothing matches; type and
     * status must be passed in their stored string form, such as 'PENDING'.
     */
    @Query("SELECT COUNT(*) FROM message_data WHERE user_id = :userId AND message_type = :type AND status = :status")
    fun getMessageCount(
        userId: Int?,
        type: String,
        status: String
    ): LiveData<Int?>

    /**
     * A null rating clears the column; an id with no row changes nothing.
     */
    @Query("UPDATE message_data SET rating = :rating WHERE message_id = :id")
    suspend fun updateMessageRating(id: Long, rating: MessageRating?)  // Update the rating for a specific message

    @Query("UPDATE message_data SET status = :status WHERE message_id = :id")
    suspend fun updateMessageStatus(id: Long, status: MessageStatus)   // Update the status for a specific message

    @Query("UPDATE message_data SET acted = :acted WHERE message_id = :id")
    suspend fun updateActedStatus(id: Long, acted: Boolean)

    @Query("DELETE FROM message_data WHERE message_id = :messageId")
    suspend fun deleteById(messageId: Long)

    /**
     * Once cleared, the message no longer qualifies for getNextInAppMessage, which requires in_app
     * = 1.
     */
    @Query("UPDATE message_data SET in_app = 0 WHERE message_id = :messageId")
    suspend fun clearInAppMessageFlag(messageId: Long)

}
