/*
 * Base for questionnaire screens that show a question with one button per answer. onCreate takes
 * the flashcard of the current question. onCreateView inflates the subclass's layout, renders the
 * question, rebuilds the answer buttons in a FlexboxLayout and then calls the additionalSetup
 * hook. The buttons are kept in mAnswerButtons, which both subclasses and updateLoadingUi use.
 */
package com.qualadex.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.ui.ContentSmartView;

import java.util.ArrayList;

public abstract class QuestionnaireQuestionBaseFragment extends QuestionnaireBaseFragment {

    FlashcardAsset mFlashcardAsset;
    /**
     * Package-visible so subclasses can attach listeners in additionalSetup; it is refilled each
     * time the view is created.
     */
    ArrayList<Button> mAnswerButtons = new ArrayList<>();

    abstract @LayoutRes int getContentView();
    /**
     * The fraction of the row width each answer button takes as its flex basis. For example, 0.5
     * gives roughly two buttons per row, before margins.
     */
    abstract float getAnswerWidthFraction();

    /**
     * Called only when a flashcard is present, after all answer buttons have been added.
     */
    void additionalSetup() {}

    // *************
    // *  Overrides
    // *************

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mQuestionnaire.getQuestion() != null) {
            // Load the questionnaire flashcard asset for this fragment.
            mFlashcardAsset = mQuestionnaire.getQuestion().getFlashcardAsset();
        }
    }

    // See updateLoadingUi for disabling buttons.
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Debug.v();

        mView = inflater.inflate(getContentView(), container, false);

        if (mFlashcardAsset != null) {
            final ArrayList<AnswerAsset> answers = mFlashcardAsset.getAnswers();

            final ContentSmartView question = mView.findViewById(R.id.question);
            question.setTextFontWeight(getResources().getInteger(R.integer.font_weight_bold), true);
            question.setContent(null, mFlashcardAsset.getQuestion());

            // Generate a fixed button list based on the questionnaire item layout.
            final FlexboxLayout answersLayout = mView.findViewById(R.id.answers);
            // Clearing both the layout and the list stops a recreated view from keeping buttons
            // left over from an earlier one.
            answersLayout.removeAllViews();

            mAnswerButtons.clear();
            for (AnswerAsset answer : answers) {
                final Button answerButton = (Button) inflater.inflate(R.layout.questionnaire_button, answersLayout, false);

                final FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) answerButton.getLayoutParams();
                layoutParams.setFlexBasisPercent(getAnswerWidthFraction());

                // The tag keeps the raw answer text, while the label shows that text rendered from
                // HTML.
                answerButton.setTag(answer.getText());
                answerButton.setText(Html.fromHtml(answer.getText(), Html.FROM_HTML_MODE_LEGACY));

                answersLayout.addView(answerButton);

                mAnswerButtons.add(answerButton);
            }

            additionalSetup();
        }

        return mView;
    }

    @Override
    public void updateLoadingUi(boolean isLoading, @Nullable String message) {
        super.updateLoadingUi(isLoading, message);

        if(mAnswerButtons != null) {
            for(Button answerButton : mAnswerButtons) {
                // Makes every answer button unclickable while loading and clickable again
                // afterwards.
                answerButton.setClickable(!isLoading);
            }
        }
    }
}
