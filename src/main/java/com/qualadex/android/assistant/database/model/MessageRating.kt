package com.qualadex.android.assistant.database.model

/**
 * The user's rating of an assistant reply; stored by name, null when unrated.
 */
enum class MessageRating {
    THUMBS_UP,
    THUMBS_DOWN
}
