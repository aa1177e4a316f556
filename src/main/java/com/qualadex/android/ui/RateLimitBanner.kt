/*
 * Shows the user's remaining free-question credits as a banner: a two-digit counter, a title, the
 * current cycle's date or date range, a usage progress bar, a state icon and an upgrade button
 * that takes the counter's place once credits reach zero. rateLimitUpdated redraws every part from
 * RateLimitHelper without animation, and it runs at construction, on disable and when notified.
 * creditsDecreased instead animates the change from the state currently on screen. The view
 * listens to RateLimitHelper.UpdateManager only while attached to a window, and progress values
 * are kept at a hundred times the credit counts so the bar's max and progress share one scale.
 */
package com.qualadex.android.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat

import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.RateLimitHelper

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit

class RateLimitBanner @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RateLimitHelper.UpdateListener {

    private val icon: ImageView
    private val counter: TextView
    private val title: TextView
    private val date: TextView
    private val button: Button
    private val progress: ProgressBar

    /**
     * Cleared only by disable() and never set back, so once false every rateLimitUpdated call
     * keeps the banner GONE whatever the helper reports.
     */
    private var bannerEnabled = true

    /**
     * Length in milliseconds shared by every animation here: the counter swap, the button swap,
     * the icon cross-fade and the progress bar.
     */
    private val animationDuration: Long = 500L
    /**
     * Offset in pixels that the old and new counter text slide by during a change.
     */
    private val animationDistance = 60f

    init {
        Debug.v()
        inflate(context, R.layout.rate_limit_banner, this)

        icon = findViewById(R.id.rate_limit_icon)
        counter = findViewById(R.id.rate_limit_counter)
        title = findViewById(R.id.rate_limit_title)
        date = findViewById(R.id.rate_limit_date)
        button = findViewById(R.id.rate_limit_button)
        progress = findViewById(R.id.rate_limit_progress)

        // Renders the initial state right away, before the view is attached and registered for
        // updates.
        rateLimitUpdated()
    }

    /**
     * Cross-fades two layers through one alpha value: layer 0 gets 255 minus alpha and layer 1
     * gets alpha, so at alpha 64 the first is drawn at 191 and the second at 64, and the two
     * always sum to 255.
     */
    class DrawableTransitionDrawable(layers: Array<Drawable>) : LayerDrawable(layers) {
        override fun setAlpha(alpha: Int) {
            getDrawable(0).alpha = 255 - alpha
            getDrawable(1).alpha = alpha
            invalidateSelf()
        }
    }

    /**
     * Sets a two-layer drawable on the image and animates its alpha from 0 to 255. ObjectAnimator
     * reaches DrawableTransitionDrawable.setAlpha through the "alpha" property name, so the image
     * shifts from fromDrawable to toDrawable, and the combined drawable stays set afterwards.
     */
    private fun animateDrawableTransition(imageView: ImageView, fromDrawable: Drawable, toDrawable: Drawable) {
        val transitionDrawable = DrawableTransitionDrawable(arrayOf(fromDrawable, toDrawable))
        imageView.setImageDrawable(transitionDrawable)

        // Set up the animation
        val fadeIn = ObjectAnimator.ofInt(transitionDrawable, "alpha", 0, 255)
        fadeIn.duration = animationDuration

        val animatorSet = AnimatorSet()
        animatorSet.play(fadeIn)
        animatorSet.start()
    }

    /**
     * Animates a counter change by overlaying a temporary TextView that holds the new text. The
     * old view moves 60px down and fades out while the copy moves from 60px above into place and
     * fades in. At the end the real view takes the new text, the copy is removed, and if a button
     * was passed the text then gives way to it.
     */
    private fun animateTextChange(oldTextView: TextView, button: Button?, newText: String) {
        // Create a new TextView to animate
        val newTextView = TextView(oldTextView.context)
        newTextView.text = newText
        newTextView.layoutParams = oldTextView.layoutParams
        newTextView.setTextColor(oldTextView.currentTextColor)
        // textSize reads in pixels but the setter takes scaled units, so the value is divided by
        // density: 42px at density 3 becomes 14.
        newTextView.textSize = oldTextView.textSize / oldTextView.resources.displayMetrics.density
        newTextView.typeface = oldTextView.typeface
        newTextView.gravity = oldTextView.gravity

        newTextView.y = -animationDistance
        newTextView.alpha = 0f

        // Copy other relevant attributes
        copyTextAppearance(oldTextView, newTextView)

        // The copy goes into the same parent so both animate in one coordinate space; the cast
        // throws if the view's parent is not a ViewGroup.
        val parent = oldTextView.parent as ViewGroup
        parent.addView(newTextView)

        // Set up the animations
        val oldTextMoveUp = ObjectAnimator.ofFloat(oldTextView, View.TRANSLATION_Y, 0f, animationDistance)
        val oldTextFadeOut = ObjectAnimator.ofFloat(oldTextView, View.ALPHA, 1f, 0f)

        val newTextMoveDown = ObjectAnimator.ofFloat(newTextView, View.TRANSLATION_Y, -animationDistance, 0f)
        val newTextFadeIn = ObjectAnimator.ofFloat(newTextView, View.ALPHA, 0f, 1f)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(oldTextMoveUp, oldTextFadeOut, newTextMoveDown, newTextFadeIn)
        animatorSet.duration = animationDuration

        // Swap the new text into the original view and switch to the button if one was given
        animatorSet.doOnEnd {
            oldTextView.text = newText
            // The old view was animated out, so without resetting translation and alpha it would
            // stay offset and invisible after taking the new text.
            oldTextView.translationY = 0f
            oldTextView.alpha = 1f
            parent.removeView(newTextView)
            button?.let { animateTextToButton(oldTextView, it) }
        }
        animatorSet.start()
    }

