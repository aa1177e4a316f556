package com.qualadex.android

import com.qualadex.android.annotation.Api
import com.qualadex.android.model.ResponseData

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * The kotlinx.serialization twin of model.ResponseAssetDeserializer: decodes an API response into
 * the assets of [serializer]. Records are read from "records" and then from the key named by the
 * first segment of the asset's @Api path, and meta.total_records sets totalRecords; a bare array
 * is read as records; any other object is one record. Array entries that are not objects are
 * skipped. Only a JSON decoder (Json.decodeFromString) can run it.
 */
class ApiAssetDeserializer<T>(private val serializer: KSerializer<T>) : DeserializationStrategy<ResponseData<T>> {

    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    /**
     * The serial name of a @Serializable class is its class name unless @SerialName changes it.
     */
    private val alternatePath: String? = runCatching {
        Class.forName(serializer.descriptor.serialName).getAnnotation(Api::class.java)
    }.getOrNull()?.path?.trim('/')?.substringBefore('/')

    override fun deserialize(decoder: Decoder): ResponseData<T> {
        val jsonDecoder = decoder as JsonDecoder
        val responseData = ResponseData<T>()

        fun addRecords(parent: JsonObject?, records: JsonArray) {
            records.filterIsInstance<JsonObject>().forEach {
                responseData.assets.add(jsonDecoder.json.decodeFromJsonElement(serializer, it))
            }
            ((parent?.get("meta") as? JsonObject)?.get("total_records") as? JsonPrimitive)?.intOrNull?.let {
                responseData.totalRecords = it
            }
        }

        when (val element = jsonDecoder.decodeJsonElement()) {
            is JsonArray -> addRecords(null, element)
            is JsonObject -> {
                val recordArrays = listOfNotNull(element["records"], alternatePath?.let { element[it] })
                    .filterIsInstance<JsonArray>()
                if (recordArrays.isEmpty()) {
                    responseData.assets.add(jsonDecoder.json.decodeFromJsonElement(serializer, element))
                } else {
                    recordArrays.forEach { addRecords(element, it) }
                }
            }
            else -> Unit
        }
        return responseData
    }
}
