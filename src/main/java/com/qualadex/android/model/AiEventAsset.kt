package com.qualadex.android.model

import android.database.Cursor
import com.qualadex.android.Debug
import com.qualadex.android.assistant.Mira
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement

/**
 * An assistant event (row of `ai_events`): what triggers it (`event_type`, `event_name`, its
 * filters), the prompts sent with it, whom it reaches (free, paid users) and how often it repeats.
 * Each column is optional; an absent one keeps its default.
 */
class AiEventAsset(cursor: Cursor) {

    var id: Int = 0
    var event_type: String? = null
    var event_name: String? = null
    var enabled: Boolean = false
    var context: String = ""
    var user_prompt: String? = null
    var assistant_prompt: String? = null
    var free_user: Boolean = false
    var paid_user: Boolean = false
    var repeat_count: Int? = null
    var delay_hours: Int? = null
    var hour_of_day: Int? = null
    var show_in_app_message: Boolean = false
    var filters: String? = null

    /** The event's filters (JSON in `filters`), or null when it has none or they do not parse. */
    val parsedFilters: List<EventFilter>?
        get() = filters?.takeIf { it.isNotBlank() }?.let {
            try {
                Mira.json.decodeFromString(ListSerializer(EventFilter.serializer()), it)
            } catch (e: Exception) {
                Debug.v("Json Error: %s", e)
                null
            }
        }

    init {
        fun index(name: String) = cursor.getColumnIndex(name).takeIf { it >= 0 && !cursor.isNull(it) }
        index("id")?.let { id = cursor.getInt(it) }
        index("event_type")?.let { event_type = cursor.getString(it) }
        index("event_name")?.let { event_name = cursor.getString(it) }
        index("enabled")?.let { enabled = cursor.getInt(it) != 0 }
        index("context")?.let { context = cursor.getString(it) }
        index("user_prompt")?.let { user_prompt = cursor.getString(it) }
        index("assistant_prompt")?.let { assistant_prompt = cursor.getString(it) }
        index("free_user")?.let { free_user = cursor.getInt(it) != 0 }
        index("paid_user")?.let { paid_user = cursor.getInt(it) != 0 }
        index("repeat_count")?.let { repeat_count = cursor.getInt(it) }
        index("delay_hours")?.let { delay_hours = cursor.getInt(it) }
        index("hour_of_day")?.let { hour_of_day = cursor.getInt(it) }
        index("show_in_app_message")?.let { show_in_app_message = cursor.getInt(it) != 0 }
        index("filters")?.let { filters = cursor.getString(it) }
    }

    companion object {

        @JvmStatic
        fun getProjection(): Array<String> = arrayOf("id", "event_type", "event_name", "enabled", "context",
            "user_prompt", "assistant_prompt", "free_user", "paid_user", "repeat_count", "delay_hours",
            "hour_of_day", "show_in_app_message", "filters")

        /**
         * One filter of an event: a leaf compares [property] with [value] by [operator]
         * (`equals`, `not_equals`, `contains`); `and`, `or`, `not` combine [filters].
         */
        @Serializable
        data class EventFilter(
            val operator: String = "",
            val property: String? = null,
            val value: JsonElement? = null,
            val filters: List<EventFilter>? = null
        )
    }
}
