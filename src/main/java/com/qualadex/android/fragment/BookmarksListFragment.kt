/*
 * Lists one kind of bookmarked asset (flashcards, topics or attachments, chosen by a string
 * argument) in a RecyclerView, with sorting, an empty state, and removal by swipe or by an
 * edit-mode minus button. onCreate reads the asset type and repository from the arguments, sets up
 * the view model and registers the edit menu. Each onResume asks the view model to load data, and
 * its LiveData pushes the result through updateViews into the adapter. The adapter owns the Data
 * lists and edits them in place on removal, offering an undo snackbar whose dismissal refreshes
 * the sort control and the empty state. Each `when` on assetType sends unknown values to
 * Errors.fail.
 */
package com.qualadex.android.fragment

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textview.MaterialTextView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.MediaHelper
import com.qualadex.android.R
import com.qualadex.android.UiHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentBookmarksListBinding
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.dialog.BaseDialogFragment
import com.qualadex.android.dialog.FilterDialogFragment
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.BaseAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.QuestionType
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewholder.BaseListItemViewHolder
import com.qualadex.android.viewmodel.BookmarksListViewModel
import com.qualadex.android.viewmodel.BookmarksListViewModel.Data
import com.qualadex.android.viewmodel.BookmarksListViewModel.RepositoryImpl
import unnamed.Errors
import unnamed.NavigationItemFactory

