package com.qualadex.android.model

import com.google.gson.Gson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.Json

/**
 * kotlinx.serialization's serializer for the Gson model [SocialProofAsset] (a Java class, which the
 * serialization plugin cannot process), so SocialProofViewModel decodes GET social_proof the way
 * the details screen does: the JSON object read by Gson. Registered as contextual in
 * Repository.json.
 */
object SocialProofAssetSerializer : KSerializer<SocialProofAsset> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.qualadex.android.model.SocialProofAsset")

    override fun deserialize(decoder: Decoder): SocialProofAsset =
        Gson().fromJson((decoder as JsonDecoder).decodeJsonElement().toString(), SocialProofAsset::class.java)

    override fun serialize(encoder: Encoder, value: SocialProofAsset) =
        (encoder as JsonEncoder).encodeJsonElement(Json.parseToJsonElement(Gson().toJson(value)))
}
