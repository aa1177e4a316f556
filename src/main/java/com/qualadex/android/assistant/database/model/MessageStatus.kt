package com.qualadex.android.assistant.database.model

/**
 * Delivery state of a chat message; stored by name.
 */
enum class MessageStatus {
    NONE,
    POSTED,
    VIEWED
}
