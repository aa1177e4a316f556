/*
 * Stateless listener sending each dialog button press, with the dialog and the index, to
 * QuizUtils.dismissInProgressDialog.
 */
package com.qualadex.android;

import android.content.DialogInterface;

public final class QuizDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		QuizUtils.dismissInProgressDialog(dialog, which);
	}
}
