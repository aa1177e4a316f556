package com.qualadex.android.assistant.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.activity.BaseActivity
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.adapter.ThreadAdapter
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.database.model.ThreadWithUnreadStatus
import com.qualadex.android.assistant.ui.model.ThreadUiModel
import com.qualadex.android.assistant.viewmodel.MiraSharedViewModel
import com.qualadex.android.assistant.viewmodel.MiraViewModelFactory
import com.qualadex.android.assistant.viewmodel.SortOrder
import com.qualadex.android.assistant.viewmodel.ThreadViewModel
import com.qualadex.android.databinding.FragmentMiraHistoryBinding
import com.qualadex.android.fragment.BaseBindingFragment
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import kotlinx.coroutines.launch

/**
 * Fragment that displays the Mira thread history screen, allowing the user to view, open and
 * delete saved threads, as well as create a new one.
 *
 * This fragment uses the [ThreadAdapter] to render the list of threads. Additionally, it manages
 * UI events such as back navigation, closing the history view and opening a thread.
 *
 * @see ThreadAdapter
 */
class MiraHistoryFragment : BaseBindingFragment<FragmentMiraHistoryBinding>(FragmentMiraHistoryBinding::inflate) {
    /**
     * Shared ViewModel for managing Mira actions and state.
     */
    private val sharedViewModel: MiraSharedViewModel by activityViewModels {
        // The factory is used only when the activity has no MiraSharedViewModel yet; an existing
        // instance is reused whatever userAsset holds here. It reads userAsset lazily, after
        // onCreate has loaded it.
        MiraViewModelFactory(
            requireActivity().application,
            userAsset?.id
        )
    }

    /**
     * ViewModel this fragment interacts with
     */
    private val threadViewModel: ThreadViewModel by viewModels {
        // Scoped to this fragment and first created in observeViewModel, after onCreate has loaded
        // userAsset, so the factory receives that user's id.
        MiraViewModelFactory(requireActivity().application, userAsset?.id)
    }

    /**
     * Set in setupRecyclerView; it must run before observeViewModel submits lists.
     */
    private lateinit var threadAdapter: ThreadAdapter

    /**
     * Null when no user is loaded; null is then passed on as the user id.
     */
    private var userAsset: UserAsset? = null

    /**
     * Set in onCreate; reading it earlier throws.
     */
    private lateinit var repository: MiraRepository

    /**
     * Set in onViewCreated from the arguments.
     */
    private lateinit var currentScope: String

    /**
     * Called once the view hierarchy of this fragment has been created; reads the scope argument
     * and sets up the UI and the observers.
     *
     * @param view Created system [View] associated with this fragment.
     * @param savedInstanceState If this fragment is being recreated, this is the previously saved state of it.
     */
    override fun onViewCreated(view: View, savedInstanceState:  Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.v()
        // Falls back to DEFAULT_SCOPE when the argument is absent, so the scope is never null.
        currentScope = requireArguments().getString(ARG_SCOPE, DEFAULT_SCOPE)
        setupHeader()
        setupRecyclerView()
        setupBottomButton()
        setupSortToggle()

        observeViewModel()
    }