    /**
     * Slides the text right by its own width while fading it out, as the button slides in from
     * that same offset to 0 and fades in. The button is made visible at alpha 0 so it only appears
     * as the fade runs. Offsets use the text view's current width, so a view that has not been
     * laid out yet has width 0 and nothing slides.
     */
    internal fun animateTextToButton(oldTextView: TextView, button: Button) {

        button.alpha = 0f
        button.visibility = VISIBLE
        button.translationX = oldTextView.width.toFloat()

        // Move the button into the text's parent if needed
        val parent = oldTextView.parent as ViewGroup
        // Keeping button and text in one container lines up their translations; a button already
        // there is left in place.
        if (button.parent != parent) {
            (button.parent as? ViewGroup)?.removeView(button)
            parent.addView(button)
        }

        // Set up the animations
        val oldTextMoveLeft = ObjectAnimator.ofFloat(oldTextView, View.TRANSLATION_X, 0f, oldTextView.width.toFloat())
        val oldTextFadeOut = ObjectAnimator.ofFloat(oldTextView, View.ALPHA, 1f, 0f)

        val newButtonMoveUp = ObjectAnimator.ofFloat(button, View.TRANSLATION_X, oldTextView.width.toFloat(), 0f)
        val newButtonFadeIn = ObjectAnimator.ofFloat(button, View.ALPHA, 0f, 1f)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(oldTextMoveLeft, oldTextFadeOut, newButtonMoveUp, newButtonFadeIn)
        animatorSet.duration = animationDuration

        // Hide the text once the button has taken its place
        animatorSet.doOnEnd {
            oldTextView.visibility = GONE
            // Translation and alpha are reset while the view is GONE so that a later
            // rateLimitUpdated which shows the counter again draws it normally.
            oldTextView.translationX = 0f
            oldTextView.alpha = 1f
        }
        animatorSet.start()
    }

    /**
     * Copies rendering attributes so the temporary view matches the one it overlays; size uses the
     * same pixel-to-unit division as animateTextChange.
     */
    private fun copyTextAppearance(sourceTextView: TextView, targetTextView: TextView) {
        targetTextView.setTextColor(sourceTextView.currentTextColor)
        targetTextView.setTypeface(sourceTextView.typeface, sourceTextView.typeface.style)
        targetTextView.textSize = sourceTextView.textSize / sourceTextView.resources.displayMetrics.density
        targetTextView.letterSpacing = sourceTextView.letterSpacing
        targetTextView.setLineSpacing(sourceTextView.lineSpacingExtra, sourceTextView.lineSpacingMultiplier)
        targetTextView.maxLines = sourceTextView.maxLines
        targetTextView.ellipsize = sourceTextView.ellipsize
        targetTextView.textAlignment = sourceTextView.textAlignment
        targetTextView.setPadding(
            sourceTextView.paddingLeft,
            sourceTextView.paddingTop,
            sourceTextView.paddingRight,
            sourceTextView.paddingBottom
        )
    }

    /**
     * Handles one spent credit by animating to the count RateLimitHelper now reports. When that
     * count is 0 the upgrade button is passed along, so the counter first animates to "00" and
     * then gives way to the button, and the icon cross-fades from blue to green, the same end
     * state rateLimitUpdated draws at zero.
     */
    private fun decreaseCredit() {
        Debug.v()

        val credits = RateLimitHelper.getCurrentCredits(context)
        val from = if (credits == 0) button else null
        val to = formatCreditString(credits)

        animateTextChange(this.counter, from, to)
        // The bar moves from wherever it currently stands to the new used count.
        updateProgressBar(animate = true)

        if (credits == 0) {
            val fromDrawable = ContextCompat.getDrawable(context, R.drawable.ic_rate_limit_blue)
            val toDrawable = ContextCompat.getDrawable(context, R.drawable.ic_rate_limit_green)
            animateDrawableTransition(icon, fromDrawable!!, toDrawable!!)
        }
    }

