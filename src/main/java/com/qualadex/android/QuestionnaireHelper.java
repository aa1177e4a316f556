package com.qualadex.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.preference.PreferenceManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.questionnaire.Question;
import com.qualadex.android.model.questionnaire.Questionnaire;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.sync.SyncUtils;

import java.util.ArrayList;

/**
 * The onboarding questionnaire, which sorts a new user into a classification (a stage of their
 * journey): whether it is still to answer, the user's classification and what follows from it
 * (the classification's content and free purchase receipt), and the form of the answers.
 */
public final class QuestionnaireHelper {

    private static final String API_URL = "https://hlt-web-service.herokuapp.com/api/v3/";
    // The user's questionnaire answers kept on the device: a JSON object of wrapped responses by
    // question id, per user.
    private static final String PREFS_QUESTIONNAIRE_STATE = "prefs_questionnaire_state_%d";

    private QuestionnaireHelper() {
    }

    /**
     * @return The onboarding questionnaire (the navigation item with the destination
     * "questionnaire") while the user has no classification yet, else null.
     */
    @Nullable
    public static NavigationItemAsset getQuestionnaireNavigationItem(@NonNull Context context, @NonNull UserAsset user) {
        if (!TextUtils.isEmpty(user.getClassification())) {
            return null;
        }
        ArrayList<NavigationItemAsset> questionnaires = AssetHelper.loadNavigationItems(context, "questionnaire");
        Debug.v("questionnaires: %d", questionnaires.size());
        if (questionnaires.isEmpty()) {
            return null;
        }
        NavigationItemAsset questionnaire = questionnaires.get(0);
        questionnaire.getExtraBundle().putString("key_type", "Onboarding");
        return questionnaire;
    }

    /**
     * Gives the user the classification (and its id) locally and on the server. The request
     * blocks, so the data downloaded next already belongs to the new classification.
     */
    @WorkerThread
    public static void updateUserClassification(@NonNull Context context, @NonNull UserAsset user, @NonNull String classification) {
        int classificationId = 0;
        try (Cursor cursor = context.getContentResolver().query(DatabaseContract.Classifications.CONTENT_URI, new String[]{"id"}, "name=?",
                new String[]{classification}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                classificationId = cursor.getInt(0);
            }
        }
        Debug.v("classification: %s, classificationId: %d", classification, classificationId);

        ContentValues values = user.getContentValues();
        values.put("classification", classification);
        values.put("classification_id", classificationId);
        context.getContentResolver().insert(DatabaseContract.User.CONTENT_URI, values);

        Uri uri = Uri.parse(API_URL + UserAsset.class.getAnnotation(Api.class).path()).buildUpon()
                .appendQueryParameter("user.classification", classification)
                .appendQueryParameter("user.classification_id", String.valueOf(classificationId))
                .build();
        Response response = new NetworkClient.Builder(context)
                .setMethod(NetworkClient.Method.PUT)
                .setUrl(uri.toString())
                .setUserAsset(user)
                .buildAndRunSynchronously();
        Debug.v("status: %d", response.status);
    }

    /**
     * Downloads the user's states (progress, profile and receipts) and then, in the background,
     * the content.
     */
    @WorkerThread
    public static void downloadUserRelatedData(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();
        SyncUtils.downloadStatesNetworkRequest(context, user);
        SyncUtils.syncContent();
    }

