/*
 * A ListAdapter that diffs ThreadUiModel lists by thread id and by equality, so only changed rows
 * rebind. Each bind sets the name, its weight, the relative time and the selected state. It also
 * installs fresh listeners that capture that row's ThreadData. Delete goes through a popup that is
 * dismissed before the callback runs.
 */
package com.qualadex.android.assistant.adapter

import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.ui.model.ThreadUiModel
import com.qualadex.android.databinding.ItemMiraThreadBinding
import com.qualadex.android.databinding.PopupMenuThreadBinding

/**
 * The assistant's thread history: a row per thread with its name (bold while unread) and the
 * time of its last message; the row opens the thread, its options menu removes it.
 */
class ThreadAdapter(
    private val onThreadOpened: (ThreadData) -> Unit,
    private val onThreadDeleteRequested: (ThreadData) -> Unit
) : ListAdapter<ThreadUiModel, ThreadAdapter.ThreadViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreadViewHolder =
        ThreadViewHolder(ItemMiraThreadBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ThreadViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ThreadViewHolder(private val binding: ItemMiraThreadBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ThreadUiModel) {
            val thread = item.threadData
            binding.threadName.text = thread.name
            // Both weights are set on every bind because holders are recycled; setting only bold
            // would carry over into reused rows.
            binding.threadName.setTypeface(null, if (item.hasUnread) Typeface.BOLD else Typeface.NORMAL)
            // Computed against the current time at bind, so the text changes only when the row
            // rebinds.
            binding.threadTimestamp.text = DateUtils.getRelativeTimeSpanString(thread.timestamp.time)
            // Drives the row's selected-state drawable for the active thread.
            binding.root.isSelected = item.isActive
            binding.root.setOnClickListener { onThreadOpened(thread) }
            binding.optionsMenuButton.setOnClickListener { anchor ->
                val menu = PopupMenuThreadBinding.inflate(LayoutInflater.from(anchor.context))
                val popup = PopupWindow(menu.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                menu.remove.setOnClickListener {
                    // Dismissed first, so the popup is gone even if the callback removes this row
                    // at once.
                    popup.dismiss()
                    onThreadDeleteRequested(thread)
                }
                popup.showAsDropDown(anchor)
            }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ThreadUiModel>() {
            // The same thread id counts as the same row, so the row is moved or updated rather
            // than removed and added.
            override fun areItemsTheSame(oldItem: ThreadUiModel, newItem: ThreadUiModel) = oldItem.threadData.id == newItem.threadData.id
            // Rebinds whenever ThreadUiModel.equals reports a difference, for example in hasUnread
            // or isActive.
            override fun areContentsTheSame(oldItem: ThreadUiModel, newItem: ThreadUiModel) = oldItem == newItem
        }
    }
}