    /**
     * Zero-pads to at least two digits: 7 gives "07" while 12 and 123 are unchanged; Locale.US
     * keeps the digits ASCII.
     */
    private fun formatCreditString(credit: Int) = String.format(Locale.US, "%02d", credit)

    /**
     * Turns epoch seconds into a calendar date taken in UTC, not the device time zone, formatted
     * as the full month name followed by a two-digit day, with month names from the default
     * locale.
     */
    private fun formatTimestampUtcToLocal(timestampInSeconds: Long): String {
        val utcDate = Instant.ofEpochSecond(timestampInSeconds).atZone(ZoneOffset.UTC).toLocalDate()
        return utcDate.format(DateTimeFormatter.ofPattern("MMMM dd"))
    }

    /**
     * Sets the bar to used credits times 100, matching the max of total times 100 set in
     * rateLimitUpdated; with 10 total and 3 remaining, progress is 700 of 1000. With animate it
     * moves from the bar's current value over animationDuration.
     */
    private fun updateProgressBar(animate: Boolean = false) {
        Debug.v()

        val context = context
        val currentCredits = RateLimitHelper.getCurrentCredits(context)
        val totalCredits = RateLimitHelper.getTotalCredits()
        val usedCredits = totalCredits - currentCredits

        if (animate) {
            val progressAnimator = ObjectAnimator.ofInt(progress, "progress", progress.progress, usedCredits * 100)
            progressAnimator.duration = animationDuration
            progressAnimator.start()
        } else {
            progress.progress = usedCredits * 100
        }
    }

    /**
     * Listener callback for a single spent credit; it animates instead of redrawing everything.
     */
    override fun creditsDecreased() {
        Debug.v()

        decreaseCredit()
    }

    /**
     * Hides the banner for the rest of this instance's life: the flag is cleared and the redraw
     * then sets the view GONE.
     */
    fun disable() {
        bannerEnabled = false
        rateLimitUpdated()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Debug.v()

        // Updates arrive only while attached; the matching unregister in onDetachedFromWindow
        // stops callbacks to a detached view.
        RateLimitHelper.UpdateManager.registerListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Debug.v()

        RateLimitHelper.UpdateManager.unregisterListener(this)
    }

    /**
     * Full redraw from RateLimitHelper without animation. It hides the whole banner and stops if
     * either this instance or the helper has the limit turned off. Otherwise it sets every child,
     * and the progress max is set before updateProgressBar runs so the ratio comes out right.
     */
    override fun rateLimitUpdated() {
        Debug.v()

        val context = this.context
        val enabled = RateLimitHelper.isRateLimitEnabled(context)

        if (!bannerEnabled || !enabled) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        val activeCredits = RateLimitHelper.getCurrentCredits(context)
        val totalCredits = RateLimitHelper.getTotalCredits()
        val cycleDays = RateLimitHelper.getCycleDays()
        val lastReset = RateLimitHelper.getLastResetAt()

        counter.apply {
            // Set the number
            if (activeCredits != 0) {
                text = formatCreditString(activeCredits)
            }
            visibility = if (activeCredits == 0) GONE else VISIBLE
        }

        this.title.let { title ->
            val titleText = AssetHelper.loadProductVar(title.context, title.resources.getString(R.string.rate_limit_title), null)
            title.text = if (titleText.isNullOrEmpty()) {
                when (cycleDays) {
                    1 ->    title.resources.getString(R.string.daily_free_questions)
                    7 ->    title.resources.getString(R.string.weekly_free_questions)
                    else ->  title.resources.getString(R.string.free_questions)
                }
            } else {
                titleText
            }
        }

        this.date.let { date ->
            // Set the date, as a range when the cycle spans several days
            date.text = formatTimestampUtcToLocal(lastReset).let { reset ->
                when {
                    // For a cycle longer than one day the end is lastReset plus that many days in
                    // seconds; 7 days adds 604800, shown as "start - end".
                    cycleDays > 1 -> {
                        val cycleEnd = formatTimestampUtcToLocal(lastReset + TimeUnit.DAYS.toSeconds(cycleDays.toLong()))
                        "$reset - $cycleEnd"
                    }
                    else -> reset
                }
            }
        }

        button.apply {
            visibility = if (activeCredits == 0) VISIBLE else GONE
            // Each redraw sets the listener again, replacing the previous one.
            setOnClickListener { FragmentFactory.showUpgradeScreen(context) }
        }

        progress.apply {
            // Set the progress bar max to total credits
            max = totalCredits * 100
        }

        // Set the icon
        icon.setImageDrawable(
                ContextCompat.getDrawable(
                        context,
                        if (activeCredits > 0) R.drawable.ic_rate_limit_blue else R.drawable.ic_rate_limit_green
                )!!
        )

        // Update the progress bar
        updateProgressBar()
    }
}
