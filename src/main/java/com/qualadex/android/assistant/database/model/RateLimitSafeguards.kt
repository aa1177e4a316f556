package com.qualadex.android.assistant.database.model

import kotlinx.serialization.Serializable

/**
 * Caps on assistant calls per minute, hour and day, read from a product var; a null or
 * non-positive cap is off.
 */
@Serializable
data class RateLimitSafeguards(
    val maxCallsPerMinute: Int? = null,
    val maxCallsPerHour: Int? = null,
    val maxCallsPerDay: Int? = null
)
