/*
 * Lets the user pick a daily study goal from a row of option views built from the list passed to
 * newInstance. onCreate reads those options plus the user's upgrade status, rate-limit flag and
 * credit total. onCreateDialog inflates one view per option, tagged with its option, into a
 * FlexboxLayout and clicks the first to seed the selection. onGoalOptionClicked keeps exactly one
 * option selected and switches the estimate and save text when a goal would need a subscription.
 * On save, the selected view's tag supplies the goal that is stored, and the dialog closes with a
 * result string that the caller can tell apart.
 */
package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.StudyGoalOption;

import java.util.ArrayList;
import java.util.HashMap;

public class StudyGoalDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Result strings passed to dismissWithResult; the save branch uses literals equal to
     * RESULT_SUCCESS and RESULT_UPGRADE.
     */
    public static final String RESULT_PROFILE = "profile";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_UPGRADE = "upgrade";

    // The key used to access the arguments for this dialog fragment.
    private static final String ARGS_STUDY_GOAL_OPTIONS = "args_study_goal_options";

    // Study Goal Options
    private ArrayList<StudyGoalOption> mStudyGoalOptions = new ArrayList<>();
    private FlexboxLayout mStudyGoalOptionsHolder; // View

    /**
     * True when the upgrade status reports no upgrade available; with bRateLimited and
     * mTotalCredits it decides whether a goal exceeds what the user may use.
     */
    private boolean bIsPaid;
    private boolean bRateLimited;
    private int mTotalCredits;

    // Use this to instantiate a new instance of this fragment using the provided
    // parameters.
    public static StudyGoalDialogFragment newInstance(@NonNull ArrayList<StudyGoalOption> studyGoalOptions) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARGS_STUDY_GOAL_OPTIONS, studyGoalOptions);

        StudyGoalDialogFragment fragment = new StudyGoalDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //Get all views from FlexboxLayout
    private ArrayList<View> getStudyGoalOptionViews() {
        // Returns the holder's children in layout order, which is the order the options were added
        // in onCreateDialog.
        ArrayList<View> viewArrayList = new ArrayList<View>();
        int addedViewCount = mStudyGoalOptionsHolder.getChildCount();

        for (int i = 0; i < addedViewCount; i++) {
            viewArrayList.add(mStudyGoalOptionsHolder.getChildAt(i));
        }

        return viewArrayList;
    }

    private void onGoalOptionClicked(final ViewGroup v, final StudyGoalOption option,
                                     final TextView timeEstimate, final TextView save, final View clickedView) {

        // Unselect all goals
        for (View goalOption : getStudyGoalOptionViews()) {
            goalOption.setSelected(false);
        }

        // Select current goal
        v.setSelected(true);

        // A goal counts as needing a subscription only when all three hold; with 20 credits, a
        // goal of 30 shows the subscription text while a goal of 20 does not, because the
        // comparison is strictly greater.
        if ( bRateLimited && !bIsPaid && ( option.goal > mTotalCredits ) ){
            timeEstimate.setText(R.string.requires_subscription);
            save.setText(R.string.save_and_start_trial);
        }
        else {
            timeEstimate.setText(option.time_estimate);
            save.setText(R.string.save_my_goal);
        }

        // This event also fires for the programmatic click that preselects the first option when
        // the dialog is built.
        final HashMap<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.property_number_of_questions), String.valueOf(option.goal));
        Analytics.getInstance().trackEvent(R.string.event_updated_study_goal_from_modal, properties);
    }

    /***********************************************************************************************
     * Click Handlers
     **********************************************************************************************/

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Close
            case R.id.btn_close:
                dismissAllowingStateLoss();
                break;

            // Save goal options
            case R.id.save: {
                //Get selected option
                String studyGoal = "success";
                // Selection is exclusive by construction, so the first selected view found is the
                // chosen goal; if none were selected, nothing is saved and the result stays
                // success.
                for (View option : getStudyGoalOptionViews()) {
                    if (option.isSelected()) {
                        // The tag was set to the option object when the view was inflated, so this
                        // cast matches that type.
                        StudyGoalOption studyGoalOption = (StudyGoalOption)option.getTag();

                        // Save the selected goal for the user
                        StudyGoalHelper.setUserStudyGoal(mContext, studyGoalOption.goal, true);

                        // Uses the same test as onGoalOptionClicked, so the result agrees with the
                        // save label the user saw.
                        if (bRateLimited && !bIsPaid && ( studyGoalOption.goal > mTotalCredits ) ) {
                            studyGoal = "upgrade";
                        }

                        final HashMap<String, String> properties = new HashMap<>();
                        properties.put(getString(R.string.property_number_of_questions), String.valueOf(studyGoalOption.goal));
                        Analytics.getInstance().trackEvent(R.string.event_saved_study_goal_from_modal, properties);

                        break;
                    }
                }

                dismissWithResult(studyGoal);
                break;
            }

            // Custom Goal
            case R.id.custom_goal:
                // Closes before tracking the event.
                dismissWithResult(RESULT_PROFILE);

                Analytics.getInstance().trackEvent(R.string.event_viewed_set_custom_study_goal_from_modal);

                break;

            default:
                break;
        }
    }

    /***********************************************************************************************
     * Lifecycle Callbacks
     **********************************************************************************************/

    /*
     * Read the study goal options and the user's subscription and rate limit state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mStudyGoalOptions = bundle.getParcelableArrayList(ARGS_STUDY_GOAL_OPTIONS);
        }

        // Status is read once per creation, so a change in subscription or credits while the
        // dialog is open is not reflected.
        bIsPaid = UserHelper.getUpgradeStatus(mContext).status == UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE;
        bRateLimited = RateLimitHelper.getInstance(mContext).isRateLimitEnabled();
        mTotalCredits = RateLimitHelper.getInstance(mContext).getTotalCredits();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        // Setup our dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.HLT_NoActionBar);

        mDialogLayout = layoutInflater.inflate(R.layout.fragment_study_goal_options, null);

        mDialogLayout.findViewById(R.id.btn_close).setOnClickListener(this);
        mDialogLayout.findViewById(R.id.custom_goal).setOnClickListener(this);

        TextView saveButton = mDialogLayout.findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        mStudyGoalOptionsHolder = mDialogLayout.findViewById(R.id.study_goal_options_holder);
        TextView timeEstimate = mDialogLayout.findViewById(R.id.time_estimate);

        // Each option gets its own inflated view; the click lambda captures that view and option,
        // so selection logic needs no lookup by position.
        for (StudyGoalOption option : mStudyGoalOptions) {
            final ViewGroup studyGoalLayout = (ViewGroup) layoutInflater.inflate(R.layout.study_goal_option,
                    mStudyGoalOptionsHolder, false);

            studyGoalLayout.setTag(option);

            studyGoalLayout.setOnClickListener(v -> onGoalOptionClicked(studyGoalLayout, option,
                    timeEstimate, saveButton, v));

            final TextView studyGoal = studyGoalLayout.findViewById(R.id.study_goal_option_number);
            studyGoal.setText(String.valueOf(option.goal));

            mStudyGoalOptionsHolder.addView(studyGoalLayout);
        }

        //Set first option as selected
        mStudyGoalOptionsHolder.findViewWithTag(mStudyGoalOptions.get(0)).callOnClick();

        // Set the dialog's content view; we use the custom layout for this dialog
        builder.setView(mDialogLayout);

        // Setup the Dialog object from the builder in order to be able to access the Window object
        final Dialog dialog = builder.create();

        // Use a translucent black background for the dialog window
        final Window window = dialog.getWindow();
        // Replaces the window background with a colour resource, so the area around the custom
        // layout shows that colour instead of the theme's default frame.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.black_90_transparent)));
        }

        return dialog;
    }
}
