/*
 * Keeps the social lobby state in three StateFlows: uiState, friends and pendingInvites.
 * initializeUser has to succeed first, since it sets currentUser, which sendInviteByCode,
 * removeFriend and refresh need; without it those report an Error or do nothing. Each action runs
 * its repository call inside viewModelScope on the given dispatcher, sets a state for the outcome
 * and, apart from sending an invite, reloads friends and invites. Every failure goes through fail,
 * which logs it and sets an Error state.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.Debug
import com.qualadex.android.UserHelper
import com.qualadex.android.model.social.FriendInvite
import com.qualadex.android.model.social.SocialLobbyUser
import com.qualadex.android.notification.SocialLobbyNotificationHandler
import com.qualadex.android.repository.SocialLobbyRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * State of the social lobby widget: the active user's lobby profile, friends and pending invites,
 * and the outcome of the last invite or friend action.
 */
class SocialLobbyViewModel(
    private val repository: RepositoryImpl = RepositoryImpl(),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {

    companion object {
        /**
         * Key under which createExtras stores the repository and the factory reads it back.
         */
        private val CREATION_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /** Creates a [SocialLobbyViewModel] with the [RepositoryImpl] of [createExtras], or a new one. */
        val factory = viewModelFactory {
            initializer {
                // When the extras hold no repository under the key, a new RepositoryImpl is
                // created.
                SocialLobbyViewModel(this[CREATION_EXTRA_REPOSITORY] ?: RepositoryImpl())
            }
        }

        /** Creates [CreationExtras] that hand [repository] to [factory]. */
        fun createExtras(repository: RepositoryImpl): CreationExtras {
            // The returned extras contain just the repository entry.
            return MutableCreationExtras().apply {
                set(CREATION_EXTRA_REPOSITORY, repository)
            }
        }
    }

    /** What the widget shows or announces. */
    sealed class UiState {
        object Loading : UiState()
        data class Success(val user: SocialLobbyUser) : UiState()
        data class Error(val message: String) : UiState()
        object InviteSent : UiState()
        object InviteAccepted : UiState()
        object InviteDeclined : UiState()
        object FriendRemoved : UiState()
    }

    /** The Firestore-backed repository, parcelable so a fragment can keep it in its arguments. */
    @Parcelize
    class RepositoryImpl : SocialLobbyRepository(), Parcelable

    /**
     * Loading until initializeUser succeeds or fails.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private val _friends = MutableStateFlow<List<SocialLobbyUser>>(emptyList())
    val friends: StateFlow<List<SocialLobbyUser>> = _friends.asStateFlow()

    private val _pendingInvites = MutableStateFlow<List<FriendInvite>>(emptyList())
    val pendingInvites: StateFlow<List<FriendInvite>> = _pendingInvites.asStateFlow()

    /**
     * Set only when initializeUser succeeds; the other actions read it.
     */
    private var currentUser: SocialLobbyUser? = null

    /** Loads or creates the active app user's lobby profile, then its friends and invites. */
    fun initializeUser(context: Context, email: String, displayName: String, isVip: Boolean) {
        // The lobby user id is the active app user's string form.
        val userId = UserHelper.getActiveUser(context).toString()
        // The dispatcher defaults to Dispatchers.IO and can be replaced through the constructor.
        viewModelScope.launch(dispatcher) {
            repository.getOrCreateUser(userId, email, displayName, isVip)
                .onSuccess {
                    currentUser = it
                    _uiState.value = UiState.Success(it)
                    // Called after Success is set, so a failed reload of friends or invites
                    // replaces Success with Error.
                    refresh()
                }
                .onFailure { fail("Could not load social lobby user $userId", it) }
        }
    }

    fun sendInviteByCode(context: Context, inviteCode: String) {
        // fail returns Unit, so without a user this returns after setting Error and no coroutine
        // starts.
        val user = currentUser ?: return fail("No social lobby user to invite from", null)
        viewModelScope.launch(dispatcher) {
            repository.sendInviteByCode(user, inviteCode)
                .onSuccess { _uiState.value = UiState.InviteSent }
                .onFailure { fail("Could not send invite with code $inviteCode", it) }
        }
    }

    /** Accepts the invite and removes its notification, if one is showing. */
    fun acceptInvite(context: Context, inviteId: String) {
        // The notification with id inviteId.hashCode() is cancelled before the repository call, so
        // it goes even when accepting fails.
        SocialLobbyNotificationHandler(context).cancelNotification(inviteId.hashCode())
        viewModelScope.launch(dispatcher) {
            repository.acceptInvite(inviteId)
                .onSuccess {
                    _uiState.value = UiState.InviteAccepted
                    refresh()
                }
                .onFailure { fail("Could not accept invite $inviteId", it) }
        }
    }

    /** Declines the invite and removes its notification, if one is showing. */
    fun declineInvite(context: Context, inviteId: String) {
        // As in acceptInvite, the notification is cancelled before the outcome is known.
        SocialLobbyNotificationHandler(context).cancelNotification(inviteId.hashCode())
        viewModelScope.launch(dispatcher) {
            repository.declineInvite(inviteId)
                .onSuccess {
                    _uiState.value = UiState.InviteDeclined
                    refresh()
                }
                .onFailure { fail("Could not decline invite $inviteId", it) }
        }
    }

    fun removeFriend(context: Context, friendId: String) {
        // Without a user this returns after setting Error, and no friend is removed.
        val user = currentUser ?: return fail("No social lobby user to remove a friend from", null)
        viewModelScope.launch(dispatcher) {
            repository.removeFriend(user.userId, friendId)
                .onSuccess {
                    _uiState.value = UiState.FriendRemoved
                    refresh()
                }
                .onFailure { fail("Could not remove friend $friendId", it) }
        }
    }

    private suspend fun refresh() {
        // Without a current user there is nothing to reload.
        val userId = currentUser?.userId ?: return
        // Friends and invites load one after the other; a failure of the first does not stop the
        // second, and if both fail the second Error is the one left in uiState.
        repository.getFriends(userId).onSuccess { _friends.value = it }.onFailure { fail("Could not load friends", it) }
        repository.getPendingInvites(userId).onSuccess { _pendingInvites.value = it }.onFailure { fail("Could not load invites", it) }
    }

    private fun fail(message: String, error: Throwable?) {
        Debug.e("SocialLobby: $message", error)
        // The throwable's message is shown when there is one; otherwise the caller's message is
        // used.
        _uiState.value = UiState.Error(error?.message ?: message)
    }
}
