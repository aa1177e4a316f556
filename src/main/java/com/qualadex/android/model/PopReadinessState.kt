/*
 * Holds one readiness record whose properties are mapped by kotlinx.serialization to snake_case
 * JSON keys, with every field defaulted so a missing key decodes to zero or null. The same object
 * can cross Android process or activity boundaries: writeToParcel flattens the six properties into
 * a Parcel, and the nested Creator rebuilds them by reading the values back in the same sequence.
 */
package com.qualadex.android.model

import android.os.Parcel
import android.os.Parcelable
import com.qualadex.android.annotation.Api
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Api(path = "pop_readiness_states")
@Serializable
data class PopReadinessState(

    var confidence: Int = 0,

    @SerialName("pop_readiness_level_id")
    var popReadinessLevelId: Int = 0,

    @SerialName("next_update_progress")
    var nextUpdateProgress: Int = 0,

    @SerialName("next_update_total")
    var nextUpdateTotal: Int = 0,

    @SerialName("target_practice_questions")
    var targetPracticeQuestions: String? = null,

    @SerialName("target_simulation_score")
    var targetSimulationScore: String? = null

) : Asset(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the four ints first, then the two nullable strings. writeString accepts null, so an
     * absent target comes back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(confidence)
        dest.writeInt(popReadinessLevelId)
        dest.writeInt(nextUpdateProgress)
        dest.writeInt(nextUpdateTotal)
        dest.writeString(targetPracticeQuestions)
        dest.writeString(targetSimulationScore)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PopReadinessState> = Creator()
    }

    class Creator : Parcelable.Creator<PopReadinessState> {
        override fun createFromParcel(parcel: Parcel): PopReadinessState {
            // The arguments are positional, so reads must follow both the write order and the
            // constructor's parameter order. Swapping two int reads would silently exchange their
            // values.
            return PopReadinessState(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PopReadinessState?> {
            return arrayOfNulls(size)
        }
    }
}
