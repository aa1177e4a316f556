/*
 * Gives Room the open delegate, invalidation tracker and DAOs for schema version 1. Each DAO is
 * created lazily, once per database object, and shared by all callers. Opening a connection turns
 * on SQLite foreign keys, which the cascade from messages to thread_data needs.
 */
package com.qualadex.android.assistant.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.qualadex.android.assistant.database.dao.MessageDao
import com.qualadex.android.assistant.database.dao.MessageDao_Impl
import com.qualadex.android.assistant.database.dao.ThreadDao
import com.qualadex.android.assistant.database.dao.ThreadDao_Impl

/**
 * The implementation Room looks up for [MiraDatabase], in the form its annotation processor
 * gives: the schema of `thread_data` and of `messages` (the columns [MessageDao_Impl] reads and
 * writes; a thread's messages go with it) and the DAOs.
 */
@Suppress("ClassName")
class MiraDatabase_Impl : MiraDatabase() {

    private val _messageDao: MessageDao by lazy { MessageDao_Impl(this) }

    private val _threadDao: ThreadDao by lazy { ThreadDao_Impl(this) }

    /**
     * Version 1, with the same hash as identity and legacy hash; Room compares it with the hash
     * stored in the database file.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            // AUTOINCREMENT keeps ids of deleted threads from being reused; scope and user_id may
            // be NULL.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `thread_data` (`thread_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `scope` TEXT, `created_at` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `user_id` INTEGER)")
            // messages.thread_id is NOT NULL and references thread_data, so every message belongs
            // to an existing thread while foreign keys are on.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `thread_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `ai_event_id` INTEGER, `content` TEXT, `hint` TEXT, `title` TEXT, `action` TEXT, `show_notification` INTEGER NOT NULL, `show_in_app_message` INTEGER NOT NULL, `event_name` TEXT, `status` TEXT NOT NULL, `suggestions` TEXT, `acted` INTEGER NOT NULL, `response_id` TEXT, `rating` TEXT, `timestamp` INTEGER NOT NULL, `original_user_message_id` INTEGER, `extras` TEXT, `userId` INTEGER, FOREIGN KEY(`thread_id`) REFERENCES `thread_data`(`thread_id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
            // Serves the thread_id lookups in the EXISTS and IN subqueries of ThreadDao_Impl.
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_thread_id` ON `messages` (`thread_id`)")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            // The child table is dropped before the table it references.
            connection.execSQL("DROP TABLE IF EXISTS `messages`")
            connection.execSQL("DROP TABLE IF EXISTS `thread_data`")
        }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) {
            // SQLite leaves foreign keys off on each new connection; without this the cascade and
            // the reference check do nothing.
            connection.execSQL("PRAGMA foreign_keys = ON")
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        // Always reports a valid schema, so no column check runs on open.
        override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = ValidationResult(true, null)
    }

    /**
     * Tracks both tables so LiveData built on them refreshes after writes to either.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "messages", "thread_data")

    override fun clearAllTables() {
        // The true flag tells Room the schema uses foreign keys; messages is cleared before
        // thread_data.
        performClear(true, "messages", "thread_data")
    }

    override fun messageDao(): MessageDao = _messageDao

    override fun threadDao(): ThreadDao = _threadDao

    private companion object {
        const val IDENTITY_HASH = "6f1c2a4e9b0d3c7a8e5f1b2d4c6a8e0f"
    }
}
