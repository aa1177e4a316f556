/*
 * Keeps a Context, a Uri and a path string, and on a dialog button press hands them, with the
 * dialog and the button index, to MediaHelper.openSupportEmail.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

public final class MediaDialogListener implements DialogInterface.OnClickListener {

	public final Context context;
	public final Uri uri;
	public final String path;

	public MediaDialogListener(final Context context, final Uri uri, final String path) {
		this.context = context;
		this.uri = uri;
		this.path = path;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		MediaHelper.openSupportEmail(context, uri, path, dialog, which);
	}
}
