/*
 * Click handler that calls handleOfflineIndicatorClick on the captured view instance, passing the
 * captured Context and the clicked view.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.view.View;

public final class PossibilityOfPassingClickListener implements View.OnClickListener {
    public final PossibilityOfPassingView possibilityOfPassingView;
    public final Context context;

    public PossibilityOfPassingClickListener(PossibilityOfPassingView possibilityOfPassingView, Context context) {
        this.possibilityOfPassingView = possibilityOfPassingView;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // This is an instance call on the held view, unlike the static dispatch the other
        // listeners here use.
        this.possibilityOfPassingView.handleOfflineIndicatorClick(this.context, view);
    }
}
