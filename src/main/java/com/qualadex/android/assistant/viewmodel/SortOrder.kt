package com.qualadex.android.assistant.viewmodel

/**
 * Order of the thread history list.
 */
enum class SortOrder {
    NEWEST,
    OLDEST
}
