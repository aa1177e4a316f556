/*
 * Exposes one chat thread's messages to the UI and sends message changes and new questions to the
 * database and the assistant. A single MediatorLiveData republishes whichever DAO query is
 * currently attached. loadMessagesForThread swaps in a new query, and clearMessages detaches it.
 * submitQuestion first removes the thread's last failed exchange, then asks the assistant, keeping
 * the returned Job so that cancelCurrentRequest can stop it.
 */
package com.qualadex.android.assistant.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.qualadex.android.assistant.Mira
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.dao.MessageDao
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageRating
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.util.ResponseResult
import com.qualadex.android.model.AiEventAsset
import com.qualadex.android.model.Asset
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MessageViewModel(
    private val application: Application,
    private val repository: MiraRepository,
    private val userId: Int?
) : AndroidViewModel(application) {

    private val messageDao = repository.messageDao
    /**
     * This is assigned inside the coroutine that submitQuestion launches, so it stays null until
     * the failed-exchange cleanup has finished.
     */
    private var ongoingRequest: Job? = null

    private val _messages = MediatorLiveData<List<MessageData>>()
    val messages: LiveData<List<MessageData>> = _messages

    /**
     * The current query is remembered so it can be removed before another is attached; otherwise
     * results from two threads would both write into _messages.
     */
    private var currentMessageSource: LiveData<List<MessageData>>? = null

    fun cancelCurrentRequest() {
        ongoingRequest?.cancel()
        ongoingRequest = null
    }

    fun clearMessages() {
        // Detaching the query first stops a later database emission from refilling the list that
        // was just emptied.
        currentMessageSource?.let { _messages.removeSource(it) }
        _messages.value = emptyList()
    }

    /**
     * This returns the launched Job, as the rating and status updates also do, so callers may wait
     * on it or cancel it.
     */
    fun deleteMessage(message: MessageData) = viewModelScope.launch {
        messageDao.delete(message)
    }

    suspend fun insert(message: MessageData): Long? {
        return repository.insertMessageAndUpdateThread(message)
    }

    suspend fun loadAiEventAsset(eventId: Int): AiEventAsset? {
        return repository.loadAiEventAssetById(eventId)
    }

    fun loadMessagesForThread(threadId: Long) {
        currentMessageSource?.let { _messages.removeSource(it) }
        val messageSource = messageDao.getMessagesForThread(threadId)
        // Each emission from the DAO query replaces the whole published list.
        _messages.addSource(messageSource) { _messages.value = it }
        currentMessageSource = messageSource
    }

    fun submitQuestion(
        aiEventAsset: AiEventAsset,
        contextAsset: Asset?,
        thread: ThreadData,
        extras: String? = null,
        onResult: (ResponseResult) -> Unit
    ) {
        viewModelScope.launch {
            // Drop the last failed exchange (error and its question) before asking again
            val failedMessage = repository.getLastErrorMessageForThread(thread.id)
            if (failedMessage != null) {
                // original_user_message_id links the error back to the question that caused it;
                // when that id is null, only the error row is deleted.
                val failedQuestion = failedMessage.original_user_message_id?.let {
                    repository.getMessageById(it.toLong())
                }
                if (failedQuestion != null) {
                    messageDao.delete(failedQuestion)
                }
                messageDao.delete(failedMessage)
            }
            // This is read after the deletions, so the removed rows are no longer in the thread
            // when the last response id is looked up.
            val lastResponseId = repository.messageDao.getLastResponseIdForThread(thread.id)
            ongoingRequest = Mira.askQuestion(
                application.applicationContext,
                userId,
                aiEventAsset,
                contextAsset,
                thread.id,
                lastResponseId,
                extras
            ) { response ->
                onResult(response)
            }
        }
    }

    fun updateMessageRating(id: Long, rating: MessageRating?) = viewModelScope.launch {
        messageDao.updateMessageRating(id, rating)
    }

    fun updateMessageStatus(id: Long, status: MessageStatus) = viewModelScope.launch {
        messageDao.updateMessageStatus(id, status)
    }

}
