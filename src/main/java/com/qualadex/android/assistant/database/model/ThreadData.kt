package com.qualadex.android.assistant.database.model

import java.util.Date

/**
 * A chat thread (row of `thread_data`): its title, the scope it belongs to (a flashcard, an
 * event, home) and the time of its last message.
 */
data class ThreadData(
    var id: Long = 0,
    val name: String,
    val scope: String? = null,
    val created_at: Date = Date(),
    val timestamp: Date = Date(),
    val userId: Int? = null
)
