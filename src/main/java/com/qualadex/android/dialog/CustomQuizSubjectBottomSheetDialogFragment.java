/*
 * Builds the subject picker from its arguments and hands the chosen states back through a
 * listener. newInstance stores the category and the subject list as arguments; onCreate copies the
 * subjects into an adapter created for the fragment's whole life; onViewCreated fills the header
 * and list and wires the buttons. The adapter's items are the only selection state: clear-all, the
 * count and onSelectClicked all read or change them. onSelectClicked fills mResult before
 * dismissing, so onDismiss passes the listener whichever result exists by then.
 */
package com.qualadex.android.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualadex.android.Debug;
import com.qualadex.android.adapter.CustomQuizBuilderSelectionAdapter;
import com.qualadex.android.databinding.FragmentCustomQuizSubjectsBinding;
import com.qualadex.android.model.CustomQuizBuilderItem;
import com.qualadex.android.ui.RecyclerViewListDivider;

import java.util.ArrayList;

/**
 * Sheet of the custom quiz builder's summary for picking the subjects of one category. Its result
 * holds "result_selection_states", one flag per subject in the order given, when the user confirms
 * the selection; closing it otherwise gives an empty result.
 */
public class CustomQuizSubjectBottomSheetDialogFragment extends BaseBottomSheetDialogFragment<FragmentCustomQuizSubjectsBinding> {

    /**
     * Argument keys; newInstance writes them, and onCreate and onViewCreated read them back.
     */
    private static final String ARGS_CATEGORY = "args_category";
    private static final String ARGS_SUBJECTS = "args_subjects";

    /**
     * Told once, when the sheet goes away.
     */
    public interface OnDismissWithResultListener {
        void onDismiss(@NonNull Bundle result);
    }

    @Nullable
    private OnDismissWithResultListener mOnDismissWithResultListener;
    /**
     * Stays empty unless onSelectClicked runs, so every dismissal that is not a confirmation
     * reports an empty bundle.
     */
    private final Bundle mResult = new Bundle();
    /**
     * Created in onCreate, not with the view, so it outlives a destroyed view, and its observer
     * can still fire then.
     */
    private CustomQuizBuilderSelectionAdapter mAdapter;

    public CustomQuizSubjectBottomSheetDialogFragment() {
        // With an inflate method given, the base class inflates this layout, so getBinding is set
        // and the modal frame binding stays null.
        super(FragmentCustomQuizSubjectsBinding::inflate);
    }

    /**
     * @param subjects Copied: the sheet changes its own copies, the caller applies the result.
     */
    public static CustomQuizSubjectBottomSheetDialogFragment newInstance(@NonNull CustomQuizBuilderItem category,
                                                                         @NonNull ArrayList<CustomQuizBuilderItem> subjects) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_CATEGORY, category);
        args.putParcelableArrayList(ARGS_SUBJECTS, subjects);
        CustomQuizSubjectBottomSheetDialogFragment fragment = new CustomQuizSubjectBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDismissWithResultListener(@Nullable OnDismissWithResultListener listener) {
        mOnDismissWithResultListener = listener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so the sheet
        // must come from newInstance.
        Bundle args = requireArguments();
        ArrayList<CustomQuizBuilderItem> subjects = new ArrayList<>();
        // Parcelled items come back as copies.
        for (CustomQuizBuilderItem subject : args.<CustomQuizBuilderItem>getParcelableArrayList(ARGS_SUBJECTS)) {
            subjects.add(subject.copy(subject.getIconUri(), subject.getLabel(), subject.getCounts(), subject.getObjectIds(),
                    subject.isSelectionExclusive(), subject.isSelected()));
        }
        mAdapter = new CustomQuizBuilderSelectionAdapter(requireContext(), true);
        mAdapter.setItems(subjects);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not null here, because the base class set the binding in onCreateView.
        FragmentCustomQuizSubjectsBinding binding = getBinding();
        CustomQuizBuilderItem category = requireArguments().getParcelable(ARGS_CATEGORY);
        // With no category, the header title and icon keep what the layout gives them.
        if (category != null) {
            binding.headerTitle.setText(category.getLabel());
            Glide.with(this).load(category.getIconUri()).into(binding.icon);
        }

        binding.recyclerView.addItemDecoration(new RecyclerViewListDivider(requireContext()));
        binding.recyclerView.setAdapter(mAdapter);
        // Only onChanged is overridden, so the count refreshes on whole-list notifications such as
        // clear-all's notifyDataSetChanged; item-range notifications do nothing here.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateSelectionViews();
            }
        });

        // Deselects every copy, then the whole-list notification drives updateSelectionViews,
        // which shows 0 and disables the select button.
        binding.clearAll.setOnClickListener(v -> {
            for (CustomQuizBuilderItem subject : mAdapter.getItems()) {
                subject.setSelected(false);
            }
            mAdapter.notifyDataSetChanged();
        });
        binding.selectSubjects.setOnClickListener(v -> onSelectClicked());
        // Sets the first count, since the observer fires only on later changes.
        updateSelectionViews();
    }

    private void updateSelectionViews() {
        FragmentCustomQuizSubjectsBinding binding = getBinding();
        // The observer can fire after onDestroyView has cleared the binding; then there are no
        // views to update.
        if (binding == null) {
            return;
        }
        int selected = 0;
        for (CustomQuizBuilderItem subject : mAdapter.getItems()) {
            selected += subject.isSelected() ? 1 : 0;
        }
        binding.subjects.setText(String.valueOf(selected));
        // Example: three subjects with the first and third selected show "2" and enable the
        // button; none selected disables it.
        binding.selectSubjects.setEnabled(selected > 0);
    }

    private void onSelectClicked() {
        ArrayList<CustomQuizBuilderItem> subjects = mAdapter.getItems();
        // One flag per adapter item by index; for the example above, the array is {true, false,
        // true}.
        boolean[] states = new boolean[subjects.size()];
        for (int i = 0; i < states.length; i++) {
            states[i] = subjects.get(i).isSelected();
        }
        mResult.putBooleanArray("result_selection_states", states);
        Debug.v("selected: %d", states.length);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissWithResultListener != null) {
            // The listener is held only in this instance, set through the setter, so a recreated
            // sheet has none and reports nothing.
            mOnDismissWithResultListener.onDismiss(mResult);
        }
    }
}
