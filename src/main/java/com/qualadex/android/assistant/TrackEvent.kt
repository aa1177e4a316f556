package com.qualadex.android.assistant

import android.content.Context

import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType

import unnamed.HashCombiner

/**
 * Track an event and create a message if the criteria are matched
 *
 * @param context Context
 * @param name Event name
 * @param properties event properties
 */
suspend fun trackEvent(context: Context, name: String, properties: Map<String, String>?) {
    // Create the repository instance
    val repository = MiraRepository(context.applicationContext)

    // If there are no events, do nothing
    if (Mira.aiEvents == null) return

    // Filter AI Events by matching event name
    val filteredEvents = Mira.aiEvents?.filter { it.event_name == name }

    // Loop through filtered events and check any repeat count criteria
    filteredEvents?.forEach { event ->

        // Check if the user has met the repeat count criteria (if any)
        event.repeat_count?.toInt()?.let { repeatCount ->

            // A non-positive repeat count, or a message count already at the max, skips this event (but check the others)
            if (repeatCount <= 0 || repository.getMessageIdCount(event.id) >= repeatCount) return@forEach
        }

        // Map event properties to a user mutable map
        val props: MutableMap<String, String> = properties?.toMutableMap() ?: mutableMapOf()
        // These are set after copying the caller's map, so any caller value under "session_count"
        // or "question_count" is overwritten before filtering.
        props["session_count"] = Analytics.getLocalyticsDimension(9)
        props["question_count"] = Analytics.getLocalyticsDimension(10)

        // Check if the user has met the event filter criteria (if any)
        val filters = event.parsedFilters
        if (!Mira.propertiesMatchFilters(props, filters)) return@forEach

        // Check if the user payment status meets the event criteria.
        val isPaid = Mira.userAsset?.isPaid ?: false
        // An event passes if it targets free users and the user is unpaid, or targets paid users
        // and the user is paid. A missing userAsset counts as unpaid. For example, free_user=true,
        // paid_user=false with a paid user skips the event.
        val isFreeUserUpsell = event.free_user && !isPaid
        val isPaidUser = event.paid_user && isPaid

        // User matches the free/paid requirements for this event
        if(!isFreeUserUpsell && !isPaidUser) return@forEach

        // We have a valid message to create. Create or retrieve the event thread
        val repo = MiraRepository(context)
        val threadIdentifier = HashCombiner.combine(event.id, "event_")
        // The thread is looked up by the event-derived identifier plus the current user id, which
        // may be null.
        val thread = repo.getOrCreateThreadForScope(threadIdentifier, Mira.userAsset?.id)

        // Create the prompt and request for the AI
        val lastResponseId = repo.messageDao.getLastResponseIdForThread(thread.id)
        val askQuestionResponse = Mira.askQuestionTask(context, event, null, lastResponseId)

        // Check if we got a valid response from the AI
        askQuestionResponse.structured_response?.let { structuredResponse ->

            // If the AI returned an invalid response, don't create a message.
            if (!structuredResponse.isValid()) return@forEach

            // Valid response with data. Post as new message
            val message = MessageData(
                thread_id = thread.id,
                ai_event_id = event.id,
                content = structuredResponse.content,
                hint = structuredResponse.hint,
                title = structuredResponse.title,
                action = structuredResponse.action,
                show_in_app_message = event.show_in_app_message,
                type = MessageType.ASSISTANT,
                event_name = event.event_name,
                status = MessageStatus.POSTED,
                suggestions = structuredResponse.suggestions,
                response_id = askQuestionResponse.response_id,
                userId = Mira.userAsset?.id
            )
            // The count only rises after a message is stored, so missing or invalid responses
            // don't use up a repeat. With repeat_count 2, two posted messages make the count 2,
            // and later triggers are skipped.
            repo.insertMessageAndUpdateThread(message)

            // Increment the event repeat count (if any)
            repo.incrementMessageIdCount(event.id)
        }
    }
}
