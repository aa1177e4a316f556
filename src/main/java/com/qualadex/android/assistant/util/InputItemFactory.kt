/*
 * Builds role-tagged input items whose content is JSON: a bare string for text, or an array of
 * typed parts for images. The nested part classes are encoded through the shared Json instance,
 * whose encodeDefaults setting keeps their default type fields in the output.
 */
package com.qualadex.android.assistant.util

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.encodeToJsonElement

object InputItemFactory {

    private val json = Json {
        encodeDefaults = true // Required since 'type' has a default value
    }

    @Serializable
    data class InputItem(
        val role: String,
        val content: JsonElement
    )

    @Serializable
    data class Text(
        val type: String = "input_text",
        val text: String
    )

    @Serializable
    data class Image(
        val type: String = "input_image",
        val image_url: String
    )

    fun image(role: String, content: String, imageUrl: String): InputItem {
        /**
         * The array always holds the text part first, then the image part.
         */
        val contentJson = buildJsonArray {
            add(json.encodeToJsonElement(Text(text = content)))
            add(json.encodeToJsonElement(Image(image_url = imageUrl)))
        }
        return InputItem(role, contentJson)
    }

    /**
     * Unlike image, this wraps the content as a plain JSON string with no type field.
     */
    fun text(role: String, content: String): InputItem {
        return InputItem(
            role = role,
            content = JsonPrimitive(content)
        )
    }
}
