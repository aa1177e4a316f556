package com.qualadex.android.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.qualadex.android.Debug
import com.qualadex.android.model.social.FriendConnection
import com.qualadex.android.model.social.FriendInvite
import com.qualadex.android.model.social.SocialLobbyUser
import kotlinx.coroutines.tasks.await
import java.util.Date

/**
 * Reads and writes the social lobby's Firestore documents: lobby users (keyed by the app's user
 * id, each with an invite code), friend invites and the friend connections an accepted invite
 * creates, one per direction.
 */
open class SocialLobbyRepository(private val db: FirebaseFirestore = FirebaseFirestore.getInstance()) {

    private val users get() = db.collection(SocialLobbyUser.COLLECTION_NAME)
    private val invites get() = db.collection(FriendInvite.COLLECTION_NAME)
    private val connections get() = db.collection(FriendConnection.COLLECTION_NAME)

    /**
     * Loads the lobby user [userId], creating it with a new invite code when absent, and stores
     * the current name, e-mail and VIP flag and marks it online.
     */
    suspend fun getOrCreateUser(userId: String, email: String, displayName: String, isVip: Boolean): Result<SocialLobbyUser> = runCatching {
        val now = Date()
        val user = users.document(userId).get().await().toObject(SocialLobbyUser::class.java)
            ?: SocialLobbyUser(userId = userId, inviteCode = newInviteCode(), createdAt = now)
        user.apply {
            this.email = email
            this.displayName = displayName
            this.isVip = isVip
            isOnline = true
            lastActive = now
        }
        users.document(userId).set(user).await()
        user
    }

    /**
     * Sends an invite from [fromUser] to the user owning [inviteCode]. Fails for an unknown or own
     * code, an existing friend, or an invite already pending between the two.
     */
    suspend fun sendInviteByCode(fromUser: SocialLobbyUser, inviteCode: String): Result<FriendInvite> = runCatching {
        val code = inviteCode.uppercase()
        val toUser = users.whereEqualTo(SocialLobbyUser.FIELD_INVITE_CODE, code).get().await()
            .documents.firstOrNull()?.toObject(SocialLobbyUser::class.java)
            ?: throw IllegalArgumentException("No user has invite code $code")
        require(toUser.userId != fromUser.userId) { "Cannot invite yourself" }
        require(findConnection(fromUser.userId, toUser.userId) == null) { "Already friends with ${toUser.userId}" }
        for ((from, to) in listOf(fromUser.userId to toUser.userId, toUser.userId to fromUser.userId)) {
            val pending = invites.whereEqualTo(FriendInvite.FIELD_FROM_USER_ID, from)
                .whereEqualTo(FriendInvite.FIELD_TO_USER_ID, to)
                .whereEqualTo(FriendInvite.FIELD_STATUS, FriendInvite.Status.PENDING).get().await()
            require(pending.documents.isEmpty()) { "An invite is already pending between $from and $to" }
        }
        val ref = invites.document()
        val invite = FriendInvite(inviteId = ref.id, fromUserId = fromUser.userId, fromUserName = fromUser.displayName,
            toUserId = toUser.userId, inviteCodeUsed = code)
        ref.set(invite).await()
        Debug.v("SocialLobby: invite %s from %s to %s", ref.id, fromUser.userId, toUser.userId)
        invite
    }

    /** The invites to [userId] that are still pending, oldest first. */
    suspend fun getPendingInvites(userId: String): Result<List<FriendInvite>> = runCatching {
        invites.whereEqualTo(FriendInvite.FIELD_TO_USER_ID, userId)
            .whereEqualTo(FriendInvite.FIELD_STATUS, FriendInvite.Status.PENDING).get().await()
            .documents.mapNotNull { it.toObject(FriendInvite::class.java) }
            .sortedBy { it.createdAt }
    }

    /** The lobby users [userId] is connected with, by display name. */
    suspend fun getFriends(userId: String): Result<List<SocialLobbyUser>> = runCatching {
        connections.whereEqualTo(FriendConnection.FIELD_USER_ID, userId)
            .whereEqualTo(FriendConnection.FIELD_STATUS, FriendConnection.Status.CONNECTED).get().await()
            .documents.mapNotNull { it.toObject(FriendConnection::class.java) }
            .mapNotNull { users.document(it.friendId).get().await().toObject(SocialLobbyUser::class.java) }
            .sortedBy { it.displayName.lowercase() }
    }

    /** Marks a pending invite accepted and connects both users. */
    suspend fun acceptInvite(inviteId: String): Result<Unit> = runCatching {
        val invite = respond(inviteId, FriendInvite.Status.ACCEPTED)
        for ((user, friend) in listOf(invite.fromUserId to invite.toUserId, invite.toUserId to invite.fromUserId)) {
            if (findConnection(user, friend) == null) {
                connections.document().set(FriendConnection(userId = user, friendId = friend)).await()
            }
        }
    }

    /** Marks a pending invite declined. */
    suspend fun declineInvite(inviteId: String): Result<Unit> = runCatching {
        respond(inviteId, FriendInvite.Status.DECLINED)
        Unit
    }

    /** Deletes the connections between [userId] and [friendId], both directions. */
    suspend fun removeFriend(userId: String, friendId: String): Result<Unit> = runCatching {
        listOfNotNull(findConnection(userId, friendId), findConnection(friendId, userId)).forEach {
            connections.document(it.connectionId).delete().await()
        }
    }

    private suspend fun respond(inviteId: String, status: String): FriendInvite {
        val invite = invites.document(inviteId).get().await().toObject(FriendInvite::class.java)
            ?: throw IllegalArgumentException("No invite $inviteId")
        check(invite.status == FriendInvite.Status.PENDING) { "Invite $inviteId is already ${invite.status}" }
        invites.document(inviteId).update(mapOf(FriendInvite.FIELD_STATUS to status, FriendInvite.FIELD_RESPONDED_AT to Date())).await()
        return invite
    }

    private suspend fun findConnection(userId: String, friendId: String): FriendConnection? =
        connections.whereEqualTo(FriendConnection.FIELD_USER_ID, userId)
            .whereEqualTo(FriendConnection.FIELD_FRIEND_ID, friendId).get().await()
            .documents.firstOrNull()?.toObject(FriendConnection::class.java)

    /** A six-character code no lobby user holds yet, without the easily confused 0/O and 1/I. */
    private suspend fun newInviteCode(): String {
        while (true) {
            val code = (1..INVITE_CODE_LENGTH).map { INVITE_CODE_CHARS.random() }.joinToString("")
            if (users.whereEqualTo(SocialLobbyUser.FIELD_INVITE_CODE, code).get().await().documents.isEmpty()) {
                return code
            }
        }
    }

    private companion object {
        const val INVITE_CODE_LENGTH = 6
        const val INVITE_CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    }
}
