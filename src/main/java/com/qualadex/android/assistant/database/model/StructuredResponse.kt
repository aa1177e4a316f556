/*
 * Serializable reply whose fields all default to null, with a check for whether it carries
 * anything usable.
 */
package com.qualadex.android.assistant.database.model

import kotlinx.serialization.Serializable

@Serializable
data class StructuredResponse(
    var hint: String? = null,
    var title: String? = null,
    var content: String? = null,
    var action: String? = null,
    var suggestions: List<String>? = null
) {
    /**
     * True if content or action has non-blank text; hint, title or suggestions alone never count.
     */
    fun isValid(): Boolean {
        return listOf(content, action).any { !it.isNullOrBlank() }
    }
}
