/*
 * Stateless dialog listener that passes the dialog and the pressed button index to
 * MediaHelper.dismissDialog.
 */
package com.qualadex.android;

import android.content.DialogInterface;

public final class MediaDismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		MediaHelper.dismissDialog(dialog, which);
	}
}
