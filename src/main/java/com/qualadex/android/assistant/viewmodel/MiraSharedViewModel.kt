/*
 * Holds the assistant's shared UI state: the current user id, the active thread, and a set of
 * one-shot events (thread picked from history, message opened from a notification, pending in-app
 * message, actionable message, shortcut to submit). Each event is set by one side and cleared by
 * its consumer through the matching "on…" method, so it is not delivered again. The
 * actionable-message stream depends on the user id. Whenever the id changes, the mediator drops
 * the old DAO query and attaches a new one for that user. An empty forever-observer keeps the
 * mediator active for the ViewModel's lifetime.
 */
package com.qualadex.android.assistant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.model.AiEventAsset

import kotlinx.coroutines.launch

class MiraSharedViewModel internal constructor(
    private val repository: MiraRepository,
    initialUserId: Int?
) : ViewModel() {

    // --- 1. User session (everything follows from this) ---
    private val _userId = MutableLiveData<Int?>(initialUserId)
    val userId: LiveData<Int?> = _userId
    fun updateUserId(newUserId: Int?) {
        // LiveData notifies on every set, even with an equal value, so this guard stops a repeated
        // id from rebuilding the actionable-message source.
        if (_userId.value != newUserId) {
            _userId.value = newUserId
        }
    }

    // --- 2. Thread navigation ---
    private val _activeThread = MutableLiveData<ThreadData?>()
    val activeThread: LiveData<ThreadData?> = _activeThread
    fun setActiveThread(thread: ThreadData?) {
        // Compares by id only: a different ThreadData object with the same id is ignored, and null
        // to null emits nothing.
        if (_activeThread.value?.id != thread?.id) {
            _activeThread.value = thread
        }
    }

    private val _threadSelectedFromHistory = MutableLiveData<ThreadData?>()
    val threadSelectedFromHistory: LiveData<ThreadData?> = _threadSelectedFromHistory
    /**
     * A value stays held until onThreadSelected clears it, because LiveData hands its last value
     * to every new observer.
     */
    fun selectThread(thread: ThreadData) { _threadSelectedFromHistory.value = thread }
    fun onThreadSelected() { _threadSelectedFromHistory.value = null }

    private val _currentScope = MutableLiveData<String?>()
    fun updateScope(scope: String) {
        if (_currentScope.value != scope) {
            _currentScope.value = scope
        }
    }

    private val _messageFromNotification = MutableLiveData<Long?>()
    val messageFromNotification: LiveData<Long?> = _messageFromNotification
    /**
     * Cleared by onMessageOpened, so the same message id is not opened again on a later
     * re-observe.
     */
    fun openToMessage(messageId: Long) { _messageFromNotification.value = messageId }
    fun onMessageOpened() { _messageFromNotification.value = null }

    // --- 3. In-App Message Inbox ---
    private val _pendingInAppMessage = MutableLiveData<MessageData?>()
    val pendingInAppMessage: LiveData<MessageData?> = _pendingInAppMessage

    /**
     * Fetches the next pending in-app message for the current user,
     * clears its in-app flag and posts it.
     */
    fun checkForPendingMessage() {
        viewModelScope.launch {
            // The user id may be null and is passed through to the repository unchanged.
            val message = repository.getNextInAppMessage(_userId.value)
            if (message != null) {
                // CONSUME IT IMMEDIATELY so it doesn't pop up twice
                repository.clearInAppMessageFlag(message.id)
                _pendingInAppMessage.postValue(message)
            }
        }
    }

    /**
     * Must be called once the message is displayed, or a new observer receives it again.
     */
    fun onInAppMessageShown() {
        _pendingInAppMessage.value = null
    }

    /**
     * Only clears the stored flag; an already-posted pendingInAppMessage is left as is.
     */
    fun dismissInAppMessage(messageId: Long) {
        viewModelScope.launch {
            repository.clearInAppMessageFlag(messageId)
        }
    }

    // --- 4. Command of Mira (Actions, Shortcuts) ---

    // --- Actionable Message Logic ---
    private var currentActionableSource: LiveData<MessageData?>? = null
    private val _actionableMessageEvent = MutableLiveData<MessageData?>()
    val actionableMessageEvent: LiveData<MessageData?> = _actionableMessageEvent

    private val _liveActionableMessage = MediatorLiveData<MessageData?>()
    private val liveActionableMessageObserver = Observer<MessageData?> { }
    /**
     * Starts at -1, so the first non-null message is posted unless its id is -1. It is not reset
     * when the user changes.
     */
    private var lastHandledActionId: Long = -1L

    private fun setupActionableMessageObserver(userId: Int?) {
        // Detaches the previous user's query so it can no longer post events.
        currentActionableSource?.let { source ->
            _liveActionableMessage.removeSource(source)
        }

        val newSource = repository.messageDao.getLatestActionableMessageLiveData(userId)
        currentActionableSource = newSource

        _liveActionableMessage.addSource(newSource) { message ->
            if (message != null) {
                // The query's LiveData can emit the same latest message repeatedly; only a new id
                // is posted. For example, ids 5, 5, 7 post 5 then 7.
                if (message.id != lastHandledActionId) {
                    lastHandledActionId = message.id
                    _actionableMessageEvent.postValue(message)
                }
            }
        }
    }

    fun markActionAsHandled(messageId: Long) {
        viewModelScope.launch {
            repository.messageDao.updateActedStatus(messageId, true)
        }
    }

    fun onActionEventConsumed() {
        _actionableMessageEvent.value = null
    }

    // --- Shortcuts Logic ---
    private val _shortcutToSubmit = MutableLiveData<AiEventAsset?>()
    val shortcutToSubmit: LiveData<AiEventAsset?> = _shortcutToSubmit

    fun submitShortcut(shortcut: AiEventAsset) {
        _shortcutToSubmit.value = shortcut
    }

    fun onShortcutSubmitted() {
        _shortcutToSubmit.value = null
    }

    init {
        // userId already holds a value, so the first activation runs setup with the initial id.
        _liveActionableMessage.addSource(this.userId) { id ->
            setupActionableMessageObserver(id)
        }
        // A MediatorLiveData only runs its sources while it has an active observer. This empty
        // observer keeps it active without a lifecycle owner.
        _liveActionableMessage.observeForever(liveActionableMessageObserver)
    }

    override fun onCleared() {
        // Removes the forever-observer so the mediator and its sources are not kept alive after
        // the ViewModel is cleared.
        _liveActionableMessage.removeObserver(liveActionableMessageObserver)
        super.onCleared()
    }


}
