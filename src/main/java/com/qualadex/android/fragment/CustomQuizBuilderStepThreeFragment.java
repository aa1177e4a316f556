/*
 * The last step of the quiz builder. A view model loads the builder's data in onCreate, and
 * onDataLoaded passes it to the summary adapter. updatePool recomputes the question pool from the
 * adapter's items whenever the data or the summary changes. It resets the slider, and the slider
 * in turn drives the count on the create button. On create, the quiz name is checked, the selected
 * category ids and the question count go to CustomQuizBuilderHelper, and a success callback closes
 * the activity with RESULT_OK.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.CustomQuizBuilderHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.CustomQuizBuilderSummaryAdapter;
import com.qualadex.android.databinding.CustomQuizBuilderAdditionalOptionsBinding;
import com.qualadex.android.databinding.CustomQuizBuilderQuizNameBinding;
import com.qualadex.android.databinding.FragmentCustomQuizBuilderStepBinding;
import com.qualadex.android.model.CustomQuizBuilderItem;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.viewmodel.CustomQuizBuilderStepThreeViewModel;

import java.util.ArrayList;

/**
 * Last step of the custom quiz builder: a summary of the chosen sources and categories (whose
 * subjects can still be changed or removed), the quiz's name, its number of questions and its mode
 * (test: answers reviewed at the end; tutor: one by one). Creating posts the quiz to the quiz
 * service and closes the builder.
 */
public class CustomQuizBuilderStepThreeFragment extends BaseBindingFragment<FragmentCustomQuizBuilderStepBinding> {

    /**
     * The adapter is the single source of the selection. Both getPoolSize and
     * getSelectedCategoryIds read its data.
     */
    private CustomQuizBuilderSummaryAdapter mSummaryAdapter;
    /**
     * The bindings of the two ViewStubs are null until onViewCreated inflates them. updatePool
     * returns early while mOptionsBinding is still null.
     */
    private CustomQuizBuilderQuizNameBinding mQuizNameBinding;
    private CustomQuizBuilderAdditionalOptionsBinding mOptionsBinding;

    public CustomQuizBuilderStepThreeFragment() {
        // The binding's inflate method is handed to BaseBindingFragment. getBinding returns the
        // binding made from it.
        super(FragmentCustomQuizBuilderStepBinding::inflate);
    }

    public static CustomQuizBuilderStepThreeFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        CustomQuizBuilderStepThreeFragment fragment = new CustomQuizBuilderStepThreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSummaryAdapter = new CustomQuizBuilderSummaryAdapter(getActivityContext());
        // The view model is built on this fragment's own ViewModelStore, with its repository
        // supplied through the creation extras.
        CustomQuizBuilderStepThreeViewModel viewModel = new ViewModelProvider(getViewModelStore(),
                CustomQuizBuilderStepThreeViewModel.Companion.getFactory(),
                CustomQuizBuilderStepThreeViewModel.Companion.createExtras(new CustomQuizBuilderStepThreeViewModel.RepositoryImpl()))
                .get(CustomQuizBuilderStepThreeViewModel.class);
        viewModel.getData().observe(this, this::onDataLoaded);
        // Loading starts before the view exists. The result arrives later through the observer in
        // onDataLoaded.
        viewModel.loadData(getActivityContext(), mNavigationItemAsset);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is hidden because the step draws its own header, with back and close icons.
        hideToolbar(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This colours the activity's base layout, which lies outside this fragment's view.
        requireActivity().findViewById(R.id.base_layout).setBackgroundColor(
                ContextCompat.getColor(getActivityContext(), R.color.mastery_grey_50));
        FragmentCustomQuizBuilderStepBinding binding = getBinding();

        binding.header.backIcon.setOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
        // Close finishes the whole builder activity without setting a result. Back only returns to
        // the previous step.
        binding.header.closeIcon.setOnClickListener(v -> requireActivity().finish());
        binding.header.step.setText(R.string.step_3_of_3);
        binding.header.title.setText(R.string.review);
        binding.header.subtitle.setVisibility(View.GONE);

        mQuizNameBinding = CustomQuizBuilderQuizNameBinding.bind(binding.testNameHolder.inflate());
        mOptionsBinding = CustomQuizBuilderAdditionalOptionsBinding.bind(binding.additionalOptions.inflate());
        mOptionsBinding.numberOfQuestions.setText(R.string.number_of_questions);
        mOptionsBinding.timeEstimate.setVisibility(View.GONE);
        mOptionsBinding.testTypeDescription.setVisibility(View.GONE);
        // Test mode is preselected. The checked button decides reviewAfterFinished when the quiz
        // is created.
        mOptionsBinding.testTypeGroup.check(R.id.test_button);
        // The pool is chosen in the previous steps.
        mOptionsBinding.editQuestionPool.setOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
        // Any slider change, whether from the user or from updatePool's setValue, refreshes the
        // count on the create button.
        mOptionsBinding.questionsSlider.addOnChangeListener((slider, value, fromUser) -> updateQuestionCount());

        RecyclerViewListDivider listDivider = new RecyclerViewListDivider(getActivityContext());
        // The divider is also drawn above the first summary row.
        listDivider.setFirstChildHasTopDivider(true);
        binding.recyclerView.addItemDecoration(listDivider);
        binding.recyclerView.setAdapter(mSummaryAdapter);
        // A change of subjects or a removed category changes the pool.
        mSummaryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updatePool();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                updatePool();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updatePool();
            }
        });

        binding.continueButtonHolder.continueButton.setOnClickListener(this::onCreateQuizClicked);
        // This fills the options from the data the adapter already holds, so a rebuilt view shows
        // its pool without waiting for a change.
        updatePool();
    }

    private void onDataLoaded(@Nullable CustomQuizBuilderStepThreeViewModel.Data data) {
        if (data != null) {
            mSummaryAdapter.setData(data);
            // updatePool is called directly after setData, so the pool is refreshed even if
            // setData sends no change notification.
            updatePool();
        }
    }

    /**
     * The category ids the quiz draws from: per category its "All" row when that is selected, else
     * its selected subjects.
     */
    @NonNull
    private ArrayList<Integer> getSelectedCategoryIds() {
        ArrayList<Integer> categoryIds = new ArrayList<>();
        for (ArrayList<CustomQuizBuilderItem> children : mSummaryAdapter.getData().getCategoryItems().values()) {
            // The selected exclusive (All) row of a category, if there is one. If several
            // exclusive rows are selected, the last one found wins.
            CustomQuizBuilderItem all = null;
            for (CustomQuizBuilderItem child : children) {
                if (child.isSelectionExclusive() && child.isSelected()) {
                    all = child;
                }
            }
            for (CustomQuizBuilderItem child : children) {
                // For example, if a category's All row is selected alongside subjects A and B,
                // only the All row's ids are added. With All unselected and A (ids 3, 4) and B (id
                // 5) selected, the ids 3, 4 and 5 are added. Null lists and null ids are skipped,
                // and duplicates across rows are kept.
                if ((all == null ? !child.isSelectionExclusive() && child.isSelected() : child == all) && child.getObjectIds() != null) {
                    for (Integer id : child.getObjectIds()) {
                        if (id != null) {
                            categoryIds.add(id);
                        }
                    }
                }
            }
        }
        return categoryIds;
    }

    /**
     * The number of questions the selection offers, counted as the summary counts it.
     */
    private int getPoolSize() {
        // Each item's counts map is read under the text of R.string.all. Items without an entry
        // under that key add nothing.
        String allKey = getString(R.string.all);
        int total = 0;
        for (ArrayList<CustomQuizBuilderItem> children : mSummaryAdapter.getData().getCategoryItems().values()) {
            Integer exclusiveCount = null;
            int sum = 0;
            for (CustomQuizBuilderItem child : children) {
                Integer count = child.getCounts().get(allKey);
                // For example, if a category's All row counts 40 and its selected subjects count
                // 10 and 15, the category adds 40. If All is not selected, it adds 25. Unselected
                // rows add nothing.
                if (child.isSelected() && child.isSelectionExclusive() && count != null) {
                    exclusiveCount = count;
                } else if (child.isSelected() && !child.isSelectionExclusive() && count != null) {
                    sum += count;
                }
            }
            total += exclusiveCount != null ? exclusiveCount : sum;
        }
        return total;
    }

    private void updatePool() {
        if (mOptionsBinding == null) {
            return;
        }
        int poolSize = getPoolSize();
        mOptionsBinding.questionPool.setText(getString(R.string.performance_x_questions, poolSize));
        mOptionsBinding.maxQuestions.setText(String.valueOf(poolSize));
        // A slider needs a range: with fewer than two questions it stays at the pool size.
        mOptionsBinding.questionsSlider.setEnabled(poolSize > 1);
        // valueFrom is dropped to 0 first so the range is never inverted while valueTo changes.
        // valueTo is at least 1, so even an empty pool has from below to.
        mOptionsBinding.questionsSlider.setValueFrom(0);
        mOptionsBinding.questionsSlider.setValueTo(Math.max(poolSize, 1));
        mOptionsBinding.questionsSlider.setValueFrom(poolSize > 1 ? 1 : 0);
        mOptionsBinding.questionsSlider.setStepSize(1);
        // Traced: a pool of 0 gives a range of 0 to 1, a value of 0, and a disabled slider. A pool
        // of 1 gives 0 to 1 with a value of 1. A pool of 25 gives 1 to 25 with a value of 25.
        // Every recount resets the choice to the whole pool.
        mOptionsBinding.questionsSlider.setValue(Math.max(poolSize, mOptionsBinding.questionsSlider.getValueFrom()));
        updateQuestionCount();
    }

    private int getQuestionCount() {
        // The rounded slider value is capped by a freshly computed pool size. For example, a value
        // of 24.6 with a pool of 20 gives 20.
        return Math.min(Math.round(mOptionsBinding.questionsSlider.getValue()), getPoolSize());
    }

    private void updateQuestionCount() {
        int count = getQuestionCount();
        getBinding().continueButtonHolder.continueCount.setText(String.valueOf(count));
        // A count of 0, which means an empty pool, disables create.
        getBinding().continueButtonHolder.continueButton.setEnabled(count > 0);
    }

    private void onCreateQuizClicked(View view) {
        // The name is trimmed, so a name made only of spaces counts as empty and shows the
        // required error.
        String quizName = mQuizNameBinding.testName.getText() == null ? "" : mQuizNameBinding.testName.getText().toString().trim();
        if (TextUtils.isEmpty(quizName)) {
            mQuizNameBinding.testNameLayout.setError(getString(R.string.ua_required));
            return;
        }
        mQuizNameBinding.testNameLayout.setError(null);

        // The helper turns the selected category ids and the chosen count into the ids the quiz is
        // built from. The log below reports how many came back.
        int[] productAssociationIds = CustomQuizBuilderHelper.Companion.loadProductAssociations(getActivityContext(),
                mNavigationItemAsset, getSelectedCategoryIds(), getQuestionCount());
        boolean reviewAfterFinished = mOptionsBinding.testTypeGroup.getCheckedButtonId() == R.id.test_button;
        Debug.v("quizName: %s, questions: %d, test: %b", quizName, productAssociationIds.length, reviewAfterFinished);

        // The progress bar is shown and the button disabled so a second tap cannot post the quiz
        // again while the request is running.
        getBinding().progressBar.setVisibility(View.VISIBLE);
        getBinding().continueButtonHolder.continueButton.setEnabled(false);
        CustomQuizBuilderHelper.Companion.createUserQuiz(getActivityContext(), quizName, productAssociationIds, reviewAfterFinished,
                new NetworkClient.Callback() {
                    @Override
                    public void success(Response response) {
                        // The activity may already be gone when the response arrives, so it is
                        // checked for null before use.
                        Activity activity = getActivity();
                        if (activity != null) {
                            // RESULT_OK tells the activity that started the builder that a quiz
                            // was created.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }

                    @Override
                    public void failed(Response response) {
                        // The binding can be null once the view has been destroyed. In that case
                        // only the toast is shown.
                        if (getBinding() != null) {
                            getBinding().progressBar.setVisibility(View.GONE);
                            getBinding().continueButtonHolder.continueButton.setEnabled(true);
                        }
                        Toast.makeText(getActivityContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
