/*
 * Explains one score rule in a bottom sheet. newInstance stores the ScoreRule in the arguments.
 * onCreate reads it back into scoreRule, or dismisses the sheet when it is absent. onViewCreated
 * caps the sheet at a low height, then fills the title and a bulleted description from string
 * resources chosen for that rule.
 */
package com.qualadex.android.dialog

import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.View
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qualadex.android.R
import com.qualadex.android.databinding.FragmentScoreRulesBinding
import com.qualadex.android.model.ScoreRule

class ScoreRulesBottomSheetDialogFragment :
    BaseBottomSheetDialogFragment<FragmentScoreRulesBinding>(FragmentScoreRulesBinding::inflate) {

    /**
     * Assigned only in onCreate from the arguments; onViewCreated reads it to pick the title and
     * description texts.
     */
    private lateinit var scoreRule: ScoreRule

    //region FRAGMENT LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ScoreRule is mandatory arg
        val scoreRule = arguments?.let { BundleCompat.getParcelable(it, KEY_SCORE_RULE, ScoreRule::class.java) }
        if (scoreRule != null) {
            this.scoreRule = scoreRule
        } else {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set low height
        val dialog = dialog
        // The height cap applies only when the dialog is a BottomSheetDialog; any other dialog
        // keeps its default height.
        if (dialog is BottomSheetDialog) {
            dialog.behavior.maxHeight = resources.getDimensionPixelSize(R.dimen.bottom_sheet_dialog_low_height)
        }

        // Setup view(s)
        binding.btnClose.setOnClickListener { dismiss() }
        // Default has no name resource, so the title text becomes null and the TextView shows
        // nothing.
        val scoreRuleNameStringRes = when (scoreRule) {
            ScoreRule.PlusMinus -> R.string.score_rule_plus_minus
            ScoreRule.ZeroOne -> R.string.score_rule_zero_one
            ScoreRule.Default -> null
        }?.let { getString(it) }
        binding.scoreRuleName.text = scoreRuleNameStringRes
        // Each array entry becomes one bullet. For Default this is null, so the loop below is
        // skipped and the description stays empty.
        val scoreRuleDescriptionTexts = when (scoreRule) {
            ScoreRule.PlusMinus -> resources.getStringArray(R.array.score_rule_plus_minus_description)
            ScoreRule.ZeroOne -> resources.getStringArray(R.array.score_rule_zero_one_description)
            ScoreRule.Default -> null
        }
        val scoreRuleDescription = SpannableStringBuilder()
        scoreRuleDescriptionTexts?.forEach { text ->
            val bulletText = SpannableString(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT))
            // The bullet covers the whole entry, using global_padding as the gap, the tertiary
            // text color and bullet_point_radius as the radius.
            bulletText.setSpan(
                BulletSpan(
                    resources.getDimensionPixelSize(R.dimen.global_padding),
                    resources.getColor(R.color.day_night_text_tertiary, null),
                    resources.getDimensionPixelSize(R.dimen.bullet_point_radius)
                ), 0, bulletText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Entries are appended back to back; no separator is added here.
            scoreRuleDescription.append(bulletText)
        }
        // The SPANNABLE buffer type keeps the bullet and HTML spans on the shown text.
        binding.scoreRuleDescription.setText(scoreRuleDescription, TextView.BufferType.SPANNABLE)
    }

    //endregion

    companion object {

        const val KEY_SCORE_RULE = "key_score_rule"

        @JvmStatic
        fun newInstance(scoreRule: ScoreRule): ScoreRulesBottomSheetDialogFragment {
            val fragment = ScoreRulesBottomSheetDialogFragment()
            fragment.arguments = bundleOf(KEY_SCORE_RULE to scoreRule)
            return fragment
        }
    }
}
