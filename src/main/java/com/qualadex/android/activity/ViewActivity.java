package com.qualadex.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;

/**
 * Base of the activities that host one screen's fragment and tell the user short messages: the
 * fragment of its navigation item goes into the layout's container (FragmentFactory starts
 * ViewActivity itself as its default destination).
 */
public class ViewActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && mNavigationItemAsset != null && findViewById(R.id.container) != null) {
            Fragment fragment = FragmentFactory.getFragment(this, mNavigationItemAsset);
            if (fragment != null) {
                mFragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
            }
        }
    }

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
