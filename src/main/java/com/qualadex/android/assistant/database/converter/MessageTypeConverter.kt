/*
 * Lets Room store a MessageType as its value string and read it back.
 */
package com.qualadex.android.assistant.database.converter

import androidx.room.TypeConverter
import com.qualadex.android.assistant.database.model.MessageType

/**
 * A [String] based [TypeConverter] for our [MessageType]s.
 */
class MessageTypeConverter {

    @TypeConverter
    fun fromType(type: MessageType) = type.value

    /**
     * Throws NoSuchElementException if no entry has this value.
     */
    @TypeConverter
    fun toType(value: String) = MessageType.entries.first { it.value == value }
}
