/*
 * Base for the questionnaire screens. onAttach keeps the context and, when the host activity
 * implements QuestionnaireCallbacks, a reference to it, which onDetach clears. onCreate takes the
 * Questionnaire out of the extra bundle of the navigation item passed in the arguments. Subclasses
 * use mQuestionnaire, mView and the callbacks, and may override updateLoadingUi, which here only
 * logs.
 */
package com.qualadex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualadex.android.Debug;
import com.qualadex.android.QuestionnaireCallbacks;
import com.qualadex.android.QuestionnaireNavigation;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.questionnaire.Questionnaire;

/**
 * Base of the questionnaire screens: reads the questionnaire from the navigation item in the
 * arguments and reaches the host activity through {@link QuestionnaireCallbacks}.
 */
public abstract class QuestionnaireBaseFragment extends Fragment implements QuestionnaireNavigation {

    // The extra of the navigation item holding the questionnaire (BaseQuestionnaireActivity's).
    private static final String ARGS_EXTRA_BUNDLE_QUESTIONNAIRE = "args_extra_bundle_questionnaire";

    /**
     * Set in onAttach, so it is available from onCreate onward.
     */
    protected Context mContext;
    protected View mView;
    /**
     * Null when the arguments hold no navigation item or its extra bundle has no questionnaire.
     */
    protected Questionnaire mQuestionnaire;
    @Nullable
    protected QuestionnaireCallbacks mQuestionnaireCallbacks;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Null when the host does not implement QuestionnaireCallbacks, so callers must check it
        // before use.
        mQuestionnaireCallbacks = context instanceof QuestionnaireCallbacks ? (QuestionnaireCallbacks) context : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NavigationItemAsset navigationItemAsset = getArguments() != null ? getArguments().getParcelable("key_navigation_item_asset") : null;
        if (navigationItemAsset != null) {
            // The extra bundle needs the app's class loader to rebuild the Questionnaire
            // parcelable; without it, unparcelling cannot find the class.
            navigationItemAsset.getExtraBundle().setClassLoader(Questionnaire.class.getClassLoader());
            mQuestionnaire = navigationItemAsset.getExtraBundle().getParcelable(ARGS_EXTRA_BUNDLE_QUESTIONNAIRE);
        }
        Debug.v("mQuestionnaire: %s", mQuestionnaire);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mQuestionnaireCallbacks = null;
    }

    @Override
    public void updateLoadingUi(boolean isLoading, @Nullable String message) {
        Debug.v("isLoading: %b, message: %s", isLoading, message);
    }
}
