/*
 * Shows the questionnaire's closing summary and a begin button that ends the questionnaire. The
 * summary comes from the questionnaire's HTML summary when present; otherwise it comes from the
 * plain summary, with a personal title added. Either way it is rendered in a ContentWebView. A
 * button press calls onFinishQuestionnaire(true) on the questionnaire callbacks and logs an
 * analytics event, and opening the page logs another event in onCreate.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.QuestionnaireCallbacks;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ContentWebView;

public class QuestionnaireSummaryFragment extends QuestionnaireBaseFragment {

    public QuestionnaireSummaryFragment() {

    }

    public static QuestionnaireSummaryFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        QuestionnaireSummaryFragment fragment = new QuestionnaireSummaryFragment();

        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
        // This is tracked in onCreate, so it fires each time a fragment instance is created,
        // including when it is re-created.
        Analytics.getInstance().trackEvent(R.string.event_viewed_onboarding_summary_page);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.v();

        mView = inflater.inflate(R.layout.fragment_questionnaire_summary, container, false);

        TextView title = mView.findViewById(R.id.title);
        ContentWebView contentWebView = mView.findViewById(R.id.content_web_view);

        String summary = mQuestionnaire.getSummaryHtml();
        // An empty or null HTML summary switches to the plain summary and shows the title. The
        // title uses the user's first name when there is one and a generic story title otherwise.
        if(TextUtils.isEmpty(summary)) {
            summary = mQuestionnaire.getSummary();

            String firstName = mQuestionnaire.getUserFirstName();
            title.setVisibility(View.VISIBLE);
            title.setText(TextUtils.isEmpty(firstName) ? getString(R.string.my_story) : getString(R.string.x_story, firstName));
        }

        contentWebView.setContent(null, summary);
        // The same string is set as the accessibility description, markup included when it came
        // from the HTML summary.
        contentWebView.setContentDescription(summary);

        Button beginButton = mView.findViewById(R.id.begin_button);
        beginButton.setSelected(true);
        beginButton.setOnClickListener(new QuestionnaireSummaryClickListener(QuestionnaireSummaryFragment.this));

        return mView;
    }

    private void finishQuestionnaire(View view) {
        Debug.v();
        QuestionnaireCallbacks questionnaireCallbacks = mQuestionnaireCallbacks;
        // Without callbacks the press does nothing, and no analytics event is sent.
        if(questionnaireCallbacks != null) {
            questionnaireCallbacks.onFinishQuestionnaire(true);

            Analytics.getInstance().trackEvent(R.string.event_selected_lets_go_from_onboarding_summary_page);
        }
    }

    public static void onBeginClick(QuestionnaireSummaryFragment fragment, View view) { fragment.finishQuestionnaire(view); }
}
