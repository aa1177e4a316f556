/*
 * Asks a questionnaire question whose answer is a date. onCreate takes the flashcard of the
 * current question. onCreateView renders the question and wires three steps that share one
 * Calendar: tapping the date input opens a DatePickerDialog, and submitting the dialog writes the
 * picked year, month and day into the Calendar, shows it using the answer's pattern and enables
 * submit. Pressing submit formats the Calendar as ISO-8601 and passes it to the questionnaire
 * callbacks to start the next question. Dialog spinners for fields that the answer pattern lacks
 * are hidden, and submit stops responding while loading.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.dialog.DatePickerDialog;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ContentSmartView;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

public class QuestionnaireDatePickerFragment extends QuestionnaireBaseFragment {
    /**
     * Taken from the questionnaire's current question. It stays null when there is no question,
     * and then onCreateView wires no input handlers.
     */
    private FlashcardAsset mFlashcardAsset;

    private TextView mDateInput;
    /**
     * Assigned only when a flashcard is present; otherwise it stays null, which updateLoadingUi
     * allows for.
     */
    private Button mSubmit;
    /**
     * Created once per view in onCreateView; its year, month and day getters are read when the
     * user submits a date.
     */
    private DatePickerDialog mDatePickerDialog;

    /**
     * Static bridges called from the anonymous listeners; each one forwards to the matching
     * private instance method.
     */
    public static void onDateSubmitted(QuestionnaireDatePickerFragment questionnaireDatePickerFragment,
                                Calendar answerDateCalendar, String answerDateFormat, DialogInterface dialog, int which) {
        questionnaireDatePickerFragment.applyDateSelection(answerDateCalendar, answerDateFormat, dialog, which);
    }

    public static void submitDateAnswer(QuestionnaireDatePickerFragment questionnaireDatePickerFragment,
                                 Calendar answerDateCalendar, View view) {
        questionnaireDatePickerFragment.sendDateAnswer(answerDateCalendar, view);
    }

    public static void showDatePicker(QuestionnaireDatePickerFragment questionnaireDatePickerFragment, View view) {
        questionnaireDatePickerFragment.openDatePicker(view);
    }

    // **************************
    // * View Listeners *
    // **************************

    private void openDatePicker(View view) {
        // The dialog exists only when a flashcard was present, and the date input's click listener
        // is set up in that same branch.
        mDatePickerDialog.show();
    }

    private void sendDateAnswer(Calendar answerDateCalendar, View view) {
        // Without callbacks the answer is dropped. Otherwise the ISO-8601 string is handed over to
        // move the questionnaire to its next question.
        if(mQuestionnaireCallbacks != null) {
            // Send the answer response as an ISO-8601 date format.
            final String iso8601Formatted = Utils.formatCalendarAsISO8601(answerDateCalendar, false, true);

            // Send answer response to callback to be handled.
            mQuestionnaireCallbacks.onStartNextQuestion(iso8601Formatted);
        }
    }

    private void applyDateSelection(Calendar answerDateCalendar, String answerDateFormat, DialogInterface dialog, int which) {
        try {
            Debug.v("Selected date: Day: %s; Month: %s; Year: %s", mDatePickerDialog.getDayOfMonth(), mDatePickerDialog.getMonth(), mDatePickerDialog.getYear());

            // Overwrites the year, month and day of the shared calendar with the dialog's picks.
            // The time-of-day fields keep whatever Calendar.getInstance set when the view was
            // built. The month goes straight into Calendar.set, which counts months from zero.
            answerDateCalendar.set(mDatePickerDialog.getYear(), mDatePickerDialog.getMonth(), mDatePickerDialog.getDayOfMonth());

            // The displayed text follows the answer's own pattern, so a pattern of MM/yyyy shows
            // only month and year, while the value submitted later is ISO-8601.
            mDateInput.setText(DateFormatUtils.format(answerDateCalendar, answerDateFormat));
            // Submit is enabled after a successful selection. If anything in the try throws,
            // submit keeps its previous state and a toast is shown instead.
            mSubmit.setEnabled(true);
        }
        catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the navigation item in the arguments under the same key the other fragments'
     * factories use.
     */
    public static QuestionnaireDatePickerFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        // Create a bundle with arguments.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);

        // Initialize the fragment.
        QuestionnaireDatePickerFragment fragment = new QuestionnaireDatePickerFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    // *************
    // *  Overrides
    // *************

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The question can be absent; the view is then inflated without any input wiring.
        if (mQuestionnaire.getQuestion() != null) {

            // Load the questionnaire flashcard asset for this fragment.
            mFlashcardAsset = mQuestionnaire.getQuestion().getFlashcardAsset();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_questionnaire_date_picker, container, false);

        // The listeners below capture one Calendar and one pattern per view, so the date picked in
        // the dialog is the one later submitted. The pattern is read from the first answer, so
        // such a flashcard needs at least one answer.
        if (mFlashcardAsset != null) {
            // Calendar that holds the selected answer date.
            final Calendar answerDateCalendar = Calendar.getInstance();

            // Date format of the answer.
            final String answerDateFormat = mFlashcardAsset.getAnswers().get(0).getAnswerAsDateFormat();

            final ContentSmartView question = mView.findViewById(R.id.question);
            question.setTextFontWeight(getResources().getInteger(R.integer.font_weight_bold), true);
            question.setContent(null, mFlashcardAsset.getQuestion());

            mDateInput = mView.findViewById(R.id.date_input);
            mDateInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDatePicker(QuestionnaireDatePickerFragment.this, view);
                }
            });

            mSubmit = mView.findViewById(R.id.button_submit);
            // Marked as selected from the start; enabling happens in applyDateSelection.
            mSubmit.setSelected(true);
            mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitDateAnswer(QuestionnaireDatePickerFragment.this, answerDateCalendar, view);
                }
            });

            // The dialog is built once per view and reused for every tap on the date input.
            mDatePickerDialog = new DatePickerDialog(mContext);
            mDatePickerDialog.setOnSubmitListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onDateSubmitted(QuestionnaireDatePickerFragment.this, answerDateCalendar, answerDateFormat, dialog, which);
                }
            });
            // Hide the spinner fields that the answer date format doesn't use.
            if (answerDateFormat != null) {

                // User may specify the year, but not month or day, etc.
                if (!answerDateFormat.contains("y")) {
                    mDatePickerDialog.hideSpinnerField("year");
                }
                // Pattern letters are case-sensitive, so M means month here. For example, a
                // pattern of yyyy hides both month and day, while MM/yyyy hides only day.
                if (!answerDateFormat.contains("M")) {
                    mDatePickerDialog.hideSpinnerField("month");
                }
                if (!answerDateFormat.contains("d")) {
                    mDatePickerDialog.hideSpinnerField("day");
                }
            }
        }

        return mView;
    }

    @Override
    public void updateLoadingUi(boolean isLoading, @Nullable String message) {
        super.updateLoadingUi(isLoading, message);

        if(mSubmit != null) {
            // While loading, submit taps are not handled, and they are handled again once loading
            // ends.
            mSubmit.setClickable(!isLoading);
        }
    }
}
