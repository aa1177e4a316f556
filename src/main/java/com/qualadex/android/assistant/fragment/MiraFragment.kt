/*
 * Shows a chat panel that sends typed prompts and shortcut events for the active conversation
 * thread and lists that thread's messages. The activity-scoped shared view model holds the active
 * thread, the scope, a pending shortcut, a message id from a notification and a history selection,
 * while the fragment-scoped message view model loads, inserts, updates and submits messages.
 * Thread changes from refreshActiveThread or a notification lookup go through setActiveThread,
 * whose observer loads the messages, and the messages observer then refreshes the list, empty
 * state, shortcuts and send button. Scrolling waits until every attached item has reported that it
 * rendered, and the host activity can supply the on-screen asset through BackdropListener.
 */
package com.qualadex.android.assistant.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.activity.BaseActivity
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.Mira
import com.qualadex.android.assistant.adapter.MessageAdapter
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.util.ScopeKeys
import com.qualadex.android.assistant.viewmodel.MessageViewModel
import com.qualadex.android.assistant.viewmodel.MiraSharedViewModel
import com.qualadex.android.assistant.viewmodel.MiraViewModelFactory
import com.qualadex.android.databinding.FragmentMiraBinding
import com.qualadex.android.fragment.BaseBindingFragment
import com.qualadex.android.model.AiEventAsset
import com.qualadex.android.model.Asset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.QuestionType
import com.qualadex.android.model.UserAsset
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

/**
 * Bundle key under which newInstance stores the navigation item asset in the fragment arguments.
 */
private const val ARG_NAVIGATION_ITEM_ASSET = "key_navigation_item_asset"

