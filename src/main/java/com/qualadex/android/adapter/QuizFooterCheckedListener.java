package com.qualadex.android.adapter;

import android.widget.RadioGroup;

/**
 * This class handles check changes of a RadioGroup in a
 * CustomQuizBuilderAdapter.FooterLayoutViewHolder.
 */
public final class QuizFooterCheckedListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Only the holder is captured. The group and checkedId come from each callback, and RadioGroup
     * reports -1 as checkedId when its check is cleared.
     */
    public final CustomQuizBuilderAdapter.FooterLayoutViewHolder holder;

    /**
     * Pass in the holder the RadioGroup belongs to.
     * @param holder The targeted ViewHolder associated with the RadioGroup event.
     */
    public QuizFooterCheckedListener(CustomQuizBuilderAdapter.FooterLayoutViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The main listener method for check changes, run the logic in the footer holder.
     * @param group The parent RadioGroup View.
     * @param checkedId The ID of the checked RadioButton View.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Pass this new event to the actual handler:
        CustomQuizBuilderAdapter.FooterLayoutViewHolder.handleCheckedChange(holder, group, checkedId);
    }
}
