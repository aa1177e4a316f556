package com.qualadex.android.activity;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.qualadex.android.Debug;

/**
 * Base of the activities that host one screen's fragment and tell the user short messages.
 */
public abstract class ViewActivity extends BaseActivity {

    /**
     * Shows {@code message} in a snackbar over the coordinator layout, or in a toast when the
     * layout has none.
     */
    protected void showMessage(@NonNull String message) {
        Debug.v("message: %s", message);
        View view = getCoordinatorLayout();
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
    }

    protected void showMessage(@StringRes int messageId) {
        showMessage(getString(messageId));
    }
}
