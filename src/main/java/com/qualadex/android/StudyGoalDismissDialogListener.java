/*
 * Stateless listener passing the dialog and the pressed button index to
 * StudyGoalHelper.onDismissDialogClicked.
 */
package com.qualadex.android;

import android.content.DialogInterface;

public final class StudyGoalDismissDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		StudyGoalHelper.onDismissDialogClicked(dialog, which);
	}
}
