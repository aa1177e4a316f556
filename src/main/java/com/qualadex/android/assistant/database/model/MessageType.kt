package com.qualadex.android.assistant.database.model

/**
 * Who a chat message comes from, or what it stands for; [value] is the text stored in the
 * `type` column.
 */
enum class MessageType(val value: String) {
    USER("User"),
    ASSISTANT("Assistant"),
    CONTEXT("Context"),
    LOADING("Loading"),
    ERROR("Error")
}
