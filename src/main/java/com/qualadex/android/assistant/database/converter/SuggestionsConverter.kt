/*
 * Lets Room store a nullable List<String> as one JSON array string and decode it back. A null
 * passes through as null in both directions, and @JvmStatic gives Room static converter methods on
 * the object.
 */
package com.qualadex.android.assistant.database.converter

import androidx.room.TypeConverter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

object SuggestionsConverter {

    private val json = Json { ignoreUnknownKeys = true }

    // Convert List<String> to String (for storage)
    @JvmStatic
    @TypeConverter
    fun fromSuggestionsList(value: List<String>?): String? =
        value?.let { json.encodeToString(ListSerializer(String.serializer()), it) }

    // Convert String to List<String> (for retrieval)
    @JvmStatic
    @TypeConverter
    fun toSuggestionsList(value: String?): List<String>? =
        value?.let { json.decodeFromString(ListSerializer(String.serializer()), it) }
}
