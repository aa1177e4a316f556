package com.qualadex.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * Base class for the app's dialog fragments. Provides an optional click listener and a
 * dismiss listener that receives a result passed in {@link #dismissWithResult(Object)}.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Argument key for a parcelable NavigationItemAsset, read in onCreate into
     * mNavigationItemAsset.
     */
    protected static final String KEY_NAVIGATION_ITEM = "key_navigation_item";

    protected Context mContext;

    protected View mDialogLayout;

    /**
     * Buttons in the dialog are handled here.
     */
    protected DialogInterface.OnClickListener mOnClickListener;

    /**
     * Objects providing data, Cursors, etc.
     */
    protected LoaderManager mLoaderManager;

    /**
     * If the dialog is created to display something specific to an asset, it will be described here.
     */
    protected NavigationItemAsset mNavigationItemAsset;

    private OnDismissListener mOnDismissListener;
    /**
     * Stays null unless dismissWithResult sets it, so a plain dismissal reports null.
     */
    private Object mDismissResult;

    /**
     * Called when the dialog has been dismissed, with the result set by {@link #dismissWithResult(Object)}.
     */
    public interface OnDismissListener {
        void onDismiss(@Nullable Object result);
    }

    /*
     * -----------------------------------------------------------------------------------------------------------------
     * Dialog Functions
     * -----------------------------------------------------------------------------------------------------------------
     */

    /**
	 * For a host fragment or activity to obtain results, dismiss this dialog fragment
	 * passing the results in this method.
	 *
	 * @param result the result to the host
	 */
	public void dismissWithResult(@Nullable Object result) {
		// Stored before dismissing because onDismiss reads it when notifying the listener. The
		// state-loss variant dismisses even after the host's state is saved, instead of throwing.
		mDismissResult = result;
		dismissAllowingStateLoss();
	}

    /**
     * Package-private hook for the theme passed to setStyle in onCreate.
     */
    int getStyle() {
        return R.style.HLT_NoActionBar;
    }

    /**
     * Does nothing without a listener. Passes the stored result, or null if none was set.
     */
    protected void notifyHostOfDismissal() {
        Debug.v();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(mDismissResult);
        }
    }

    /*
     * -----------------------------------------------------------------------------------------------------------------
     * Lifecycle Functions
     * -----------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        mContext = getActivity();
        mLoaderManager = LoaderManager.getInstance(this);
        // Must run before the dialog is created. A subclass that calls setStyle after
        // super.onCreate replaces this style.
        setStyle(DialogFragment.STYLE_NO_FRAME, getStyle());

        Bundle args = getArguments();
        if (args != null) {
            // Left null when there are no arguments or the key is absent.
            mNavigationItemAsset = args.getParcelable(KEY_NAVIGATION_ITEM);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, not only dismissWithResult, so the listener may receive null.
        notifyHostOfDismissal();
    }

    /*
     * -----------------------------------------------------------------------------------------------------------------
     * Callbacks / Listeners / Interface Functions
     * -----------------------------------------------------------------------------------------------------------------
     */

    /**
     * Use this to listen for a dialog button click.
     *
     * @param onClickListener the listener for dialog button clicks
     */
    public void setOnClickListener(@NonNull DialogInterface.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Call this method to listen for a dismiss callback.
     *
     * @param onDismissListener the listener to obtain the dialog fragment's dismissal
     */
    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

	/**
	 * Show the dialog fragment, tagged with the class's simple name.
	 *
	 * @param activity the activity whose support fragment manager is used.
	 */
	public void show(@NonNull FragmentActivity activity) {
		// The tag is the class's simple name, so all instances of one class share a tag.
		this.show(activity.getSupportFragmentManager(), this.getClass().getSimpleName());
	}
}
