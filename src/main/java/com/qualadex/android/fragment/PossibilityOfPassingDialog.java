/*
 * Shows a dialog in a layout the caller picks and fills in whichever of the score view, message
 * text and button that layout contains. After a system recreation there is no data, so onCreate
 * dismisses the dialog and onViewCreated skips the binding. The button closes the dialog and hands
 * the data to the notification.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.loader.PossibilityOfPassingLoader;
import com.qualadex.android.ui.PossibilityOfPassingView;

/**
 * The possibility of passing dialogs of the widget: the message (its details text; the button
 * hands the data to the notification, which opens the stats) or the stats (the score and its
 * factors). The data lives in the instance only, so a dialog recreated by the system closes.
 */
public class PossibilityOfPassingDialog extends DialogFragment {

    /**
     * Argument key for the layout id, the only value that survives recreation.
     */
    private static final String ARGS_LAYOUT_RES_ID = "args_layout_res_id";

    /**
     * Set only by newInstance; null after a system recreation.
     */
    @Nullable
    private PossibilityOfPassingLoader.Data mData;
    @Nullable
    private WidgetPossibilityOfPassingFragment.Notification mNotification;

    @NonNull
    public static DialogFragment newInstance(@NonNull PossibilityOfPassingLoader.Data data, @LayoutRes int layoutResId,
                                             @Nullable WidgetPossibilityOfPassingFragment.Notification notification) {
        PossibilityOfPassingDialog dialog = new PossibilityOfPassingDialog();
        Bundle args = new Bundle();
        // Only the layout id goes into the arguments; the data and notification are plain fields.
        args.putInt(ARGS_LAYOUT_RES_ID, layoutResId);
        dialog.setArguments(args);
        dialog.mData = data;
        dialog.mNotification = notification;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mData == null) {
            Debug.v("No data after recreation");
            // dismissAllowingStateLoss commits the removal even when the fragment manager's state
            // is already saved.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates whichever layout newInstance was given.
        return inflater.inflate(requireArguments().getInt(ARGS_LAYOUT_RES_ID), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (mData == null) {
            // Skips binding while the dismissal from onCreate takes effect.
            return;
        }
        // Each view is optional: a layout without it yields null from findViewById, and that part
        // is skipped.
        PossibilityOfPassingView possibilityOfPassingView = view.findViewById(R.id.possibility_of_passing_view);
        if (possibilityOfPassingView != null) {
            possibilityOfPassingView.setData(mData);
        }
        TextView message = view.findViewById(R.id.message);
        if (message != null) {
            message.setText(mData.detailInfo);
        }
        View button = view.findViewById(R.id.button);
        if (button != null) {
            button.setOnClickListener(v -> onButtonClick());
        }
    }

    private void onButtonClick() {
        Debug.v();

        // Closes this dialog first, then the notification gets the data; with no notification the
        // button only closes the dialog.
        dismiss();
        if (mNotification != null && mData != null) {
            mNotification.showStatsDialog(mData);
        }
    }
}
