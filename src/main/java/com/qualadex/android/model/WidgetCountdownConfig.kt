package com.qualadex.android.model

import com.google.gson.annotations.Expose
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The settings of the countdown widget: the id of the user profile configuration whose date
 * (e.g. the exam date) it counts down to. Read with Gson (CountdownLoader) and with
 * kotlinx.serialization (CountdownViewModel).
 */
@Parcelize
@Serializable
data class WidgetCountdownConfig(
    @Expose
    @SerialName("user_profile_config")
    @JvmField
    var user_profile_config: Int = 0
) : Asset() {

    val userProfileConfig: Int
        get() = user_profile_config
}
