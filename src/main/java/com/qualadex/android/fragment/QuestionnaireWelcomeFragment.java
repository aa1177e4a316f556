/*
 * Shows the questionnaire's welcome page and a ready button that starts the first question. The
 * welcome text comes from the questionnaire's HTML when present; otherwise it is loaded through
 * AssetHelper from two string resources and a personalised title is shown. Either way it is
 * rendered with Html.fromHtml into a TextView. Pressing the button calls onStartNextQuestion() on
 * the callbacks and logs analytics, and while loading the button stops responding to clicks.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.QuestionnaireCallbacks;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;

public class QuestionnaireWelcomeFragment extends QuestionnaireBaseFragment {

    /**
     * Kept as a field so updateLoadingUi can reach the button; it stays null until onCreateView
     * has run.
     */
    private Button mBeginButton;

    public QuestionnaireWelcomeFragment() {

    }

    public static QuestionnaireWelcomeFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);

        QuestionnaireWelcomeFragment fragment = new QuestionnaireWelcomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.v();

        mView = inflater.inflate(R.layout.fragment_questionnaire_welcome, container, false);

        TextView title = mView.findViewById(R.id.title);
        TextView details = mView.findViewById(R.id.details);

        String welcomeHtml = mQuestionnaire.getWelcomeHtml();
        // Null or empty HTML triggers the fallback, which makes the title visible and greets the
        // user by first name when one is known.
        if(TextUtils.isEmpty(welcomeHtml)) {
            String firstName = mQuestionnaire.getUserFirstName();
            title.setVisibility(View.VISIBLE);
            title.setText(TextUtils.isEmpty(firstName) ? getString(R.string.glad_you_are_here) : getString(R.string.glad_you_are_here_x, firstName));

            // The fallback text is still treated as HTML, since it goes through the same
            // Html.fromHtml call below.
            welcomeHtml = AssetHelper.loadProductVar(mContext,
                    getString(R.string.questionnaire_welcome_details),
                    getString(R.string.before_you_start_we_have_questions));
        }

        // FROM_HTML_MODE_LEGACY separates block-level elements with blank lines, matching the
        // older single-argument fromHtml.
        details.setText(Html.fromHtml(welcomeHtml, Html.FROM_HTML_MODE_LEGACY));

        mBeginButton = mView.findViewById(R.id.begin_button);
        mBeginButton.setText(R.string.ready);
        mBeginButton.setSelected(true);

        mBeginButton.setOnClickListener(new QuestionnaireWelcomeClickListener(QuestionnaireWelcomeFragment.this));

        return mView;
    }

    private void beginQuestionnaire(View view) {
        QuestionnaireCallbacks questionnaireCallbacks = mQuestionnaireCallbacks;
        // A local copy keeps the check and the call on the same reference. With no callbacks
        // nothing happens and no event is logged.
        if(questionnaireCallbacks != null) {
            questionnaireCallbacks.onStartNextQuestion();

            Analytics.getInstance().trackEvent(R.string.event_selected_begin_from_onboarding_welcome_page);
        }
    }

    @Override
    public void updateLoadingUi(boolean isLoading, @Nullable String loadingMessage) {
        super.updateLoadingUi(isLoading, loadingMessage);

        if(null != mBeginButton) {
            // Only clickability changes, so the button looks the same while loading but ignores
            // taps.
            mBeginButton.setClickable(!isLoading);
        }
    }

    public static void onBeginClick(QuestionnaireWelcomeFragment fragment, View view) { fragment.beginQuestionnaire(view); }

}
