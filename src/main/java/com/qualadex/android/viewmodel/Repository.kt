package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable
import kotlinx.serialization.json.Json

interface Repository<T> : Parcelable {
    suspend fun getData(context: Context): T?

    val json: Json
        get() = Json {
            ignoreUnknownKeys = true
            prettyPrint = true
            coerceInputValues = true
        }
}
