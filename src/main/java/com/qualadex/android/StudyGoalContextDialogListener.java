/*
 * Follows the same pattern as the Activity variant but stores only a Context, passing it with the
 * dialog and the button index to StudyGoalHelper.onContextDialogClicked.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;

public final class StudyGoalContextDialogListener implements DialogInterface.OnClickListener {

	public final Context context;

	public StudyGoalContextDialogListener(final Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		StudyGoalHelper.onContextDialogClicked(this.context, dialog, which);
	}
}