    /**
     * Called by the system when this fragment is created.
     *
     * @param savedInstanceState If this fragment is being recreated, this is the previously saved state of it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before onViewCreated, so userAsset and repository are set before the view models or
        // the new-thread action need them.
        super.onCreate(savedInstanceState)
        Debug.v()
        val userId = UserHelper.getActiveUser(activityContext)
        userAsset = AssetHelper.loadUser(activityContext, userId)
        repository = MiraRepository(activityContext)
    }

    override fun onResume() {
        super.onResume()

        // Reloaded on every resume so a change of active user while paused reaches the shared view
        // model.
        val userId = UserHelper.getActiveUser(activityContext)
        userAsset = AssetHelper.loadUser(activityContext, userId)
        sharedViewModel.updateUserId(userAsset?.id)
    }

    /**
     * Observes [ThreadViewModel.threads] and transforms them into a list of [ThreadUiModel]s,
     * marking which thread is currently active by cross-referencing with the active thread from
     *  [MiraSharedViewModel].
     *
     * Also observes [ThreadViewModel.sortOrder] to update the sort toggle button label, and updates
     * the UI accordingly (e.g., visibility of empty state and top divider).
     */
    private fun observeViewModel() {
        Debug.v()
        val threadsLiveData = threadViewModel.threads
        val activeThreadLiveData = sharedViewModel.activeThread

        // The list is rebuilt when either the threads or the active thread changes, so the
        // highlight follows selection without reloading the threads.
        val mediator = MediatorLiveData<List<ThreadUiModel>>()

        mediator.addSource(threadsLiveData) {
            mergeThreads(threadsLiveData, activeThreadLiveData, mediator)
        }

        mediator.addSource(activeThreadLiveData) {
            mergeThreads(threadsLiveData, activeThreadLiveData, mediator)
        }

        mediator.observe(viewLifecycleOwner) { threads ->
            Debug.v("threads: %s", threads)
            threadAdapter.submitList(threads)
            // An empty list shows the empty state, with its own new-thread button, and hides the
            // sort toggle and the top divider.
            val isEmpty = threads.isEmpty()
            binding.emptyState.isVisible = isEmpty
            binding.sortToggle.isVisible = !isEmpty
            binding.topDivider.isVisible = !isEmpty
        }

        threadViewModel.sortOrder.observe(viewLifecycleOwner) { sortOrder ->
            Debug.v("sortOrder: %s", sortOrder)

            // The when covers every SortOrder value; adding a new value fails compilation until a
            // label is given here.
            binding.sortToggle.text = when (sortOrder) {
                SortOrder.NEWEST -> getString(R.string.mira_sort_by_newest)
                SortOrder.OLDEST -> getString(R.string.mira_sort_by_oldest)
            }
        }
    }

    /**
     * Combines the latest list of [ThreadWithUnreadStatus] with the currently active [ThreadData],
     * and maps them into [ThreadUiModel]s for display in the UI.
     *
     * This method acts as the merge point for both thread list updates and active thread changes.
     *
     * Highlights the currently active thread by comparing its ID with the active thread ID,
     * and updates the given [MediatorLiveData] emitter with the final list.
     *
     * @param threadsLiveData The LiveData containing all threads along with their unread status.
     * @param activeLiveData The LiveData representing the currently active thread.
     * @param emitter The [MediatorLiveData] that receives the combined result.
     */
    private fun mergeThreads(
        threadsLiveData: LiveData<List<ThreadWithUnreadStatus>?>,
        activeLiveData: LiveData<ThreadData?>,
        emitter: MediatorLiveData<List<ThreadUiModel>>
    ) {
        // Nothing is emitted until the thread list has a value, so a change to the active thread
        // alone never produces an empty or partial list.
        val threads = threadsLiveData.value ?: return
        val activeId = activeLiveData.value?.id
        // The null check keeps every row unhighlighted when no thread is active.
        val uiModels = threads.map { status ->
            ThreadUiModel(status.thread, status.hasUnreadMessages, activeId != null && status.thread.id == activeId)
        }
        // postValue hands the list to the main thread later; if several merges run before
        // delivery, only the latest list reaches the observer.
        emitter.postValue(uiModels)
    }

    /**
     * Configures the bottom action button to start a new thread.
     *
     * The same click listener, which calls [onNewThreadClick], is assigned to both
     * `newThreadButton` (visible in the normal state) and `emptyStateNewThreadButton` (shown
     * when there are no saved threads).
     */
    private fun setupBottomButton() {
        Debug.v()

        // One listener serves both buttons, so the normal and empty-state paths create threads the
        // same way.
        val newThreadClickListener = View.OnClickListener { onNewThreadClick() }
        binding.newThreadButton.setOnClickListener(newThreadClickListener)
        binding.emptyStateNewThreadButton.setOnClickListener(newThreadClickListener)
    }

