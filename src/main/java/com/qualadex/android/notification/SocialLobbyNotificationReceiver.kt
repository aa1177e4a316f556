/*
 * Handles taps on the accept and decline buttons of an invite notification. It reads the invite id
 * from the intent, chooses the repository call by the intent action, and runs that call on an IO
 * coroutine. It then cancels the notification, whose id is the invite id's hash code. If the id is
 * missing, it logs the error and does nothing else.
 */
package com.qualadex.android.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.qualadex.android.Debug
import com.qualadex.android.repository.SocialLobbyRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * BroadcastReceiver that handles invite notification button clicks
 */
class SocialLobbyNotificationReceiver : BroadcastReceiver() {

    /**
     * A new repository is built for each receiver instance, and a receiver instance is created for
     * each broadcast.
     */
    private val repository = SocialLobbyRepository()

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        val inviteId = intent.getStringExtra("extra_invite_id")

        Debug.v("Received action: %s for invite: %s", action, inviteId)

        // Returning here also skips the cancel call below, so the notification stays visible when
        // the id is missing.
        if (inviteId == null) {
            Debug.e("Invite ID is null")
            return
        }

        // Actions other than these two start no repository call but still reach the cancel step.
        // Cancelling happens right after the coroutine is launched, not after the repository
        // answers.
        when (action) {
            "action_accept_invite" -> acceptInvite(context, inviteId)
            "action_decline_invite" -> declineInvite(context, inviteId)
        }

        // Cancel the notification
        SocialLobbyNotificationHandler(context).cancelNotification(inviteId.hashCode())
    }

    private fun acceptInvite(context: Context, inviteId: String) {
        // onReceive returns before this call finishes; goAsync keeps the broadcast, and with it
        // the process, alive until it has. Its result is only logged.
        val pendingResult = goAsync()
        // A fresh scope is made for each call and is not tied to the receiver, so the launched
        // work outlives onReceive.
        CoroutineScope(Dispatchers.IO).launch {
            repository.acceptInvite(inviteId)
                .onSuccess {
                    Debug.v("Invite accepted successfully")
                }
                .onFailure { error ->
                    Debug.e("Failed to accept invite", error)
                }
            // Runs after either the success or the failure branch has logged, which ends the
            // broadcast that goAsync held open.
            pendingResult.finish()
        }
    }

    private fun declineInvite(context: Context, inviteId: String) {
        // Kept alive through goAsync, as in acceptInvite.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            repository.declineInvite(inviteId)
                .onSuccess {
                    Debug.v("Invite declined successfully")
                }
                .onFailure { error ->
                    Debug.e("Failed to decline invite", error)
                }
            pendingResult.finish()
        }
    }
}
