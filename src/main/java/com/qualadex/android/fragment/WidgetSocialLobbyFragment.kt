/*
 * Shows a social lobby dashboard widget. It has a card with the current user's stats and invite
 * code, a friends list and a pending-invites list, and dialogs for sending invites and removing
 * friends. A repository and a dashboard widget asset travel in the fragment arguments. The
 * repository is read in onCreate and passed as creation extras to the view-model factory.
 * onViewCreated builds the adapters, wires the buttons, starts collecting the view model's
 * friends, invites and UI-state flows, and then initializes the view model with a display name and
 * VIP flag taken from the stored active user. All user actions go through the view model, and the
 * UI reacts only to what the flows emit.
 */
package com.qualadex.android.fragment

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.adapter.FriendListAdapter
import com.qualadex.android.adapter.PendingInviteAdapter
import com.qualadex.android.databinding.FragmentWidgetSocialLobbyBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.social.SocialLobbyUser
import com.qualadex.android.viewmodel.SocialLobbyViewModel
import java.text.NumberFormat
import kotlinx.coroutines.launch

class WidgetSocialLobbyFragment : WidgetBaseFragment<FragmentWidgetSocialLobbyBinding>(FragmentWidgetSocialLobbyBinding::inflate) {
    /**
     * Assigned in onCreate. The view model's extrasProducer reads it when the view model is first
     * created, so touching socialLobbyViewModel before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var repository: SocialLobbyViewModel.RepositoryImpl
    /**
     * Lazy delegate. The extras only matter when the factory builds a new instance; if the view
     * model already exists in this fragment's store, it is returned unchanged and the repository
     * passed here is not used.
     */
    private val socialLobbyViewModel: SocialLobbyViewModel by viewModels(
        factoryProducer = { SocialLobbyViewModel.factory },
        extrasProducer = {
            SocialLobbyViewModel.createExtras(
                repository = repository
            )
        }
    )

    /**
     * Both adapters are created in setupRecyclerViews, which must run before observeViewModels so
     * the collectors never submit to an uninitialized adapter.
     */
    lateinit var friendListAdapter: FriendListAdapter
    lateinit var pendingInviteAdapter: PendingInviteAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must happen before the view model is first accessed in onViewCreated, because its
        // creation extras read this field.
        repository = getParcelable(arguments, ARGS_REPOSITORY, SocialLobbyViewModel.RepositoryImpl())
        dashboardWidgetAsset = getParcelable(arguments, ARGS_DASHBOARD_WIDGET, DashboardWidgetAsset())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: adapters first, then listeners that use the binding, then collectors that
        // feed the adapters, and only then initializeUser, whose results arrive through those
        // collectors.
        setupRecyclerViews()
        setupClickListeners()
        observeViewModels()

        // Get current user info and initialize the ViewModel
        val userId = UserHelper.getActiveUser(activityContext)
        val userAsset = AssetHelper.loadUser(activityContext, userId)
        // A missing user record yields an empty email and null name parts rather than an
        // exception.
        val userEmail = userAsset?.email ?: ""
        val firstName = userAsset?.firstName
        val lastName = userAsset?.lastName

        // Uses whichever name parts are non-empty, e.g. first "Sam" with last null gives "Sam",
        // both present gives "Sam Lee", and both empty gives "User " followed by the active user
        // id.
        val userDisplayName = when {
            !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty() -> "$firstName $lastName"
            !firstName.isNullOrEmpty() -> firstName
            !lastName.isNullOrEmpty() -> lastName
            else -> "User $userId"
        }

        // Check VIP status
        val isVip = userAsset?.isPaid ?: false

