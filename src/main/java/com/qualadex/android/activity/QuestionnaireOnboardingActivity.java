package com.qualadex.android.activity;

import android.os.Bundle;
import android.view.View;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

/**
 * The onboarding questionnaire (and a transition's), with a welcome screen, previous and next
 * cards and a summary. Started from the splash screen for a result.
 */
public class QuestionnaireOnboardingActivity extends BaseQuestionnaireActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_questionnaire_onboarding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        View previous = findViewById(R.id.card_previous);
        if (previous != null) {
            previous.setOnClickListener(view -> onBackPressed());
        }
    }
}
