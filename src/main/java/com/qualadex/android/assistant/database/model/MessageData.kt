/*
 * Holds one message of a thread; status, acted, response_id, rating, extras and userId can change
 * after creation while the other fields stay fixed.
 */
package com.qualadex.android.assistant.database.model

import java.util.Date

/**
 * Generated equals and hashCode include the mutable fields, so changing one alters both; timestamp
 * defaults to construction time.
 */
data class MessageData(
    val id: Long = 0,
    val thread_id: Long,
    val type: MessageType,
    val ai_event_id: Int? = null,
    val content: String? = null,
    val hint: String? = null,
    val title: String? = null,
    val action: String? = null,
    val show_notification: Boolean = false,
    val show_in_app_message: Boolean = false,
    val event_name: String? = null,
    var status: MessageStatus = MessageStatus.NONE,
    val suggestions: List<String>? = null,
    var acted: Boolean = false,
    var response_id: String? = null,
    var rating: MessageRating? = null,
    val timestamp: Date = Date(),
    val original_user_message_id: Long? = null,
    var extras: String? = null,
    var userId: Int? = null,
)
