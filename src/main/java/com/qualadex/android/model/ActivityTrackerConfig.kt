/*
 * Holds the settings for a rate-limit screen and a "today" quick-start area: ids, button texts,
 * suggested goals and a visibility flag. Gson fills it from JSON using the serialized names, and
 * Android's Parcelable contract carries it between components. writeToParcel and
 * CREATOR.createFromParcel share one field order, so a change to one must be mirrored in the
 * other.
 */
package com.qualadex.android.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActivityTrackerConfig(


        @Expose
        @SerializedName("purchase_order_id")
        @JvmField
        var rate_limit_purchase_order_id: Int = 0,
        @Expose
        @SerializedName("category_type_ids")
        var rate_limit_category_type_ids: ArrayList<Int>? = null,
        @Expose
        @SerializedName("background_attachment_id")
        @JvmField
        var rate_limit_background_attachment_id: Int = 0,
        @Expose
        @SerializedName("questions_remaining_text")
        var rate_limit_questions_remaining_text: String? = null,
        @Expose
        @SerializedName("resume_button_text")
        var rate_limit_resume_button_text: String? = null,
        @Expose
        @SerializedName("unlock_button_text")
        var rate_limit_unlock_button_text: String? = null,
        @Expose
        @JvmField
        var today_quick_start_nav_item_id: Int = 0,

        @Expose
        var today_suggested_goals: ArrayList<StudyGoalOption>? = null,
        @JvmField
        var quickStartNavItem: NavigationItemAsset? = null,
        @JvmField
        var rateLimitVisible: Boolean = false
) : Asset() {

    /**
     * This property is declared in the class body, not the constructor, so the data class's
     * equals, hashCode, copy and toString ignore it.
     */
    @JvmField
    var rateLimitPurchaseOrderAsset: PurchaseOrderAsset? = null
    @JvmField
    var rateLimitBackgroundAttachmentAsset: AttachmentAsset?  = null

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable lists are written as a 0/1 presence flag, then a count, then the items. For
     * example, [3, 7] writes 1, 2, 3, 7; an empty list writes 1, 0; null writes only 0. This keeps
     * null apart from empty.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rate_limit_purchase_order_id)
        if (rate_limit_category_type_ids == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rate_limit_category_type_ids!!.size)
            for (categoryId in rate_limit_category_type_ids!!) {
                parcel.writeInt(categoryId)
            }
        }
        parcel.writeInt(rate_limit_background_attachment_id)
        parcel.writeString(rate_limit_questions_remaining_text)
        parcel.writeString(rate_limit_resume_button_text)
        parcel.writeString(rate_limit_unlock_button_text)

        parcel.writeInt(today_quick_start_nav_item_id)
        if (today_suggested_goals == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(today_suggested_goals!!.size)
            for (asset in today_suggested_goals!!) {
                // writeParcelable records the element's class name before its contents, or a null
                // marker, so the reader can rebuild each entry or a null.
                parcel.writeParcelable(asset, flags)
            }
        }

        // A null nav item is allowed here because writeParcelable writes a null marker.
        parcel.writeParcelable(quickStartNavItem, flags)
        // Booleans travel as ints, and the reader treats any nonzero value as true.
        parcel.writeInt(if (rateLimitVisible) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ActivityTrackerConfig> {
        /**
         * This covers the unchecked cast of the goals list further down. Type erasure means nulls
         * read into that list stay in it.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ActivityTrackerConfig {

            val rate_limit_purchase_order_id = parcel.readInt()
            var rate_limit_category_type_ids: ArrayList<Int>? = null
            // A zero flag leaves the list null, matching the writer's null case.
            if (parcel.readInt() != 0) {
                val categoryTypesCount = parcel.readInt()
                rate_limit_category_type_ids = ArrayList(categoryTypesCount)
                for (categoryTypeIndex in 0 until categoryTypesCount) {
                    rate_limit_category_type_ids.add(parcel.readInt())
                }
            }

            val rate_limit_background_attachment_id = parcel.readInt()
            val rate_limit_questions_remaining_text = parcel.readString()
            val rate_limit_resume_button_text = parcel.readString()
            val rate_limit_unlock_button_text = parcel.readString()

            val today_quick_start_nav_item_id = parcel.readInt()

            // Null entries are kept as read
            var today_suggested_goals: ArrayList<StudyGoalOption?>? = null
            if (parcel.readInt() != 0) {
                val suggestedGoalsCount = parcel.readInt()
                today_suggested_goals = ArrayList(suggestedGoalsCount)
                for (suggestedGoalIndex in 0 until suggestedGoalsCount) {
                    // This class's loader is passed so readParcelable can resolve the stored class
                    // name and find its CREATOR.
                    today_suggested_goals.add(parcel.readParcelable<StudyGoalOption>(ActivityTrackerConfig::class.java.classLoader))
                }
            }

            val quickStartNavItem: NavigationItemAsset? = parcel.readParcelable(ActivityTrackerConfig::class.java.classLoader)


            // Kotlin evaluates call arguments in the order they are written, so the
            // rateLimitVisible read still happens last, after quickStartNavItem, as the write
            // order requires.
            return ActivityTrackerConfig(
                    rate_limit_purchase_order_id = rate_limit_purchase_order_id,
                    rate_limit_category_type_ids = rate_limit_category_type_ids,
                    rate_limit_background_attachment_id = rate_limit_background_attachment_id,
                    rate_limit_questions_remaining_text = rate_limit_questions_remaining_text,
                    rate_limit_resume_button_text = rate_limit_resume_button_text,
                    rate_limit_unlock_button_text = rate_limit_unlock_button_text,
                    today_quick_start_nav_item_id = today_quick_start_nav_item_id,
                    today_suggested_goals = today_suggested_goals as ArrayList<StudyGoalOption>?,
                    quickStartNavItem = quickStartNavItem,
                    rateLimitVisible = parcel.readInt() != 0
            )
        }

        /**
         * Parcel uses this to build typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<ActivityTrackerConfig?> {
            return arrayOfNulls(size)
        }
    }


}
