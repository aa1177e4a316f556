package com.qualadex.android.activity;

import com.qualadex.android.R;

/**
 * A catalog page's add-on questionnaire: questions only, finishing with whether the answers
 * qualify for the add-on. Started for a result.
 */
public class QuestionnaireCatalogActivity extends BaseQuestionnaireActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_questionnaire_catalog;
    }
}