    /**
     * Starts a new thread within the current scope and notifies listeners that the history
     * view was closed.
     *
     * When the button is clicked:
     *  1. Persists a new [ThreadData] for the current [currentScope] and [userAsset] via
     *     [MiraRepository.createNewThread] in a coroutine scoped to the fragment lifecycle.
     *  2. Marks the new thread as active in [MiraSharedViewModel.selectThread].
     *  3. Sends a Fragment Result with key [HISTORY_REQUEST_KEY] and payload
     *     `bundleOf(HISTORY_CLOSED to true)`.
     *  4. Closes the history view via [BaseActivity.closeMiraHistoryFragment].
     */
    private fun onNewThreadClick() {
        // Tied to the fragment lifecycle: if the fragment is destroyed before createNewThread
        // returns, the select, result and close steps are skipped.
        lifecycleScope.launch {
            val newThread = repository.createNewThread(
                currentScope,
                userAsset?.id
            )

            // The new thread is selected before the result is sent, so listeners reacting to the
            // result already see it as active.
            sharedViewModel.selectThread(newThread)

            setFragmentResult(HISTORY_REQUEST_KEY, bundleOf(HISTORY_CLOSED to true))
            (activityContext as? BaseActivity)?.closeMiraHistoryFragment()
        }
    }

    /**
     * Configures the header section of the history view.
     *
     * Sets up:
     * - **Back button** – Closes the history view via [onHistoryClosed].
     * - **Close button** – Closes the history view and the Mira feature entirely.
     */
    private fun setupHeader() {
        Debug.v()
        // Back and close share one callback so both send the same fragment result before closing.
        val onClose = { onHistoryClosed() }
        binding.header.actionBack.setOnClickListener { onBackClick(onClose) }
        binding.header.actionClose.setOnClickListener { onCloseClick(onClose) }

        // Hiding the history button
        binding.header.actionHistory.isGone = true
    }

    /**
     * Handles the closing of the history view and notifies other components.
     *
     * When invoked:
     * - Dispatches a FragmentResult with a flag to notify listeners that the thread history has been closed.
     * - Informs the hosting activity to close the history view.
     */
    private fun onHistoryClosed() {
        setFragmentResult(HISTORY_REQUEST_KEY, bundleOf(HISTORY_CLOSED to true))
        (activityContext as? BaseActivity)?.closeMiraHistoryFragment()
    }

    /**
     * Handles the back navigation action triggered from the header.
     *
     * @param onClick A callback function that should be executed when the back button is clicked.
     */
    private fun onBackClick(onClick: () -> Unit) {
        onClick()
    }

    /**
     * Handles the close button click for the thread history view.
     *
     * Invokes the provided callback to close the history screen, and signals the parent
     * activity to close the Mira UI completely.
     *
     * @param onClick The callback to invoke when the close button is clicked.
     */
    private fun onCloseClick(onClick: () -> Unit) {
        // The history is closed and its result sent first, then the whole Mira UI is closed.
        onClick()
        (activityContext as? BaseActivity)?.closeMira()
    }

