/*
 * Shows the custom-quiz builder summary as one flat list: a library title, one row per flashcard
 * status, a categories title, then one row per category. Row positions come from the sizes in
 * `data`, so getItemViewType, getItemCount and each holder's bind must agree on the same offsets.
 * Status rows total the counts of every category's selected children. Any change to a category,
 * such as editing its subjects or removing it, therefore also rebinds the whole status range.
 * Category rows open a popup whose actions change `data` in place rather than replacing it.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.R
import com.qualadex.android.databinding.CustomQuizBuilderPopupWindowItemsBinding
import com.qualadex.android.databinding.CustomQuizBuilderTitleItemBinding
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.dialog.CustomQuizSubjectBottomSheetDialogFragment
import com.qualadex.android.model.CustomQuizBuilderItem
import com.qualadex.android.viewholder.BaseListItemViewHolder
import com.qualadex.android.viewholder.ViewHolderBinder
import com.qualadex.android.viewmodel.CustomQuizBuilderStepThreeViewModel

class CustomQuizBuilderSummaryAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ITEM_TYPE_TITLE = 0
        private const val ITEM_TYPE_FLASHCARD_STATUS_ITEM = 1
        private const val ITEM_TYPE_CATEGORY_ITEM = 2
        /**
         * Counts the two title rows, so getItemCount is 2 plus both list sizes; for example, 3
         * statuses and 2 categories give 7 rows.
         */
        private const val TOTAL_HEADER_TITLES = 2
    }

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Assigning a new Data rebinds every row, while the popup's in-place edits use targeted notify
     * calls instead.
     */
    var data: CustomQuizBuilderStepThreeViewModel.Data = CustomQuizBuilderStepThreeViewModel.Data()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Status rows start right after the library title at position 0.
     */
    private val flashcardStatusItemsOffset: Int
        get() = 1

    /**
     * Category rows start after both titles and all status rows; with 3 statuses this is 5.
     */
    private val categoryItemsOffset: Int
        get() = TOTAL_HEADER_TITLES + data.flashcardStatusItems.size

    /**
     * With 3 statuses, position 0 is a title, 1–3 are status rows, 4 is the second title and 5
     * onward are categories. The category check runs before the status check because every
     * category position also passes the `flashcardStatusItemsOffset <= position` test.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ITEM_TYPE_TITLE
            flashcardStatusItemsOffset + data.flashcardStatusItems.size -> ITEM_TYPE_TITLE
            else -> {
                when {
                    position > data.flashcardStatusItems.size && categoryItemsOffset <= position -> ITEM_TYPE_CATEGORY_ITEM
                    flashcardStatusItemsOffset <= position -> ITEM_TYPE_FLASHCARD_STATUS_ITEM
                    else -> ITEM_TYPE_CATEGORY_ITEM
                }
            }
        }
    }

    /**
     * Holders read their own row from `data` through bindingAdapterPosition, so the position
     * argument is not passed on.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolderBinder).bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_TITLE -> TitleHolder(
                CustomQuizBuilderTitleItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            ITEM_TYPE_FLASHCARD_STATUS_ITEM -> FlashcardStatusItemHolder(
                ListItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            ITEM_TYPE_CATEGORY_ITEM -> CategoryItemHolder(
                ListItemBinding.inflate(layoutInflater, parent, false)
            )
            else -> object : RecyclerView.ViewHolder(View(context)) {}
        }
    }

    override fun getItemCount(): Int {
        return TOTAL_HEADER_TITLES + data.flashcardStatusItems.size + data.categoryItems.size
    }

    inner class TitleHolder(
        private val binding: CustomQuizBuilderTitleItemBinding
    ) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {
        override fun bind() {
            // Position 0 is the library title, and the only other title row is the categories one.
            binding.title.setText(if (bindingAdapterPosition == 0) R.string.library else R.string.categories)
        }
    }

    inner class FlashcardStatusItemHolder(
        binding: ListItemBinding
    ) : BaseListItemViewHolder(binding) {
        /**
         * Status rows never show a description or an options menu, so these are set once per
         * holder rather than on every bind.
         */
        init {
            setDescription(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val item = data
                .flashcardStatusItems[bindingAdapterPosition - flashcardStatusItemsOffset]
            setIcon(context, item.iconUri)
            setTitle(item.label)
            // The status label is the key into each child's counts map; for example, two
            // categories contributing 4 and 6 for that label show 10.
            setCount(data.categoryItems.values.sumBy { itemsCategory ->
                itemsCategory.getItemCount(item.label)
            })
        }
    }

    /**
     * Gives one category's count under filterKey. A selected exclusive item wins when its counts
     * contain the key. Otherwise, including when that key is absent, the counts of the selected
     * non-exclusive items are summed, with missing keys taken as 0. For example, selected children
     * with 3 and 5 give 8, and nothing selected gives 0.
     */
    private fun ArrayList<CustomQuizBuilderItem>.getItemCount(
        filterKey: String
    ): Int {
        val selectedExclusiveItem = this.firstOrNull {
            it.isSelectionExclusive && it.isSelected
        }
        // Apply the exclusive item's count
        selectedExclusiveItem?.counts?.get(filterKey)?.let { return it }
        // Sum counts for all selected non-exclusive items
        return this.filter { !it.isSelectionExclusive && it.isSelected }
            .sumBy { it.counts!!.getOrDefault(filterKey, 0) }
    }

    inner class CategoryItemHolder(
        binding: ListItemBinding
    ) : BaseListItemViewHolder(binding) {
        override fun bind() {
            // Categories are kept in a map, so the row's entry is found by walking the entries
            // until the index equals position minus categoryItemsOffset.
            data.categoryItems.entries.forEachIndexed categoryItemsLoop@ { index, entry ->
                if (index != bindingAdapterPosition - categoryItemsOffset) {
                    return@categoryItemsLoop
                }
                val item = entry.key
                val children = entry.value
                setIcon(context, item.iconUri)
                setTitle(item.label)

                // A category counts as having subcategories when any child is non-exclusive; only
                // then are the subject summary and the popup's subjects entry shown.
                val hasSubcategories = children.any { !it.isSelectionExclusive }

                if (hasSubcategories) {
                    // If an exclusive child is selected, the summary uses the "all" string;
                    // otherwise it uses the number of selected children, so 2 chosen gives 2.
                    val label = children.any { it.isSelectionExclusive && it.isSelected }
                        .let { isAllLabel ->
                            context.getString(
                                R.string.x_subjects,
                                if (isAllLabel) {
                                    context.getString(R.string.all)
                                } else {
                                    children.count { it.isSelected }
                                }
                            )
                        }

                    setDescription(label)
                } else {
                    // Cleared explicitly because holders are reused across categories with and
                    // without subcategories.
                    setDescription(null)
                }

                val allLabel = context.getString(R.string.all)
                // The localized "all" string serves as the counts key for the category's own
                // total.
                setCount(children.getItemCount(allLabel))
                // The listener is reset on each bind so that it captures this row's item and
                // children.
                setOptionsMenuClickListener(true) { view ->
                    showOptionsPopupWindow(view, item, children, hasSubcategories)
                }
            }
        }

        /**
         * Builds the per-category popup. Both of its actions change `data` in place and then
         * refresh the status rows, because those totals include this category's selections.
         */
        private fun showOptionsPopupWindow(
            anchor: View,
            item: CustomQuizBuilderItem,
            childItems: ArrayList<CustomQuizBuilderItem>,
            hasSubcategories: Boolean
        ) {
            val view = inflatePopupWindowBinding(layoutInflater, item.label)
            val popupWindow = createPopupWindow(context, view)
            val itemsViews = CustomQuizBuilderPopupWindowItemsBinding.inflate(
                layoutInflater,
                view.itemsHolder,
            )
            val subjects = itemsViews.subjects

            // Hide subcategories if they don't exist
            subjects.isVisible = hasSubcategories

            subjects.setOnClickListener {
                val dialogFragment = CustomQuizSubjectBottomSheetDialogFragment.newInstance(
                    item,
                    childItems
                )
                dialogFragment.setOnDismissWithResultListener { result ->
                    val selectionStates = result.getBooleanArray("result_selection_states")
                    // The result is applied only when the array matches childItems one-to-one;
                    // otherwise the selection is left unchanged.
                    if (selectionStates != null && selectionStates.size == childItems.size) {
                        childItems.forEachIndexed { index, item ->
                            item.isSelected = selectionStates[index]
                        }
                        notifyItemRangeChanged(
                            flashcardStatusItemsOffset,
                            data.flashcardStatusItems.size
                        )
                        // Rebinds this row so that its subject summary and count follow the new
                        // selection.
                        notifyItemChanged(bindingAdapterPosition)
                    }
                }
                // The clicked view's context must be a FragmentActivity for this cast. The popup
                // closes as soon as the sheet opens, while the result listener still updates this
                // adapter later.
                dialogFragment.show(subjects.context as FragmentActivity)
                popupWindow.dismiss()
            }
            itemsViews.remove.setOnClickListener {
                // The entry is removed from the shared map before notifying, so the rows that
                // follow rebind against the shortened map.
                data.categoryItems.remove(item)
                notifyItemRangeChanged(
                    flashcardStatusItemsOffset,
                    data.flashcardStatusItems.size
                )
                notifyItemRemoved(bindingAdapterPosition)
                popupWindow.dismiss()
            }
            popupWindow.show(anchor)
        }
    }
}
