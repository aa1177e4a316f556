/*
 * Stores, reads, updates and deletes rows of the messages table as MessageData objects through
 * Room's connection API. Writes run through performSuspending as read-write transactions. One-shot
 * reads run read-only and outside a transaction. Three queries return LiveData, which the
 * invalidation tracker recomputes after any change to messages. Every full-row read turns the
 * twenty columns back into MessageData with the same rules: NULL becomes Kotlin null, any non-zero
 * integer becomes true, and enum-like columns pass through the converter fields. The insert
 * adapter's bind order is tied to its SQL column list, so the two must change together.
 */
package com.qualadex.android.assistant.database.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.qualadex.android.assistant.database.converter.DateConverter
import com.qualadex.android.assistant.database.converter.MessageRatingConverter
import com.qualadex.android.assistant.database.converter.MessageStatusConverter
import com.qualadex.android.assistant.database.converter.MessageTypeConverter
import com.qualadex.android.assistant.database.converter.SuggestionsConverter
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageRating
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import java.util.Date
import kotlin.reflect.KClass

/**
 * Implements MessageDao over one RoomDatabase. Each instance holds its own converter objects and
 * two statement adapters, which are built once in init and reused for every call.
 */
@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST")
class MessageDao_Impl(
  __db: RoomDatabase,
) : MessageDao {
  /**
   * Every query and transaction goes through this database, and the LiveData queries also use its
   * invalidationTracker. It is set in init from the constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Turns MessageType into the text stored in the type column and back again. The insert adapter
   * and every full-row read use it, so both directions must agree for a row to come back with the
   * type it was written with.
   */
  private val __messageTypeConverter: MessageTypeConverter = MessageTypeConverter()

  /**
   * Maps MessageStatus to and from the status column text. It is used by the insert, by
   * updateMessageStatus and by every full-row read. Any change to its spelling also changes which
   * rows the literal 'PENDING' filter in getLastPendingMessageForThread can match.
   */
  private val __messageStatusConverter: MessageStatusConverter = MessageStatusConverter()

  /**
   * Maps the nullable MessageRating to nullable text and back. The insert adapter and
   * updateMessageRating both bind NULL whenever fromRating returns null.
   */
  private val __messageRatingConverter: MessageRatingConverter = MessageRatingConverter()

  /**
   * Prepared once and reused by insert. It binds one MessageData into the twenty placeholders of
   * an INSERT OR REPLACE statement.
   */
  private val __insertAdapterOfMessageData: EntityInsertAdapter<MessageData>

  /**
   * Deletes a row by its primary key alone. Every other field of the entity passed in is ignored.
   */
  private val __deleteAdapterOfMessageData: EntityDeleteOrUpdateAdapter<MessageData>

  /**
   * Property initializers and this block run in declaration order, so the converter fields above
   * already exist here. In any case, the adapters' bind code runs only when a statement is
   * executed, after construction has finished.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfMessageData = object : EntityInsertAdapter<MessageData>() {
      // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 is stored without
      // that id, and SQLite picks one if id is the table's integer primary key. Any other id is
      // written as given. OR REPLACE means a row that clashes on the primary key or a unique key
      // is removed and the new row stored in its place. For example, inserting an entity with id 7
      // twice leaves one row holding the second call's values.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `messages` (`id`,`thread_id`,`type`,`ai_event_id`,`content`,`hint`,`title`,`action`,`show_notification`,`show_in_app_message`,`event_name`,`status`,`suggestions`,`acted`,`response_id`,`rating`,`timestamp`,`original_user_message_id`,`extras`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder numbers follow the column list in createQuery one to one, starting at 1. Each
      // nullable field binds NULL explicitly through its own branch, so every placeholder receives
      // a value on every insert.
      protected override fun bind(statement: SQLiteStatement, entity: MessageData) {
        // Bound unchanged; the SQL's nullif handles the 0 case.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.thread_id)
        // type is non-null, so its converted text is bound without a null check. Readers also read
        // this column without a NULL check.
        val _tmp: String = __messageTypeConverter.fromType(entity.type)
        statement.bindText(3, _tmp)
        val _tmpAiEventId: Int? = entity.ai_event_id
        if (_tmpAiEventId == null) {
          statement.bindNull(4)
        } else {
          // Widened to Long because SQLiteStatement binds integers only as 64-bit values. Readers
          // narrow it back with toInt.
          statement.bindLong(4, _tmpAiEventId.toLong())
        }
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpContent)
        }
        val _tmpHint: String? = entity.hint
        if (_tmpHint == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpHint)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTitle)
        }
        val _tmpAction: String? = entity.action
        if (_tmpAction == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAction)
        }
        // Booleans are stored as 1 or 0. Readers treat any non-zero value as true.
        val _tmp_1: Int = if (entity.show_notification) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.show_in_app_message) 1 else 0
        statement.bindLong(10, _tmp_2.toLong())
        val _tmpEventName: String? = entity.event_name
        if (_tmpEventName == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpEventName)
        }
        // status is non-null here, and its text is written by the same converter that
        // updateMessageStatus uses for this column.
        val _tmp_3: String = __messageStatusConverter.fromStatus(entity.status)
        statement.bindText(12, _tmp_3)
        // SuggestionsConverter is called on its own name rather than through a field. A null
        // return, for whatever reason, is stored as NULL.
        val _tmp_4: String? = SuggestionsConverter.fromSuggestionsList(entity.suggestions)
        if (_tmp_4 == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmp_4)
        }
        val _tmp_5: Int = if (entity.acted) 1 else 0
        statement.bindLong(14, _tmp_5.toLong())
        val _tmpResponseId: String? = entity.response_id
        if (_tmpResponseId == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpResponseId)
        }
        // A null rating, or any rating that fromRating maps to null, is stored as NULL.
        // updateMessageRating applies the same rule to the same column.
        val _tmp_6: String? = __messageRatingConverter.fromRating(entity.rating)
        if (_tmp_6 == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmp_6)
        }
        // The Date is stored as the Long that DateConverter produces, or NULL when it gives null.
        // Whatever lands here must convert back to a non-null Date, because every full-row read
        // calls error() otherwise.
        val _tmp_7: Long? = DateConverter.toTimestamp(entity.timestamp)
        if (_tmp_7 == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmp_7)
        }
        val _tmpOriginalUserMessageId: Long? = entity.original_user_message_id
        if (_tmpOriginalUserMessageId == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpOriginalUserMessageId)
        }
        val _tmpExtras: String? = entity.extras
        if (_tmpExtras == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpExtras)
        }
        // The LiveData count, the actionable-message query and getNextInAppMessage all match this
        // column with IS. A NULL stored here is therefore a distinct user value that those queries
        // select when passed null.
        val _tmpUserId: Int? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, _tmpUserId.toLong())
        }
      }
    }
    this.__deleteAdapterOfMessageData = object : EntityDeleteOrUpdateAdapter<MessageData>() {
      // Matches on id only, so the entity must carry the id it was stored under. An entity that
      // still holds 0 after insert deletes nothing unless some row really has id 0.
      protected override fun createQuery(): String = "DELETE FROM `messages` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MessageData) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * Runs inside a write transaction (isReadOnly false, inTransaction true) and returns the row id
   * reported for the new row. Callers that passed id 0 should keep this return value, because
   * message.id still holds 0.
   */
  public override suspend fun insert(message: MessageData): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfMessageData.insertAndReturnId(_connection, message)
    _result
  }

  /**
   * Runs in a write transaction like insert. Nothing is reported back, so deleting a message that
   * is not stored is silent.
   */
  public override suspend fun delete(message: MessageData): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfMessageData.handle(_connection, message)
  }

  /**
   * Sets the acted flag of one row. The actionable-message LiveData keeps only rows with acted =
   * 0, so setting true here removes the row from it on the tracker's next recompute.
   */
  public override suspend fun updateActedStatus(id: Long, acted: Boolean): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE messages SET acted = ? WHERE id = ?"
    // use closes the prepared statement even if binding or stepping throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // true is bound as 1 and false as 0, matching the encoding the insert adapter writes.
      val _tmp: Int = if (acted) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      // One step runs the UPDATE. An id that is not stored changes zero rows and raises no error.
      _stmt.step()
    }
  }

  /**
   * Returns LiveData that reruns the count whenever the messages table is invalidated. type and
   * status are compared as raw text, so callers must pass exactly the strings the converters
   * store, not enum names they merely expect.
   */
  public override fun getMessageCount(
    userId: Int?,
    type: String,
    status: String,
  ): LiveData<Int?> {
    // userId IS ? treats NULL as equal to NULL, unlike =. Passing null counts the rows whose
    // userId is NULL: two such rows give 2, whereas userId = NULL would match nothing.
    val _sql: String = "SELECT COUNT(*) FROM messages WHERE userId IS ? AND type = ? AND status = ?"
    // tableNames lists only messages, so only changes to that table trigger a recompute.
    // inTransaction false makes each recompute a plain read.
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("messages"),
      inTransaction = false,
      computeFunction = {
        _connection ->
          val _stmt: SQLiteStatement = _connection.prepare(_sql)
          try {
            var _argIndex: Int = 1
            if (userId == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindLong(_argIndex, userId.toLong())
            }
            _argIndex = 2
            _stmt.bindText(_argIndex, type)
            _argIndex = 3
            _stmt.bindText(_argIndex, status)
            val _result: Int?
            if (_stmt.step()) {
              val _tmp: Int?
              if (_stmt.isNull(0)) {
                _tmp = null
              } else {
                // COUNT(*) is read as a Long and narrowed with toInt, which keeps the low 32 bits
                // of the value.
                _tmp = _stmt.getLong(0).toInt()
              }
              _result = _tmp
            } else {
              // When no row comes back the result is null, so observers see null rather than 0 in
              // that case.
              _result = null
            }
            _result
          } finally {
            // The statement is prepared again on every recompute and closed here in finally,
            // including when binding, column lookup or mapping throws.
            _stmt.close()
          }
      }
    )
  }

  /**
   * Observable list of one thread's messages, oldest first. Each invalidation of messages reruns
   * the whole query and emits a newly built list.
   */
  public override fun getMessagesForThread(threadId: Long): LiveData<List<MessageData>> {
    // Rows with equal timestamps come back in an order the query does not fix.
    val _sql: String = "SELECT * FROM messages WHERE thread_id = ? ORDER BY timestamp ASC"
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("messages"),
      inTransaction = false,
      computeFunction = {
        _connection ->
          val _stmt: SQLiteStatement = _connection.prepare(_sql)
          try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, threadId)
            // Column positions are looked up by name once per run, before stepping, so the column
            // order of SELECT * does not matter. If a column is missing from the result,
            // getColumnIndexOrThrow throws here before any row is read.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
            val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
            val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
            val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
            val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt,
                "show_in_app_message")
            val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
            val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
            val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
            val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
            val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
            val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
            val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
            val _columnIndexOfOriginalUserMessageId: Int = getColumnIndexOrThrow(_stmt,
                "original_user_message_id")
            val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
            val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
            // The list starts empty, so a thread with no messages yields an empty list, never
            // null.
            val _result: MutableList<MessageData> = mutableListOf()
            // step returns true for each row and false after the last one. The loop therefore maps
            // every matching row in timestamp order.
            while (_stmt.step()) {
              val _item: MessageData
              val _tmpId: Long
              _tmpId = _stmt.getLong(_columnIndexOfId)
              val _tmpThreadId: Long
              _tmpThreadId = _stmt.getLong(_columnIndexOfThreadId)
              val _tmpType: MessageType
              val _tmp: String
              _tmp = _stmt.getText(_columnIndexOfType)
              // type, status and the three flag columns are read without a NULL check. The insert
              // adapter always writes non-null values to them.
              _tmpType = __messageTypeConverter.toType(_tmp)
              val _tmpAiEventId: Int?
              if (_stmt.isNull(_columnIndexOfAiEventId)) {
                _tmpAiEventId = null
              } else {
                // The value is read as a Long and cut to Int with toInt, which keeps the low 32
                // bits, so a stored 4294967297 reads back as 1.
                _tmpAiEventId = _stmt.getLong(_columnIndexOfAiEventId).toInt()
              }
              val _tmpContent: String?
              if (_stmt.isNull(_columnIndexOfContent)) {
                _tmpContent = null
              } else {
                _tmpContent = _stmt.getText(_columnIndexOfContent)
              }
              val _tmpHint: String?
              if (_stmt.isNull(_columnIndexOfHint)) {
                _tmpHint = null
              } else {
                _tmpHint = _stmt.getText(_columnIndexOfHint)
              }
              val _tmpTitle: String?
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle)
              }
              val _tmpAction: String?
              if (_stmt.isNull(_columnIndexOfAction)) {
                _tmpAction = null
              } else {
                _tmpAction = _stmt.getText(_columnIndexOfAction)
              }
              val _tmpShowNotification: Boolean
              val _tmp_1: Int
              _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
              // Any non-zero value counts as true, so a stored 2 reads as true just like 1.
              _tmpShowNotification = _tmp_1 != 0
              val _tmpShowInAppMessage: Boolean
              val _tmp_2: Int
              _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
              _tmpShowInAppMessage = _tmp_2 != 0
              val _tmpEventName: String?
              if (_stmt.isNull(_columnIndexOfEventName)) {
                _tmpEventName = null
              } else {
                _tmpEventName = _stmt.getText(_columnIndexOfEventName)
              }
              val _tmpStatus: MessageStatus
              val _tmp_3: String
              _tmp_3 = _stmt.getText(_columnIndexOfStatus)
              _tmpStatus = __messageStatusConverter.toStatus(_tmp_3)
              val _tmpSuggestions: List<String>?
              val _tmp_4: String?
              if (_stmt.isNull(_columnIndexOfSuggestions)) {
                _tmp_4 = null
              } else {
                _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
              }
              // The converter receives null for a NULL column and decides the list from that. The
              // result stays nullable in MessageData.
              _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
              val _tmpActed: Boolean
              val _tmp_5: Int
              _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
              _tmpActed = _tmp_5 != 0
              val _tmpResponseId: String?
              if (_stmt.isNull(_columnIndexOfResponseId)) {
                _tmpResponseId = null
              } else {
                _tmpResponseId = _stmt.getText(_columnIndexOfResponseId)
              }
              val _tmpRating: MessageRating?
              val _tmp_6: String?
              if (_stmt.isNull(_columnIndexOfRating)) {
                _tmp_6 = null
              } else {
                _tmp_6 = _stmt.getText(_columnIndexOfRating)
              }
              // toRating receives null for a NULL column, and its result is passed on unchecked.
              _tmpRating = __messageRatingConverter.toRating(_tmp_6)
              val _tmpTimestamp: Date
              val _tmp_7: Long?
              if (_stmt.isNull(_columnIndexOfTimestamp)) {
                _tmp_7 = null
              } else {
                _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
              }
              val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
              if (_tmp_8 == null) {
                // MessageData needs a non-null Date, so a null from toDate stops the whole run
                // with an IllegalStateException from error(). A single such row fails the entire
                // list, not only its own entry.
                error("Expected NON-NULL 'java.util.Date', but it was NULL.")
              } else {
                _tmpTimestamp = _tmp_8
              }
              val _tmpOriginalUserMessageId: Long?
              if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
                _tmpOriginalUserMessageId = null
              } else {
                _tmpOriginalUserMessageId = _stmt.getLong(_columnIndexOfOriginalUserMessageId)
              }
              val _tmpExtras: String?
              if (_stmt.isNull(_columnIndexOfExtras)) {
                _tmpExtras = null
              } else {
                _tmpExtras = _stmt.getText(_columnIndexOfExtras)
              }
              val _tmpUserId: Int?
              if (_stmt.isNull(_columnIndexOfUserId)) {
                _tmpUserId = null
              } else {
                _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
              }
              // Values are passed by position in the same order as the insert column list.
              // Reordering MessageData's constructor parameters would quietly swap fields of the
              // same type, such as content and hint.
              _item =
                  MessageData(_tmpId,_tmpThreadId,_tmpType,_tmpAiEventId,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShowNotification,_tmpShowInAppMessage,_tmpEventName,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponseId,_tmpRating,_tmpTimestamp,_tmpOriginalUserMessageId,_tmpExtras,_tmpUserId)
              _result.add(_item)
            }
            _result
          } finally {
            _stmt.close()
          }
      }
    )
  }

  /**
   * Returns the newest row of the thread whose type text is 'Error' and that has an
   * original_user_message_id, or null when there is none. It runs read-only and outside a
   * transaction.
   */
  public override suspend fun getLastErrorMessageForThread(threadId: Long): MessageData? =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM messages WHERE thread_id = ? AND type = 'Error' AND original_user_message_id IS NOT NULL ORDER BY timestamp DESC LIMIT 1"
    // 'Error' is compared with the text fromType writes, so it matches only if the converter uses
    // exactly that spelling.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, threadId)
      // The column lookup and row mapping below are the same as in getMessagesForThread. LIMIT 1
      // means at most one row is mapped.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
      val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
      val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
      val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
      val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt, "show_in_app_message")
      val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
      val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
      val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
      val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _columnIndexOfOriginalUserMessageId: Int = getColumnIndexOrThrow(_stmt,
          "original_user_message_id")
      val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _result: MessageData?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpThreadId: Long
        _tmpThreadId = _stmt.getLong(_columnIndexOfThreadId)
        val _tmpType: MessageType
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfType)
        _tmpType = __messageTypeConverter.toType(_tmp)
        val _tmpAiEventId: Int?
        if (_stmt.isNull(_columnIndexOfAiEventId)) {
          _tmpAiEventId = null
        } else {
          _tmpAiEventId = _stmt.getLong(_columnIndexOfAiEventId).toInt()
        }
        val _tmpContent: String?
        if (_stmt.isNull(_columnIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _stmt.getText(_columnIndexOfContent)
        }
        val _tmpHint: String?
        if (_stmt.isNull(_columnIndexOfHint)) {
          _tmpHint = null
        } else {
          _tmpHint = _stmt.getText(_columnIndexOfHint)
        }
        val _tmpTitle: String?
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        }
        val _tmpAction: String?
        if (_stmt.isNull(_columnIndexOfAction)) {
          _tmpAction = null
        } else {
          _tmpAction = _stmt.getText(_columnIndexOfAction)
        }
        val _tmpShowNotification: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
        _tmpShowNotification = _tmp_1 != 0
        val _tmpShowInAppMessage: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
        _tmpShowInAppMessage = _tmp_2 != 0
        val _tmpEventName: String?
        if (_stmt.isNull(_columnIndexOfEventName)) {
          _tmpEventName = null
        } else {
          _tmpEventName = _stmt.getText(_columnIndexOfEventName)
        }
        val _tmpStatus: MessageStatus
        val _tmp_3: String
        _tmp_3 = _stmt.getText(_columnIndexOfStatus)
        _tmpStatus = __messageStatusConverter.toStatus(_tmp_3)
        val _tmpSuggestions: List<String>?
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfSuggestions)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
        }
        _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
        val _tmpActed: Boolean
        val _tmp_5: Int
        _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
        _tmpActed = _tmp_5 != 0
        val _tmpResponseId: String?
        if (_stmt.isNull(_columnIndexOfResponseId)) {
          _tmpResponseId = null
        } else {
          _tmpResponseId = _stmt.getText(_columnIndexOfResponseId)
        }
        val _tmpRating: MessageRating?
        val _tmp_6: String?
        if (_stmt.isNull(_columnIndexOfRating)) {
          _tmp_6 = null
        } else {
          _tmp_6 = _stmt.getText(_columnIndexOfRating)
        }
        _tmpRating = __messageRatingConverter.toRating(_tmp_6)
        val _tmpTimestamp: Date
        val _tmp_7: Long?
        if (_stmt.isNull(_columnIndexOfTimestamp)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
        }
        val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
        if (_tmp_8 == null) {
          // A null Date aborts this read with IllegalStateException, just as it does in the list
          // query.
          error("Expected NON-NULL 'java.util.Date', but it was NULL.")
        } else {
          _tmpTimestamp = _tmp_8
        }
        val _tmpOriginalUserMessageId: Long?
        if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
          _tmpOriginalUserMessageId = null
        } else {
          _tmpOriginalUserMessageId = _stmt.getLong(_columnIndexOfOriginalUserMessageId)
        }
        val _tmpExtras: String?
        if (_stmt.isNull(_columnIndexOfExtras)) {
          _tmpExtras = null
        } else {
          _tmpExtras = _stmt.getText(_columnIndexOfExtras)
        }
        val _tmpUserId: Int?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
        }
        _result =
            MessageData(_tmpId,_tmpThreadId,_tmpType,_tmpAiEventId,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShowNotification,_tmpShowInAppMessage,_tmpEventName,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponseId,_tmpRating,_tmpTimestamp,_tmpOriginalUserMessageId,_tmpExtras,_tmpUserId)
      } else {
        // When no row matches, the result is null instead of an exception.
        _result = null
      }
      _result
    }
  }

  /**
   * Deletes by id without loading the row first, so it needs only the key, unlike delete. A
   * missing id deletes nothing and raises no error.
   */
  public override suspend fun deleteById(messageId: Long): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM messages WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, messageId)
      _stmt.step()
    }
  }

  /**
   * Returns the response_id of the thread's newest message that has one, or null. Only that one
   * column is selected, so it is read from position 0 without a name lookup.
   */
  public override suspend fun getLastResponseIdForThread(threadId: Long): String? =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT response_id FROM messages WHERE thread_id = ? AND response_id IS NOT NULL ORDER BY timestamp DESC LIMIT 1"
    // DESC with LIMIT 1 picks the latest timestamp. Equal timestamps leave the choice between
    // those rows open.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, threadId)
      val _result: String?
      if (_stmt.step()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(0)
        }
        _result = _tmp
      } else {
        // The thread has no message with a response_id.
        _result = null
      }
      _result
    }
  }

  /**
   * Returns the newest row of the thread whose status text is 'PENDING', or null. The literal must
   * equal what fromStatus writes for that status, or no row ever matches.
   */
  public override suspend fun getLastPendingMessageForThread(threadId: Long): MessageData? =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM messages WHERE thread_id = ? AND status = 'PENDING' ORDER BY timestamp DESC LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, threadId)
      // Same name-based column lookup and row mapping as getMessagesForThread, including the throw
      // on a null Date.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
      val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
      val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
      val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
      val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt, "show_in_app_message")
      val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
      val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
      val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
      val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _columnIndexOfOriginalUserMessageId: Int = getColumnIndexOrThrow(_stmt,
          "original_user_message_id")
      val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _result: MessageData?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpThreadId: Long
        _tmpThreadId = _stmt.getLong(_columnIndexOfThreadId)
        val _tmpType: MessageType
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfType)
        _tmpType = __messageTypeConverter.toType(_tmp)
        val _tmpAiEventId: Int?
        if (_stmt.isNull(_columnIndexOfAiEventId)) {
          _tmpAiEventId = null
        } else {
          _tmpAiEventId = _stmt.getLong(_columnIndexOfAiEventId).toInt()
        }
        val _tmpContent: String?
        if (_stmt.isNull(_columnIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _stmt.getText(_columnIndexOfContent)
        }
        val _tmpHint: String?
        if (_stmt.isNull(_columnIndexOfHint)) {
          _tmpHint = null
        } else {
          _tmpHint = _stmt.getText(_columnIndexOfHint)
        }
        val _tmpTitle: String?
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        }
        val _tmpAction: String?
        if (_stmt.isNull(_columnIndexOfAction)) {
          _tmpAction = null
        } else {
          _tmpAction = _stmt.getText(_columnIndexOfAction)
        }
        val _tmpShowNotification: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
        _tmpShowNotification = _tmp_1 != 0
        val _tmpShowInAppMessage: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
        _tmpShowInAppMessage = _tmp_2 != 0
        val _tmpEventName: String?
        if (_stmt.isNull(_columnIndexOfEventName)) {
          _tmpEventName = null
        } else {
          _tmpEventName = _stmt.getText(_columnIndexOfEventName)
        }
        val _tmpStatus: MessageStatus
        val _tmp_3: String
        _tmp_3 = _stmt.getText(_columnIndexOfStatus)
        _tmpStatus = __messageStatusConverter.toStatus(_tmp_3)
        val _tmpSuggestions: List<String>?
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfSuggestions)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
        }
        _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
        val _tmpActed: Boolean
        val _tmp_5: Int
        _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
        _tmpActed = _tmp_5 != 0
        val _tmpResponseId: String?
        if (_stmt.isNull(_columnIndexOfResponseId)) {
          _tmpResponseId = null
        } else {
          _tmpResponseId = _stmt.getText(_columnIndexOfResponseId)
        }
        val _tmpRating: MessageRating?
        val _tmp_6: String?
        if (_stmt.isNull(_columnIndexOfRating)) {
          _tmp_6 = null
        } else {
          _tmp_6 = _stmt.getText(_columnIndexOfRating)
        }
        _tmpRating = __messageRatingConverter.toRating(_tmp_6)
        val _tmpTimestamp: Date
        val _tmp_7: Long?
        if (_stmt.isNull(_columnIndexOfTimestamp)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
        }
        val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
        if (_tmp_8 == null) {
          // A null Date fails the call with IllegalStateException, not a null result.
          error("Expected NON-NULL 'java.util.Date', but it was NULL.")
        } else {
          _tmpTimestamp = _tmp_8
        }
        val _tmpOriginalUserMessageId: Long?
        if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
          _tmpOriginalUserMessageId = null
        } else {
          _tmpOriginalUserMessageId = _stmt.getLong(_columnIndexOfOriginalUserMessageId)
        }
        val _tmpExtras: String?
        if (_stmt.isNull(_columnIndexOfExtras)) {
          _tmpExtras = null
        } else {
          _tmpExtras = _stmt.getText(_columnIndexOfExtras)
        }
        val _tmpUserId: Int?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
        }
        _result =
            MessageData(_tmpId,_tmpThreadId,_tmpType,_tmpAiEventId,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShowNotification,_tmpShowInAppMessage,_tmpEventName,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponseId,_tmpRating,_tmpTimestamp,_tmpOriginalUserMessageId,_tmpExtras,_tmpUserId)
      } else {
        // No pending message in the thread gives null.
        _result = null
      }
      _result
    }
  }

  /**
   * A suspend, non-observable count of all rows in one thread. It runs read-only, and when no row
   * comes back it returns 0, not null, unlike getMessageCount.
   */
  public override suspend fun getMessageCountForThread(threadId: Long): Int = performSuspending(__db,
      true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM messages WHERE thread_id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, threadId)
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        // SQLite's COUNT(*) always yields an integer, so the value is read without an isNull check
        // and narrowed with toInt.
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Observable latest unacted message that has an action, for one user. Rows are ordered by id,
   * not timestamp, so "latest" means the highest id. The LiveData emits null when no such row is
   * left.
   */
  public override fun getLatestActionableMessageLiveData(userId: Int?): LiveData<MessageData?> {
    // A NULL action fails IS NOT NULL, and an empty one fails != '', so only rows with an action
    // text remain. acted = 0 drops the rows that updateActedStatus set to true.
    val _sql: String =
        "SELECT * FROM messages WHERE userId IS ? AND `action` IS NOT NULL AND `action` != '' AND `acted` = 0 ORDER BY id DESC LIMIT 1"
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("messages"),
      inTransaction = false,
      computeFunction = {
        _connection ->
          val _stmt: SQLiteStatement = _connection.prepare(_sql)
          try {
            var _argIndex: Int = 1
            // Same IS binding as getMessageCount: passing null selects the rows whose userId is
            // NULL.
            if (userId == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindLong(_argIndex, userId.toLong())
            }
            // The mapping below matches getMessagesForThread, but stops after the first row.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
            val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
            val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
            val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
            val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt,
                "show_in_app_message")
            val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
            val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
            val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
            val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
            val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
            val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
            val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
            val _columnIndexOfOriginalUserMessageId: Int = getColumnIndexOrThrow(_stmt,
                "original_user_message_id")
            val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
            val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
            val _result: MessageData?
            if (_stmt.step()) {
              val _tmpId: Long
              _tmpId = _stmt.getLong(_columnIndexOfId)
              val _tmpThreadId: Long
              _tmpThreadId = _stmt.getLong(_columnIndexOfThreadId)
              val _tmpType: MessageType
              val _tmp: String
              _tmp = _stmt.getText(_columnIndexOfType)
              _tmpType = __messageTypeConverter.toType(_tmp)
              val _tmpAiEventId: Int?
              if (_stmt.isNull(_columnIndexOfAiEventId)) {
                _tmpAiEventId = null
              } else {
                _tmpAiEventId = _stmt.getLong(_columnIndexOfAiEventId).toInt()
              }
              val _tmpContent: String?
              if (_stmt.isNull(_columnIndexOfContent)) {
                _tmpContent = null
              } else {
                _tmpContent = _stmt.getText(_columnIndexOfContent)
              }
              val _tmpHint: String?
              if (_stmt.isNull(_columnIndexOfHint)) {
                _tmpHint = null
              } else {
                _tmpHint = _stmt.getText(_columnIndexOfHint)
              }
              val _tmpTitle: String?
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle)
              }
              val _tmpAction: String?
              if (_stmt.isNull(_columnIndexOfAction)) {
                _tmpAction = null
              } else {
                _tmpAction = _stmt.getText(_columnIndexOfAction)
              }
              val _tmpShowNotification: Boolean
              val _tmp_1: Int
              _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
              _tmpShowNotification = _tmp_1 != 0
              val _tmpShowInAppMessage: Boolean
              val _tmp_2: Int
              _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
              _tmpShowInAppMessage = _tmp_2 != 0
              val _tmpEventName: String?
              if (_stmt.isNull(_columnIndexOfEventName)) {
                _tmpEventName = null
              } else {
                _tmpEventName = _stmt.getText(_columnIndexOfEventName)
              }
              val _tmpStatus: MessageStatus
              val _tmp_3: String
              _tmp_3 = _stmt.getText(_columnIndexOfStatus)
              _tmpStatus = __messageStatusConverter.toStatus(_tmp_3)
              val _tmpSuggestions: List<String>?
              val _tmp_4: String?
              if (_stmt.isNull(_columnIndexOfSuggestions)) {
                _tmp_4 = null
              } else {
                _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
              }
              _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
              val _tmpActed: Boolean
              val _tmp_5: Int
              _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
              _tmpActed = _tmp_5 != 0
              val _tmpResponseId: String?
              if (_stmt.isNull(_columnIndexOfResponseId)) {
                _tmpResponseId = null
              } else {
                _tmpResponseId = _stmt.getText(_columnIndexOfResponseId)
              }
              val _tmpRating: MessageRating?
              val _tmp_6: String?
              if (_stmt.isNull(_columnIndexOfRating)) {
                _tmp_6 = null
              } else {
                _tmp_6 = _stmt.getText(_columnIndexOfRating)
              }
              _tmpRating = __messageRatingConverter.toRating(_tmp_6)
              val _tmpTimestamp: Date
              val _tmp_7: Long?
              if (_stmt.isNull(_columnIndexOfTimestamp)) {
                _tmp_7 = null
              } else {
                _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
              }
              val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
              if (_tmp_8 == null) {
                // A null Date makes this recompute throw instead of emitting a value.
                error("Expected NON-NULL 'java.util.Date', but it was NULL.")
              } else {
                _tmpTimestamp = _tmp_8
              }
              val _tmpOriginalUserMessageId: Long?
              if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
                _tmpOriginalUserMessageId = null
              } else {
                _tmpOriginalUserMessageId = _stmt.getLong(_columnIndexOfOriginalUserMessageId)
              }
              val _tmpExtras: String?
              if (_stmt.isNull(_columnIndexOfExtras)) {
                _tmpExtras = null
              } else {
                _tmpExtras = _stmt.getText(_columnIndexOfExtras)
              }
              val _tmpUserId: Int?
              if (_stmt.isNull(_columnIndexOfUserId)) {
                _tmpUserId = null
              } else {
                _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
              }
              _result =
                  MessageData(_tmpId,_tmpThreadId,_tmpType,_tmpAiEventId,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShowNotification,_tmpShowInAppMessage,_tmpEventName,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponseId,_tmpRating,_tmpTimestamp,_tmpOriginalUserMessageId,_tmpExtras,_tmpUserId)
            } else {
              // Observers get null when nothing matches, for example after the last candidate was
              // marked acted.
              _result = null
            }
            _result
          } finally {
            // Closed on every recompute, whether mapping succeeded or threw.
            _stmt.close()
          }
      }
    )
  }

  /**
   * Writes the converter text for status. Moving a row to or from the pending status adds it to or
   * removes it from the rows that getLastPendingMessageForThread can return, and the LiveData
   * count for the old and new status texts is recomputed.
   */
  public override suspend fun updateMessageStatus(id: Long, status: MessageStatus): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE messages SET status = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Uses the same converter as the insert adapter, so a row reads back with the status written
      // here.
      val _tmp: String = __messageStatusConverter.fromStatus(status)
      _stmt.bindText(_argIndex, _tmp)
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      // An id that is not stored updates nothing and raises no error.
      _stmt.step()
    }
  }

  /**
   * Looks up one row by id, read-only. LIMIT 1 stops after the first match, and a missing id gives
   * null.
   */
  public override suspend fun getMessageById(id: Long): MessageData? = performSuspending(__db, true,
      false) { _connection ->
    val _sql: String = "SELECT * FROM messages WHERE id = ? LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // Same column lookup and mapping as getMessagesForThread, for at most one row.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
      val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
      val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
      val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
      val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt, "show_in_app_message")
      val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
      val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
      val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
      val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _columnIndexOfOriginalUserMessageId: Int = getColumnIndexOrThrow(_stmt,
          "original_user_message_id")
      val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _result: MessageData?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpThreadId: Long
        _tmpThreadId = _stmt.getLong(_columnIndexOfThreadId)
        val _tmpType: MessageType
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfType)
        _tmpType = __messageTypeConverter.toType(_tmp)
        val _tmpAiEventId: Int?
        if (_stmt.isNull(_columnIndexOfAiEventId)) {
          _tmpAiEventId = null
        } else {
          _tmpAiEventId = _stmt.getLong(_columnIndexOfAiEventId).toInt()
        }
        val _tmpContent: String?
        if (_stmt.isNull(_columnIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _stmt.getText(_columnIndexOfContent)
        }
        val _tmpHint: String?
        if (_stmt.isNull(_columnIndexOfHint)) {
          _tmpHint = null
        } else {
          _tmpHint = _stmt.getText(_columnIndexOfHint)
        }
        val _tmpTitle: String?
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        }
        val _tmpAction: String?
        if (_stmt.isNull(_columnIndexOfAction)) {
          _tmpAction = null
        } else {
          _tmpAction = _stmt.getText(_columnIndexOfAction)
        }
        val _tmpShowNotification: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
        _tmpShowNotification = _tmp_1 != 0
        val _tmpShowInAppMessage: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
        _tmpShowInAppMessage = _tmp_2 != 0
        val _tmpEventName: String?
        if (_stmt.isNull(_columnIndexOfEventName)) {
          _tmpEventName = null
        } else {
          _tmpEventName = _stmt.getText(_columnIndexOfEventName)
        }
        val _tmpStatus: MessageStatus
        val _tmp_3: String
        _tmp_3 = _stmt.getText(_columnIndexOfStatus)
        _tmpStatus = __messageStatusConverter.toStatus(_tmp_3)
        val _tmpSuggestions: List<String>?
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfSuggestions)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
        }
        _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
        val _tmpActed: Boolean
        val _tmp_5: Int
        _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
        _tmpActed = _tmp_5 != 0
        val _tmpResponseId: String?
        if (_stmt.isNull(_columnIndexOfResponseId)) {
          _tmpResponseId = null
        } else {
          _tmpResponseId = _stmt.getText(_columnIndexOfResponseId)
        }
        val _tmpRating: MessageRating?
        val _tmp_6: String?
        if (_stmt.isNull(_columnIndexOfRating)) {
          _tmp_6 = null
        } else {
          _tmp_6 = _stmt.getText(_columnIndexOfRating)
        }
        _tmpRating = __messageRatingConverter.toRating(_tmp_6)
        val _tmpTimestamp: Date
        val _tmp_7: Long?
        if (_stmt.isNull(_columnIndexOfTimestamp)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
        }
        val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
        if (_tmp_8 == null) {
          // A stored row whose timestamp converts to a null Date makes this lookup throw rather
          // than return null.
          error("Expected NON-NULL 'java.util.Date', but it was NULL.")
        } else {
          _tmpTimestamp = _tmp_8
        }
        val _tmpOriginalUserMessageId: Long?
        if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
          _tmpOriginalUserMessageId = null
        } else {
          _tmpOriginalUserMessageId = _stmt.getLong(_columnIndexOfOriginalUserMessageId)
        }
        val _tmpExtras: String?
        if (_stmt.isNull(_columnIndexOfExtras)) {
          _tmpExtras = null
        } else {
          _tmpExtras = _stmt.getText(_columnIndexOfExtras)
        }
        val _tmpUserId: Int?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
        }
        _result =
            MessageData(_tmpId,_tmpThreadId,_tmpType,_tmpAiEventId,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShowNotification,_tmpShowInAppMessage,_tmpEventName,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponseId,_tmpRating,_tmpTimestamp,_tmpOriginalUserMessageId,_tmpExtras,_tmpUserId)
      } else {
        // No row with this id.
        _result = null
      }
      _result
    }
  }

  /**
   * Replaces the rating of one row in a write transaction. An unknown id changes nothing.
   */
  public override suspend fun updateMessageRating(id: Long, rating: MessageRating?): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE messages SET rating = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmp: String? = __messageRatingConverter.fromRating(rating)
      if (_tmp == null) {
        // A null from fromRating is bound as NULL, which clears any stored rating, and later reads
        // hand that NULL to toRating.
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, _tmp)
      }
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Returns the oldest row, by timestamp, that is still flagged show_in_app_message = 1 for the
   * user, or null. It works with clearInAppMessageFlag: with flagged rows at times 10 and 20, the
   * first call returns the row at 10; once that row's flag is cleared, the next call returns the
   * row at 20.
   */
  public override suspend fun getNextInAppMessage(userId: Int?): MessageData? =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM messages WHERE userId IS ? AND show_in_app_message = 1 ORDER BY timestamp ASC LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // IS binding again: passing null picks rows with a NULL userId, not every user's rows.
      if (userId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, userId.toLong())
      }
      // Same name-based lookup and full-row mapping as the other single-row reads.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "thread_id")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfAiEventId: Int = getColumnIndexOrThrow(_stmt, "ai_event_id")
      val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
      val _columnIndexOfHint: Int = getColumnIndexOrThrow(_stmt, "hint")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
      val _columnIndexOfShowNotification: Int = getColumnIndexOrThrow(_stmt, "show_notification")
      val _columnIndexOfShowInAppMessage: Int = getColumnIndexOrThrow(_stmt, "show_in_app_message")
      val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfSuggestions: Int = getColumnIndexOrThrow(_stmt, "suggestions")
      val _columnIndexOfActed: Int = getColumnIndexOrThrow(_stmt, "acted")
      val _columnIndexOfResponseId: Int = getColumnIndexOrThrow(_stmt, "response_id")
      val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _columnIndexOfOriginalUserMessageId: Int = getColumnIndexOrThrow(_stmt,
          "original_user_message_id")
      val _columnIndexOfExtras: Int = getColumnIndexOrThrow(_stmt, "extras")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _result: MessageData?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpThreadId: Long
        _tmpThreadId = _stmt.getLong(_columnIndexOfThreadId)
        val _tmpType: MessageType
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfType)
        _tmpType = __messageTypeConverter.toType(_tmp)
        val _tmpAiEventId: Int?
        if (_stmt.isNull(_columnIndexOfAiEventId)) {
          _tmpAiEventId = null
        } else {
          _tmpAiEventId = _stmt.getLong(_columnIndexOfAiEventId).toInt()
        }
        val _tmpContent: String?
        if (_stmt.isNull(_columnIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _stmt.getText(_columnIndexOfContent)
        }
        val _tmpHint: String?
        if (_stmt.isNull(_columnIndexOfHint)) {
          _tmpHint = null
        } else {
          _tmpHint = _stmt.getText(_columnIndexOfHint)
        }
        val _tmpTitle: String?
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        }
        val _tmpAction: String?
        if (_stmt.isNull(_columnIndexOfAction)) {
          _tmpAction = null
        } else {
          _tmpAction = _stmt.getText(_columnIndexOfAction)
        }
        val _tmpShowNotification: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfShowNotification).toInt()
        _tmpShowNotification = _tmp_1 != 0
        val _tmpShowInAppMessage: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfShowInAppMessage).toInt()
        _tmpShowInAppMessage = _tmp_2 != 0
        val _tmpEventName: String?
        if (_stmt.isNull(_columnIndexOfEventName)) {
          _tmpEventName = null
        } else {
          _tmpEventName = _stmt.getText(_columnIndexOfEventName)
        }
        val _tmpStatus: MessageStatus
        val _tmp_3: String
        _tmp_3 = _stmt.getText(_columnIndexOfStatus)
        _tmpStatus = __messageStatusConverter.toStatus(_tmp_3)
        val _tmpSuggestions: List<String>?
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfSuggestions)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfSuggestions)
        }
        _tmpSuggestions = SuggestionsConverter.toSuggestionsList(_tmp_4)
        val _tmpActed: Boolean
        val _tmp_5: Int
        _tmp_5 = _stmt.getLong(_columnIndexOfActed).toInt()
        _tmpActed = _tmp_5 != 0
        val _tmpResponseId: String?
        if (_stmt.isNull(_columnIndexOfResponseId)) {
          _tmpResponseId = null
        } else {
          _tmpResponseId = _stmt.getText(_columnIndexOfResponseId)
        }
        val _tmpRating: MessageRating?
        val _tmp_6: String?
        if (_stmt.isNull(_columnIndexOfRating)) {
          _tmp_6 = null
        } else {
          _tmp_6 = _stmt.getText(_columnIndexOfRating)
        }
        _tmpRating = __messageRatingConverter.toRating(_tmp_6)
        val _tmpTimestamp: Date
        val _tmp_7: Long?
        if (_stmt.isNull(_columnIndexOfTimestamp)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _stmt.getLong(_columnIndexOfTimestamp)
        }
        val _tmp_8: Date? = DateConverter.toDate(_tmp_7)
        if (_tmp_8 == null) {
          // A null Date fails this call with IllegalStateException.
          error("Expected NON-NULL 'java.util.Date', but it was NULL.")
        } else {
          _tmpTimestamp = _tmp_8
        }
        val _tmpOriginalUserMessageId: Long?
        if (_stmt.isNull(_columnIndexOfOriginalUserMessageId)) {
          _tmpOriginalUserMessageId = null
        } else {
          _tmpOriginalUserMessageId = _stmt.getLong(_columnIndexOfOriginalUserMessageId)
        }
        val _tmpExtras: String?
        if (_stmt.isNull(_columnIndexOfExtras)) {
          _tmpExtras = null
        } else {
          _tmpExtras = _stmt.getText(_columnIndexOfExtras)
        }
        val _tmpUserId: Int?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
        }
        _result =
            MessageData(_tmpId,_tmpThreadId,_tmpType,_tmpAiEventId,_tmpContent,_tmpHint,_tmpTitle,_tmpAction,_tmpShowNotification,_tmpShowInAppMessage,_tmpEventName,_tmpStatus,_tmpSuggestions,_tmpActed,_tmpResponseId,_tmpRating,_tmpTimestamp,_tmpOriginalUserMessageId,_tmpExtras,_tmpUserId)
      } else {
        // Every row for this user has had its flag cleared, or none was ever set.
        _result = null
      }
      _result
    }
  }

  /**
   * Sets show_in_app_message to 0 for one id, which takes the row out of getNextInAppMessage's
   * results. The row itself and its other fields stay as they are.
   */
  public override suspend fun clearInAppMessageFlag(messageId: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE messages SET show_in_app_message = 0 WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, messageId)
      // A missing id updates zero rows and raises no error.
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Returns an empty list because no converter here is supplied from outside. Three are
     * constructed as fields, and DateConverter and SuggestionsConverter are called on their names
     * directly.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
