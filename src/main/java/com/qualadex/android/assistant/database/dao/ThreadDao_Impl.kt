/*
 * A Room DAO written against SQLiteStatement. Writes run through performSuspending as
 * non-read-only in a transaction, single reads as read-only, and the list queries are LiveData
 * from the database's invalidation tracker. Each user-scoped query binds the user through
 * bindUser, and each row is built by readThread, which finds columns by name, so the column order
 * of SELECT * does not matter. Unread status comes from an EXISTS subquery on messages, using the
 * type and status the caller passes.
 */
package com.qualadex.android.assistant.database.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.qualadex.android.assistant.database.converter.DateConverter
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.database.model.ThreadWithUnreadStatus
import java.util.Date

/**
 * [ThreadDao] over the `thread_data` table, in the form of [MessageDao_Impl]. Messages live in
 * `messages` (column `type`); a thread counts as unread while it holds a posted assistant reply
 * that has not been viewed.
 */
@Suppress("ClassName")
class ThreadDao_Impl(private val __db: RoomDatabase) : ThreadDao {

    /**
     * nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new id; any other id is inserted
     * as given, and a clash aborts the insert.
     */
    private val __insertAdapterOfThreadData = object : EntityInsertAdapter<ThreadData>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `thread_data` (`thread_id`,`name`,`scope`,`created_at`,`timestamp`,`user_id`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ThreadData) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
            // A null scope or user is stored as NULL, matching the nullable columns.
            entity.scope?.let { statement.bindText(3, it) } ?: statement.bindNull(3)
            statement.bindLong(4, entity.created_at.time)
            statement.bindLong(5, entity.timestamp.time)
            entity.userId?.let { statement.bindLong(6, it.toLong()) } ?: statement.bindNull(6)
        }
    }

    /**
     * Returns the new row id, which the caller can keep as the thread's id.
     */
    override suspend fun insertThread(thread: ThreadData): Long = performSuspending(__db, false, true) { connection ->
        __insertAdapterOfThreadData.insertAndReturnId(connection, thread)
    }

    override suspend fun updateThreadNameAndTimestamp(threadId: Long, name: String, lastUpdated: Date) =
        performSuspending(__db, false, true) { connection ->
            connection.prepare("UPDATE thread_data SET name = ?, timestamp = ? WHERE thread_id = ?").use { stmt ->
                stmt.bindText(1, name)
                // Stored as epoch milliseconds, the same form DateConverter reads back.
                stmt.bindLong(2, lastUpdated.time)
                stmt.bindLong(3, threadId)
                // An unknown id matches no row, so the update changes nothing and raises no error.
                stmt.step()
            }
            Unit
        }

    override suspend fun updateThreadTimestamp(threadId: Long, lastUpdated: Date) =
        performSuspending(__db, false, true) { connection ->
            connection.prepare("UPDATE thread_data SET timestamp = ? WHERE thread_id = ?").use { stmt ->
                stmt.bindLong(1, lastUpdated.time)
                stmt.bindLong(2, threadId)
                stmt.step()
            }
            Unit
        }

    /**
     * Watches only thread_data, so message writes alone do not refresh these lists.
     */
    override fun getAllThreadsSortedByNewest(userId: Int?): LiveData<List<ThreadData>> =
        threadsLiveData("SELECT * FROM thread_data WHERE user_id = ? ORDER BY timestamp DESC", userId)

    override fun getAllThreadsSortedByOldest(userId: Int?): LiveData<List<ThreadData>> =
        threadsLiveData("SELECT * FROM thread_data WHERE user_id = ? ORDER BY timestamp ASC", userId)

    override suspend fun getThreadById(threadId: Long): ThreadData? = performSuspending(__db, true, false) { connection ->
        connection.prepare("SELECT * FROM thread_data WHERE thread_id = ?").use { stmt ->
            stmt.bindLong(1, threadId)
            // Takes the first row, or null when the id matches no row.
            if (stmt.step()) readThread(stmt) else null
        }
    }

    override suspend fun deleteThread(threadId: Long) = performSuspending(__db, false, true) { connection ->
        connection.prepare("DELETE FROM thread_data WHERE thread_id = ?").use { stmt ->
            stmt.bindLong(1, threadId)
            // The thread's messages go with it through the ON DELETE CASCADE on
            // messages.thread_id.
            stmt.step()
        }
        Unit
    }

    override suspend fun getLatestThreadForScope(scope: String, userId: Int?): ThreadData? =
        performSuspending(__db, true, false) { connection ->
            connection.prepare("SELECT * FROM thread_data WHERE user_id = ? AND scope = ? AND EXISTS (SELECT 1 FROM messages WHERE messages.thread_id = thread_data.thread_id AND messages.response_id IS NOT NULL) ORDER BY timestamp DESC LIMIT 1").use { stmt ->
                bindUser(stmt, 1, userId)
                // Only threads with at least one message carrying a response id qualify; among
                // those, the newest timestamp wins.
                stmt.bindText(2, scope)
                if (stmt.step()) readThread(stmt) else null
            }
        }

    override suspend fun deleteEmptyThreadsExcept(currentThreadId: Long, messageTypes: List<MessageType>, userId: Int?) =
        performSuspending(__db, false, true) { connection ->
            val placeholders = messageTypes.joinToString(",") { "?" }
            // messages.thread_id is NOT NULL, so the subquery returns no NULL that would make NOT
            // IN match nothing.
            connection.prepare("DELETE FROM thread_data WHERE user_id = ? AND thread_id != ? AND thread_id NOT IN (SELECT DISTINCT thread_id FROM messages WHERE type IN ($placeholders))").use { stmt ->
                bindUser(stmt, 1, userId)
                stmt.bindLong(2, currentThreadId)
                // Types are bound by their value property, offset past the user and thread
                // parameters.
                messageTypes.forEachIndexed { i, type -> stmt.bindText(3 + i, type.value) }
                stmt.step()
            }
            Unit
        }

    override fun getAllThreadsWithUnreadStatusSortedByNewest(userId: Int?, type: MessageType, status: MessageStatus): LiveData<List<ThreadWithUnreadStatus>> =
        unreadLiveData("DESC", userId, type, status)

    override fun getAllThreadsWithUnreadStatusSortedByOldest(userId: Int?, type: MessageType, status: MessageStatus): LiveData<List<ThreadWithUnreadStatus>> =
        unreadLiveData("ASC", userId, type, status)

    private fun unreadLiveData(order: String, userId: Int?, type: MessageType, status: MessageStatus): LiveData<List<ThreadWithUnreadStatus>> {
        // The order is spliced into the text and is only DESC or ASC from the two callers.
        // is_unread is 1 when the thread has a message of the given type and status, else 0.
        val sql = "SELECT thread_data.*, EXISTS (SELECT 1 FROM messages WHERE messages.thread_id = thread_data.thread_id AND messages.type = ? AND messages.status = ?) AS is_unread FROM thread_data WHERE thread_data.user_id = ? ORDER BY thread_data.timestamp $order"
        // Watches messages too, so a new or re-statused message refreshes the unread flags.
        return __db.invalidationTracker.createLiveData(arrayOf("thread_data", "messages"), false) { connection ->
            connection.prepare(sql).use { stmt ->
                stmt.bindText(1, type.value)
                // Bound by enum name, the form MessageStatusConverter stores.
                stmt.bindText(2, status.name)
                bindUser(stmt, 3, userId)
                val unreadIndex = getColumnIndexOrThrow(stmt, "is_unread")
                val result = mutableListOf<ThreadWithUnreadStatus>()
                while (stmt.step()) {
                    result.add(ThreadWithUnreadStatus(readThread(stmt), stmt.getLong(unreadIndex) != 0L))
                }
                result
            }
        }
    }

    private fun threadsLiveData(sql: String, userId: Int?): LiveData<List<ThreadData>> =
        __db.invalidationTracker.createLiveData(arrayOf("thread_data"), false) { connection ->
            connection.prepare(sql).use { stmt ->
                bindUser(stmt, 1, userId)
                val result = mutableListOf<ThreadData>()
                while (stmt.step()) result.add(readThread(stmt))
                result
            }
        }

    /** A null user is bound as NULL, which `user_id = ?` never matches. */
    private fun bindUser(stmt: SQLiteStatement, index: Int, userId: Int?) {
        if (userId == null) stmt.bindNull(index) else stmt.bindLong(index, userId.toLong())
    }

    /**
     * Indexes are looked up by name on each row; the !! holds because created_at and timestamp are
     * NOT NULL columns.
     */
    private fun readThread(stmt: SQLiteStatement): ThreadData {
        val scopeIndex = getColumnIndexOrThrow(stmt, "scope")
        val userIndex = getColumnIndexOrThrow(stmt, "user_id")
        return ThreadData(
            id = stmt.getLong(getColumnIndexOrThrow(stmt, "thread_id")),
            name = stmt.getText(getColumnIndexOrThrow(stmt, "name")),
            scope = if (stmt.isNull(scopeIndex)) null else stmt.getText(scopeIndex),
            created_at = DateConverter.toDate(stmt.getLong(getColumnIndexOrThrow(stmt, "created_at")))!!,
            timestamp = DateConverter.toDate(stmt.getLong(getColumnIndexOrThrow(stmt, "timestamp")))!!,
            userId = if (stmt.isNull(userIndex)) null else stmt.getLong(userIndex).toInt()
        )
    }
}
