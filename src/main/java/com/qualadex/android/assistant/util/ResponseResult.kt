package com.qualadex.android.assistant.util

/**
 * Outcome of a question to the assistant: whether the reply was stored, and a message to show.
 */
data class ResponseResult(val success: Boolean, val message: String? = null)
