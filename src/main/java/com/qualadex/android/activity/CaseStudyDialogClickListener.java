/*
 * Routes a dialog button click to the static dispatchDialogClick of the interactive case study
 * activity. It passes the captured activity, the dialog and the clicked button value unchanged.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class CaseStudyDialogClickListener implements DialogInterface.OnClickListener {
    public CaseStudyDialogClickListener(InteractiveCaseStudyActivity interactiveCaseStudyActivity) {
        activity = interactiveCaseStudyActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        InteractiveCaseStudyActivity.dispatchDialogClick(activity, dialogInterface, result);
    }

    public final InteractiveCaseStudyActivity activity;
}
