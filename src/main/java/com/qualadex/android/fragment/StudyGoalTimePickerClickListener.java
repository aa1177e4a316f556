/*
 * Forwards a View click to StudyGoalFragment$3.onReminderTimePicked with the handler,
 * MaterialTimePicker and ProfileSectionItem bound at construction, plus the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.qualadex.android.ui.ProfileSectionItem;

public final class StudyGoalTimePickerClickListener implements View.OnClickListener {
    public final StudyGoalFragment$3 handler;

    /**
     * Passed through as the picker instance itself, separate from the clicked view argument.
     */
    public final MaterialTimePicker timePicker;

    public final ProfileSectionItem item;

    public StudyGoalTimePickerClickListener(StudyGoalFragment$3 handler, MaterialTimePicker timePicker, ProfileSectionItem item) {
        this.handler = handler;
        this.timePicker = timePicker;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        StudyGoalFragment$3.onReminderTimePicked(handler, timePicker, item, view);
    }
}
