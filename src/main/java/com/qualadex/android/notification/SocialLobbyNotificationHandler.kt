package com.qualadex.android.notification

import android.content.Context

import androidx.core.app.NotificationManagerCompat

/**
 * Manages the social lobby's invite notifications, whose ids are their invite ids' hash codes.
 */
class SocialLobbyNotificationHandler(private val context: Context) {

    fun cancelNotification(notificationId: Int) {
        NotificationManagerCompat.from(context).cancel(notificationId)
    }
}
