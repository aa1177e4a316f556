/*
 * Room converter between Date and epoch milliseconds as a Long; null maps to null both ways, and
 * ThreadDao_Impl calls toDate directly.
 */
package com.qualadex.android.assistant.database.converter

import androidx.room.TypeConverter
import java.util.Date

/**
 * Stores dates as epoch milliseconds.
 */
object DateConverter {

    @JvmStatic
    @TypeConverter
    fun toDate(value: Long?): Date? = value?.let { Date(it) }

    @JvmStatic
    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time
}
