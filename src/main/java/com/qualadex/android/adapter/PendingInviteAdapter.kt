/*
 * Lists pending friend invites, each with accept and decline buttons that pass the bound invite to
 * the callbacks the caller supplies. ListAdapter diffs each submitted list using inviteId for
 * identity and equality for contents, so only changed rows are rebound.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.R
import com.qualadex.android.databinding.ItemPendingInviteBinding
import com.qualadex.android.model.social.FriendInvite

class PendingInviteAdapter(
    private val context: Context,
    private val onAcceptClick: (FriendInvite) -> Unit,
    private val onDeclineClick: (FriendInvite) -> Unit
) : ListAdapter<FriendInvite, PendingInviteAdapter.InviteViewHolder>(InviteDiffCallback()) {

    inner class InviteViewHolder(private val binding: ItemPendingInviteBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are reassigned on every bind, so a recycled holder reports the invite it
         * currently shows rather than an earlier one.
         */
        fun bind(invite: FriendInvite) {
            binding.inviteText.text = context.getString(R.string.social_lobby_invite_from, invite.fromUserName)

            binding.acceptButton.setOnClickListener { onAcceptClick(invite) }
            binding.declineButton.setOnClickListener { onDeclineClick(invite) }
        }
    }

    override fun onBindViewHolder(holder: InviteViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
        val binding = ItemPendingInviteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InviteViewHolder(binding)
    }


    /**
     * A matching inviteId marks the same row, and equality then decides whether that row needs
     * rebinding; a changed invite with the same id is updated in place instead of being removed
     * and reinserted.
     */
    class InviteDiffCallback : DiffUtil.ItemCallback<FriendInvite>() {
        override fun areContentsTheSame(oldItem: FriendInvite, newItem: FriendInvite): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: FriendInvite, newItem: FriendInvite): Boolean {
            return oldItem.inviteId == newItem.inviteId
        }
    }
}
