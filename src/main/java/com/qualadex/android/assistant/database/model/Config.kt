package com.qualadex.android.assistant.database.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The assistant's settings, read from the `assistant_config` product var: the welcome message
 * template and the response format sent with each job (raw JSON).
 */
@Serializable
data class Config(
    val welcome_message: String? = null,
    val response_format: JsonElement? = null
) {
    /** The assistant can ask questions only with a response format. */
    val isValid: Boolean
        get() = response_format != null
}