        Debug.v("SocialLobby: Current user - userId=%s, email=%s, displayName=%s, isVip=%s", userId, userEmail, userDisplayName, isVip)
        // The resulting Success state reaches updateUI through the uiState collector started
        // above.
        socialLobbyViewModel.initializeUser(activityContext, userEmail, userDisplayName, isVip)
    }

    /**
     * Observe ViewModel state and update UI
     */
    private fun observeViewModels() {
        // Tied to the view lifecycle, not the fragment, so collection stops when the view is
        // destroyed. repeatOnLifecycle cancels the three collectors whenever the view drops below
        // STARTED and relaunches them on return, so no toasts or list updates run while stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child coroutine because collect suspends for as long as
                // the flow is active; collecting them one after another in a single coroutine
                // would never reach the later flows.
                launch {
                    socialLobbyViewModel.friends.collect { friends ->
                        friendListAdapter.submitList(friends)
                    }
                }

                launch {
                    socialLobbyViewModel.pendingInvites.collect { invites ->
                        pendingInviteAdapter.submitList(invites)
                    }
                }

                launch {
                    // Success refreshes the stats card, Error is only logged, the invite and
                    // friend outcomes show a short toast, and any other state is ignored.
                    socialLobbyViewModel.uiState.collect { state ->
                        when (state) {
                            is SocialLobbyViewModel.UiState.Success -> {
                                updateUI(state.user)
                            }

                            is SocialLobbyViewModel.UiState.Error -> {
                                Debug.e("Social Lobby Error: ${state.message}")
                            }

                            is SocialLobbyViewModel.UiState.InviteSent -> {
                                Toast.makeText(activityContext, R.string.social_lobby_invite_sent, Toast.LENGTH_SHORT).show()
                            }

                            is SocialLobbyViewModel.UiState.InviteAccepted -> {
                                Toast.makeText(activityContext, R.string.social_lobby_invite_accepted, Toast.LENGTH_SHORT).show()
                            }

                            is SocialLobbyViewModel.UiState.InviteDeclined -> {
                                Toast.makeText(activityContext, R.string.social_lobby_invite_declined, Toast.LENGTH_SHORT).show()
                            }

                            is SocialLobbyViewModel.UiState.FriendRemoved -> {
                                Toast.makeText(activityContext, R.string.social_lobby_friend_removed, Toast.LENGTH_SHORT).show()
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Update UI based on current user state
     */
    private fun updateUI(currentUser: SocialLobbyUser) {
        // Update current user display name
        binding.myStatsCard.myName.text = "${currentUser.displayName} (${getString(R.string.social_lobby_me)})"

        // Update VIP badge visibility - show when user is VIP
        binding.myStatsCard.vipBadge.visibility = if (currentUser.isVip) View.VISIBLE else View.GONE

        // Update practice stats and badges
        binding.myStatsCard.practiceQuestionsToday.text = NumberFormat.getInstance().format(currentUser.todaysPracticeQuestions)
        // NumberFormat.getInstance uses the default locale's grouping, so 12345 shows as "12,345"
        // in an English locale.
        binding.myStatsCard.practiceQuestionsTotal.text = NumberFormat.getInstance().format(currentUser.practiceQuestionsTotal)
        // Shows the raw list size, with no locale formatting.
        binding.myStatsCard.badgesCount.text = currentUser.badges.size.toString()

        // Update invite code
        binding.myStatsCard.inviteCodeText.text = currentUser.inviteCode
    }

    /**
     * Adapter callbacks forward to the view model with activityContext. Tapping a friend opens a
     * confirmation dialog instead of removing immediately, while accept and decline act at once
     * using the invite's id.
     */
    private fun setupRecyclerViews() {
        // Friends list
        friendListAdapter = FriendListAdapter(activityContext) { friend ->
            showRemoveFriendDialog(friend)
        }
        binding.friendsRecycler.apply {
            layoutManager = LinearLayoutManager(activityContext)
            adapter = friendListAdapter
        }

        // Pending invites list
        pendingInviteAdapter = PendingInviteAdapter(activityContext,
            onAcceptClick = { invite -> socialLobbyViewModel.acceptInvite(activityContext, invite.inviteId) },
            onDeclineClick = { invite -> socialLobbyViewModel.declineInvite(activityContext, invite.inviteId) }
        )
        binding.pendingInvitesRecycler.apply {
            layoutManager = LinearLayoutManager(activityContext)
            adapter = pendingInviteAdapter
        }
    }

    private fun setupClickListeners() {
        binding.inviteButton.setOnClickListener {
            showInviteDialog()
        }

        // Invite code copy functionality
        binding.myStatsCard.inviteCodeText.setOnClickListener {
            // Copies whatever text the invite-code view currently displays, so it reflects the
            // most recent Success state shown.
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Invite Code", binding.myStatsCard.inviteCodeText.text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activityContext, R.string.social_lobby_code_copied, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showInviteDialog() {
        val inflater = LayoutInflater.from(activityContext)
        // Inflated with a null parent because the dialog supplies the container once setView is
        // called.
        val dialogView = inflater.inflate(R.layout.dialog_invite_friend, null)
        val codeInput = dialogView.findViewById<EditText>(R.id.code_input)

        AlertDialog.Builder(activityContext)
            .setTitle(R.string.social_lobby_invite_title)
            .setMessage(R.string.social_lobby_invite_subtitle)
            .setView(dialogView)
            .setPositiveButton(R.string.social_lobby_send_invite) { _, _ ->
                val inviteCode = codeInput.text.toString().trim()
                // Input is trimmed first, so whitespace-only input counts as empty, shows the
                // error toast and sends no request.
                if (inviteCode.isNotEmpty()) {
                    socialLobbyViewModel.sendInviteByCode(activityContext, inviteCode)
                } else {
                    Toast.makeText(activityContext, R.string.social_lobby_invite_error, Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showRemoveFriendDialog(friend: SocialLobbyUser) {
        // Removal happens only on the positive button; cancel just dismisses without calling the
        // view model.
        androidx.appcompat.app.AlertDialog.Builder(activityContext)
            .setTitle(R.string.social_lobby_remove_friend_title)
            .setMessage(getString(R.string.social_lobby_remove_friend_message, friend.displayName))
            .setPositiveButton(R.string.remove) { _, _ ->
                socialLobbyViewModel.removeFriend(activityContext, friend.userId)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        private const val ARGS_DASHBOARD_WIDGET = "args_dashboard_widget"
        /**
         * Argument key shared by newInstance and onCreate; both sides must use the same string for
         * the repository to round-trip.
         */
        private const val ARGS_REPOSITORY = "args_social_lobby_repository"

        /**
         * A factory method used to create this fragment.
         *
         * @param navigationItemAsset The current navigation item data.
         * @param dashboardWidgetAsset The current dashboard widget data.
         * @return A new instance of this fragment.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: SocialLobbyViewModel.RepositoryImpl = SocialLobbyViewModel.RepositoryImpl()
        ): WidgetSocialLobbyFragment {
            Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset)
            val fragment = WidgetSocialLobbyFragment()
            val args = Bundle()
            // Stored under a literal key rather than one of the constants above.
            args.putParcelable("key_navigation_item_asset", navigationItemAsset)
            args.putParcelable(ARGS_DASHBOARD_WIDGET, dashboardWidgetAsset)
            // The repository goes into the Bundle as a Parcelable. Because of @JvmOverloads with
            // the default value, Java callers also get a two-argument overload that supplies a new
            // RepositoryImpl.
            args.putParcelable(ARGS_REPOSITORY, repository)
            fragment.arguments = args
            return fragment
        }
    }
}
