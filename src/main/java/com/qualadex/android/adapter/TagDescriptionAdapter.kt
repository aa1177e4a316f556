/*
 * Displays a fixed legend of five flashcard tags: unanswered, do not know, somewhat know, know and
 * bookmarked, each with an icon, a name and a description. The list is built once from the
 * constructor's context, and each holder reads its row from it by adapter position. No data can be
 * supplied from outside, so the item count is always five.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.viewholder.BaseListItemViewHolder

class TagDescriptionAdapter(private val context: Context) : RecyclerView.Adapter<TagDescriptionAdapter.TagDescriptionHolder>() {
    /**
     * `name` and `description` hold string resource IDs, which are turned into text through the
     * context at bind time.
     */
    data class Item(
        val iconUri: Uri,
        val name: Int,
        val description: Int,
    )

    /**
     * Built once from the constructor context rather than from each parent view, and reused to
     * inflate every row.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The order here is the display order, and icon URIs for all five entries are created when the
     * adapter is built.
     */
    private val items = listOf(
        Item(
            iconUri = Utils.createResIdUri(context, R.drawable.ic_tag_grey),
            name = R.string.unanswered,
            description = R.string.unanswered_description,
        ),
        Item(
            iconUri = Utils.createResIdUri(context, R.drawable.ic_tag_red),
            name = R.string.do_not_know,
            description = R.string.do_not_know_description,
        ),
        Item(
            iconUri = Utils.createResIdUri(context, R.drawable.ic_tag_yellow),
            name = R.string.somewhat_know,
            description = R.string.somewhat_know_description,
        ),
        Item(
            iconUri = Utils.createResIdUri(context, R.drawable.ic_tag_green),
            name = R.string.know,
            description = R.string.know_description,
        ),
        Item(
            iconUri = Utils.createResIdUri(context, R.drawable.ic_tag_bookmark),
            name = R.string.bookmarked,
            description = R.string.bookmarked_description,
        ),
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TagDescriptionHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagDescriptionHolder {
        return TagDescriptionHolder(ListItemBinding.inflate(inflater, parent, false))
    }

    inner class TagDescriptionHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {
        /**
         * Tag rows never show a count or an options menu, so these are set once when the holder is
         * created rather than on each bind.
         */
        init {
            setCount(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            // bindingAdapterPosition indexes straight into `items`, because rows map one-to-one to
            // entries with no header rows.
            val item = items[bindingAdapterPosition]

            setIcon(context, item.iconUri)
            setTitle(context.getString(item.name))
            setDescription(context.getString(item.description))
        }
    }
}
