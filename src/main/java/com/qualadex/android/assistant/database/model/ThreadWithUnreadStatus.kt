package com.qualadex.android.assistant.database.model

/**
 * A thread with whether it holds an assistant reply the user has not viewed yet.
 */
data class ThreadWithUnreadStatus(
    val thread: ThreadData,
    val hasUnreadMessages: Boolean
)
