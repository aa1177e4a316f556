/*
 * Stateless listener forwarding the dialog and the pressed button index to
 * ChallengeHelper.onFailedDeclineClicked.
 */
package com.qualadex.android;

import android.content.DialogInterface;

public final class ChallengeDismissDialogListener
        implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
            ChallengeHelper.onFailedDeclineClicked(dialog, which);
	}
}
