/*
 * Click handler that holds only a Context; each click passes it and the clicked view to
 * CustomBaseLayout.dispatchContextClick.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.view.View;

public final class CustomBaseContextClickListener implements View.OnClickListener {
    public final Context context;

    public CustomBaseContextClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        CustomBaseLayout.dispatchContextClick(this.context, view);
    }
}
