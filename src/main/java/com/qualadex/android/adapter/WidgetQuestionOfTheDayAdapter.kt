/*
 * Question-of-the-day cards for a dashboard widget are shown from cardDataList, which is replaced
 * as a whole through its setter. The card at position 0 is featured: it is wider, shows the
 * question rendered from HTML, and puts day and date together in one start-aligned label. Later
 * cards are narrower, centred, show day and date separately, and carry a lock icon for non-paid
 * users. A tap sends a non-paid user on a later card to the upgrade screen. Otherwise it opens the
 * question-of-the-day screen for that flashcard and records an analytics event.
 */
package com.qualadex.android.adapter

import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetHelper
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.QuestionOfTheDayCardBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.viewholder.ViewHolderBinder
import com.qualadex.android.viewmodel.WidgetQuestionOfTheDayViewModel
import java.util.Objects
import unnamed.NavigationItemFactory

class WidgetQuestionOfTheDayAdapter(context: Context, private val dashboardId: Int, private val dashboardWidgetAsset: DashboardWidgetAsset) : RecyclerView.Adapter<WidgetQuestionOfTheDayAdapter.QotdViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Paid status is read once, when the adapter is built, and is false when no user loads. A
     * change in subscription only takes effect with a new adapter.
     */
    private val isPaidUser = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))?.isPaid ?: false

    var cardDataList: ArrayList<WidgetQuestionOfTheDayViewModel.Data.CardData> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * On a 1080 px wide screen the featured card is 918 px, while the other cards use the fixed
     * dimension resource.
     */
    private val firstItemWidth = (context.resources.displayMetrics.widthPixels * 0.85).toInt() // 85% of screen width
    private val otherItemWidth = context.resources.getDimensionPixelSize(R.dimen.dashboard_widget_qotd_card_width) // default card width

    override fun getItemCount(): Int {
        return cardDataList.size
    }

    override fun onBindViewHolder(holder: QotdViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QotdViewHolder {
        // requireNonNull throws NullPointerException if inflate ever returns null.
        return QotdViewHolder(Objects.requireNonNull(QuestionOfTheDayCardBinding.inflate(layoutInflater, parent, false)))
    }

    inner class QotdViewHolder(private val binding: QuestionOfTheDayCardBinding) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

        override fun bind() {
            // Both branches below set every property they touch, so a recycled holder moving
            // between position 0 and later positions does not keep the other layout.
            val isFirstItem = bindingAdapterPosition == 0
            val qotd = cardDataList[bindingAdapterPosition].flashcardAsset
            val calendar = cardDataList[bindingAdapterPosition].calendar
            // question
            binding.question.visibility = if (isFirstItem) View.VISIBLE else View.GONE
            if (isFirstItem)
                binding.question.text = Html.fromHtml(qotd.question, Html.FROM_HTML_MODE_COMPACT)
            // day/date
            if (isFirstItem) {
                (binding.day.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0f
                binding.day.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                binding.day.text = cardDataList[bindingAdapterPosition].getDayAndDate()
            } else {
                (binding.day.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0.5f
                val lockIconResId = if (!isPaidUser) R.drawable.ic_lock_rounded else 0
                binding.day.setCompoundDrawablesRelativeWithIntrinsicBounds(lockIconResId, 0, 0, 0)
                binding.day.text = cardDataList[bindingAdapterPosition].day
            }
            // The featured card shows getDayAndDate() in the day label and clears date. Other
            // cards fill day and date separately.
            binding.date.text = if (isFirstItem) null else cardDataList[bindingAdapterPosition].date
            // correct/incorrect icon
            binding.statusIcon.isSelected = qotd.correct != null
            // card
            (binding.root.layoutParams as RecyclerView.LayoutParams).width = if (isFirstItem) firstItemWidth else otherItemWidth
            binding.root.setOnClickListener {
                // if this is not the first qotd (the only qotd for a free user), check if user can open qotd
                if (!isFirstItem && !isPaidUser) {
                    FragmentFactory.showUpgradeScreen(binding.root.context, binding.root.context.getString(R.string.property_upgrade_screen_source_qotd_widget), dashboardWidgetAsset.id.toString())
                    return@setOnClickListener
                }
                // The flashcard id and its category id go on the navigation item. The flashcard
                // itself is passed as a one-item list.
                val navigationItemAsset = NavigationItemFactory.createForDestination("qotd")
                navigationItemAsset.resourceId = qotd.id
                navigationItemAsset.extraBundle.putInt("extra_flashcard_category_id", qotd.categoryId)
                FragmentFactory.setFragment(binding.root.context as Activity, navigationItemAsset, arrayListOf(qotd))
                // These properties are logged after navigation: "answered" or "unanswered" by the
                // same null check as the status icon, the card's calendar as ISO 8601, the
                // dashboard id, the widget name, and the flashcard id.
                val properties = hashMapOf(binding.root.context.getString(R.string.property_state) to binding.root.context.getString(if (qotd.correct != null) R.string.value_answered else R.string.value_unanswered),
                        binding.root.context.getString(R.string.property_date) to Utils.formatCalendarAsISO8601(calendar, true, true),
                        binding.root.context.getString(R.string.property_dashboard_id) to dashboardId.toString(),
                        binding.root.context.getString(R.string.property_widget_title) to dashboardWidgetAsset.name,
                        binding.root.context.getString(R.string.property_asset_id) to qotd.id.toString())
                Analytics.trackEvent(binding.root.context, binding.root.context.getString(R.string.event_selected_qotd_widget), properties)
            }
        }
    }
}
