/*
 * Maps a flashcard between a database row, the API's JSON and a Parcel. The structured fields
 * (answers, column headers, hotspot, scenario box and exhibit topics) are stored as JSON text:
 * GSON writes them in getContentValues, and fromJson parses them back in the Cursor constructor.
 * The Parcel uses typed lists and objects for these fields instead, except the hotspot, which it
 * carries as JSON. The static helpers build SELECT columns for joined queries. The fields that
 * come only from joined columns (category, correctness, time, lesson and state) are never written
 * by getContentValues.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A question (flashcard) with its answers, of one of the QuestionType types. The answers, column
 * headers, hotspot, scenario box and exhibit topics are stored as JSON in the flashcards table.
 * The category, the user's latest state (correct, time and the state itself) and the purchase
 * flags come from the columns of the join a loader reads (see PROJECTION_SIMPLE and
 * getProjection); groupingId and assetAssociationOrder order the cards of a grouping in a quiz.
 */
@Api(path = "flashcards")
public class FlashcardAsset extends BaseAsset implements Rateable, Syncable {

    /**
     * Each name is both a flashcards column and the key the Cursor constructor reads; columns()
     * prefixes and aliases them. This array must be declared above PROJECTION_SIMPLE. Static
     * fields are initialized in source order, so columns() would otherwise find it null.
     */
    private static final String[] COLUMNS = {"id", "question", "question_type", "score_rule", "num_selections", "rationale", "exam_tip",
            "key_takeaway", "answers", "column_headers", "grouping_id", "asset_tray_question_grouping_id", "hotspot", "scenario_box",
            "exhibit_topics"};

    /**
     * The flashcard's columns with its category and the user's latest state, for a flashcards join
     * that holds product_associations and flashcard_states (e.g. a lesson's flashcards).
     */
    public static final String[] PROJECTION_SIMPLE = concat(columns(),
            "product_associations.category_id AS category_id",
            "flashcard_states.correct AS correct",
            "flashcard_states.time_in_seconds AS time_in_seconds",
            "flashcard_states.flashcard_status_id AS flashcard_status_id",
            "flashcard_states.lesson_id AS lesson_id",
            "flashcard_states.answer_ids AS answer_ids",
            "flashcard_states.raw_answer_data AS raw_answer_data",
            "flashcard_states.id AS flashcard_state_id",
            "flashcard_states.user_id AS user_id",
            "flashcard_states.mobile_created_at AS mobile_created_at");

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Gson needs the full generic type to build AnswerAsset elements; with a raw ArrayList it
     * would produce maps instead.
     */
    private static final Type ANSWERS = new TypeToken<ArrayList<AnswerAsset>>() {}.getType();

    private static final Type STRINGS = new TypeToken<ArrayList<String>>() {}.getType();

    private static final Type TOPICS = new TypeToken<ArrayList<TopicAsset>>() {}.getType();

    @Expose
    private String question;

    @Expose
    @SerializedName("question_type")
    private String questionTypeName;

    /**
     * The question type for the Kotlin callers, which match it in `when` (Kotlin reads a field
     * before a getter of the same name); null for a type the app does not know.
     */
    public transient QuestionType questionType;

    @Expose
    @SerializedName("score_rule")
    private ScoreRule scoreRule;

    private RatingState ratingState;

    @Expose
    @SerializedName("num_selections")
    private int numSelections;

    @Expose
    private String rationale;

    @Expose
    @SerializedName("exam_tip")
    private String examTip;

    @Expose
    @SerializedName("key_takeaway")
    private String keyTakeaway;

    @Expose
    private ArrayList<AnswerAsset> answers = new ArrayList<>();

    /**
     * Null when the card has none. Unlike answers and exhibitTopics, it has no empty default, and
     * getContentValues keeps the null rather than writing "[]".
     */
    @Expose
    @SerializedName("column_headers")
    private ArrayList<String> columnHeaders;

    @Expose
    @SerializedName("grouping_id")
    private int groupingId;

    @Expose
    @SerializedName("asset_tray_question_grouping_id")
    private int assetTrayQuestionGroupingId;

    @Expose
    private HotspotAsset hotspot;

    @Expose
    @SerializedName("scenario_box")
    private TopicAsset scenarioBox;

    @Expose
    @SerializedName("exhibit_topics")
    private ArrayList<TopicAsset> exhibitTopics = new ArrayList<>();

    private int categoryId;

    private int lessonId;

    /**
     * A Boolean rather than a boolean, so that null can stand apart from true and false.
     */
    private Boolean correct;

    private int timeInSeconds;

    private int assetAssociationOrder;

    private FlashcardState flashcardState;

