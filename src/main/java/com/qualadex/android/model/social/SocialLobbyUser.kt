/*
 * Holds one user's lobby profile as read from or written to a Firestore collection, with each
 * property bound to a snake_case key named in the companion object. Defaults on every parameter
 * let Firestore create an empty instance and then populate it, and @Parcelize lets the object
 * travel in Android bundles. The stored daily count only means something alongside the last
 * practice date, which todaysPracticeQuestions checks before reporting it.
 */
package com.qualadex.android.model.social

import android.os.Parcelable
import android.text.format.DateUtils
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class SocialLobbyUser(

    @DocumentId
    var userId: String = "",

    @get:PropertyName(FIELD_INVITE_CODE)
    @set:PropertyName(FIELD_INVITE_CODE)
    var inviteCode: String = "",

    @get:PropertyName(FIELD_EMAIL)
    @set:PropertyName(FIELD_EMAIL)
    var email: String = "",

    @get:PropertyName(FIELD_DISPLAY_NAME)
    @set:PropertyName(FIELD_DISPLAY_NAME)
    var displayName: String = "",

    @get:PropertyName(FIELD_IS_ONLINE)
    @set:PropertyName(FIELD_IS_ONLINE)
    var isOnline: Boolean = false,

    @get:PropertyName(FIELD_IS_VIP)
    @set:PropertyName(FIELD_IS_VIP)
    var isVip: Boolean = false,

    @get:PropertyName(FIELD_PRACTICE_QUESTIONS_TODAY)
    @set:PropertyName(FIELD_PRACTICE_QUESTIONS_TODAY)
    var practiceQuestionsToday: Long = 0,

    @get:PropertyName(FIELD_PRACTICE_QUESTIONS_TOTAL)
    @set:PropertyName(FIELD_PRACTICE_QUESTIONS_TOTAL)
    var practiceQuestionsTotal: Long = 0,

    @get:PropertyName(FIELD_LAST_PRACTICE_DATE)
    @set:PropertyName(FIELD_LAST_PRACTICE_DATE)
    var lastPracticeDate: Date? = null,

    @get:PropertyName(FIELD_BADGES)
    @set:PropertyName(FIELD_BADGES)
    var badges: List<String> = emptyList(),

    @get:PropertyName(FIELD_LAST_ACTIVE)
    @set:PropertyName(FIELD_LAST_ACTIVE)
    var lastActive: Date? = null,

    @get:PropertyName(FIELD_CREATED_AT)
    @set:PropertyName(FIELD_CREATED_AT)
    var createdAt: Date? = null

) : Parcelable {
    companion object {
        const val COLLECTION_NAME = "social_lobby_users"

        const val FIELD_INVITE_CODE = "invite_code"
        const val FIELD_EMAIL = "email"
        const val FIELD_DISPLAY_NAME = "display_name"
        /**
         * Boolean getters are named isOnline() and isVip(), which Firestore would otherwise map to
         * keys without the is prefix, so the getter annotation keeps these keys.
         */
        const val FIELD_IS_ONLINE = "is_online"
        const val FIELD_IS_VIP = "is_vip"
        const val FIELD_PRACTICE_QUESTIONS_TODAY = "practice_questions_today"
        const val FIELD_PRACTICE_QUESTIONS_TOTAL = "practice_questions_total"
        const val FIELD_LAST_PRACTICE_DATE = "last_practice_date"
        const val FIELD_BADGES = "badges"
        const val FIELD_LAST_ACTIVE = "last_active"
        const val FIELD_CREATED_AT = "created_at"
    }

    /**
     * Get questions done today, accounting for whether the last practice was today.
     */
    val todaysPracticeQuestions: Long
        get() = if (lastPracticeDate != null && DateUtils.isToday(lastPracticeDate!!.time)) {
            // The stored counter is reported only when DateUtils.isToday confirms that the last
            // practice fell on the device's current local day.
            practiceQuestionsToday
        } else {
            // A count left over from an earlier day, or one with no date at all, reads as zero
            // without rewriting the document. For example, a practiceQuestionsToday of 12 with a
            // last practice yesterday yields 0.
            0L
        }
}
