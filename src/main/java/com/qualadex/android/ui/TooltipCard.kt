/*
 * Shows a card, hidden by default, whose icon, title and text come only from XML attributes read
 * once at construction. Each child view is made visible only when its attribute is present. The
 * card's click listener is stored instead of being applied to the card, and only a tap on the
 * action view forwards to it, with the card as the clicked view.
 */
package com.qualadex.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.qualadex.android.R

class TooltipCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {

    var clickListener: OnClickListener? = null
    /**
     * These values reach the views only during init; assigning them later does not change what is
     * shown.
     */
    var iconResId = 0
    var title: String? = null
    var text: String? = null

    /**
     * Stores the listener instead of passing it on to View, so tapping the card body does nothing
     * and only the action view triggers it; null clears it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    init {
        inflate(context, R.layout.tooltip_card, this)
        // The card starts GONE and the caller has to make it visible.
        setVisibility(View.GONE)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TooltipCard)

            // 0 means no icon attribute, which leaves the icon view at its layout visibility.
            iconResId = typedArray.getResourceId(R.styleable.TooltipCard_icon, 0)

            title = typedArray.getString(R.styleable.TooltipCard_title)

            text = typedArray.getString(R.styleable.TooltipCard_text)

            // All values must be read before the TypedArray is recycled.
            typedArray.recycle()
        }

        if (iconResId != 0) {
            findViewById<View>(R.id.tooltip_icon).apply {
                visibility = View.VISIBLE
                setBackgroundResource(iconResId)
            }
        }

        title?.let {
            findViewById<TextView>(R.id.tooltip_title).apply {
                visibility = View.VISIBLE
                text = it
            }
        }

        text?.let {
            findViewById<TextView>(R.id.tooltip_text).apply {
                visibility = View.VISIBLE
                text = it
            }
        }

        findViewById<View>(R.id.tooltip_action).setOnClickListener {
            // The listener is looked up at click time, so one set after construction still works;
            // here this is the card, not the action view.
            clickListener?.onClick(this)
        }
    }
}