    /**
     * Initializes and configures the [RecyclerView] for displaying threads.
     *
     * This method sets up:
     * - The [ThreadAdapter] with callbacks for opening and deleting threads.
     * - A [LinearLayoutManager] as the layout manager.
     * - Adds a custom [DividerItemDecoration] using a drawable from resources.
     *
     * Callbacks include:
     * - [onThreadOpened] for opening a chat thread.
     * - [onThreadDeleteRequested] for deleting a thread.
     */
    private fun setupRecyclerView() {
        Debug.v()

        threadAdapter = ThreadAdapter(
            { onThreadOpened(it) },
            { onThreadDeleteRequested(it) }
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = threadAdapter

            // Use a custom divider
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                val dividerDrawable = ContextCompat.getDrawable(
                    activityContext,
                    R.drawable.recycler_view_divider
                )

                // If the drawable cannot be loaded, the decoration keeps its default divider.
                dividerDrawable?.let { setDrawable(it) }
            }
            addItemDecoration(divider)
        }
    }

    /**
     * Opens the selected thread and closes the history view.
     *
     * This method:
     * - Updates the shared ViewModel to select the given thread.
     * - Sends a FragmentResult to notify other components that the history view has been closed.
     * - Closes the thread history UI within the activity.
     * - Tracks an analytics event with the thread name.
     *
     * @param thread The selected [ThreadData] to open.
     */
    private fun onThreadOpened(thread: ThreadData) {
        // Selection happens before the result and the close, matching the new-thread flow, so the
        // chat shows this thread once history closes.
        sharedViewModel.selectThread(thread)
        setFragmentResult(HISTORY_REQUEST_KEY, bundleOf(HISTORY_CLOSED to true))
        (activityContext as? BaseActivity)?.closeMiraHistoryFragment()

        // Tracked after the history is closed; the event title comes from the thread name.
        val eventName = getString(R.string.event_mira_opened_old_chat)
        val properties = hashMapOf(
            getString(R.string.property_title) to thread.name
        )

        Analytics.trackEvent(activityContext, eventName, properties)
    }

    /**
     * Deletes the specified thread from the list.
     *
     * If the thread to be deleted is currently active, the active thread is cleared from the
     * shared ViewModel before the deletion is requested.
     *
     * @param thread The [ThreadData] object representing the thread to delete.
     */
    private fun onThreadDeleteRequested(thread: ThreadData) {
        val activeThread = sharedViewModel.activeThread.value
        // The active thread is cleared before deletion so observers of the active thread never
        // keep pointing at a thread that is being removed.
        if (activeThread?.id == thread.id) {
            sharedViewModel.setActiveThread(null)
        }
        threadViewModel.deleteThread(thread)
    }

    /**
     * Configures the sort toggle button to switch between newest and oldest thread sort orders.
     *
     * When the button is clicked, it toggles the sort order in `ThreadViewModel`, which in turn
     * triggers the update of the displayed threads and the button label through LiveData observers.
     */
    private fun setupSortToggle() {
        Debug.v()
        binding.sortToggle.setOnClickListener { onSortToggleClick() }
    }

    /**
     * Toggles the sort order of the thread list between newest and oldest.
     *
     * This method delegates the toggling logic to [ThreadViewModel.toggleSortOrder].
     */
    private fun onSortToggleClick() {
        threadViewModel.toggleSortOrder()
    }

    companion object {
        /**
         * Request key of the fragment result sent when the history view is closed
         */
        const val HISTORY_REQUEST_KEY = "history_request_key"

        /**
         * Key of the thread scope [String] in the bundled arguments
         */
        private const val ARG_SCOPE = "arg_scope"

        /**
         * Key of the flag in the fragment result that marks the history view as closed
         */
        const val HISTORY_CLOSED = "history_closed"

        /**
         * Scope used when the arguments hold none.
         */
        const val DEFAULT_SCOPE = "default"

        /**
         * Creates a new instance of [MiraHistoryFragment] with the given navigation item and scope.
         *
         * This method bundles the [NavigationItemAsset] and the scope string into the fragment
         * arguments so they can be accessed when the fragment is created.
         *
         * @param item The [NavigationItemAsset] to store in the arguments.
         * @param scope A string used to scope the threads.
         * @return A new instance of [MiraHistoryFragment].
         */
        @JvmStatic
        fun newInstance(item: NavigationItemAsset, scope: String): Fragment {
            Debug.v()
            return MiraHistoryFragment().apply {
                // Arguments survive fragment recreation, so the scope is read again in
                // onViewCreated after a configuration change.
                arguments = Bundle().apply {
                    putParcelable("key_navigation_item_asset", item)
                    putString(ARG_SCOPE, scope)
                }
            }
        }
    }
}
