/*
 * Runs as a WorkManager coroutine job. It finds the event in Mira.aiNotifications by the input id
 * and calls Mira.askQuestionTask with the thread's last response id. The reply is saved as a
 * posted assistant message, the event's count is raised, and a notification is posted. Skipped
 * events, invalid replies and a failed insert all return success, so none of them asks WorkManager
 * to retry.
 */
package com.qualadex.android.assistant

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.qualadex.android.Debug
import com.qualadex.android.NotificationHelper
import com.qualadex.android.R
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import unnamed.HashCombiner

/**
 * Runs one assistant notification event (its id under "notification_id", scheduled by
 * [Mira.scheduleAssistantWorker]): asks the assistant, stores the reply in the event's thread and
 * shows it on the assistant's notification channel.
 */
class MiraWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    @SuppressLint("MissingPermission")
    override suspend fun doWork(): Result {
        // A missing key gives -1, which the lookup and the validity checks below then handle.
        val eventId = inputData.getInt("notification_id", -1)
        Debug.v("eventId: %d", eventId)
        val event = Mira.aiNotifications?.find { it.id == eventId }
        if (event == null || !Mira.isNotificationValidById(eventId) || !Mira.isNotificationsEnabled(applicationContext)) {
            return Result.success()
        }
        val repository = MiraRepository(applicationContext)
        // The scope is built from the event id and passed with the current user id, which may be
        // null.
        val thread = repository.getOrCreateThreadForScope(HashCombiner.combine(event.id, "event_"), Mira.userAsset?.id)
        // Passed to askQuestionTask so the new request follows this thread's last response.
        val lastResponseId = repository.messageDao.getLastResponseIdForThread(thread.id)
        val response = Mira.askQuestionTask(applicationContext, event, null, lastResponseId)
        // A missing or invalid structured reply stores and shows nothing.
        val reply = response.structured_response?.takeIf { it.isValid() } ?: return Result.success()
        // A null id from the insert stops the work before the count and the notification.
        val messageId = repository.insertMessageAndUpdateThread(MessageData(
            thread_id = thread.id,
            type = MessageType.ASSISTANT,
            ai_event_id = event.id,
            content = reply.content,
            hint = reply.hint,
            title = reply.title,
            action = reply.action,
            show_notification = true,
            show_in_app_message = event.show_in_app_message,
            event_name = event.event_name,
            status = MessageStatus.POSTED,
            suggestions = reply.suggestions,
            response_id = response.response_id,
            userId = Mira.userAsset?.id
        )) ?: return Result.success()
        repository.incrementMessageIdCount(event.id)

        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // The message stays stored even when notifications are off; only the notification is
        // skipped.
        if (notificationManager.areNotificationsEnabled()) {
            val builder = NotificationCompat.Builder(applicationContext, NotificationHelper.CHANNEL_ASSISTANT)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(reply.title ?: event.event_name)
                .setContentText(reply.hint ?: reply.content)
                .setAutoCancel(true)
            // Without a launch intent the notification has no tap action. The title falls back to
            // the event name, and the text falls back from the hint to the content.
            applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)?.let {
                // The event id as request code gives each event its own PendingIntent.
                builder.setContentIntent(PendingIntent.getActivity(applicationContext, eventId, it, PendingIntent.FLAG_IMMUTABLE))
            }
            // The message row id is the notification id, so each new message gets its own
            // notification instead of replacing an earlier one.
            notificationManager.notify(messageId.toInt(), builder.build())
        }
        return Result.success()
    }
}
