/*
 * Fills a list row binding for a RecyclerView and acts as the shared base for concrete list view
 * holders. It shows a title and description with the first search match in bold and a count badge
 * that can also disable and dim the row. It loads an icon with Glide that stays hidden until an
 * image arrives, sizes that icon by style, and toggles the lock icon and the options menu. For the
 * overflow popup, call inflatePopupWindowBinding, then createPopupWindow with that binding, then
 * the PopupWindow.show extension. Every setter writes into the one binding, so each should be
 * called on every bind to overwrite the state left by a recycled row.
 */
package com.qualadex.android.viewholder

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.databinding.PopupWindowListBinding
import com.qualadex.android.model.BaseAsset

abstract class BaseListItemViewHolder(val binding: ListItemBinding) :
    RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

    /**
     * Parses the text as HTML, trims it, and bolds only the first case-insensitive match of the
     * query. For example, "<b>Cat</b> catalog" with query "cat" becomes "Cat catalog" with
     * characters 0 to 3 bold. Null or blank text clears the view.
     */
    private fun setQueriedText(textView: TextView, text: String?, query: String?) {
        if (text != null && text.isNotBlank()) {
            val spannable = SpannableString(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).trim())

            // Set bold text when query found within parent text.
            if (!query.isNullOrBlank()) {
                // The index is searched in the parsed text rather than the raw HTML, so markup
                // cannot shift the span offsets.
                val startIndex = spannable.indexOf(query, ignoreCase = true)
                if (startIndex > -1) {
                    val span = StyleSpan(Typeface.BOLD)
                    spannable.setSpan(span, startIndex, startIndex + query.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

            textView.text = spannable
        } else {
            textView.text = null
        }
    }

    /**
     * The width comes from a dimension resource and the height wraps the content. Being focusable
     * lets the popup receive key events such as back.
     */
    fun createPopupWindow(context: Context, binding: PopupWindowListBinding): PopupWindow {
        val resources = context.resources
        val popupWindow = PopupWindow(
            binding.root,
            resources.getDimensionPixelSize(R.dimen.custom_quiz_popup_window_width),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow.elevation = resources.getDimension(R.dimen.global_elevation)
        popupWindow.isFocusable = true
        return popupWindow
    }

    /**
     * The binding is inflated without a parent, so it can become the popup's content view.
     */
    fun inflatePopupWindowBinding(layoutInflater: LayoutInflater, titleText: String?): PopupWindowListBinding {
        val popupWindowBinding = PopupWindowListBinding.inflate(layoutInflater)
        popupWindowBinding.title.text = titleText
        return popupWindowBinding
    }

    /**
     * A null count hides the badge and leaves the row enabled. A zero count shows "0" but disables
     * the row and dims its views to 0.5 alpha. Media style formats the value as a duration through
     * Utils and adds a play drawable.
     */
    fun setCount(countValue: Int?, isMediaStyle: Boolean = false) {
        with(binding) {
            val textResource = if (isMediaStyle) {
                Utils.getSimpleAttachmentDurationString((countValue ?: 0).toLong()).also {
                    this.count.apply {
                        isActivated = true
                        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_play_small,
                            0, 0, 0)
                    }
                }
            } else {
                // A null value still produces text here, but the badge is then hidden below.
                countValue.toString().also {
                    this.count.apply {
                        isActivated = false
                        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            }

            this.count.apply {
                text = textResource
                visibility = if (countValue != null) View.VISIBLE else View.GONE
            }

            // The row is enabled unless the count is exactly zero.
            root.isEnabled = countValue == null || countValue != 0

            val alphaValue = if (root.isEnabled) 1.0F else 0.5F
            icon.alpha = alphaValue
            lockIcon.alpha = alphaValue
            title.alpha = alphaValue
            description.alpha = alphaValue
        }
    }

    /**
     * The description is shown only when its parsed text is non-blank. The title then gets one
     * line, or two when the description is hidden. Setting minLines equal to maxLines keeps row
     * heights the same across items.
     */
    fun setDescription(descriptionText: String?, query: String? = null) {
        with(binding) {
            description.apply {
                setQueriedText(this, descriptionText, query)
                visibility = if (!this.text.isNullOrBlank()) View.VISIBLE else View.GONE
            }

            title.apply {
                maxLines = if (description.visibility != View.VISIBLE) 2 else 1
                minLines = maxLines
            }
        }
    }

    /**
     * The icon is hidden and any earlier Glide request on this view is cleared first, so a
     * recycled row does not keep showing a previous item's image. Returning false from both
     * callbacks lets Glide put the drawable into the view itself. A failed load leaves the icon
     * hidden.
     */
    fun setIcon(context: Context, iconUri: Uri) {
        with(binding.icon) {
            visibility = View.GONE
            Glide.with(context).clear(this)
            Glide.with(context).load(Utils.getImagePathWithUriAsDefault(context, iconUri))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean = false

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Show the icon once an image has loaded.
                        this@with.visibility = View.VISIBLE
                        return false
                    }
                }).into(this)
        }
    }

    fun setIcon(context: Context, iconUrl: String?) {
        // A null or blank URL becomes Uri.EMPTY, and the load is still handed to Utils to resolve.
        val iconUri = if (!iconUrl.isNullOrBlank()) Uri.parse(iconUrl) else Uri.EMPTY
        setIcon(context, iconUri)
    }

    fun setIconSelected(isSelected: Boolean) {
        binding.icon.isSelected = isSelected
    }

    fun setIconStyle(iconStyle: IconStyle) {
        with(binding.icon) {
            // The cast assumes the icon sits inside a ConstraintLayout. goneEndMargin applies when
            // the view the icon is constrained to is gone.
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            // The list destructures into five dimension IDs in this fixed order: width, height,
            // start margin, end margin and gone end margin.
            val (width, height, marginStart, marginEnd, marginEndGone) = when (iconStyle) {
                IconStyle.SMALL -> listOf(R.dimen.list_item_icon_small_size, R.dimen.list_item_icon_small_size, R.dimen.margin_4, R.dimen.margin_12, R.dimen.margin_8)
                IconStyle.LARGE -> listOf(R.dimen.list_item_icon_large_size, R.dimen.list_item_icon_large_size, R.dimen.margin_0, R.dimen.margin_8, R.dimen.margin_4)
                IconStyle.MEDIA -> listOf(R.dimen.list_item_icon_media_width, R.dimen.list_item_icon_media_height, R.dimen.margin_4, R.dimen.margin_12, R.dimen.margin_8)
            }

            layoutParams.apply {
                this.width = resources.getDimensionPixelSize(width)
                this.height = resources.getDimensionPixelSize(height)
                this.marginStart = resources.getDimensionPixelSize(marginStart)
                this.marginEnd = resources.getDimensionPixelSize(marginEnd)
                this.goneEndMargin = resources.getDimensionPixelSize(marginEndGone)
            }
        }
    }

    fun setItemClickListener(onClickListener: View.OnClickListener?) {
        binding.root.setOnClickListener(onClickListener)
    }

    /**
     * The lock is shown only when the asset is neither free nor a purchased premium item.
     */
    fun setLockIconVisibility(context: Context, baseAsset: BaseAsset) {
        setLockIconVisibility(
            !baseAsset.isPurchaseOrderFree(context) && !baseAsset.isPurchaseOrderPremiumPurchased()
        )
    }

    fun setLockIconVisibility(isVisible: Boolean) {
        binding.lockIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The listener is set even when the menu is hidden, and passing null clears it.
     */
    fun setOptionsMenuClickListener(isVisible: Boolean, onClickListener: View.OnClickListener? = null) {
        with(binding.optionsMenu) {
            visibility = if (isVisible) View.VISIBLE else View.GONE
            setOnClickListener(onClickListener)
        }
    }

    fun setTitle(titleText: String?, query: String? = null) {
        setQueriedText(binding.title, titleText, query)
    }

    /**
     * The popup is shifted left by its width minus a small padding. In the top half, yOffset is
     * half the anchor height, so the popup's top sits at the anchor's middle. When the row's
     * centre lies below its parent's centre, the popup's measured height is added, so it opens
     * upward. For example, with an anchor height of 48 and a content height of 200, yOffset is
     * 224, which puts the popup's bottom at the anchor's middle.
     */
    fun PopupWindow.show(anchor: View) {
        // Get x, y params
        val xOffset = width - anchor.resources.getDimensionPixelSize(R.dimen.global_padding_xxsmall)
        // This treats the row's parent as a View, so the row must be attached when this is called.
        val isViewInBottomHalf = binding.root.y + binding.root.height / 2 > binding.root.parent.let { it as View }.height / 2
        val yOffset = anchor.height / 2 + if (isViewInBottomHalf) {
            // The popup wraps its content and may not be laid out yet, so its height is measured
            // at the fixed width with an unbounded height.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                anchor.resources.getDimensionPixelSize(R.dimen.custom_quiz_popup_window_width), View.MeasureSpec.EXACTLY
            )
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED
            )
            contentView.measure(widthSpec, heightSpec)

            contentView.measuredHeight
        } else 0

        showAsDropDown(anchor, -xOffset, -yOffset)
    }

    /**
     * Icon styles
     */
    enum class IconStyle {
        /**
         * Each value selects a set of size and margin resources in setIconStyle.
         */
        SMALL, LARGE, MEDIA
    }
}