    /**
     * Starts empty and never null. Callers fill it through the list that getAssetAssociables
     * returns.
     */
    private ArrayList<AssetAssociable> assetAssociables = new ArrayList<>();

    public FlashcardAsset() {
    }

    /**
     * Reads the columns the cursor has; the state is read when the row joined one (its
     * mobile_created_at is set).
     */
    public FlashcardAsset(Cursor cursor) {
        super(cursor);
        question = getString(cursor, "question");
        questionTypeName = getString(cursor, "question_type");
        // questionTypeName keeps the raw text even when the type is unknown, and getContentValues
        // writes that text back unchanged.
        questionType = QuestionType.fromName(questionTypeName);
        String rule = getString(cursor, "score_rule");
        // An empty or unknown rule leaves scoreRule null instead of failing the row. valueOf
        // throws IllegalArgumentException for a name with no constant, which is caught here, and
        // getScoreRule then reports Default.
        if (!TextUtils.isEmpty(rule)) {
            try {
                scoreRule = ScoreRule.valueOf(rule);
            } catch (IllegalArgumentException ignored) {
            }
        }
        numSelections = getInt(cursor, "num_selections");
        rationale = getString(cursor, "rationale");
        examTip = getString(cursor, "exam_tip");
        keyTakeaway = getString(cursor, "key_takeaway");
        // fromJson gives null for an empty column, and the default empty list is then kept so
        // getAnswers stays non-null. A stored "[]" also gives an empty list.
        ArrayList<AnswerAsset> storedAnswers = fromJson(getString(cursor, "answers"), ANSWERS);
        if (storedAnswers != null) {
            answers = storedAnswers;
        }
        columnHeaders = fromJson(getString(cursor, "column_headers"), STRINGS);
        groupingId = getInt(cursor, "grouping_id");
        assetTrayQuestionGroupingId = getInt(cursor, "asset_tray_question_grouping_id");
        hotspot = fromJson(getString(cursor, "hotspot"), HotspotAsset.class);
        scenarioBox = fromJson(getString(cursor, "scenario_box"), TopicAsset.class);
        ArrayList<TopicAsset> topics = fromJson(getString(cursor, "exhibit_topics"), TOPICS);
        if (topics != null) {
            exhibitTopics = topics;
        }
        // Must be read before the state is built below, since that state is built with this value.
        categoryId = getInt(cursor, "category_id");
        // getColumnIndex returns -1 when the query did not select the correct column, for example
        // in a projection without flashcard_states. A NULL value also leaves correct null.
        int index = cursor.getColumnIndex("correct");
        if (index != -1 && !cursor.isNull(index)) {
            correct = cursor.getInt(index) == 1;
        }
        timeInSeconds = getInt(cursor, "time_in_seconds");
        index = cursor.getColumnIndex("mobile_created_at");
        if (index != -1 && !cursor.isNull(index)) {
            // mobile_created_at marks whether the row carries a state. The state gets the card's
            // id and the categoryId read above.
            flashcardState = new FlashcardState(cursor, id, categoryId);
        }
    }

    private FlashcardAsset(Parcel in) {
        super(in);
        question = in.readString();
        questionTypeName = in.readString();
        questionType = QuestionType.fromName(questionTypeName);
        String rule = in.readString();
        // No catch is needed here: the text came from scoreRule.name() in writeToParcel, so
        // valueOf finds the constant. A null stays null.
        scoreRule = rule == null ? null : ScoreRule.valueOf(rule);
        numSelections = in.readInt();
        rationale = in.readString();
        examTip = in.readString();
        keyTakeaway = in.readString();
        // Fills the field's own list; AnswerAsset.CREATOR rebuilds each answer.
        in.readTypedList(answers, AnswerAsset.CREATOR);
        columnHeaders = in.createStringArrayList();
        groupingId = in.readInt();
        assetTrayQuestionGroupingId = in.readInt();
        // The hotspot travels as GSON text, matching writeToParcel, so only its @Expose fields
        // survive the trip. Null or empty text gives null.
        hotspot = fromJson(in.readString(), HotspotAsset.class);
        // readTypedObject reads the presence marker that writeTypedObject wrote, so a null
        // scenario box comes back as null.
        scenarioBox = in.readTypedObject(TopicAsset.CREATOR);
        in.readTypedList(exhibitTopics, TopicAsset.CREATOR);
        categoryId = in.readInt();
        lessonId = in.readInt();
        // readValue returns the exact Boolean that was written, null included, so an unanswered
        // card stays unanswered.
        correct = (Boolean) in.readValue(Boolean.class.getClassLoader());
        timeInSeconds = in.readInt();
        assetAssociationOrder = in.readInt();
        // Read last, as it is written last. A new parceled field has to go at the same place in
        // both methods.
        flashcardState = in.readTypedObject(FlashcardState.CREATOR);
    }

