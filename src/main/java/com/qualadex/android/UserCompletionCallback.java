/*
 * Callback implementation that, when completed, passes the stored user and Context together with
 * the success flag to UserUtils.logoutUser.
 */
package com.qualadex.android;

import android.content.Context;

import com.qualadex.android.model.UserAsset;

public final class UserCompletionCallback implements Callback {
	public final UserAsset user;
	public final Context context;

	public UserCompletionCallback(final UserAsset user, final Context context) {
		this.user = user;
		this.context = context;
	}

	@Override
	public final void onCompleted(final boolean success) {
		UserUtils.logoutUser(this.user, this.context, success);
	}
}
