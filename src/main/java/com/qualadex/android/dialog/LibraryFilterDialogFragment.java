package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.LibraryFilterDialogAdapter;

import java.util.ArrayList;

/**
 * The library's choice dialog (primary tag or sort order): a title and one row per choice, laid out
 * as a "list" or with "radio_button"s. Its dismiss listener gets the index of the picked choice as a
 * string, or null when the dialog was closed or the current choice was picked again.
 */
public class LibraryFilterDialogFragment extends DialogFragment {

    /**
     * Told once, when the dialog goes away.
     */
    public interface OnDismissListener {
        void onDismiss(@Nullable String result);
    }

    @Nullable
    private OnDismissListener mOnDismissListener;
    @Nullable
    private String mResult;

    /**
     * @param layoutStyle "list" or "radio_button".
     */
    public static LibraryFilterDialogFragment newInstance(@NonNull String layoutStyle, @Nullable String title,
                                                          @NonNull ArrayList<String> choices, int currentSelectionIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("args_layout_style", layoutStyle);
        bundle.putString("args_title", title);
        bundle.putStringArrayList("args_choices", choices);
        bundle.putInt("args_current_selection_index", currentSelectionIndex);
        LibraryFilterDialogFragment dialog = new LibraryFilterDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View layout = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_filter_dialog, null);
        // The adapter's first row carries the title.
        layout.findViewById(R.id.title).setVisibility(View.GONE);
        layout.findViewById(R.id.title_divider).setVisibility(View.GONE);
        layout.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());

        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new LibraryFilterDialogAdapter(requireContext(), getArguments(), this::onChoiceClicked));

        return new AlertDialog.Builder(requireContext(), R.style.HLT_NoActionBar).setView(layout).create();
    }

    /**
     * A row's tag is its choice index, or null for the current choice.
     */
    private void onChoiceClicked(View view) {
        Object index = view.getTag();
        mResult = index != null ? String.valueOf(index) : null;
        Debug.v("result: %s", mResult);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(mResult);
        }
    }
}