    /**
     * Gives the user a receipt for each free purchase order of their classification they hold no
     * active receipt for; the state upload sends it to the server. Free orders unlock their
     * content for everyone, so the receipt only records the user's start in the classification.
     */
    public static void createFreeClassificationPurchaseReceipt(@NonNull Context context, @NonNull UserAsset user) {
        UserAsset current = AssetHelper.loadUser(context, user.getId());
        String classification = current == null ? null : current.getClassification();
        Debug.v("classification: %s", classification);
        if (TextUtils.isEmpty(classification)) {
            return;
        }
        ArrayList<PurchaseOrderAsset> orders = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(DatabaseContract.PurchaseOrders.CONTENT_URI, PurchaseOrderAsset.PROJECTION,
                "purchase_order_types.name=? AND purchase_orders.user_classification=?", new String[]{"Free", classification}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                orders.add(new PurchaseOrderAsset(cursor));
            }
        }
        long now = System.currentTimeMillis();
        for (PurchaseOrderAsset order : orders) {
            if (AssetHelper.loadPurchaseReceiptActive(context, order.getId()) == null) {
                ContentValues receipt = new ContentValues();
                receipt.put("user_id", user.getId());
                receipt.put("mobile_created_at", now);
                receipt.put("purchase_order_id", order.getId());
                receipt.put("platform", context.getString(R.string.api_purchase_receipt_platform_android));
                receipt.put("purchased_at", now);
                receipt.put("expires_at", 0);
                receipt.put("unrealized", false);
                context.getContentResolver().insert(DatabaseContract.PurchaseReceipts.CONTENT_URI, receipt);
                Debug.v("Created free receipt for purchase order %d", order.getId());
            }
        }
    }

    /**
     * @return The answer wrapped with the question it leads to, e.g.
     * {"next_question":"12","response":["a","b"]}.
     */
    @NonNull
    public static JsonElement createResponseJsonElement(@NonNull String nextQuestion, @Nullable JsonElement response) {
        JsonObject wrapped = new JsonObject();
        wrapped.addProperty("next_question", nextQuestion);
        wrapped.add("response", response);
        return wrapped;
    }

    /**
     * @return The answers a response holds: the string of a single answer, the strings of several
     * or of a wrapped response; none for null.
     */
    @NonNull
    public static ArrayList<String> getResponses(@Nullable JsonElement response) {
        ArrayList<String> responses = new ArrayList<>();
        if (response == null || response.isJsonNull()) {
            return responses;
        }
        if (response.isJsonArray()) {
            for (JsonElement element : response.getAsJsonArray()) {
                responses.addAll(getResponses(element));
            }
        } else if (response.isJsonObject()) {
            responses.addAll(getResponses(response.getAsJsonObject().get("response")));
        } else {
            responses.add(response.getAsString());
        }
        return responses;
    }

    /**
     * @return Whether the questionnaire is still before its first question: nothing answered and
     * no question asked yet.
     */
    public static boolean isWelcomeScreen(@Nullable Questionnaire questionnaire) {
        Question question = questionnaire == null ? null : questionnaire.getQuestion();
        return question != null && questionnaire.getResponses().size() == 0 && question.getNextQuestion() == 0
                && question.getFlashcardAsset() == null;
    }

    /**
     * @return Whether the questionnaire has a question to answer.
     */
    public static boolean isQuestionAvailable(@Nullable Questionnaire questionnaire) {
        return questionnaire != null && questionnaire.getQuestion() != null && questionnaire.getQuestion().getFlashcardAsset() != null;
    }

    /**
     * @return The id of the question answered last, to which going back returns, or 0 when
     * nothing is answered yet.
     */
    public static int getPreviousQuestionId(@Nullable Questionnaire questionnaire) {
        if (questionnaire == null || questionnaire.getResponses().size() == 0) {
            return 0;
        }
        JsonElement last = questionnaire.getResponses().get(questionnaire.getResponses().size() - 1);
        JsonElement id = last.isJsonObject() ? last.getAsJsonObject().get("next_question") : null;
        return id == null || id.isJsonNull() ? 0 : id.getAsInt();
    }

    /**
     * Keeps the questionnaire's answers on the device for the user, replacing earlier answers to
     * the same questions.
     */
    public static void saveQuestionnaireStateLocalResponses(@NonNull Context context, int userId, @NonNull Questionnaire questionnaire) {
        JsonObject state = loadQuestionnaireState(context, userId);
        for (JsonElement response : questionnaire.getResponses()) {
            if (response.isJsonObject() && response.getAsJsonObject().has("next_question")) {
                state.add(response.getAsJsonObject().get("next_question").getAsString(), response);
            }
        }
        Debug.v("state: %s", state);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(String.format(PREFS_QUESTIONNAIRE_STATE, userId), state.toString()).apply();
    }

    /**
     * @return The answers the user gave on this device to the questionnaire question (a
     * flashcard id); none when the question was not answered.
     */
    @NonNull
    public static ArrayList<String> getQuestionnaireStateLocalResponses(@NonNull Context context, int userId, int questionId) {
        return getResponses(loadQuestionnaireState(context, userId).get(String.valueOf(questionId)));
    }

    @NonNull
    private static JsonObject loadQuestionnaireState(@NonNull Context context, int userId) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(String.format(PREFS_QUESTIONNAIRE_STATE, userId), null);
        return json == null ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }
}
