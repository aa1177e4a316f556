/*
 * Shows a select-all-that-apply questionnaire question built on QuestionnaireQuestionBaseFragment.
 * Answer taps only toggle selection. A separate next button, found in additionalSetup, stays
 * enabled only while at least one answer is selected and nothing is loading. Pressing next gathers
 * the tags of every selected answer into a list and sends that list through the questionnaire
 * callbacks.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class QuestionnaireQuestionSATAFragment extends QuestionnaireQuestionBaseFragment {

    /**
     * This is null until additionalSetup runs, which is why updateLoadingUi checks it;
     * toggleAnswer relies on it already being set.
     */
    private View nextButton;

    public QuestionnaireQuestionSATAFragment() {

    }

    public static QuestionnaireQuestionSATAFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        QuestionnaireQuestionSATAFragment fragment = new QuestionnaireQuestionSATAFragment();

        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
    }

    @Override
    public void updateLoadingUi(boolean isLoading, @Nullable String loadingMessage) {
        super.updateLoadingUi(isLoading, loadingMessage);

        if(nextButton == null) {
            return;
        }

        // Loading overrides selection: even with an answer picked, the button stays disabled while
        // isLoading is true.
        nextButton.setEnabled(!isLoading && isNextButtonEnabled());
    }

    @Override
    float getAnswerWidthFraction() {
        return 0.45f;
    }

    @Override
    int getContentView() {
        return R.layout.fragment_questionnaire_question_sata;
    }

    @Override
    void additionalSetup() {
        nextButton = mView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new QuestionnaireSATAClickListener(QuestionnaireQuestionSATAFragment.this));

        for(Button button : mAnswerButtons) {
            button.setOnClickListener(new QuestionnaireSataButtonClickListener(this, button));
        }
    }

    /**
     * Returns true as soon as any answer button is selected; with no buttons, or none selected, it
     * returns false.
     */
    private boolean isNextButtonEnabled() {
        for(Button button : mAnswerButtons) {
            if(button.isSelected()) {
                return true;
            }
        }

        return false;
    }

    private void startNextQuestion(View view) {
        if(mQuestionnaireCallbacks != null) {
            ArrayList<String> answerList = new ArrayList<>();

            // Construct the SATA answers list from selected buttons.
            for(Button answerButton : mAnswerButtons) {
                if(answerButton.isSelected()) {
                    // Tags are collected in the order of mAnswerButtons, not in the order the user
                    // tapped them.
                    answerList.add(answerButton.getTag().toString());
                }
            }

            // Send the selected answers back up.
            mQuestionnaireCallbacks.onStartNextQuestion(answerList);
        }
    }

    private void toggleAnswer(Button button, View view) {
        boolean isSelected = !button.isSelected();
        button.setSelected(isSelected);

        // This is recomputed after every toggle, so deselecting the last chosen answer disables
        // next and dims it to 0.3 alpha.
        boolean enableNextButton = isNextButtonEnabled();
        nextButton.setEnabled(enableNextButton);
        nextButton.setAlpha(enableNextButton ? 1f : 0.3f);
    }

    public static void onAnswerClick(QuestionnaireQuestionSATAFragment fragment, Button button, View view) { fragment.toggleAnswer(button, view); }

    public static void onNextClick(QuestionnaireQuestionSATAFragment fragment, View view) { fragment.startNextQuestion(view); }
}
