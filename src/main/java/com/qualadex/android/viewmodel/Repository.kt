/*
 * Defines the contract for loading one value of type T from a Context, plus a shared Json
 * configuration that implementations use for decoding.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable
import com.qualadex.android.model.SocialProofAsset
import com.qualadex.android.model.SocialProofAssetSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

interface Repository<T> : Parcelable {
    suspend fun getData(context: Context): T?

    val json: Json
        get() = Json {
            ignoreUnknownKeys = true
            prettyPrint = true
            coerceInputValues = true
            // The contextual registration makes SocialProofAsset decode through
            // SocialProofAssetSerializer.
            serializersModule = SerializersModule { contextual(SocialProofAsset::class, SocialProofAssetSerializer) }
        }
}
