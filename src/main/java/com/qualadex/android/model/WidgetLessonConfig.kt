/*
 * Wraps a single icon attachment id, decoded from JSON under a snake_case key and passed through a
 * Parcel as one int.
 */
package com.qualadex.android.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidgetLessonConfig(

    @SerialName("icon_attachment_id")
    var iconAttachmentId: Int

) : Asset(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes exactly one int. Any property added to the class must be written here and read back
     * in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(iconAttachmentId)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetLessonConfig> = Creator()
    }

    class Creator : Parcelable.Creator<WidgetLessonConfig> {
        override fun createFromParcel(parcel: Parcel): WidgetLessonConfig {
            // The id has no default, so the value read from the Parcel must always be supplied.
            return WidgetLessonConfig(
                iconAttachmentId = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WidgetLessonConfig?> {
            return arrayOfNulls(size)
        }
    }
}
