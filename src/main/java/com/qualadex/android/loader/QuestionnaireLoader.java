package com.qualadex.android.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.QuestionnaireHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.questionnaire.Question;
import com.qualadex.android.model.questionnaire.Questionnaire;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

import java.util.Objects;

/**
 * Loads the next step of a questionnaire (the navigation item's resource id). The first load of a
 * questionnaire with a welcome screen reads its texts (GET questionnaires/{id}); every other load
 * sends the answers so far (POST questionnaires/{id}), the shown question's answer added or, going
 * back, the last answer taken away, and the server answers with the question that follows (its
 * flashcard, or its id when the flashcard is in the store), or none with the summary and, for
 * onboarding, the classification. A failed request gives the questionnaire back as it was sent.
 */
public class QuestionnaireLoader extends AsyncTaskLoader<Questionnaire> {

    private static final String API_URL = "https://hlt-web-service.herokuapp.com/api/v3/";
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private final NavigationItemAsset mNavigationItemAsset;
    @Nullable
    private final Questionnaire mQuestionnaire;
    private final boolean bIncludesWelcome;
    private final boolean bGoBack;

    public QuestionnaireLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @Nullable Bundle args) {
        super(context);
        mNavigationItemAsset = navigationItemAsset;
        if (args != null) {
            args.setClassLoader(Questionnaire.class.getClassLoader());
        }
        mQuestionnaire = args == null ? null : args.getParcelable("args_questionnaire");
        bIncludesWelcome = args != null && args.getBoolean("args_includes_welcome");
        bGoBack = args != null && args.getBoolean("args_questionnaire_go_back");
    }

    @Override
    public Questionnaire loadInBackground() {
        Context context = getContext();
        UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        String url = API_URL + Questionnaire.class.getAnnotation(Api.class).path() + "/" + mNavigationItemAsset.getResourceId();
        Debug.v("url: %s, questionnaire: %s, goBack: %b", url, mQuestionnaire, bGoBack);

        // Going back from the first question returns to the welcome screen (only onboarding gets there)
        boolean backToWelcome = bGoBack && mQuestionnaire != null && mQuestionnaire.getResponses().size() == 0;
        if (mQuestionnaire == null || backToWelcome) {
            Questionnaire questionnaire = new Questionnaire(mNavigationItemAsset.getResourceId(), user == null ? null : user.getFirstName());
            if (bIncludesWelcome || backToWelcome) {
                Response response = new NetworkClient.Builder(context).setMethod(NetworkClient.Method.GET).setUrl(url).setUserAsset(user)
                        .buildAndRunSynchronously();
                Questionnaire texts = response.successful ? parse(response.content) : null;
                if (texts != null && texts.getQuestion() != null) {
                    texts.setUserFirstName(questionnaire.getUserFirstName());
                    texts.getQuestion().setResponse(null);
                    return texts;
                }
                return questionnaire;
            }
            return send(context, user, url, questionnaire);
        }

        Question question = mQuestionnaire.getQuestion();
        if (bGoBack) {
            mQuestionnaire.getResponses().remove(mQuestionnaire.getResponses().size() - 1);
        } else if (question != null && question.getNextQuestion() > 0 && question.getResponse() != null) {
            mQuestionnaire.getResponses().add(question.getResponse());
        }
        if (question != null) {
            question.setResponse(null);
        }
        return send(context, user, url, mQuestionnaire);
    }

    /**
     * Sends the answers and, once the server has no further question, keeps them on the device and
     * gives the user the classification they lead to.
     */
    @NonNull
    private Questionnaire send(@NonNull Context context, @Nullable UserAsset user, @NonNull String url, @NonNull Questionnaire questionnaire) {
        Response response = new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.POST)
                .setUrl(url)
                .setUserAsset(user)
                .setRequestBody(GSON.toJson(questionnaire))
                .buildAndRunSynchronously();
        Debug.v("status: %d", response.status);
        Questionnaire next = response.successful ? parse(response.content) : null;
        if (next == null || next.getQuestion() == null) {
            return questionnaire;
        }
        if (TextUtils.isEmpty(next.getUserFirstName())) {
            next.setUserFirstName(questionnaire.getUserFirstName());
        }
        Question question = next.getQuestion();
        if (question.getNextQuestion() > 0 && question.getFlashcardAsset() == null) {
            // The reply names the question only: it is a flashcard of the store, in no category
            question.setFlashcardAsset(AssetHelper.loadFlashcard(context, question.getNextQuestion(), 0, false, false, false, true));
        }

        if (user != null && !QuestionnaireHelper.isQuestionAvailable(next)) {
            QuestionnaireHelper.saveQuestionnaireStateLocalResponses(context, user.getId(), next);
            String classification = next.getClassification();
            if (!TextUtils.isEmpty(classification) && !Objects.equals(classification, user.getClassification())) {
                QuestionnaireHelper.updateUserClassification(context, user, classification);
                QuestionnaireHelper.downloadUserRelatedData(context, user);
                QuestionnaireHelper.createFreeClassificationPurchaseReceipt(context, user);
            }
        }
        return next;
    }

    @Nullable
    private static Questionnaire parse(@Nullable String json) {
        try {
            return json == null ? null : GSON.fromJson(json, Questionnaire.class);
        } catch (JsonParseException e) {
            Debug.w(e);
            return null;
        }
    }
}
