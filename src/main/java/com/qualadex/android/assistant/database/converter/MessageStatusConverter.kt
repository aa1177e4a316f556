/*
 * Maps a MessageStatus to its enum name and back; both sides are non-null, and valueOf throws on a
 * stored name that matches no constant.
 */
package com.qualadex.android.assistant.database.converter

import androidx.room.TypeConverter
import com.qualadex.android.assistant.database.model.MessageStatus

/**
 * Stores a [MessageStatus] by name.
 */
class MessageStatusConverter {

    @TypeConverter
    fun fromStatus(status: MessageStatus): String = status.name

    @TypeConverter
    fun toStatus(value: String): MessageStatus = MessageStatus.valueOf(value)
}
