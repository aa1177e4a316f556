/*
 * Lesson cards for a dashboard widget are shown from WidgetLessonsViewModel.Data, which is
 * replaced as a whole through the data setter. Each card shows an optional icon taken from the
 * widget config, the lesson name, a question count, a description that is hidden when blank, and
 * an action button. The button label follows the lesson's progress. Only lessons up to the current
 * index are enabled. A click either starts or resumes the lesson through LessonHelper, or opens
 * the review screen for a finished lesson through FragmentFactory.
 */
package com.qualadex.android.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.qualadex.android.AssetHelper
import com.qualadex.android.FragmentFactory
import com.qualadex.android.LessonHelper
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.LessonCardBinding
import com.qualadex.android.model.LessonAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetLessonConfig
import com.qualadex.android.viewholder.ViewHolderBinder
import com.qualadex.android.viewmodel.WidgetLessonsViewModel

class WidgetLessonsAdapter(context: Context, private val widgetLessonConfig: WidgetLessonConfig?) : RecyclerView.Adapter<WidgetLessonsAdapter.LessonViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * For example, a 1080 px wide screen gives 918 px cards.
     */
    private val cardWidth = (context.resources.displayMetrics.widthPixels * 0.85).toInt() // 85% of screen width

    /**
     * Assigning a new value triggers a full rebind of all visible cards, with no diffing.
     */
    var data: WidgetLessonsViewModel.Data = WidgetLessonsViewModel.Data()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return data.lessons.size
    }

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        val binding = LessonCardBinding.inflate(layoutInflater, parent, false)
        // Inflating with the parent but without attaching gives the root layout params, so the
        // width can be set here.
        binding.root.layoutParams.width = cardWidth
        return LessonViewHolder(binding)
    }

    inner class LessonViewHolder(private val binding: LessonCardBinding) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

        override fun bind() {
            // The lesson is read by bindingAdapterPosition, so onBindViewHolder's position
            // argument is not used.
            val lessonAsset = data.lessons[bindingAdapterPosition]
            // icon
            val imagePreviewUrl = widgetLessonConfig?.let {
                // The icon comes from the shared config, so every card shows the same image, and
                // an id of 0 means no icon.
                if (it.iconAttachmentId != 0)
                    AssetHelper.loadAttachment(binding.icon.context, it.iconAttachmentId)?.let { attachment -> Utils.getImagePreviewUrl(binding.icon.context, attachment, 0) }
                else
                    null
            }
            if (!imagePreviewUrl.isNullOrBlank()) {
                // show the image and load it
                binding.icon.setImageDrawable(null) // clear drawable
                // This cancels any earlier load on a recycled view, so an old image can't land on
                // this card.
                Glide.with(binding.icon.context).clear(binding.icon)
                Glide.with(binding.icon.context).load(imagePreviewUrl).into(binding.icon)
                binding.icon.visibility = View.VISIBLE
            } else {
                // hide the image
                binding.icon.visibility = View.GONE
            }
            // name
            binding.name.text = lessonAsset.name
            // question count
            binding.questionCount.text = binding.questionCount.context.getString(if (lessonAsset.totalCount == 1) R.string.performance_x_question else R.string.performance_x_questions, lessonAsset.totalCount)
            // description
            binding.description.text = lessonAsset.description
            binding.description.visibility = if (!lessonAsset.description.isNullOrBlank()) View.VISIBLE else View.GONE
            // button
            binding.button.text = when (lessonAsset.answeredCount) {
                // Branches are checked in order, so a lesson with 0 questions and 0 answered shows
                // "completed" rather than "begin".
                lessonAsset.totalCount -> binding.button.context.getString(R.string.completed)
                0 -> binding.button.context.getString(R.string.begin)
                else -> binding.button.context.getString(R.string.continue_text)
            }
            // button icon
            binding.button.setIconResource(if (lessonAsset.answeredCount == lessonAsset.totalCount) R.drawable.ic_check_circle else 0)
            // With currentLessonIndex 2, positions 0–2 are enabled and position 3 onward is
            // disabled at half opacity.
            if (bindingAdapterPosition <= data.currentLessonIndex) {
                binding.button.isEnabled = true
                binding.button.alpha = 1f
            } else {
                binding.button.isEnabled = false
                binding.button.alpha = 0.5f
            }
            binding.button.setOnClickListener { onLessonClick(lessonAsset, binding.button, it) }
        }
    }

    private fun onLessonClick(lessonAsset: LessonAsset, button: MaterialButton, view: View) {
        // An unfinished lesson resumes at answeredCount. A finished one opens the review screen,
        // and the cast requires the button's context to be an Activity.
        if (lessonAsset.answeredCount < lessonAsset.totalCount) {
            LessonHelper.startLesson(button.context, lessonAsset, lessonAsset.answeredCount)
        } else {
            val navigationItemAsset = NavigationItemAsset()
            navigationItemAsset.name = lessonAsset.name
            navigationItemAsset.resourceId = lessonAsset.id
            navigationItemAsset.navigationDestination = "internal_lesson_review"
            FragmentFactory.setFragment(button.context as Activity, navigationItemAsset)
        }
    }
}
