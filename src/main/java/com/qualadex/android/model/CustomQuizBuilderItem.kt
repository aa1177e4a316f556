/*
 * Holds one selectable row for building a custom quiz: an icon, a label, ordered counts keyed by
 * asset-type title or "Unseen", optional object ids and two selection flags. writeToParcel
 * flattens every field into a Parcel in a fixed order, and CREATOR.createFromParcel reads them
 * back in that same order, so the two must change together.
 */
package com.qualadex.android.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class CustomQuizBuilderItem(
    /**
     * For Categories - image that is shown in list
     */
    var iconUri: Uri = Uri.EMPTY,

    var label: String = "",

    /**
     * key is `AssetTypeTitles` or "Unseen" \
     * value is number of these [AssetTypeTitles]
     */
    var counts: LinkedHashMap<String, Int> = LinkedHashMap(),

    /** objects that holds corresponding [AssetTypeTitles] in [counts] */
    var objectIds: ArrayList<Int?>? = null,

    /**
     * For categories. When checked in UI, other (separate) items become unchecked
     */
    val isSelectionExclusive: Boolean = false,

    var isSelected: Boolean = false,

) : Asset() {
    /** first of the [counts] values, or 0 when there are none */
    val totalCount: Int
        get() = counts.values.firstOrNull() ?: 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeParcelable(iconUri, flags)
            writeString(label)
            writeInt(counts.size)
            // The map size is written first so the reader knows how many string/int pairs follow;
            // LinkedHashMap keeps insertion order, so the rebuilt map has the same first value for
            // totalCount.
            counts.forEach { (s, i) ->
                writeString(s)
                writeInt(i)
            }
            val idsList = objectIds
            // A leading 0/1 flag tells a null list from an empty one; for example [5, null] is
            // written as 1, 2, 1, 5, 0, while null is a single 0.
            if (idsList == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(idsList.size)
                idsList.forEach {
                    // Each element gets its own 0/1 presence flag because the list may hold nulls.
                    if (it == null) writeInt(0)
                    else {
                        writeInt(1)
                        writeInt(it)
                    }
                }
            }
            writeInt(if (isSelectionExclusive) 1 else 0)
            writeInt(if (isSelected) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CustomQuizBuilderItem> {
        /**
         * Reads the values in exactly the order writeToParcel wrote them; the !! on icon and label
         * throw if the parcel has null there.
         */
        override fun createFromParcel(parcel: Parcel): CustomQuizBuilderItem = CustomQuizBuilderItem(
            iconUri = parcel.readParcelable(CustomQuizBuilderItem::class.java.classLoader)!!,
            label = parcel.readString()!!,
            counts = parcel.readInt().let { size ->
                LinkedHashMap<String, Int>(size).apply {
                    repeat(size) {
                        this[parcel.readString()!!] = parcel.readInt()
                    }
                }
            },
            objectIds = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<Int?>(size).apply {
                    repeat(size) {
                        add(
                            if (parcel.readInt() == 0) null
                            else parcel.readInt()
                        )
                    }
                }
            },
            isSelectionExclusive = parcel.readInt() != 0,
            isSelected = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<CustomQuizBuilderItem?> = arrayOfNulls(size)
    }
}
