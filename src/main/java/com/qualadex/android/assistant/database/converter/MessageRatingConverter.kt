package com.qualadex.android.assistant.database.converter

import androidx.room.TypeConverter
import com.qualadex.android.assistant.database.model.MessageRating

/**
 * Stores a [MessageRating] by name; no rating is NULL.
 */
class MessageRatingConverter {

    @TypeConverter
    fun fromRating(rating: MessageRating?): String? = rating?.name

    @TypeConverter
    fun toRating(value: String?): MessageRating? = value?.let { MessageRating.valueOf(it) }
}
