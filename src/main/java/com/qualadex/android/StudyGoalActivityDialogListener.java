/*
 * Forwards a dialog button press, together with the dialog, the button index and the Activity
 * stored at construction, to StudyGoalHelper.onActivityDialogClicked.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.DialogInterface;

public final class StudyGoalActivityDialogListener implements DialogInterface.OnClickListener {

	public final Activity activity;

	public StudyGoalActivityDialogListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		StudyGoalHelper.onActivityDialogClicked(this.activity, dialog, which);
	}
}
