/*
 * Firestore model of a link between two users, stored in the friend_connections collection. The
 * document id fills connectionId through @DocumentId, and each other property is mapped to a
 * snake_case field by PropertyName on both getter and setter, so reads and writes use the same
 * name. status holds one of the Status strings, and the companion repeats the field names for
 * building queries.
 */
package com.qualadex.android.model.social

import android.os.Parcelable

import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
data class FriendConnection(
    @DocumentId
    var connectionId: String = "",
    @get:PropertyName("user_id") @set:PropertyName("user_id")
    var userId: String = "",
    @get:PropertyName("friend_id") @set:PropertyName("friend_id")
    var friendId: String = "",
    @get:PropertyName("status") @set:PropertyName("status")
    var status: String = Status.CONNECTED,
    @ServerTimestamp
    @get:PropertyName("connected_at") @set:PropertyName("connected_at")
    var connectedAt: Date = Date(),
    @ServerTimestamp
    @get:PropertyName("updated_at") @set:PropertyName("updated_at")
    var updatedAt: Date = Date()
) : Parcelable {

    object Status {
        const val CONNECTED = "connected"
        const val BLOCKED = "blocked"
    }

    /**
     * These field names must stay identical to the PropertyName values above, or queries will not
     * match stored documents.
     */
    companion object {
        // Firestore collection and field names
        const val COLLECTION_NAME = "friend_connections"
        const val FIELD_USER_ID = "user_id"
        const val FIELD_FRIEND_ID = "friend_id"
        const val FIELD_STATUS = "status"
    }
}
