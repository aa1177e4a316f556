/*
 * Completion listener for a Play Services Task; once the task finishes, it passes the stored
 * ReviewManager and Activity, together with the completed task, to Utils.onReviewRequestCompleted.
 */
package com.qualadex.android;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;

public final class ReviewCompleteListener
        implements OnCompleteListener {
	public final ReviewManager reviewManager;
	public final Activity activity;

    public ReviewCompleteListener(
            final ReviewManager reviewManager,
            final Activity activity) {
		this.reviewManager = reviewManager;
		this.activity = activity;
	}

	@Override
	public final void onComplete(final Task completedTask) {
        Utils.onReviewRequestCompleted(this.reviewManager, this.activity, completedTask);
	}
}