class MiraFragment : BaseBindingFragment<FragmentMiraBinding>(
    FragmentMiraBinding::inflate
) {

    /**
     * Scoped to this fragment, so its message list lasts only as long as the fragment.
     */
    private val messageViewModel: MessageViewModel by viewModels { createMessageViewModelFactory() }
    /**
     * Scoped to the activity through activityViewModels, so other fragments of the same activity
     * see the same thread, scope and pending events.
     */
    private val sharedViewModel: MiraSharedViewModel by activityViewModels { createSharedViewModelFactory() }

    /**
     * Assigned in onCreate, before any view setup or coroutine in this class reads it.
     */
    private lateinit var repository: MiraRepository
    /**
     * Reloaded in onCreate and onResume; its id, which may be null, is passed to the view models
     * and repository calls.
     */
    private var userAsset: UserAsset? = null
    /**
     * Set by onBackdropOpened and cleared by onBackdropClosed.
     */
    private var isOpened = false
    /**
     * Scope key used to get or create the thread; it starts as "home" and changes only through
     * updateScope.
     */
    private var currentScope = "home"
    /**
     * True while the message list holds a LOADING item; it blocks new submissions and retries and
     * turns the end icon into a cancel button.
     */
    private var isAwaitingResponse = false

    private var backdropListener: BackdropListener? = null
    private lateinit var messageAdapter: MessageAdapter

    // Adapter positions of attached item views and of items whose content has rendered
    private val boundViewHolderPositions: MutableSet<Int> = mutableSetOf()
    /**
     * Both sets are cleared when a new list arrives, and a position leaves both when its view
     * detaches, so the readiness check only compares items currently on screen.
     */
    private val renderedViewHolderPositions: MutableSet<Int> = mutableSetOf()

    /**
     * The user id is read when the lazy delegate first builds the view model, not on later user
     * changes.
     */
    private fun createMessageViewModelFactory(): ViewModelProvider.Factory {
        return MiraViewModelFactory(requireActivity().application, userAsset?.id)
    }

    /**
     * Same inputs as the message factory; later user changes reach the shared view model through
     * updateUserId in onResume.
     */
    private fun createSharedViewModelFactory(): ViewModelProvider.Factory {
        return MiraViewModelFactory(requireActivity().application, userAsset?.id)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Hosts that do not implement BackdropListener leave this null, and every getContextAsset
        // call then yields null through the safe call.
        if (context is BackdropListener) {
            backdropListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Cleared so the fragment no longer refers to the detached host.
        backdropListener = null
    }

    /**
     * Loads the user before the view exists, so setupEmptyState in onViewCreated can read the
     * first name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()
        val userId = UserHelper.getActiveUser(activityContext)
        userAsset = AssetHelper.loadUser(activityContext, userId)
        repository = MiraRepository(activityContext)
    }

    /**
     * Reloads the user each time the fragment resumes, so a user switch while paused reaches the
     * shared view model before the thread is looked up again.
     */
    override fun onResume() {
        super.onResume()
        Debug.v()
        val userId = UserHelper.getActiveUser(activityContext)
        userAsset = AssetHelper.loadUser(activityContext, userId)
        sharedViewModel.updateUserId(userAsset?.id)
        refreshActiveThread()
    }

    /**
     * The adapter must be created before observeViewModels, because the messages observer submits
     * lists to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupHeader()
        setupInput()
        setupEmptyState()
        observeViewModels()
        setupFragmentResultListener()
    }

    /**
     * Called by the host when the panel opens; rebuilds the shortcut chips for the current context
     * asset and scrolls to the last message.
     */
    fun onBackdropOpened() {
        Debug.v()
        isOpened = true
        addShortcuts()
        scrollToBottom()
    }

    fun onBackdropClosed() {
        Debug.v()
        isOpened = false
        removeShortcuts()
    }

    /**
     * A different scope is pushed to the shared view model and switches the thread; the same scope
     * is a no-op, so repeated calls do not trigger a thread lookup.
     */
    fun updateScope(newScope: String) {
        Debug.v("updateScope called with newScope: %s", newScope)
        if (currentScope != newScope) {
            Debug.v("Current scope '%s' is different from new scope '%s'. Updating.", currentScope, newScope)
            currentScope = newScope
            sharedViewModel.updateScope(newScope)
            refreshActiveThread()
        } else {
            Debug.v("Current scope '%s' is the same as new scope '%s'. No update needed.", currentScope, newScope)
        }
    }

    /**
     * Uses the first shortcut whose context contains "highlight" and sends the selected text as
     * extras; if no such shortcut exists, nothing is sent.
     */
    fun submitHighlightShortcut(selectedText: String) {
        Debug.v("Submitting highlight shortcut with text: %s", selectedText)
        val shortcut = Mira.aiShortcuts?.find { it.context.contains("highlight") }
        if (shortcut != null) {
            submitText(shortcut, selectedText)
            binding.recyclerView.postDelayed({ scrollToBottom() }, 300)
        }
    }

    /**
     * Returns without sending when no thread is active or a response is pending, so this fragment
     * sends one request at a time; the result callback is ignored because the list updates arrive
     * through the messages observer.
     */
    private fun submitText(
        aiEventAsset: AiEventAsset,
        extras: String? = null,
    ) {
        Debug.v()
        val thread = sharedViewModel.activeThread.value ?: return
        if (isAwaitingResponse) {
            return
        }

        Analytics.incrementCustomDimension(activityContext, 18)

        // The asset on screen goes with the request; it is null when the host gives none.
        val contextAsset = backdropListener?.getContextAsset()
        messageViewModel.submitQuestion(aiEventAsset, contextAsset, thread, extras) { _ -> }
    }

    private fun setupHeader() {
        binding.header.actionBack.visibility = View.GONE

        // Opens history with the current scope; its closing result is handled by
        // setupFragmentResultListener.
        binding.header.actionHistory.setOnClickListener {
            (activityContext as? BaseActivity)?.openHistoryFragment(MiraHistoryFragment.newInstance(navigationItemAsset, currentScope))
        }

        binding.header.actionClose.setOnClickListener {
            (activityContext as? BaseActivity)?.closeMira()
        }

        // Observed with the view lifecycle owner, so the red dot stops updating once the view is
        // destroyed.
        Mira.hasNewMessage(activityContext).observe(viewLifecycleOwner) { hasNewMessage ->
            binding.header.actionHistoryRedDot.visibility = if (hasNewMessage) View.VISIBLE else View.GONE
        }
    }

    private fun setupInput() {
        binding.chatInputText.setOnClickListener {
            Analytics.trackEvent(activityContext, getString(R.string.event_mira_opened_chat))
        }

        binding.chatInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The icon is recomputed after every edit; updateSendButtonState ignores it while
                // a response is pending.
                updateSendButtonState(!s.isNullOrEmpty())
            }
        })

        // A null tint list keeps the drawable's own colors for the send and cancel icons.
        binding.chatInputLayout.setEndIconTintList(null)
        binding.chatInputLayout.setEndIconOnClickListener {
            onSendButtonClicked()
        }

        binding.chatInputText.setOnFocusChangeListener { _, hasFocus ->
            onChatInputFocusChanged(hasFocus)
        }

        // The field is empty at setup, so the inactive icon is shown first.
        updateSendButtonState(false)
    }

    /**
     * The end icon has two roles: while awaiting a response it cancels the request, otherwise it
     * sends the trimmed text, and whitespace-only input does nothing.
     */
    private fun onSendButtonClicked() {
        if (isAwaitingResponse) {
            messageViewModel.cancelCurrentRequest()
        } else {
            val text = binding.chatInputText.text.toString().trim()
            if (text.isNotEmpty()) {
                hideKeyboard()
                binding.chatInputText.setText("")
                // apply returns the same object, so the shared Mira.aiUser event gets its
                // user_prompt overwritten; if aiUser is null nothing is sent, but the analytics
                // event below is still tracked.
                val aiEventAsset = Mira.aiUser?.apply { user_prompt = text }
                if (aiEventAsset != null) {
                    submitText(aiEventAsset)
                }

                Analytics.trackEvent(
                    activityContext,
                    getString(R.string.event_mira_sent_chat),
                    hashMapOf(getString(R.string.property_description) to text)
                )
            }
        }
    }

    private fun onChatInputFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            hideKeyboard()
        }
    }

    /**
     * The empty state starts hidden and the messages observer shows it for an empty list; the
     * greeting line is hidden when the user has no first name.
     */
    private fun setupEmptyState() {
        binding.emptyState.visibility = View.GONE
        val firstName = userAsset?.firstName
        val helloText = firstName?.let { getString(R.string.mira_hi_x, it) }
        binding.emptyStateMessageLine1.visibility =
            if (helloText.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.emptyStateMessageLine1.text = helloText ?: ""
    }

    /**
     * Adapter callbacks in order: mark a posted assistant message viewed, report a rendered
     * position, save a rating, submit a shortcut, retry a failed request and load an AI event
     * asset.
     */
    private fun setupRecyclerView() {
        messageAdapter = MessageAdapter(
            { messageData ->
                if (messageData.type == MessageType.ASSISTANT && messageData.status == MessageStatus.POSTED) {
                    messageViewModel.updateMessageStatus(messageData.id, MessageStatus.VIEWED)
                }
            },
            { position ->
                renderedViewHolderPositions.add(position)
                // Each rendered report may complete the set of attached items, so readiness is
                // checked again here.
                checkAndScrollIfReady()
            },
            { message, rating ->
                messageViewModel.updateMessageRating(message.id, rating)
            },
            { shortcut ->
                submitShortcutAndScroll(shortcut)
            },
            { errorMessage ->
                retryRequest(errorMessage)
            },
            { aiEventId ->
                messageViewModel.loadAiEventAsset(aiEventId)
            },
        )
        binding.recyclerView.also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(activityContext)
            recyclerView.adapter = messageAdapter

            // Any touch on the list clears focus from the input, which hides the keyboard through
            // the focus listener; returning false lets the list still handle the touch.
            recyclerView.setOnTouchListener { _, _ ->
                binding.chatInputText.clearFocus()
                false
            }
            recyclerView.addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    val position = recyclerView.getChildAdapterPosition(view)
                    // Views whose item is already gone report NO_POSITION and are not tracked.
                    if (position != RecyclerView.NO_POSITION) {
                        boundViewHolderPositions.add(position)
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    val position = recyclerView.getChildAdapterPosition(view)
                    // Removing a position that was never added changes nothing.
                    boundViewHolderPositions.remove(position)
                    renderedViewHolderPositions.remove(position)
                }
            })
        }
    }

    private fun setupFragmentResultListener() {
        // getBoolean returns false for a missing key, so the thread is refreshed only when history
        // reports it closed.
        setFragmentResultListener("history_request_key") { _, bundle ->
            val wasClosed = bundle.getBoolean("history_closed")
            if (wasClosed) {
                refreshActiveThread()
            }
        }
    }

    /**
     * Shortcuts are offered only until the thread has a USER or ASSISTANT message; CONTEXT or
     * LOADING items alone do not count as a started chat.
     */
    private fun addShortcuts() {
        Debug.v()

        // Check if the chat has started
        val messages = messageViewModel.messages.value
        if (!messages.isNullOrEmpty() && messages.any { it.type == MessageType.USER || it.type == MessageType.ASSISTANT }) {
            // If the chat has started, remove shortcuts
            binding.shortcuts.shortcutsContainer.removeAllViews()
            return
        }

        val contextAsset = backdropListener?.getContextAsset()
        Debug.v("contextAsset: %s", contextAsset)

        // For example, an unflipped Flipcard gives "front_flipcard", a flipped card of another
        // question type gives "rationale", and a null or non-flashcard asset gives "home".
        val shortcutKey = when {
            contextAsset is FlashcardAsset -> {
                if (contextAsset.questionType == QuestionType.Flipcard) {
                    if (contextAsset.isFlipped) "back_flipcard" else "front_flipcard"
                } else {
                    if (contextAsset.isFlipped) "rationale" else "question"
                }
            }
            else -> "home"
        }
        Debug.v("Context key: %s", shortcutKey)

        // Clear previous shortcuts
        binding.shortcuts.shortcutsContainer.removeAllViews()

        val shortcuts = getShortcutsForContext(shortcutKey)
        Debug.v("Shortcuts: %s", shortcuts)

        // Each chip submits its event and tracks the shortcut's name; an empty list leaves the
        // container empty.
        shortcuts.forEach { shortcut ->
            val textView = layoutInflater.inflate(
                R.layout.mira_shortcut_item, binding.shortcuts.shortcutsContainer, false
            ) as TextView
            textView.text = shortcut.event_name
            textView.setOnClickListener {
                submitShortcut(shortcut)
                val context = activityContext
                Analytics.trackEvent(
                    context,
                    getString(R.string.event_mira_used_shortcut),
                    hashMapOf(getString(R.string.property_title) to shortcut.event_name)
                )
            }
            binding.shortcuts.shortcutsContainer.addView(textView)
        }
    }

    /**
     * Same steps as submitShortcut; used by shortcuts tapped inside message items.
     */
    private fun submitShortcutAndScroll(shortcut: AiEventAsset) {
        submitText(shortcut)
        binding.recyclerView.postDelayed({ scrollToBottom() }, 300)
    }

    /**
     * Keeps the shortcuts whose context contains the key, in their original order; returns an
     * empty list when Mira.aiShortcuts is null.
     */
    fun getShortcutsForContext(key: String): List<AiEventAsset> {
        Debug.v("key: %s", key)
        return Mira.aiShortcuts?.filter { shortcut ->
            shortcut.context.contains(key)
        } ?: emptyList()
    }

    private fun removeShortcuts() {
        Debug.v()
        binding.shortcuts.shortcutsContainer.removeAllViews()
    }

    /**
     * Adds a CONTEXT message only in flashcard scopes and only to a thread with no messages, using
     * the card's question with HTML stripped by Jsoup and the thread name as extras.
     */
    private fun addContextMessageIfNeeded(thread: ThreadData) {
        Debug.v()
        if (!ScopeKeys.isFlashcardScope(currentScope)) return

        lifecycleScope.launch {
            val messageCount = repository.messageDao.getMessageCountForThread(thread.id)
            if (messageCount > 0) {
                return@launch // Chat already has messages, so it's not empty.
            }

            val contextAsset = backdropListener?.getContextAsset()
            // A blank question becomes null, so no context message is inserted.
            val question = (contextAsset as? FlashcardAsset)?.question?.ifBlank { null }

            if (question != null) {
                val contextMessage = MessageData(
                    thread_id = thread.id,
                    type = MessageType.CONTEXT,
                    content = Jsoup.parse(question).text(),
                    extras = thread.name,
                    userId = userAsset?.id,
                )
                val messageId = messageViewModel.insert(contextMessage)
                // A null id means the insert did not happen, which the log attributes to the
                // thread being deleted in the meantime.
                if (messageId == null) {
                    Debug.v("Failed to insert context message because thread %s was deleted.", thread.id)
                }
            }
        }
    }

    /**
     * The flag is set before updateSendButtonState is called, because that method returns early
     * while the flag is still true.
     */
    private fun setAwaitingResponseState(isWaiting: Boolean) {
        isAwaitingResponse = isWaiting
        if (isWaiting) {
            // Mira is waiting for response
            binding.chatInputLayout.endIconDrawable =
                ContextCompat.getDrawable(activityContext, R.drawable.ic_mira_cancel)
        } else {
            // Mira is no longer waiting for response
            updateSendButtonState(!binding.chatInputText.text.isNullOrEmpty())
        }
    }

    private fun hideKeyboard() {
        val imm =
            activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding uses the input's window token, then focus is cleared.
        imm.hideSoftInputFromWindow(binding.chatInputText.windowToken, 0)
        binding.chatInputText.clearFocus()
    }

    private fun updateSendButtonState(hasText: Boolean) {
        // Keeps the cancel icon in place while a response is pending.
        if (isAwaitingResponse) return
        val drawable = ContextCompat.getDrawable(
            activityContext,
            if (hasText) R.drawable.ic_mira_send_active else R.drawable.ic_mira_send_inactive
        )
        binding.chatInputLayout.endIconDrawable = drawable
    }

    private fun observeViewModels() {
        Debug.v()

        // Every change of active thread reloads the list; a null thread clears it.
        sharedViewModel.activeThread.observe(viewLifecycleOwner) { thread ->
            if (thread != null) {
                // A new thread is active. Tell the message view model to load it.
                messageViewModel.loadMessagesForThread(thread.id)
                // If there's a shortcut waiting for a thread, submit it now.
                sharedViewModel.shortcutToSubmit.value?.let {
                    // Sends a shortcut that was queued before any thread existed, then consumes it
                    // so it is not sent twice.
                    submitShortcut(it)
                    sharedViewModel.onShortcutSubmitted()
                }
            } else {
                // No active thread, so clear the message list.
                messageViewModel.clearMessages()
            }
        }

        // Looks up the message and its thread, then makes that thread active; the id stays set
        // until checkAndScrollIfReady finds the message and calls onMessageOpened.
        sharedViewModel.messageFromNotification.observe(viewLifecycleOwner) { messageId ->
            if (messageId != null) {
                lifecycleScope.launch {
                    val message = repository.messageDao.getMessageById(messageId)
                    if (message != null) {
                        val thread = repository.getThreadById(message.thread_id)
                        if (thread != null) {
                            sharedViewModel.setActiveThread(thread) // This will trigger the observer above
                        }
                    }
                }
            }
        }

        messageViewModel.messages.observe(viewLifecycleOwner) { messages ->
            Debug.v()
            // Tracked positions refer to the old list, so both sets start over before the new list
            // is laid out.
            boundViewHolderPositions.clear()
            renderedViewHolderPositions.clear()

            // Captured before setAwaitingResponseState overwrites the field, so the scroll to the
            // bottom happens only when a LOADING item first appears, not on every update while it
            // stays.
            val wasAwaitingResponse = isAwaitingResponse
            val isAwaitingResponse = messages.any { it.type == MessageType.LOADING }

            // The commit callback runs after the diff is applied, so the readiness check sees the
            // new list.
            messageAdapter.submitList(messages) {
                checkAndScrollIfReady()
                if (!wasAwaitingResponse && isAwaitingResponse) {
                    scrollToBottom()
                }
            }
            binding.emptyState.visibility =
                if (messages.isEmpty()) View.VISIBLE else View.GONE

            // Shortcuts are rebuilt on every list change, so they disappear once the chat has
            // started.
            addShortcuts()
            setAwaitingResponseState(isAwaitingResponse)
        }
        // Without an active thread the shortcut stays queued, and the thread observer sends it
        // later.
        sharedViewModel.shortcutToSubmit.observe(viewLifecycleOwner) { shortcutAsset ->
            if (shortcutAsset != null && sharedViewModel.activeThread.value != null) {
                submitShortcut(shortcutAsset)
                sharedViewModel.onShortcutSubmitted()
            }
        }
    }

    /**
     * Scrolls only when the list is non-empty, at least one item is attached and every attached
     * item has rendered. For example, with five items and a notification id that is not in the
     * list, the target stays -1, nothing scrolls and the id remains pending; with an unread
     * assistant message at index 2, indexes 2 to 4 that are posted assistant messages are marked
     * viewed and index 2 snaps to the top.
     */
    private fun checkAndScrollIfReady() {
        Debug.v()
        val currentList = messageAdapter.currentList
        if (currentList.isNotEmpty() && boundViewHolderPositions.isNotEmpty() && renderedViewHolderPositions.containsAll(boundViewHolderPositions)) {
            val messageToScrollTo = sharedViewModel.messageFromNotification.value
            var targetPosition = -1
            if (messageToScrollTo != null) {
                // Priority 1: Scroll to a message from a notification
                targetPosition = currentList.indexOfFirst { it.id == messageToScrollTo }
                if (targetPosition != -1) {
                    sharedViewModel.onMessageOpened()
                }
            } else {
                // Priority 2: Scroll to the first unread message
                targetPosition = currentList.indexOfFirst { it.type == MessageType.ASSISTANT && it.status == MessageStatus.POSTED }
                if (targetPosition != -1) {
                    val firstUnreadIndex = targetPosition
                    lifecycleScope.launch {
                        // Walks the snapshot taken above, not a list submitted later.
                        for (i in firstUnreadIndex until currentList.size) {
                            val message = currentList[i]
                            if (message.type == MessageType.ASSISTANT && message.status == MessageStatus.POSTED) {
                                messageViewModel.updateMessageStatus(message.id, MessageStatus.VIEWED)
                                message.ai_event_id?.let { aiEventId ->
                                    val aiEvent = Mira.aiEvents?.find { it.id == aiEventId }
                                        ?: Mira.aiNotifications?.find { it.id == aiEventId }
                                    // The unread-message event is tracked only when the message's
                                    // AI event is found among Mira.aiEvents or
                                    // Mira.aiNotifications.
                                    if (aiEvent != null) {
                                        val context = activityContext
                                        Analytics.trackEvent(
                                            context,
                                            getString(R.string.event_mira_opened_unread_message),
                                            hashMapOf(getString(R.string.property_title) to message.title)
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Priority 3: Fallback to scrolling to the last item
                    targetPosition = currentList.size - 1
                }
            }
            if (targetPosition != -1) {
                val finalTargetPosition = targetPosition
                // Posted so the scroll starts after the pending layout pass.
                binding.recyclerView.post {
                    val smoothScroller: RecyclerView.SmoothScroller =
                        object : LinearSmoothScroller(binding.recyclerView.context) {
                            override fun getVerticalSnapPreference(): Int {
                                // Aligns the target item's top with the top of the list instead of
                                // scrolling as little as possible.
                                return LinearSmoothScroller.SNAP_TO_START
                            }
                        }
                    smoothScroller.targetPosition = finalTargetPosition
                    binding.recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
                }
            }
        }
    }

    private fun scrollToBottom() {
        // Posted so the item count and layout are current; an empty adapter is not scrolled.
        binding.recyclerView.post {
            if (messageAdapter.itemCount > 0) {
                binding.recyclerView.smoothScrollToPosition(messageAdapter.itemCount - 1)
            }
        }
    }

    /**
     * A thread picked in history is used once and consumed; otherwise the repository gets or
     * creates the thread for the current scope. Then it becomes active, may get a context message,
     * and stale empty threads other than it are cleaned up.
     */
    private fun refreshActiveThread() {
        Debug.v()
        lifecycleScope.launch {
            // Check if a thread was just selected from history.
            val thread = sharedViewModel.threadSelectedFromHistory.value?.also {
                sharedViewModel.onThreadSelected() // Consume the event
            } ?: run { // If not, get or create the thread for the current scope.
                repository.getOrCreateThreadForScope(currentScope, userAsset?.id)
            }

            sharedViewModel.setActiveThread(thread)
            addContextMessageIfNeeded(thread)
            repository.cleanupStaleEmptyThreads(thread.id, userAsset?.id)
        }
    }

    /**
     * Does nothing while a response is pending or when the error message lacks the original user
     * message id or AI event id.
     */
    private fun retryRequest(errorMessage: MessageData) {
        Debug.v("Retrying request for error message: %d", errorMessage.id)
        if (isAwaitingResponse) return

        lifecycleScope.launch {
            val originalUserMessageId = errorMessage.original_user_message_id ?: return@launch
            val originalAiEventId = errorMessage.ai_event_id ?: return@launch
            val originalUserMessage = repository.getMessageById(originalUserMessageId)

            // If the original message was deleted, just remove the error message.
            if (originalUserMessage == null) {
                // Without the original user message there is nothing to resend, so only the error
                // message is removed.
                messageViewModel.deleteMessage(errorMessage)
                return@launch
            }

            // Load the AI event that will be retried.
            val aiEvent = messageViewModel.loadAiEventAsset(originalAiEventId) ?: return@launch

            // For front-end events, restore the user's original prompt from the message.
            if (aiEvent.event_type == "front_end_user_event") {
                // Only events of type "front_end_user_event" have their prompt restored; other
                // events are resent as loaded.
                aiEvent.user_prompt = originalUserMessage.content
            }

            // Set the extras for the retry.
            val extrasToResend = errorMessage.extras

            // Clean up old messages before retrying.
            messageViewModel.deleteMessage(errorMessage)
            // Both the error and the original user message are deleted before resending, so the
            // failed pair does not stay in the thread next to the new attempt.
            messageViewModel.deleteMessage(originalUserMessage)

            // Re-run the request.
            submitText(aiEvent, extrasToResend)
        }
    }

    /**
     * Sends through submitText, so it is dropped without an active thread or while a response is
     * pending; the bottom scroll still runs after 300 ms.
     */
    private fun submitShortcut(shortcut: AiEventAsset) {
        Debug.v()
        submitText(shortcut)
        binding.recyclerView.postDelayed({ scrollToBottom() }, 300)
    }

    /**
     * Implemented by the host activity to report the asset on screen, which selects shortcut
     * chips, is sent with each request and provides the flashcard question.
     */
    interface BackdropListener {
        fun getContextAsset(): Asset?
    }

    companion object {
        const val MIRA_EXPANDED_WIDTH = 0.94

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment {
            Debug.v()
            return MiraFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_NAVIGATION_ITEM_ASSET, navigationItemAsset)
                }
            }
        }
    }

}
