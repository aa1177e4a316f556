/*
 * DialogInterface listener that passes the stored StudyGoalFragment$1 handler and
 * ProfileSectionItem, then the dialog and the button identifier or item index it reports, to
 * StudyGoalFragment$1.onGoalPicked.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import com.qualadex.android.ui.ProfileSectionItem;

public final class StudyGoalDialogClickListener implements DialogInterface.OnClickListener {
    public final StudyGoalFragment$1 handler;

    public final ProfileSectionItem item;

    public StudyGoalDialogClickListener(StudyGoalFragment$1 handler, ProfileSectionItem item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StudyGoalFragment$1.onGoalPicked(handler, item, dialogInterface, i);
    }
}