    private static String[] columns() {
        String[] projection = new String[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            // For example, "answers" becomes "flashcards.answers AS answers". The table prefix
            // keeps the name unambiguous in a join, and the alias gives the Cursor the bare name
            // that the constructor reads.
            projection[i] = "flashcards." + COLUMNS[i] + " AS " + COLUMNS[i];
        }
        return projection;
    }

    private static String[] concat(String[] first, String... second) {
        // The result holds first's items followed by second's. For example, the 15 columns plus
        // the 10 joined ones give PROJECTION_SIMPLE 25 entries.
        String[] all = new String[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    @Nullable
    private static <T> T fromJson(@Nullable String json, Type type) {
        // Gson throws JsonSyntaxException on malformed text. Only null or empty text gives null
        // without parsing.
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, type);
    }

    /**
     * The flashcard's columns and the active user's purchase flags, for a URI that joins flashcards
     * without their category (e.g. the bookmarked flashcards).
     */
    @NonNull
    public static String[] getProjection(@NonNull Context context) {
        // Taken once, so both expressions test expiry against the same moment. The projection has
        // to be built again to compare against a later time.
        String time = String.valueOf(System.currentTimeMillis());
        String userId = String.valueOf(DatabaseContractHelper.getActiveUserId(context));
        // Two expressions follow the 15 columns, the free flag and the purchased flag. Each is
        // aliased because alias is true.
        return concat(columns(), getPurchasableInfoQuery(time, userId, true, true), getPurchasableInfoQuery(time, userId, false, true));
    }

    /**
     * An SQL expression that is 1 when a purchase order holds the flashcard (flashcards.id) through
     * one of its categories: with free, a free order; otherwise an order of which the user has a
     * realized receipt not expired at time (milliseconds).
     *
     * @param alias Names the expression purchase_order_free or purchase_order_premium_purchased, the
     *              columns BaseAsset reads.
     */
    @NonNull
    public static String getPurchasableInfoQuery(@NonNull String time, @NonNull String userId, boolean free, boolean alias) {
        // Both are numbers; parsing them keeps anything else out of the SQL.
        long now = Long.parseLong(time.trim());
        // Either text that is not a whole number throws NumberFormatException before any SQL is
        // built.
        long user = Long.parseLong(userId.trim());
        // category_ids is a comma list. Wrapping both sides in commas makes the match exact; for
        // example, ",3,17," matches "%,17,%" but not "%,7,%".
        String orders = "SELECT 1 FROM product_associations pa JOIN purchase_orders po ON ','||po.category_ids||',' LIKE '%,'||pa.category_id||',%'";
        // The free branch uses neither now nor user: any order of type Free that holds the card
        // counts. The paid branch needs a receipt of this user that is not deleted and not
        // unrealized (NULL counts as 0). That receipt must also have no expiry (NULL or 0) or
        // expire after now.
        String query = free
                ? orders + " JOIN purchase_order_types pot ON pot.id=po.purchase_order_type_id"
                        + " WHERE pa.asset_type='V3Flashcard' AND pa.asset_id=flashcards.id AND pot.name='Free'"
                : orders + " JOIN purchase_receipts pr ON pr.purchase_order_id=po.id WHERE pa.asset_type='V3Flashcard' AND pa.asset_id=flashcards.id"
                        + " AND pr.user_id=" + user + " AND pr.deleted=0 AND IFNULL(pr.unrealized,0)=0"
                        + " AND (IFNULL(pr.expires_at,0)=0 OR pr.expires_at>" + now + ")";
        // EXISTS yields 1 or 0 in SQLite. With alias false, the bare expression can stand inside a
        // larger SQL condition.
        return "EXISTS (" + query + ")" + (alias ? " AS " + (free ? "purchase_order_free" : "purchase_order_premium_purchased") : "");
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("question", question);
        values.put("question_type", questionTypeName);
        // Stored under the constant's name, the text that ScoreRule.valueOf reads back. A null
        // rule is stored as NULL.
        values.put("score_rule", scoreRule == null ? null : scoreRule.name());
        values.put("num_selections", numSelections);
        values.put("rationale", rationale);
        values.put("exam_tip", examTip);
        values.put("key_takeaway", keyTakeaway);
        // Always written, as "[]" when empty, because answers is never null. The same holds for
        // exhibit_topics below.
        values.put("answers", GSON.toJson(answers, ANSWERS));
        values.put("column_headers", columnHeaders == null ? null : GSON.toJson(columnHeaders, STRINGS));
        values.put("grouping_id", groupingId);
        values.put("asset_tray_question_grouping_id", assetTrayQuestionGroupingId);
        // Also serialized with GSON, so only the @Expose fields of the hotspot and the scenario
        // box reach their columns.
        values.put("hotspot", hotspot == null ? null : GSON.toJson(hotspot));
        values.put("scenario_box", scenarioBox == null ? null : GSON.toJson(scenarioBox));
        values.put("exhibit_topics", GSON.toJson(exhibitTopics, TOPICS));
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Flashcards.CONTENT_URI;
    }

    @NonNull
    public ArrayList<AnswerAsset> getAnswers() {
        return answers;
    }

    @NonNull
    public ArrayList<AssetAssociable> getAssetAssociables() {
        return assetAssociables;
    }

    public int getAssetAssociationOrder() {
        return assetAssociationOrder;
    }

    public int getAssetTrayQuestionGroupingId() {
        return assetTrayQuestionGroupingId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Nullable
    public ArrayList<String> getColumnHeaders() {
        return columnHeaders;
    }

    /**
     * @return Whether the user's latest answer was correct; null while unanswered.
     */
    @Nullable
    public Boolean getCorrect() {
        return correct;
    }

    public String getExamTip() {
        return examTip;
    }

    @NonNull
    public ArrayList<TopicAsset> getExhibitTopics() {
        return exhibitTopics;
    }

    @Nullable
    public FlashcardState getFlashcardState() {
        return flashcardState;
    }

    public int getGroupingId() {
        return groupingId;
    }

    /**
     * @return The correct region of a hotspot question, or null.
     */
    @Nullable
    public HotspotAsset getHotspot() {
        return hotspot;
    }

    public String getKeyTakeaway() {
        return keyTakeaway;
    }

    public int getLessonId() {
        return lessonId;
    }

    public int getNumSelections() {
        return numSelections;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionType() {
        return questionTypeName;
    }

    public String getRationale() {
        return rationale;
    }

    @Nullable
    public TopicAsset getScenarioBox() {
        return scenarioBox;
    }

    @NonNull
    public ScoreRule getScoreRule() {
        // A rule that is missing or could not be read counts as Default, so callers never get
        // null.
        return scoreRule == null ? ScoreRule.Default : scoreRule;
    }

    public int getTimeInSeconds() {
        return timeInSeconds;
    }

    @Override
    public boolean isHighlightable() {
        return false;
    }

    public void setAssetAssociationOrder(int assetAssociationOrder) {
        this.assetAssociationOrder = assetAssociationOrder;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCorrect(@Nullable Boolean correct) {
        this.correct = correct;
    }

    public void setGroupingId(int groupingId) {
        this.groupingId = groupingId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * @return The user's up/down rating of the card, unrated until RatingHelper sets it.
     */
    @Override
    public RatingState getRatingState() {
        if (ratingState == null) {
            // Created on the first call with this card's id, and every later call returns that
            // same object.
            ratingState = new RatingState(getId(), "Flashcard", "updown");
        }
        return ratingState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(question);
        dest.writeString(questionTypeName);
        // Writes the name or null; the Parcel constructor reads it back without a catch.
        dest.writeString(scoreRule == null ? null : scoreRule.name());
        dest.writeInt(numSelections);
        dest.writeString(rationale);
        dest.writeString(examTip);
        dest.writeString(keyTakeaway);
        dest.writeTypedList(answers);
        dest.writeStringList(columnHeaders);
        dest.writeInt(groupingId);
        dest.writeInt(assetTrayQuestionGroupingId);
        dest.writeString(hotspot == null ? null : GSON.toJson(hotspot));
        dest.writeTypedObject(scenarioBox, flags);
        dest.writeTypedList(exhibitTopics);
        dest.writeInt(categoryId);
        dest.writeInt(lessonId);
        // writeValue keeps null apart from false, which a plain int could not do.
        dest.writeValue(correct);
        dest.writeInt(timeInSeconds);
        dest.writeInt(assetAssociationOrder);
        // Written last, where the Parcel constructor reads it. The typed-object form writes a
        // marker, so a null state is allowed.
        dest.writeTypedObject(flashcardState, flags);
    }

    /**
     * Android finds this field by name; createFromParcel reaches the private Parcel constructor.
     */
    public static final Parcelable.Creator<FlashcardAsset> CREATOR = new Parcelable.Creator<FlashcardAsset>() {
        public FlashcardAsset createFromParcel(Parcel in) {
            return new FlashcardAsset(in);
        }

        public FlashcardAsset[] newArray(int size) {
            return new FlashcardAsset[size];
        }
    };
}
