/*
 * Describes one friend invite as stored in a Firestore collection, binding each Kotlin property to
 * a snake_case field key named in the companion object. Every constructor parameter has a default,
 * so Firestore can build an instance with no arguments and fill it through the setters. @Parcelize
 * lets the object be passed between Android components.
 */
package com.qualadex.android.model.social

import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * PropertyName sits on both getter and setter so reads and writes use the same key, while inviteId
 * is filled from the document id rather than a stored field.
 */
@Parcelize
data class FriendInvite(

    @DocumentId
    var inviteId: String = "",
    
    @get:PropertyName(FIELD_FROM_USER_ID)
    @set:PropertyName(FIELD_FROM_USER_ID)
    var fromUserId: String = "",
    
    @get:PropertyName(FIELD_FROM_USER_NAME)
    @set:PropertyName(FIELD_FROM_USER_NAME)
    var fromUserName: String = "",
    
    @get:PropertyName(FIELD_TO_USER_ID)
    @set:PropertyName(FIELD_TO_USER_ID)
    var toUserId: String = "",
    
    @get:PropertyName(FIELD_STATUS)
    @set:PropertyName(FIELD_STATUS)
    var status: String = Status.PENDING,
    
    @get:PropertyName(FIELD_INVITE_CODE_USED)
    @set:PropertyName(FIELD_INVITE_CODE_USED)
    var inviteCodeUsed: String? = null,
    
    @ServerTimestamp
    @get:PropertyName(FIELD_CREATED_AT)
    @set:PropertyName(FIELD_CREATED_AT)
    var createdAt: Date = Date(),
    
    @get:PropertyName(FIELD_RESPONDED_AT)
    @set:PropertyName(FIELD_RESPONDED_AT)
    var respondedAt: Date? = null

) : Parcelable {
    companion object {
        const val COLLECTION_NAME = "friend_invites"

        const val FIELD_FROM_USER_ID = "from_user_id"
        const val FIELD_FROM_USER_NAME = "from_user_name"
        const val FIELD_TO_USER_ID = "to_user_id"
        const val FIELD_STATUS = "status"
        const val FIELD_INVITE_CODE_USED = "invite_code_used"
        const val FIELD_CREATED_AT = "created_at"
        const val FIELD_RESPONDED_AT = "responded_at"
    }

    /**
     * The status is kept as a plain string, and these are the values it is set to and compared
     * with.
     */
    object Status {
        const val PENDING = "pending"
        const val ACCEPTED = "accepted"
        const val DECLINED = "declined"
    }
}
