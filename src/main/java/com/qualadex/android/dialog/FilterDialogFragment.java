/*
 * Shows a list of string choices from the arguments in a dialog and returns the one the user taps.
 * FilterDialogAdapter gets the whole argument bundle and onChoiceClicked. Tapping a row dismisses
 * the dialog with that view's tag as the result, and the close button dismisses it with no result.
 */
package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.adapter.FilterDialogAdapter;

import java.util.ArrayList;

public class FilterDialogFragment extends BaseDialogFragment {

    /**
     * Argument keys that newInstance writes; the adapter gets the whole bundle from
     * getArguments().
     */
    public static final String ARGS_CHOICES = "args_choices";
    public static final String ARGS_CURRENT_SELECTION_INDEX = "args_current_selection_index";

    void onChoiceClicked(View v) {
        // The result is whatever tag the adapter set on the tapped row view.
        dismissWithResult(v.getTag());
    }

    void onCloseClicked(View v) {
        // dismissAllowingStateLoss still dismisses after the host has saved its state, when a
        // plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public static FilterDialogFragment newInstance(@NonNull ArrayList<String> choices, int currentSelectionIndex) {
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList(ARGS_CHOICES, choices);
        bundle.putInt(ARGS_CURRENT_SELECTION_INDEX, currentSelectionIndex);

        final FilterDialogFragment dialog = new FilterDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext, R.style.HLT_NoActionBar);
        // Inflated with a null parent because AlertDialog.Builder.setView hosts it; the dialog
        // never has a container here.
        mDialogLayout = inflater.inflate(R.layout.fragment_filter_dialog, null);

        // Close button removes dialog
        mDialogLayout.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);

        // List of selectable filter options
        final RecyclerView recyclerView = mDialogLayout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Passes the whole argument bundle, so the choices and current selection index reach the
        // adapter unchanged.
        recyclerView.setAdapter(new FilterDialogAdapter(mContext, getArguments(), this::onChoiceClicked));

        dialogBuilder.setView(mDialogLayout);
        return dialogBuilder.create();
    }
}
