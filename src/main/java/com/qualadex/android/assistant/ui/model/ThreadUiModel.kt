/*
 * Pairs a stored thread record with its unread and active flags for display.
 */
package com.qualadex.android.assistant.ui.model

import com.qualadex.android.assistant.database.model.ThreadData

data class ThreadUiModel(
    val threadData: ThreadData,
    val hasUnread: Boolean,
    val isActive: Boolean
)
