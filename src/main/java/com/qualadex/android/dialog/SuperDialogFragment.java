package com.qualadex.android.dialog;

import android.app.Dialog;
import android.view.ViewGroup;

/**
 * Base of the dialog fragments that take the whole screen (the discussion dialog). Their hosts
 * listen for the result through the inherited {@link BaseDialogFragment.OnDismissListener}.
 */
public abstract class SuperDialogFragment extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
