/*
 * Binds each friend from the submitted list to an ItemFriendBinding row and reports taps on the
 * row's remove button through the constructor callback. ListAdapter owns the list: callers submit
 * a new one, and FriendDiffCallback decides which rows move, change or stay, so onBindViewHolder
 * runs only for rows that changed.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.databinding.ItemFriendBinding
import com.qualadex.android.model.social.SocialLobbyUser
import java.text.NumberFormat

/**
 * Lists the user's friends with their online state, VIP badge and practice stats; the remove
 * button hands the friend of that row to the caller.
 */
class FriendListAdapter(
    private val context: Context,
    private val onRemoveClick: (SocialLobbyUser) -> Unit
) : ListAdapter<SocialLobbyUser, FriendListAdapter.FriendViewHolder>(FriendDiffCallback()) {

    inner class FriendViewHolder(private val binding: ItemFriendBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(friend: SocialLobbyUser) {
            // NumberFormat.getInstance() follows the default locale, so 12345 shows as "12,345"
            // with US settings; a new formatter is made on each bind.
            val numbers = NumberFormat.getInstance()
            binding.friendName.text = friend.displayName
            binding.onlineIndicator.visibility = if (friend.isOnline) View.VISIBLE else View.GONE
            binding.vipBadge.visibility = if (friend.isVip) View.VISIBLE else View.GONE
            binding.practiceQuestionsToday.text = numbers.format(friend.todaysPracticeQuestions)
            binding.practiceQuestionsTotal.text = numbers.format(friend.practiceQuestionsTotal)
            binding.badgesCount.text = friend.badges.size.toString()
            // The listener captures the friend of this bind, so a recycled row reports the friend
            // it shows now and not an earlier one.
            binding.removeFriendButton.setOnClickListener { onRemoveClick(friend) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        return FriendViewHolder(ItemFriendBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /** Rows are matched by userId; full equality decides whether a row needs rebinding. */
    class FriendDiffCallback : DiffUtil.ItemCallback<SocialLobbyUser>() {
        override fun areItemsTheSame(oldItem: SocialLobbyUser, newItem: SocialLobbyUser) = oldItem.userId == newItem.userId

        override fun areContentsTheSame(oldItem: SocialLobbyUser, newItem: SocialLobbyUser) = oldItem == newItem
    }
}