class BookmarksListFragment : BaseBindingFragment<FragmentBookmarksListBinding>(
    FragmentBookmarksListBinding::inflate
) {

    /**
     * Set once in onCreate, and compared with "Flashcard", "Topic" or "Attachment" throughout; any
     * other value, including the empty fallback, gives zero items and reaches the Errors.fail
     * branches.
     */
    private lateinit var assetType: String
    /**
     * Must be assigned before bookmarksListViewModel is first touched, because the view model's
     * extrasProducer reads it and the view model is created lazily on first access.
     */
    private lateinit var repository: RepositoryImpl
    private val bookmarksListViewModel by viewModels<BookmarksListViewModel>(
        extrasProducer = {
            BookmarksListViewModel.creationExtras(repository)
        },
        factoryProducer = { BookmarksListViewModel.Factory }
    )
    /**
     * Lazy, so the adapter and its LayoutInflater are built on first use (menu click, updateViews
     * or onViewCreated), not when the fragment is constructed.
     */
    internal val bookmarkedAssetAdapter by lazy { BookmarkedAssetAdapter() }

    /**
     * Every holder in one adapter has the same type, because assetType is fixed for the fragment;
     * this is why constant per-holder styling can be set in each holder's init block rather than
     * in bind.
     */
    inner class BookmarkedAssetAdapter : RecyclerView.Adapter<BaseListItemViewHolder>() {

        private val layoutInflater = LayoutInflater.from(activityContext)
        /**
         * Replacing Data redraws the whole list; removals and undo change its lists in place
         * instead, so those lists must be mutable.
         */
        var data: Data = Data()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Changing the flag rebinds every row, so each holder passes the new value to
         * setOptionsMenuClickListener on its next bind.
         */
        var isEditMode: Boolean = false
            set(value) {
                field = value
                notifyItemRangeChanged(0, itemCount)
            }

        override fun getItemCount(): Int {
            // The list counted here must match the one each holder indexes in bind, or
            // bindingAdapterPosition would be out of range.
            return when (assetType) {
                "Flashcard" -> {
                    data.flashcardAssets.size
                }

                "Topic" -> {
                    data.topicAssets.size
                }

                "Attachment" -> {
                    data.attachmentAssets.size
                }

                else -> {
                    0
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListItemViewHolder {
            val binding = ListItemBinding.inflate(layoutInflater, parent, false)

            return when (assetType) {
                "Flashcard" -> {
                    FlashcardAssetHolder(binding)
                }

                "Topic" -> {
                    TopicAssetHolder(binding)
                }

                "Attachment" -> {
                    AttachmentAssetHolder(binding)
                }

                else -> {
                    Errors.fail("Invalid asset type")
                }
            }
        }

        override fun onBindViewHolder(holder: BaseListItemViewHolder, position: Int) {
            holder.bind()
        }

        /**
         * Used by the snackbar undo to put a removed asset back at the index it was removed from;
         * the cast assumes the asset came from the same list.
         */
        fun addItemAtPosition(position: Int, asset: BaseAsset) {
            when (assetType) {
                "Flashcard" -> {
                    data.flashcardAssets.add(position, asset as FlashcardAsset)
                    notifyItemInserted(position)
                }

                "Topic" -> {
                    data.topicAssets.add(position, asset as TopicAsset)
                    notifyItemInserted(position)
                }

                "Attachment" -> {
                    data.attachmentAssets.add(position, asset as AttachmentAsset)
                    notifyItemInserted(position)
                }

                else -> {
                    Errors.fail("Invalid asset type")
                }
            }
        }

        fun removeItemAtPosition(position: Int) {
            // A holder that is no longer bound reports NO_POSITION (-1); returning here avoids
            // removeAt(-1).
            if (position == RecyclerView.NO_POSITION) return
            val asset = when (assetType) {
                "Flashcard" -> {
                    data.flashcardAssets.removeAt(position)
                }

                "Topic" -> {
                    data.topicAssets.removeAt(position)
                }

                "Attachment" -> {
                    data.attachmentAssets.removeAt(position)
                }

                else -> {
                    Errors.fail("Invalid asset type")
                    return
                }
            }
            // Sort-control visibility and the empty state are not refreshed at this point; they
            // update only in onDismissed below, so removing the last item shows the empty state
            // once the snackbar goes away.
            notifyItemRemoved(position)
            Snackbar.make(binding.root, R.string.bookmark_deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.action_undo) {
                    // Captures the removed asset and its old index, so undo restores the same item
                    // in the same slot.
                    addItemAtPosition(position, asset)
                }
                .addCallback(object : Snackbar.Callback() {
                    // Runs on every dismissal, whether by timeout, swipe or the undo action, so
                    // the views reflect the list as it ends up after a possible undo.
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        setupSortByView()
                        setupEmptyStateViews()
                    }
                })
                .show()
        }

        /**
         * Sorts the current Data in place; the item count stays the same, so refreshing rows 0 to
         * itemCount rebinds every row in its new order.
         */
        fun sortBy(sortType: Data.SortType) {
            data.sort(sortType)
            notifyItemRangeChanged(0, itemCount)
        }

        /**
         * Logs one analytics event per opened bookmark, with the asset id, the fragment's asset
         * type and whether the asset is owned, all sent as strings.
         */
        private fun trackViewedBookmarkedAsset(baseAsset: BaseAsset) {
            Analytics.trackEvent(
                activityContext,
                getString(R.string.event_viewed_bookmarked_asset),
                hashMapOf<String, String?>(
                    getString(R.string.property_asset_id) to baseAsset.id.toString(),
                    getString(R.string.property_asset_type) to assetType,
                    getString(R.string.property_owned) to baseAsset.isOwned(activityContext)
                        .toString()
                )
            )
        }

        /**
         * View Holder for viewing an [AttachmentAsset].
         */
        inner class AttachmentAssetHolder(binding: ListItemBinding) :
            BaseListItemViewHolder(binding) {

            /**
             * Runs once per holder: media-style icon, no description, and the minus icon used for
             * removal in edit mode.
             */
            init {
                setIconStyle(BaseListItemViewHolder.IconStyle.MEDIA)
                setDescription(null)
                binding.optionsMenu.setImageResource(R.drawable.ic_circle_minus_filled)
            }

            override fun bind() {
                // Reads by bindingAdapterPosition, so the row always shows the current list entry
                // even after in-place inserts or removals.
                val asset = data.attachmentAssets[bindingAdapterPosition]
                val attachmentMediaTypeAudioVideo = MediaHelper.isAttachmentMediaTypeAudioVideo(asset)
                val context: Context = activityContext
                // Uses the display attachment URL when it is non-blank; otherwise it falls back to
                // the asset's first image URL via getImageUrl(0).
                setIcon(
                    context, asset.displayAttachmentUrl.takeIf {
                        it.isNullOrBlank().not()
                    } ?: asset.getImageUrl(0)
                )
                setTitle(
                    asset.displayTitle.takeIf {
                        it.isNullOrBlank().not()
                    } ?: asset.name
                )
                // Duration is shown only for audio or video attachments; for other types takeIf
                // yields null. toInt() truncates, so a duration of 95.9 is shown as 95.
                setCount(
                    countValue = asset.duration.toInt().takeIf { attachmentMediaTypeAudioVideo },
                    isMediaStyle = attachmentMediaTypeAudioVideo,
                )
                setItemClickListener {
                    Utils.openAttachment(activityContext, asset, true)
                    trackViewedBookmarkedAsset(asset)
                }
                // The lambda reads bindingAdapterPosition on click rather than at bind time, so it
                // removes whichever row the holder holds at that moment.
                setOptionsMenuClickListener(isEditMode) {
                    removeItemAtPosition(bindingAdapterPosition)
                }
            }
        }

        /**
         * View Holder for viewing an [FlashcardAsset]. This view contains no image, and only
         * title text.
         */
        inner class FlashcardAssetHolder(binding: ListItemBinding) :
            BaseListItemViewHolder(binding) {

            init {
                // Flashcard rows never show an icon, description or count, so these are cleared
                // once here and bind sets only the title.
                setIcon(activityContext, null as String?)
                setDescription(null)
                setCount(null)
                binding.optionsMenu.setImageResource(R.drawable.ic_circle_minus_filled)
            }

            override fun bind() {
                val asset = data.flashcardAssets[bindingAdapterPosition]
                setTitle(asset.question)
                // Builds a navigation item pointing at this flashcard's id; Flipcard questions
                // open the "term" destination and every other question type opens "flashcard". The
                // category id travels in the extra bundle.
                setItemClickListener {
                    val navigationItemAsset = NavigationItemAsset()
                    navigationItemAsset.resourceId = asset.id
                    navigationItemAsset.navigationDestination =
                        if (asset.questionType == QuestionType.Flipcard) "term" else "flashcard"
                    navigationItemAsset.extraBundle.putInt(
                        "extra_flashcard_category_id",
                        asset.categoryId
                    )
                    FragmentFactory.setFragment(
                        activityContext as FragmentActivity,
                        navigationItemAsset
                    )
                    trackViewedBookmarkedAsset(asset)
                }
                setOptionsMenuClickListener(isEditMode) {
                    removeItemAtPosition(bindingAdapterPosition)
                }
            }
        }

        /**
         * View Holder for viewing an [TopicAsset]. This view contains an image view, a
         * title text view, and a description text view showing the time to read.
         */
        inner class TopicAssetHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

            /**
             * Topics use a media icon and never a count; the description is set per bind because
             * it depends on the asset.
             */
            init {
                setIconStyle(BaseListItemViewHolder.IconStyle.MEDIA)
                setCount(null)
                binding.optionsMenu.setImageResource(R.drawable.ic_circle_minus_filled)
            }

            override fun bind() {
                val asset = data.topicAssets[bindingAdapterPosition]
                // A null or blank display URL is passed as null rather than falling back to
                // another image, unlike the attachment holder.
                setIcon(
                    context = activityContext,
                    iconUrl = asset.displayAttachmentUrl.takeIf { it.isNullOrBlank().not() }
                )
                // Title falls back to the topic's own title when the display title is null or
                // blank.
                setTitle(asset.displayTitle.takeIf { it.isNullOrBlank().not() } ?: asset.title)
                setDescription(
                    descriptionText = UiHelper.getTopicTimeToRead(
                        activityContext,
                        asset
                    )
                )
                // The whole topic asset is put in the navigation item's extra bundle as a
                // Parcelable, so the opened screen gets it directly.
                setItemClickListener {
                    val navigationItemAsset = NavigationItemFactory.create(
                        "topic"
                    ).apply {
                        this.extraBundle.putParcelable(
                            "key_extra_bundle_asset",
                            asset
                        )
                    }
                    FragmentFactory.setFragment(
                        activityContext as FragmentActivity,
                        navigationItemAsset
                    )
                    trackViewedBookmarkedAsset(asset)
                }
                setOptionsMenuClickListener(isEditMode) {
                    removeItemAtPosition(bindingAdapterPosition)
                }
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes "", which every assetType switch treats as invalid.
        assetType = arguments?.getString(ARGS_ASSET_TYPE) ?: ""
        repository =
            getParcelable(arguments, ARGS_REPOSITORY, RepositoryImpl())
        // The provider is tied to this fragment's lifecycle at RESUMED, so the bookmarks menu is
        // present only while the fragment is resumed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_bookmarks, menu)
                // The action view toggles edit mode and relabels itself "done" while editing and
                // "edit" otherwise; the cast is safe-called, so a different view type just skips
                // the relabel.
                menu.findItem(R.id.action_edit)?.actionView?.setOnClickListener {
                    bookmarkedAssetAdapter.isEditMode = !bookmarkedAssetAdapter.isEditMode
                    (it as? MaterialTextView)?.text = getString(
                        if (bookmarkedAssetAdapter.isEditMode) R.string.done
                        else R.string.edit
                    )
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Every item selected while this provider is active is reported as handled, so the
                // click handling above is all the menu does here.
                return true
            }
        }, this, Lifecycle.State.RESUMED)
        // This is the only path from the view model into the views; each load result is passed to
        // updateViews.
        bookmarksListViewModel.data.observe(this) {
            updateViews(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so bookmarks changed on other screens show up when the user
        // returns.
        bookmarksListViewModel.loadData(activityContext, assetType)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen always exits edit mode and rebinds rows without the remove action.
        bookmarkedAssetAdapter.isEditMode = false
    }

    internal fun updateViews(data: Data?) {
        // A null result becomes an empty Data, which hides the sort control and shows the empty
        // state.
        bookmarkedAssetAdapter.data = data ?: Data()
        setupSortByView()
        setupEmptyStateViews()
    }

    internal fun setupSortByView() {
        // The sort control is hidden when there is nothing to sort.
        binding.sortBy.isVisible = bookmarkedAssetAdapter.itemCount > 0
        setSortByText(bookmarkedAssetAdapter.data.sortType)
    }

    private fun setSortByText(sortType: Data.SortType) {
        binding.sortBy.text = when (sortType) {
            Data.SortType.Newest -> getString(R.string.mira_sort_by_newest)
            Data.SortType.Oldest -> getString(R.string.mira_sort_by_oldest)
        }
    }

    /**
     * Setup the empty state for when there are no bookmarks available. Changes the icon and title
     * when appropriate.
     */
    internal fun setupEmptyStateViews() {
        // The empty state shows only when the adapter reports zero items; with an invalid
        // assetType that is always the case, and the else branch below then stops before loading
        // an image.
        binding.emptyStateGroup.isVisible = bookmarkedAssetAdapter.itemCount == 0
        if (binding.emptyStateGroup.isVisible) {
            val iconImage: Int
            val titleText: Int
            when (assetType) {
                "Flashcard" -> {
                    iconImage = R.drawable.bookmarks_empty_flashcards
                    titleText = R.string.bookmarks_empty_flashcards
                }

                "Topic" -> {
                    iconImage = R.drawable.bookmarks_empty_topics
                    titleText = R.string.bookmarks_empty_topics
                }

                "Attachment" -> {
                    iconImage = R.drawable.bookmarks_empty_attachments
                    titleText = R.string.bookmarks_empty_attachments
                }

                else -> {
                    Errors.fail("Invalid asset type")
                    return
                }
            }
            // Clearing first drops any pending Glide load into this view, so an earlier request
            // cannot finish after the new one and overwrite it.
            Glide.with(activityContext).clear(binding.emptyStateImage)
            Glide.with(activityContext).load(iconImage).into(binding.emptyStateImage)
            binding.emptyStateText.setText(titleText)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.sortBy.setOnClickListener {
            // The dialog receives the sort names and the index of the current sort type's name, so
            // Data.sortTypes must list names that match the SortType enum entries.
            val filterDialog: BaseDialogFragment = FilterDialogFragment.newInstance(
                Data.sortTypes,
                Data.sortTypes.indexOf(bookmarkedAssetAdapter.data.sortType.name)
            )
            filterDialog.setOnDismissListener {
                // Only a String result changes the sort; any other dismissal value leaves it as
                // is. valueOf throws IllegalArgumentException if the string matches no SortType
                // entry.
                if (it is String) {
                    val sortType = Data.SortType.valueOf(it)
                    bookmarkedAssetAdapter.sortBy(sortType)
                    setSortByText(sortType)
                }
            }
            filterDialog.show(activityContext as FragmentActivity)
        }

        binding.recyclerView.apply {
            addItemDecoration(
                RecyclerViewListDivider(
                    activityContext
                ).apply { setFirstChildHasTopDivider(true) }
            )
            adapter = bookmarkedAssetAdapter
        }
        // Swipe-to-remove: rows can be swiped in either direction and never dragged. The paint
        // values below are computed once, when the callback is created, and reused on every frame.
        val simpleCallback = object : ItemTouchHelper.Callback() {

            val iconDelete = AppCompatResources.getDrawable(
                activityContext,
                R.drawable.ic_trash
            )?.also {
                it.setTint(
                    activityContext.getColor(R.color.day_night_white)
                )
            }
            val iconScale = 1.5f
            // A missing drawable gives 0 here, and the null-safe calls in onChildDraw then skip
            // the icon.
            val scaledIconWidth = ((iconDelete?.intrinsicWidth ?: 0) * iconScale).toInt()
            val scaledIconHeight = ((iconDelete?.intrinsicHeight ?: 0) * iconScale).toInt()
            val iconPadding = resources.getDimensionPixelSize(R.dimen.margin_24)
            val bgDelete =
                ColorDrawable(activityContext.getColor(R.color.day_night_red))

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // No drag directions; swipe toward START or END.
                return makeMovementFlags(0, ItemTouchHelper.START or ItemTouchHelper.END)
            }

            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean,
            ) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                // dX is the row's horizontal offset during the swipe; positive means the row moves
                // right, and zero counts as a left swipe.
                val swipeRight = dX > 0.0f

                bgDelete.setBounds(
                    if (swipeRight) dX.toInt() else viewHolder.itemView.right,
                    viewHolder.itemView.top,
                    if (swipeRight) viewHolder.itemView.left else dX.toInt(),
                    viewHolder.itemView.bottom
                )
                bgDelete.draw(c)
                // The icon sits iconPadding in from the edge the row leaves and is centred
                // vertically. For example, a 24 px icon scales to 36; on a 100 px row at top 0 it
                // spans y 32 to 68, and on a right swipe it spans x from left+padding to
                // left+36+padding.
                iconDelete?.let { icon ->
                    icon.setBounds(
                        if (swipeRight)
                            (viewHolder.itemView.left + iconPadding)
                        else
                            (viewHolder.itemView.right - scaledIconWidth - iconPadding),
                        viewHolder.itemView.top + (viewHolder.itemView.measuredHeight / 2) - (scaledIconHeight / 2),
                        if (swipeRight)
                            (viewHolder.itemView.left + scaledIconWidth + iconPadding)
                        else
                            (viewHolder.itemView.right - iconPadding),
                        viewHolder.itemView.bottom - (viewHolder.itemView.measuredHeight / 2) + (scaledIconHeight / 2)
                    )
                }
                iconDelete?.draw(c)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                // Moves are never accepted; only swipes are used.
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Removing a swiped row goes through the same path as the edit-mode button, so it
                // also gets the undo snackbar.
                bookmarkedAssetAdapter.removeItemAtPosition(viewHolder.bindingAdapterPosition)
            }
        }
        val itemTouchHelper = ItemTouchHelper(simpleCallback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
    }

    companion object {

        private const val ARGS_ASSET_TYPE = "args_asset_type"
        /**
         * The asset type and the repository are read back under these keys in onCreate.
         */
        private const val ARGS_REPOSITORY = "args_performance_pop_details_repository"

        /**
         * JvmOverloads also gives Java callers an overload without the repository, which then
         * defaults to a new RepositoryImpl.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            assetType: String,
            repository: RepositoryImpl = RepositoryImpl()
        ) =
            BookmarksListFragment().apply {
                // The repository goes into the arguments bundle and is read back with
                // getParcelable in onCreate. The navigation item is stored under its own key,
                // which nothing in this class reads.
                arguments = bundleOf(
                    "key_navigation_item_asset" to navigationItemAsset,
                    ARGS_ASSET_TYPE to assetType,
                    ARGS_REPOSITORY to repository
                )
            }
    }
}
