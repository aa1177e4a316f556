package com.qualadex.android.assistant

import android.content.Context
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.util.ResponseResult
import com.qualadex.android.model.AiEventAsset
import com.qualadex.android.model.Asset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Asynchronous function to generate a question response from the API.
 * 1. User message categories:
 *      1.1 shortcut_event: Message coming from a predefined AiEventAssets and we have the context
 *      1.2 Any other event: Message coming from a user input and we have the user_prompt
 * 2. User message content:
 *      2.1 Message coming from a predefined AiEventAssets with the highlight context then we fill-in
 *          the user_prompt placeholders with the highlighted content, otherwise we use the event name
 *      2.2 Message coming from a user input then we use the user_prompt text
 * 3. Loading Message is a visual aid for users to identify the processing of a request from
 *      the API.
 * 4. Structured Response
 *      4.1 If response is valid. Send callback(result) -> true
 *      4.2 If Api generates an error. Send callback(result) -> false and error message.
 * 5. System Error:
 *      5.1. Delete loading message and insert error message to display the error in the UI.
 */
internal suspend fun CoroutineScope.askQuestion(
    context: Context,
    aiEventAsset: AiEventAsset,
    extras: String?,
    threadId: Long,
    userId: Int?,
    callback: ((ResponseResult) -> Unit)?,
    asset: Asset?,
    lastResponseId: String?
) {
    val applicationContext = context.applicationContext
    val miraRepository = MiraRepository(applicationContext)
    // Declared outside the try so the finally block can delete this message.
    var userMessageId: Long

    // Parse message type 1.
    val userMessage = if (aiEventAsset.event_type == "shortcut_event") {
        // Parse message content 2.1
        val content = if (aiEventAsset.context == "highlight") {
            val fillIns = mutableMapOf("highlight" to extras) // extras = highlighted content
            Mira.replacePlaceholders(aiEventAsset.user_prompt ?: "", fillIns)
        } else {
            // Without highlight context, the event name becomes the user-visible message text.
            aiEventAsset.event_name
        }
        MessageData(
            thread_id = threadId,
            type = MessageType.USER,
            ai_event_id = aiEventAsset.id,
            content = content,
            status = MessageStatus.POSTED,
            userId = userId
        )
    } else {
        // User-input events show user_prompt unchanged.
        MessageData(
            thread_id = threadId,
            type = MessageType.USER,
            ai_event_id = aiEventAsset.id,
            content = aiEventAsset.user_prompt,
            status = MessageStatus.POSTED,
            userId = userId
        )
    }

    // Posting User Message
    userMessageId = miraRepository.insertMessageAndUpdateThread(userMessage)
        ?: return callback?.invoke(ResponseResult(false,
            applicationContext.getString(R.string.message_thread_was_deleted_or_not_found))) ?: Unit

    // Posting Loading Message
    val loadingMessageId = miraRepository.insertMessageAndUpdateThread(
        MessageData(
            thread_id = threadId,
            type = MessageType.LOADING,
            userId = userId
        )
    ) ?: return callback?.invoke(ResponseResult(false,
        applicationContext.getString(R.string.message_thread_was_deleted_or_not_found))) ?: Unit

    // Extracting the remote data from the api.
    try {
        if (Mira.isAvailable()) {
            // The loading message is deleted only after this call returns, so it stays visible for
            // the whole request. If the call throws, the catch block removes it instead.
            val apiJobData = Mira.askQuestionTask(applicationContext, aiEventAsset, asset, lastResponseId, extras)
            // Remove loading Message
            miraRepository.messageDao.deleteById(loadingMessageId)
            // Checking if the structured response is valid
            val structuredResponse = apiJobData.structured_response
            // A null structured response counts as invalid and takes the error branch.
            if (structuredResponse?.isValid() == true) {
                // Posting assistant message
                val assistantMessage = MessageData(
                    thread_id = threadId,
                    type = MessageType.ASSISTANT,
                    ai_event_id = aiEventAsset.id,
                    content = structuredResponse.content,
                    hint = structuredResponse.hint,
                    title = structuredResponse.title,
                    action = structuredResponse.action,
                    status = MessageStatus.POSTED,
                    suggestions = structuredResponse.suggestions,
                    response_id = apiJobData.response_id,
                    userId = userId
                )

                // A null insert result means the thread is gone, so the callback reports failure.
                // On success, error_message is still passed through and may be non-null.
                miraRepository.insertMessageAndUpdateThread(assistantMessage)
                    ?.let { callback?.invoke(ResponseResult(true, apiJobData.error_message)) }
                    ?: callback?.invoke(ResponseResult(false,
                        applicationContext.getString(R.string.message_thread_was_deleted_or_not_found)))
            } else {
                // Failed Structured Response -> Posting Error Message
                val errorMessage = MessageData(
                    thread_id = threadId,
                    type = MessageType.ERROR,
                    ai_event_id = aiEventAsset.id,
                    content = apiJobData.error_message
                        ?: applicationContext.getString(R.string.something_went_wrong),
                    status = MessageStatus.POSTED,
                    original_user_message_id = userMessageId,
                    extras = extras,
                    userId = userId
                )

                // error_id points at the user message that failed, and the original extras are
                // kept with it. The insert result is not checked here.
                miraRepository.insertMessageAndUpdateThread(errorMessage)
                callback?.invoke(ResponseResult(false, apiJobData.error_message))
            }
        } else {
            // On this branch the loading message is removed, no message is inserted, and the
            // callback gets a failure with no message text.
            miraRepository.messageDao.deleteById(loadingMessageId)
            callback?.invoke(ResponseResult(false))
        }
    } catch (error: Exception) {
        // System error Message
        Debug.v("Error in askQuestion: %s", error)
        // Catching Exception also catches CancellationException. This check keeps a cancelled
        // request from posting an error message; the finally block does that cleanup instead.
        if (isActive) {
            // Clean up loading message
            miraRepository.messageDao.deleteById(loadingMessageId)
            // Posting Error message
            val errorMessage = MessageData(
                thread_id = threadId,
                type = MessageType.ERROR,
                ai_event_id = aiEventAsset.id,
                content = applicationContext.getString(R.string.something_went_wrong),
                status = MessageStatus.POSTED,
                original_user_message_id = userMessageId,
                extras = extras,
                userId = userId
            )
            miraRepository.insertMessageAndUpdateThread(errorMessage)
            // The UI message shows the generic string, while the callback receives the exception's
            // own message.
            callback?.invoke(ResponseResult(false, error.message))
        }
    } finally {
        // Once the coroutine is cancelled, isActive is false. Any further suspend call would then
        // throw straight away, so the cleanup runs under NonCancellable. It removes both the user
        // and loading messages so the thread keeps no request that was cut off.
        if (!isActive) {
            // Cancelled: remove the pending messages without being cancelled again
            withContext(NonCancellable) {
                miraRepository.messageDao.deleteById(loadingMessageId)
                miraRepository.messageDao.deleteById(userMessageId)
            }
        }
    }
}
