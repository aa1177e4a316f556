/*
 * Shows a RecyclerView list of asset descriptions as attachment, deck or topic rows, all built
 * from the same list-item binding. The adapter maps each entry's type string to a view type and
 * creates the matching inner holder. Each holder then reads its own entry back from the shared
 * assetDescriptions list at its binding position. Clicks open the asset in one of two ways, chosen
 * by itemsOpenToAssetDescription. Attachment and topic clicks also track an analytics event whose
 * properties come from generateAnalyticsProperties and the optional sourceAsset.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.MediaHelper
import com.qualadex.android.R
import com.qualadex.android.UiHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.dialog.FlashcardTopicBottomSheetDialogFragment
import com.qualadex.android.model.AssetDescription
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.BaseAsset
import com.qualadex.android.model.DeckAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.viewholder.BaseListItemViewHolder

/**
 * Adapter which displays list of [AssetDescription].
 *
 * @param itemsOpenToAssetDescription Default value is true. When true, topic items are opened through [FragmentFactory]
 * and attachment items are opened with [MediaHelper.startMediaAttachments] over all attachments of the list. When false,
 * topic items are opened in a bottom sheet, attachments are opened directly and list items have no background.
 */
class AssetDescriptionListAdapter @JvmOverloads constructor(
    private val context: Context,
    private val sourceAsset: BaseAsset? = null,
    private val itemsOpenToAssetDescription: Boolean = true
) : RecyclerView.Adapter<BaseListItemViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Assigning a new list, even the same one, calls notifyDataSetChanged, so every visible row
     * rebinds and reads this list again by position.
     */
    var assetDescriptions: List<AssetDescription> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return assetDescriptions.size
    }

    /**
     * Matching is by exact string. "Attachment" gives 1 and "Deck" gives 2. Any other value, such
     * as "Flashcard", gives 3 and is shown as a topic.
     */
    override fun getItemViewType(position: Int): Int {
        return when (assetDescriptions[position].type) {
            "Attachment" -> ATTACHMENT_TYPE
            "Deck" -> DECK_TYPE
            else -> TOPIC_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListItemViewHolder {
        val binding = ListItemBinding.inflate(layoutInflater, parent, false)

        // The background is cleared once, at creation, so every holder this adapter makes has no
        // background when itemsOpenToAssetDescription is false.
        if (!itemsOpenToAssetDescription) {
            binding.root.background = null
        }

        // Each holder later casts its entry to the subclass for this view type. An entry whose
        // type string and class disagree throws ClassCastException on bind.
        return when (viewType) {
            ATTACHMENT_TYPE -> AttachmentItemHolder(binding)
            DECK_TYPE -> DeckItemHolder(binding)
            else -> TopicItemHolder(binding)
        }
    }

    /**
     * The position is not passed on; each holder looks up its entry through
     * bindingAdapterPosition.
     */
    override fun onBindViewHolder(holder: BaseListItemViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * Properties always hold the clicked entry's id and type, and hold the source's id only when
     * sourceAsset is set. For a source of type "Flashcard", the source type is the
     * practice-question string. Any other source type stores null under the same key, so the key
     * is still present.
     */
    private fun generateAnalyticsProperties(assetDescription: AssetDescription): HashMap<String, String?> {
        val properties = hashMapOf(
            context.getString(R.string.property_asset_id) to assetDescription.id.toString(),
            context.getString(R.string.property_asset_type) to assetDescription.type
        )

        sourceAsset?.let {
            properties[context.getString(R.string.property_source_id)] = it.id.toString()
            properties[context.getString(R.string.property_source_type)] = if (it.type == "Flashcard") {
                context.getString(R.string.value_practice_question)
            } else {
                null
            }
        }

        return properties
    }

    inner class AttachmentItemHolder(binding: ListItemBinding) :
        BaseListItemViewHolder(binding) {
        /**
         * These settings never change for an attachment row, so they are applied once per holder;
         * bind sets only the icon, title, count and click listener.
         */
        init {
            setIconStyle(BaseListItemViewHolder.IconStyle.MEDIA)
            setDescription(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val asset =
                assetDescriptions[bindingAdapterPosition] as AttachmentAsset
            val isAudioVideo = MediaHelper.isAttachmentMediaTypeAudioVideo(asset)
            // Uses the first image URL of the asset when the display attachment URL is null or
            // blank.
            val iconUrl = if (!asset.displayAttachmentUrl.isNullOrBlank()) {
                asset.displayAttachmentUrl
            } else {
                asset.getImageUrl(0)
            }
            setIcon(context, iconUrl)
            setTitle(if (!asset.displayTitle.isNullOrBlank()) asset.displayTitle else asset.name)
            // Only audio or video attachments show a count, which is the duration truncated to
            // Int; other attachments pass null.
            setCount(
                if (isAudioVideo) {
                    asset.duration.toInt()
                } else {
                    null
                },
                isAudioVideo
            )

            // The listener captures the asset read at bind time, so it opens the entry that was
            // shown when the row was last bound.
            setItemClickListener { onAttachmentClick(this@AssetDescriptionListAdapter, asset, it) }
        }

        private fun onAttachmentClick(adapter: AssetDescriptionListAdapter, asset: AttachmentAsset, view: View) {
            if (adapter.itemsOpenToAssetDescription) {
                // The media viewer receives the clicked asset and a new list holding only the
                // attachment entries, in list order, with decks and topics filtered out.
                MediaHelper.startMediaAttachments(adapter.context, asset, ArrayList(adapter.assetDescriptions.mapNotNull {
                    it as? AttachmentAsset
                }))
            } else {
                Utils.openAttachment(adapter.context, asset, false)
            }

            Analytics.trackEvent(
                adapter.context,
                adapter.context.getString(R.string.event_viewed_attachment),
                adapter.generateAnalyticsProperties(asset)
            )
        }

    }

    inner class DeckItemHolder(binding: ListItemBinding) :
        BaseListItemViewHolder(binding) {
        /**
         * Deck rows never show a description or options menu; their count is set on each bind from
         * deckCardCount.
         */
        init {
            setDescription(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val asset = assetDescriptions[bindingAdapterPosition] as DeckAsset
            val iconUrl = if (!asset.displayAttachmentUrl.isNullOrBlank()) {
                asset.displayAttachmentUrl
            } else {
                asset.iconUrl
            }
            setIcon(context, iconUrl)
            setTitle(if (!asset.displayTitle.isNullOrBlank()) asset.displayTitle else asset.title)
            setCount(asset.deckCardCount)
            setItemClickListener { onDeckClick(this@AssetDescriptionListAdapter, asset, it) }
        }

        private fun onDeckClick(adapter: AssetDescriptionListAdapter, asset: DeckAsset, view: View) {
            Utils.openDeckAsset(adapter.context, asset)
        }
    }

    inner class TopicItemHolder(binding: ListItemBinding) :
        BaseListItemViewHolder(binding) {
        /**
         * Topic rows carry no count; their description is set on each bind from the reading time.
         */
        init {
            setCount(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val asset = assetDescriptions[bindingAdapterPosition] as TopicAsset
            // Unlike the other holders, this icon is a Uri. It is the parsed display URL, or a
            // resource Uri for the built-in topic drawable when that URL is null or blank.
            val iconUrl = if (!asset.displayAttachmentUrl.isNullOrBlank()) {
                Uri.parse(asset.displayAttachmentUrl)
            } else {
                Utils.createResIdUri(context, R.drawable.ic_topic_asset)
            }
            setIcon(context, iconUrl)
            setTitle(if (!asset.displayTitle.isNullOrBlank()) asset.displayTitle else asset.title)
            setDescription(UiHelper.getTopicTimeToRead(context, asset))
            setItemClickListener { onTopicClick(this@AssetDescriptionListAdapter, asset, it) }
        }

        private fun onTopicClick(adapter: AssetDescriptionListAdapter, asset: TopicAsset, view: View) {
            // The navigation item points to a topic destination for the clicked id, with
            // key_embedded set to true. It is then handed to either the fragment factory or a
            // bottom sheet.
            NavigationItemAsset().apply {
                resourceId = asset.id
                navigationDestination = "topic"
                extraBundle.putBoolean("key_embedded", true)
                if (adapter.itemsOpenToAssetDescription) {
                    // Both branches require the adapter's context to be a FragmentActivity; any
                    // other context makes the cast or the non-null assertion throw.
                    FragmentFactory.setFragment((adapter.context as FragmentActivity?)!!, this)
                } else {
                    FlashcardTopicBottomSheetDialogFragment.newInstance(this)
                        .show((adapter.context as FragmentActivity?)!!)
                }
            }

            // The event is tracked after navigation has been started, in either branch.
            Analytics.trackEvent(
                adapter.context,
                adapter.context.getString(R.string.event_viewed_topic),
                adapter.generateAnalyticsProperties(asset)
            )
        }
    }

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to differ from each other.
     */
    companion object {
        const val ATTACHMENT_TYPE = 1
        const val DECK_TYPE = 2
        const val TOPIC_TYPE = 3
    }
}
