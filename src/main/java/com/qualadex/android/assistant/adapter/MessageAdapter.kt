/*
 * Shows a chat conversation in a RecyclerView, picking one of five bubble layouts from each
 * message's type and handing every view holder the callbacks given to the adapter. Assistant
 * replies are rendered as HTML in a WebView, with extra head elements and CSS added before
 * loading. Their suggestion chips appear only on the final row. When the list grows past an
 * assistant message that had suggestions, a payload rebind hides them on that row. The loading
 * bubble rotates its text on a main-thread handler while attached, and the rotation is stopped on
 * detach and recycle.
 */
package com.qualadex.android.assistant.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.Mira
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageRating
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.model.AiEventAsset
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

/**
 * Every callback is passed in at construction: holders either receive it as a parameter or, being
 * inner classes, reach the adapter's own copy, as with onMessageViewed and onSuggestionClicked.
 * loadAiEventAsset is a suspend function and is only called from a coroutine.
 */
class MessageAdapter(
    private val onMessageViewed: (MessageData) -> Unit,
    private val onItemRendered: (position: Int) -> Unit,
    private val onMessageRated: (message: MessageData, rating: MessageRating?) -> Unit,
    private val onSuggestionClicked: (assistantMessage: AiEventAsset) -> Unit,
    private val onRetryClicked: (message: MessageData) -> Unit,
    private val loadAiEventAsset: suspend (aiEventId: Int) -> AiEventAsset?
) : ListAdapter<MessageData, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * View type codes map one to one onto MessageType in getItemViewType and are dispatched
         * again in onCreateViewHolder, so the two when blocks must stay in step.
         */
        private const val TYPE_USER = 0
        private const val TYPE_ASSISTANT = 1
        private const val TYPE_CONTEXT = 2
        private const val TYPE_LOADING = 3
        private const val TYPE_ERROR = 4

        /**
         * The same token is sent by onCurrentListChanged and checked in the payload overload of
         * onBindViewHolder.
         */
        private const val UPDATE_SUGGESTIONS = "UPDATE_SUGGESTIONS"

        /**
         * The loading text changes every 8000 ms, and each change fades out and back in for 300 ms
         * each, so a swap takes about 600 ms.
         */
        private const val ROTATION_INTERVAL_MS = 8000L
        private const val FADE_DURATION_MS = 300L

        /**
         * Rows are matched by id and compared with ==, so a message whose fields change but whose
         * id stays the same is rebound in place instead of being removed and inserted.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageData>() {
            override fun areItemsTheSame(oldItem: MessageData, newItem: MessageData): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MessageData, newItem: MessageData): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * The when covers every MessageType value without an else, so adding a value to the enum fails
     * to compile until it is mapped here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).type) {
            MessageType.USER -> TYPE_USER
            MessageType.ASSISTANT -> TYPE_ASSISTANT
            MessageType.CONTEXT -> TYPE_CONTEXT
            MessageType.LOADING -> TYPE_LOADING
            MessageType.ERROR -> TYPE_ERROR
        }
    }

    /**
     * Views are inflated with attachToRoot false because RecyclerView attaches them itself; an
     * unknown code reaches error(), which throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_USER -> {
                val layoutId = R.layout.item_chat_bubble_user
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                UserViewHolder(view, onItemRendered)
            }

            TYPE_ASSISTANT -> {
                val layoutId = R.layout.item_chat_bubble_assistant
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                AssistantViewHolder(view, onItemRendered, onMessageRated, loadAiEventAsset)
            }

            TYPE_CONTEXT -> {
                val layoutId = R.layout.item_chat_bubble_context
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                ContextViewHolder(view, onItemRendered)
            }

            TYPE_LOADING -> {
                val layoutId = R.layout.item_chat_bubble_loading
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                LoadingViewHolder(view, onItemRendered)
            }

            TYPE_ERROR -> {
                val layoutId = R.layout.item_chat_bubble_error
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                ErrorViewHolder(view, onItemRendered, onRetryClicked)
            }

            else -> {
                error("Invalid view type")
            }
        }
    }

    /**
     * DiffUtil does not rebind the old last row when items are appended after it, because its
     * content is unchanged, so its suggestions would stay visible. For example, with 4 old items
     * whose last is an assistant message with suggestions and 6 new items, row 3 gets the
     * UPDATE_SUGGESTIONS payload.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<MessageData>,
        currentList: MutableList<MessageData>
    ) {
        super.onCurrentListChanged(previousList, currentList)

        val previousSize = previousList.size
        val newSize = currentList.size
        // Stop on an empty old list, or when the list shrank or kept its size, because then no
        // item was appended after the old last row.
        if (previousSize == 0 || newSize <= previousSize) return

        val previousLast = previousList.lastOrNull()
        if (previousLast?.type != MessageType.ASSISTANT) return
        if (previousLast.suggestions.isNullOrEmpty()) return

        // The item now at index (previousSize - 1) used to be the old last message.
        notifyItemChanged(previousSize - 1, UPDATE_SUGGESTIONS)
    }

    /**
     * This is the full bind; partial updates with a payload come through the three-argument
     * overload first and reach this method only through super.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserViewHolder,
            is AssistantViewHolder,
            is ContextViewHolder,
            is ErrorViewHolder -> {
                val message = getItem(position)
                when (holder) {
                    is UserViewHolder -> {
                        holder.bind(message = message)
                    }

                    is AssistantViewHolder -> {
                        // Only the final row counts as last, so with itemCount 5 only position 4
                        // shows suggestions.
                        val isLastMessage = position == itemCount - 1
                        holder.bind(message = message, isLast = isLastMessage)
                    }

                    is ContextViewHolder -> {
                        holder.bind(message = message)
                    }

                    is ErrorViewHolder -> {
                        holder.bind(message = message)
                    }
                }
            }

            is LoadingViewHolder -> {
                holder.bind()
            }
        }
    }

    /**
     * Stops the pending rotation runnable of a loading bubble so a recycled holder does not keep
     * changing its text.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is LoadingViewHolder) {
            holder.unbind()
        }
    }

    /**
     * Assistant holders with any payload take only the partial path; a payload list without
     * UPDATE_SUGGESTIONS returns without touching the view. Every other case goes to super, which
     * falls back to the two-argument bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty() && holder is AssistantViewHolder) {
            val message = getItem(position)
            if (payloads.contains(UPDATE_SUGGESTIONS)) {
                // The message is no longer the last one, so its suggestions are hidden
                holder.updateSuggestions(message, false)
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Shows the plain text of a user message and reports its position as soon as the text is set.
     */
    inner class UserViewHolder(
        itemView: View,
        private val onItemRendered: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val textView: TextView = itemView.findViewById(R.id.chat_bubble_text)

        fun bind(message: MessageData) {
            textView.text = message.content
            onItemRendered(bindingAdapterPosition)
        }
    }

    /**
     * Renders an assistant reply in a WebView, with rating toggles and suggestion chips that load
     * the related asset asynchronously.
     */
    inner class AssistantViewHolder(
        itemView: View,
        private val onItemRendered: (position: Int) -> Unit,
        private val onMessageRated: (message: MessageData, rating: MessageRating?) -> Unit,
        private val loadAiEventAsset: suspend (aiEventId: Int) -> AiEventAsset?
    ) : RecyclerView.ViewHolder(itemView) {

        private val webView: WebView = itemView.findViewById(R.id.chat_bubble_text)
        private val thumbsUpButton: View = itemView.findViewById(R.id.thumbs_up_button)
        private val thumbsDownButton: View = itemView.findViewById(R.id.thumbs_down_button)
        private val suggestionsContainer: ViewGroup =
            itemView.findViewById(R.id.suggestions_container)
        /**
         * Held so a rebind or payload update can cancel a coroutine still filling the container
         * for an earlier message before new chips are added.
         */
        private var suggestionsJob: Job? = null

        /**
         * Blank or null content gives an empty string, which loads an empty page without going
         * through Jsoup.
         */
        private fun buildHtml(content: String?): String {
            if (content.isNullOrBlank()) return ""
            val bodyContent = content.stripBraces()
            return bodyContent.injectCustomizations()
        }

        private fun String.stripBraces(): String {
            // The non-greedy pattern removes each 【…】 span separately, so "a【1】b【2】c" becomes
            // "abc". Because . does not match line breaks, a span that crosses a newline is kept.
            return replace("【.*?】".toRegex(), "")
        }

        private fun String.injectCustomizations(): String {
            // Jsoup.parse wraps a fragment in html, head and body elements, so head() always
            // exists for the appends below.
            val doc = Jsoup.parse(this)

            // A viewport tag is added only when the content has none, so one supplied by the
            // content is kept.
            if (doc.select("meta[name=viewport]").isEmpty()) {
                doc.head().appendElement("meta")
                    .attr("name", "viewport")
                    .attr("content", "width=device-width, initial-scale=1.0")
            }

            // The chart script is added only when no script with exactly this src is present,
            // which avoids loading it twice.
            if (doc.select("script[src=https://cdn.jsdelivr.net/npm/chart.js]").isEmpty()) {
                doc.head().appendElement("script")
                    .attr("src", "https://cdn.jsdelivr.net/npm/chart.js")
            }

            // The !important rules override colours and backgrounds set by the content. Because
            // font-size is in em on body *, it compounds with depth: a child of body is 1.05 ×
            // 1.05 ≈ 1.10 of the page size.
            val css = """
            body {
                background: transparent !important;
                color: #181D27 !important;
                font-size: 1.05em;
            }
            body * {
                color: #181D27 !important;
                font-size: 1.05em;
            }
        """.trimIndent()

            // The style is appended last in head, so it follows any style the content put there.
            doc.head().appendElement("style").appendText(css)

            return doc.outerHtml()
        }

        /**
         * Each button toggles its own rating and clears the other. For example, with THUMBS_UP
         * set, tapping up gives null and deselects both, while tapping down gives THUMBS_DOWN. The
         * message object is changed in place before the callback, and a rebind replaces these
         * listeners.
         */
        private fun setupRatingButtons(message: MessageData) {
            // Set the initial state of the buttons based on the message data
            thumbsUpButton.isSelected = (message.rating == MessageRating.THUMBS_UP)
            thumbsDownButton.isSelected = (message.rating == MessageRating.THUMBS_DOWN)

            val context = itemView.context

            thumbsUpButton.setOnClickListener {
                // Determine the new rating:
                // If already thumbs up, we set it to null (un-rate).
                // Otherwise, set it to thumbs up.
                val newRating = if (message.rating == MessageRating.THUMBS_UP) {
                    null
                } else {
                    MessageRating.THUMBS_UP
                }

                // Update the message data and notify the listener
                message.rating = newRating
                this.onMessageRated.invoke(message, newRating)


                // Analytics are sent only when a rating is set; clearing a rating sends no event.
                if (newRating == MessageRating.THUMBS_UP) {
                    Analytics.trackEvent(
                        context,
                        context.getString(R.string.event_mira_selected_mira_thumbs_up),
                        mapOf(
                            context.getString(R.string.property_response_id) to message.response_id,
                            context.getString(R.string.property_asset_id) to message.ai_event_id?.toString(),
                            context.getString(R.string.property_asset_type) to "AiEvent"
                        )
                    )
                }

                // Update selection states
                thumbsUpButton.isSelected = (newRating == MessageRating.THUMBS_UP)
                // Any click leaves at most one button selected.
                thumbsDownButton.isSelected = false
            }

            thumbsDownButton.setOnClickListener {
                val newRating = if (message.rating == MessageRating.THUMBS_DOWN) {
                    null
                } else {
                    MessageRating.THUMBS_DOWN
                }

                message.rating = newRating
                this.onMessageRated.invoke(message, newRating)

                // As with thumbs up, only setting THUMBS_DOWN is tracked.
                if (newRating == MessageRating.THUMBS_DOWN) {
                    Analytics.trackEvent(
                        context,
                        context.getString(R.string.event_mira_selected_mira_thumbs_down),
                        mapOf(
                            context.getString(R.string.property_response_id) to message.response_id,
                            context.getString(R.string.property_asset_id) to message.ai_event_id?.toString(),
                            context.getString(R.string.property_asset_type) to "AiEvent"
                        )
                    )
                }

                thumbsDownButton.isSelected = (newRating == MessageRating.THUMBS_DOWN)
                thumbsUpButton.isSelected = false
            }
        }

        /**
         * Runs on every bind, replacing both clients. JavaScript is turned on so the injected
         * chart script can run.
         */
        @SuppressLint("SetJavaScriptEnabled")
        private fun setupWebView(webView: WebView) {
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // For assistant rows, onItemRendered fires when the page finishes loading, not
                    // when bind returns, so the reported position is read at that later moment.
                    onItemRendered(bindingAdapterPosition)
                }
            }
            webView.webChromeClient = WebChromeClient()
            // A transparent view background works together with the injected transparent body so
            // the bubble layout shows through.
            webView.setBackgroundColor(Color.TRANSPARENT)

            webView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
            }
        }

        fun bind(message: MessageData, isLast: Boolean) {
            val fullHtml = buildHtml(content = message.content)
            setupWebView(webView = webView)
            // With a null base URL the page loads with an about:blank origin; the injected script
            // uses an absolute URL, so it does not depend on a base.
            webView.loadDataWithBaseURL(
                /* baseUrl = */ null,
                /* data = */ fullHtml,
                /* mimeType = */ "text/html",
                /* encoding = */ "utf-8",
                /* historyUrl = */ null
            )

            // Reported on every bind while the status stays POSTED, so the listener may see the
            // same message more than once.
            if (message.status == MessageStatus.POSTED) {
                onMessageViewed.invoke(message)
            }

            setupRatingButtons(message)
            updateSuggestions(message, isLast)
        }

        /**
         * Always cancels the previous job first. Rows that are not last, or that have no
         * suggestions, are hidden and emptied. Otherwise chips are built inside a coroutine after
         * the asset is resolved.
         */
        fun updateSuggestions(message: MessageData, isLast: Boolean) {
            Debug.v()
            suggestionsJob?.cancel()
            suggestionsJob = null
            if (!isLast || message.suggestions.isNullOrEmpty()) {
                suggestionsContainer.visibility = View.GONE
                suggestionsContainer.removeAllViews()
                return
            }

            suggestionsContainer.apply {
                removeAllViews()
                visibility = View.VISIBLE

                // With no lifecycle owner on the view tree, no job starts and the container stays
                // visible but empty.
                val lifecycle = itemView.findViewTreeLifecycleOwner()?.lifecycleScope

                suggestionsJob = lifecycle?.launch {
                    val genericMira = if (message.ai_event_id != null) {
                        val event = loadAiEventAsset.invoke(
                            /* aiEventId = */ message.ai_event_id!!
                        )
                        // A null result from the loader, or a message without an ai_event_id,
                        // falls back to Mira.aiUser.
                        event ?: Mira.aiUser
                    } else {
                        Mira.aiUser
                    }

                    message.suggestions?.forEach { suggestion ->
                        val textView =
                            (LayoutInflater.from(itemView.context).inflate(
                                R.layout.mira_suggestion_item,
                                this@apply,
                                false
                            ) as TextView).apply {
                                text = suggestion


                                setOnClickListener {
                                    Debug.v()
                                    // apply sets the fields on the resolved object itself, so each
                                    // click overwrites user_prompt on that same instance before
                                    // passing it on.
                                    genericMira?.let {
                                        val assistantMessage = it.apply {
                                            user_prompt = suggestion
                                            event_type = "front_end_user_event"
                                        }

                                        onSuggestionClicked(assistantMessage)
                                    }

                                    // This event is tracked on every chip click, even when
                                    // genericMira is null and no callback is made.
                                    Analytics.trackEvent(
                                        itemView.context,
                                        itemView.context.getString(R.string.event_mira_used_suggestion),
                                        hashMapOf(
                                            itemView.context.getString(R.string.property_description) to suggestion
                                        )
                                    )
                                }
                            }
                        addView(textView)
                    }
                }
            }
        }
    }

    /**
     * Shows context text limited to two lines, with a toggle when the full text runs longer.
     */
    inner class ContextViewHolder(
        itemView: View,
        private val onItemRendered: (position: Int) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        private var isExpanded = false
        private val textView: TextView = itemView.findViewById(R.id.chat_bubble_text)
        private val showMoreLessButton: TextView = itemView.findViewById(R.id.show_more_less_button)

        private fun collapseText() {
            textView.maxLines = 2
            showMoreLessButton.text = itemView.context.getString(R.string.mira_context_message_more)
        }

        private fun expandText() {
            textView.maxLines = Int.MAX_VALUE
            showMoreLessButton.text = itemView.context.getString(R.string.mira_context_message_less)
        }

        fun bind(message: MessageData) {
            textView.text = message.content
            // Holders are reused, so the state is reset, and the text is first left unbounded so
            // that lineCount reflects the whole text once laid out.
            isExpanded = false
            textView.maxLines = Int.MAX_VALUE
            // The line count is only known after layout
            textView.post {
                if (textView.lineCount > 2) {
                    this.showMoreLessButton.visibility = View.VISIBLE
                    this.showMoreLessButton.setOnClickListener {
                        isExpanded = !isExpanded
                        if (isExpanded) {
                            expandText()
                        } else {
                            collapseText()
                        }
                    }

                    // After a fresh bind isExpanded is false, so this normally collapses the text.
                    if (isExpanded) {
                        expandText()
                    } else {
                        collapseText()
                    }
                } else {
                    this.showMoreLessButton.visibility = View.GONE
                }
            }
            // Reported right away, before the posted line check has run.
            onItemRendered(bindingAdapterPosition)
        }
    }

    /**
     * Shows a rotating loading message while its view is attached to the window.
     */
    inner class LoadingViewHolder(
        itemView: View,
        private val onItemRendered: (position: Int) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        private val loadingText: TextView = itemView.findViewById(R.id.loading_message)

        /**
         * The handler uses the main looper so the runnable can touch views directly.
         */
        private val handler = Handler(Looper.getMainLooper())

        private val messages = listOf(
            R.string.ai_assistant_loading_message_0,
            R.string.ai_assistant_loading_message_1,
            R.string.ai_assistant_loading_message_2,
            R.string.ai_assistant_loading_message_3,
            R.string.ai_assistant_loading_message_4,
            R.string.ai_assistant_loading_message_5,
            R.string.ai_assistant_loading_message_6,
            R.string.ai_assistant_loading_message_7,
            R.string.ai_assistant_loading_message_8,
            R.string.ai_assistant_loading_message_9
        )
        /**
         * -1 means no message has been picked yet. The filter in the runnable drops the current
         * one, so with 10 strings the next is chosen from the other 9.
         */
        private var currentMessageId: Int = -1

        /**
         * Picks a different string, fades it in, and schedules itself again every 8000 ms until
         * its callbacks are removed.
         */
        private val rotateRunnable = object : Runnable {
            override fun run() {
                val next = messages.filter { it != currentMessageId }.random()
                currentMessageId = next

                // fade out
                loadingText.animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction {
                    // set new text
                    loadingText.setText(currentMessageId)
                    // fade in
                    loadingText.animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
                }.start()

                // schedule next
                handler.postDelayed(this, ROTATION_INTERVAL_MS)
            }
        }

        init {
            // Removing before posting keeps at most one runnable queued, so reattaching or
            // rebinding cannot double the rotation rate.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    handler.removeCallbacks(rotateRunnable)
                    handler.postDelayed(rotateRunnable, ROTATION_INTERVAL_MS)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    handler.removeCallbacks(rotateRunnable)
                }
            })
        }

        /**
         * Alpha is reset because a recycled view may have been mid-fade.
         */
        fun bind() {
            // initialize
            loadingText.alpha = 1f
            // pick the very first message
            currentMessageId = messages.random()
            loadingText.setText(currentMessageId)

            // start cycle
            handler.removeCallbacks(rotateRunnable)
            handler.postDelayed(rotateRunnable, ROTATION_INTERVAL_MS)

            onItemRendered(bindingAdapterPosition)
        }

        fun unbind() {
            // stop cycling when this view is recycled
            handler.removeCallbacks(rotateRunnable)
        }
    }

    /**
     * Shows error text with a retry button that passes back the message bound to this holder.
     */
    inner class ErrorViewHolder(
        itemView: View,
        private val onItemRendered: (position: Int) -> Unit,
        private val onRetryClicked: (error: MessageData) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val textView: TextView = itemView.findViewById(R.id.error_message)
        private val retryButton: View = itemView.findViewById(R.id.retry_button)

        fun bind(message: MessageData) {
            textView.text = message.content

            retryButton.setOnClickListener {
                onRetryClicked(message)
            }

            onItemRendered(bindingAdapterPosition)
        }
    }
}
