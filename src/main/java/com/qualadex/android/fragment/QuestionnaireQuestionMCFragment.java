/*
 * Shows a multiple-choice questionnaire question whose answer buttons and callbacks come from
 * QuestionnaireQuestionBaseFragment, while this class supplies the layout, the answer width and a
 * click listener for each answer button. A tap flips the button's selected state and at once
 * reports that button's tag as the answer, so one tap both picks the answer and moves on.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.qualadex.android.Debug;
import com.qualadex.android.QuestionnaireCallbacks;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;

public class QuestionnaireQuestionMCFragment extends QuestionnaireQuestionBaseFragment {

    public QuestionnaireQuestionMCFragment() {

    }

    public static QuestionnaireQuestionMCFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        QuestionnaireQuestionMCFragment fragment = new QuestionnaireQuestionMCFragment();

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
    float getAnswerWidthFraction() {
        // More than two answers get nearly the full width; otherwise two buttons fit side by side.
        // For example, 3 answers give 0.9 and 2 answers give 0.45.
        return mFlashcardAsset.getAnswers().size() > 2 ? 0.9f : 0.45f;
    }

    @Override
    int getContentView() {
        return R.layout.fragment_questionnaire_question_mc;
    }

    @Override
    void additionalSetup() {
        for(Button button : mAnswerButtons) {
            button.setOnClickListener(new QuestionnaireMCClickListener(QuestionnaireQuestionMCFragment.this, button));
        }
    }

    private void toggleAnswer(Button button, View view) {
        boolean isSelected = !button.isSelected();
        button.setSelected(isSelected);

        // The field is copied to a local so the null check and the call use the same reference.
        // With no callbacks, a tap only changes the selection.
        QuestionnaireCallbacks questionnaireCallbacks = mQuestionnaireCallbacks;
        if(questionnaireCallbacks != null) {
            questionnaireCallbacks.onStartNextQuestion(button.getTag().toString());
        }
    }

    public static void onAnswerClick(QuestionnaireQuestionMCFragment fragment, Button button, View view) { fragment.toggleAnswer(button, view); }
}
