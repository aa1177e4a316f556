package com.qualadex.android;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.AttachmentState;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.BaseState;
import com.qualadex.android.model.BookmarkState;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.CatalogAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CatalogSectionAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.CategoryStatus;
import com.qualadex.android.model.CategoryTypeAsset;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.ChecklistState;
import com.qualadex.android.model.ClassificationAsset;
import com.qualadex.android.model.ContentSourceAsset;
import com.qualadex.android.model.CrossSellAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.HighlightState;
import com.qualadex.android.model.HotspotAsset;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.NoteState;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.QuestionOfTheDayAsset;
import com.qualadex.android.model.QuestionsAnsweredCountState;
import com.qualadex.android.model.RatingState;
import com.qualadex.android.model.Syncable;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.model.Taggable;
import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.model.TodoListItemState;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileConfigurationAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.model.UserQuizAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Reads and writes the app's content and the user's states in the content provider, through the
 * models' Cursor constructors and content values. The provider scopes states to the active user
 * (DatabaseContractHelper.getActiveUserId); the userId parameters, when not null, name another
 * user. A purchase order comes with the user's latest receipt for it, and is owned when it is
 * free (type "Free", every user owns it) or when that receipt is active: realized and not expired.
 * Purchase orders are ordered by id, so "highest" is the last and "available after" an order
 * means a higher id.
 */
public final class AssetHelper {

    private static final String FREE = "Free";

    private AssetHelper() {
    }

    private static <T> ArrayList<T> query(ContentResolver resolver, Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable Collection<?> args, @Nullable String sortOrder, Function<Cursor, T> reader) {
        ArrayList<T> rows = new ArrayList<>();
        String[] selectionArgs = args == null ? null : args.stream().map(String::valueOf).toArray(String[]::new);
        try (Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder)) {
            while (cursor != null && cursor.moveToNext()) {
                rows.add(reader.apply(cursor));
            }
        }
        return rows;
    }

    @Nullable
    private static <T> T first(ContentResolver resolver, Uri uri, @Nullable String selection, @Nullable Collection<?> args,
            @Nullable String sortOrder, Function<Cursor, T> reader) {
        ArrayList<T> rows = query(resolver, uri, null, selection, args, sortOrder, reader);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<Object> args(Object... values) {
        return Arrays.asList(values);
    }

    /**
     * @return e.g. "id IN (?,?,?)" for three ids; an empty collection matches nothing.
     */
    private static String in(String column, Collection<?> values) {
        return column + " IN (" + TextUtils.join(",", Collections.nCopies(values.size(), "?")) + ")";
    }

    private static Uri forUser(Uri uri, @Nullable String userId) {
        return userId == null ? uri : DatabaseContractHelper.addOverrideUserId(uri, userId);
    }

    // region User and product vars

    @Nullable
    public static UserAsset loadUser(@NonNull Context context, int userId) {
        Debug.v("userId: %d", userId);
        return first(context.getContentResolver(), DatabaseContract.User.CONTENT_URI, "id=?", args(userId), null, UserAsset::new);
    }

    /**
     * Stores the user, replacing the stored record with the same id; observers of the User URI
     * are told.
     */
    public static void saveUser(@NonNull Context context, @NonNull UserAsset userAsset) {
        Debug.v(userAsset);
        context.getContentResolver().insert(DatabaseContract.User.CONTENT_URI, userAsset.getContentValues());
    }

    /**
     * @return The product var's value, or defaultValue when the product has no such var.
     */
    public static String loadProductVar(@NonNull Context context, @NonNull String key, @Nullable String defaultValue) {
        String value = first(context.getContentResolver(), DatabaseContract.ProductVars.CONTENT_URI, "key=?", args(key), null,
                cursor -> cursor.getString(cursor.getColumnIndexOrThrow("value")));
        Debug.v("key: %s, value: %s", key, value);
        return value != null ? value : defaultValue;
    }

    /**
     * @return The var as a number, or defaultValue when it is missing or not a number.
     */
    public static int loadProductVar(@NonNull Context context, @NonNull String key, int defaultValue) {
        try {
            return Integer.parseInt(loadProductVar(context, key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float loadProductVar(@NonNull Context context, @NonNull String key, float defaultValue) {
        try {
            return Float.parseFloat(loadProductVar(context, key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @return True for "true" or "1", false for any other stored value, defaultValue when missing.
     */
    public static boolean loadProductVar(@NonNull Context context, @NonNull String key, boolean defaultValue) {
        String value = loadProductVar(context, key, (String) null);
        return value == null ? defaultValue : "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    @Nullable
    public static ClassificationAsset loadClassification(@NonNull Context context, @NonNull UserAsset userAsset) {
        return first(context.getContentResolver(), DatabaseContract.Classifications.CONTENT_URI, "id=?", args(userAsset.getClassificationId()), null,
                ClassificationAsset::new);
    }

    // endregion

    // region States

    /**
     * Stores the state for the active user (or its own user), replacing the stored one with the
     * same id or natural key; the provider marks it unsynced, so the next upload sends it.
     */
    public static void saveState(@NonNull Context context, @NonNull BaseState state) {
        Debug.v(state);
        context.getContentResolver().insert(state.getDatabaseUri(), state.getContentValues());
    }

    @Nullable
    public static UserProfileConfigurationAsset loadUserProfileConfigurationAsset(@NonNull Context context, int id) {
        return first(context.getContentResolver(), DatabaseContract.UserProfileConfigurations.CONTENT_URI, "id=?", args(id), null,
                UserProfileConfigurationAsset::new);
    }

    /**
     * @return The active user's profile entries with their configuration's label, value type and
     * classification.
     */
    @NonNull
    public static ArrayList<UserProfileStateEntry> loadUserProfileStateEntries(@NonNull Context context) {
        return query(context.getContentResolver(), DatabaseContract.UserProfileStateEntries.CONTENT_URI, null, "deleted=0", null, "_id",
                UserProfileStateEntry::new);
    }

    @Nullable
    public static UserProfileStateEntry loadUserProfileStateEntry(@NonNull Context context, @NonNull String key) {
        return first(context.getContentResolver(), DatabaseContract.UserProfileStateEntries.CONTENT_URI, "key=? AND deleted=0", args(key), null,
                UserProfileStateEntry::new);
    }

    /**
     * @return The user's rating of the asset, or a new unrated state when there is none.
     */
    @NonNull
    public static RatingState loadRatingStateForAssetId(@NonNull ContentResolver resolver, int assetId, @NonNull String assetType,
            @NonNull String ratingType) {
        RatingState ratingState = first(resolver, DatabaseContract.RatingStates.CONTENT_URI,
                "rateable_id=? AND rateable_type=? AND rating_type=? AND deleted=0", args(assetId, assetType, ratingType), null, RatingState::new);
        return ratingState != null ? ratingState : new RatingState(assetId, assetType, ratingType);
    }

    @NonNull
    public static RatingState loadRatingStateForAssetId(@NonNull ContentResolver resolver, @NonNull BaseAsset asset, @NonNull String ratingType) {
        return loadRatingStateForAssetId(resolver, asset.getId(), asset.getType(), ratingType);
    }

    /**
     * Sets the user's rating of the asset (null clears it) and stores it for upload.
     */
    @NonNull
    public static RatingState saveRatingState(@NonNull Context context, int assetId, @NonNull String assetType, @NonNull String ratingType,
            @Nullable Integer rating) {
        RatingState ratingState = loadRatingStateForAssetId(context.getContentResolver(), assetId, assetType, ratingType);
        ratingState.setRating(rating);
        ratingState.setMobileCreatedAt(System.currentTimeMillis());
        saveState(context, ratingState);
        return ratingState;
    }

    /**
     * @return How many answers (flashcard states) the active user has given.
     */
    public static int countAllFlashcardStates(@NonNull Context context) {
        return query(context.getContentResolver(), DatabaseContract.FlashcardStates.CONTENT_URI, new String[]{"COUNT(*)"}, "deleted=0", null, null,
                cursor -> cursor.getInt(0)).get(0);
    }

    /**
     * @return How many answers the active user has given since the time (milliseconds).
     */
    public static int countFlashcardStatesSince(@NonNull Context context, long sinceMillis) {
        return query(context.getContentResolver(), DatabaseContract.FlashcardStates.CONTENT_URI, new String[]{"COUNT(*)"},
                "deleted=0 AND mobile_created_at>=?", args(sinceMillis), null, cursor -> cursor.getInt(0)).get(0);
    }

    public static boolean flashcardHasState(@NonNull Context context, int flashcardId, int categoryId, int lessonId) {
        return !query(context.getContentResolver(), DatabaseContract.FlashcardStates.CONTENT_URI, new String[]{"_id"},
                "flashcard_id=? AND category_id=? AND lesson_id=? AND deleted=0", args(flashcardId, categoryId, lessonId), "_id LIMIT 1",
                cursor -> cursor.getInt(0)).isEmpty();
    }

    /**
     * @return The most answers in a row the active user got right, in the category or, for null,
     * in all.
     */
    public static int getLongestStreak(@NonNull Context context, @Nullable Integer categoryId) {
        int longest = 0;
        int streak = 0;
        for (int correct : query(context.getContentResolver(), DatabaseContract.FlashcardStates.CONTENT_URI, new String[]{"correct"},
                categoryId == null ? "deleted=0" : "deleted=0 AND category_id=?", categoryId == null ? null : args(categoryId), "mobile_created_at",
                cursor -> cursor.getInt(0))) {
            streak = correct == 1 ? streak + 1 : 0;
            longest = Math.max(longest, streak);
        }
        return longest;
    }

    // endregion

    // region Flashcards, notes, bookmarks, highlights and decks

    /**
     * The flashcard's columns, its category and the user's latest state, with the user's bookmark
     * and, given a context, the active user's purchase flags, for the flashcards joins of the
     * provider (the joins' own states and bookmarks are those of the URI's user).
     */
    private static String[] flashcardProjection(@Nullable Context context) {
        ArrayList<String> projection = new ArrayList<>(Arrays.asList(FlashcardAsset.PROJECTION_SIMPLE));
        projection.add("bookmarks._id IS NOT NULL AS bookmarked");
        if (context != null) {
            String time = String.valueOf(System.currentTimeMillis());
            String userId = String.valueOf(DatabaseContractHelper.getActiveUserId(context));
            projection.add(FlashcardAsset.getPurchasableInfoQuery(time, userId, true, true));
            projection.add(FlashcardAsset.getPurchasableInfoQuery(time, userId, false, true));
        }
        return projection.toArray(new String[0]);
    }

    private static Uri flashcardsOf(int categoryId) {
        return DatabaseContract.Flashcards.buildFlashcardsCategoryRecursiveUri(String.valueOf(categoryId));
    }

    /**
     * @return The flashcards of the category and its subcategories, in their stored order or, with
     * randomize, shuffled.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcards(@NonNull Context context, int categoryId, boolean randomize) {
        ArrayList<FlashcardAsset> flashcards = query(context.getContentResolver(), flashcardsOf(categoryId), flashcardProjection(context), null, null,
                "product_associations.id", FlashcardAsset::new);
        if (randomize) {
            Collections.shuffle(flashcards);
        }
        Debug.v("categoryId: %d, flashcards: %d", categoryId, flashcards.size());
        return flashcards;
    }

    /**
     * @param categorySelection A selection on the categories join (e.g. "categories.id IN(3,7)"),
     *                          or null for the category categoryId and its subcategories.
     * @param withoutState      Flashcards the user never answered count as having the status too.
     * @return The flashcards whose latest state has the status.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcardsForCategoryWithFlashcardStatusId(@NonNull Context context, @Nullable String categorySelection,
            int categoryId, int flashcardStatusId, boolean withoutState) {
        String selection = "(flashcard_states.flashcard_status_id=?" + (withoutState ? " OR flashcard_states._id IS NULL)" : ")")
                + (categorySelection == null ? "" : " AND (" + categorySelection + ")");
        return query(context.getContentResolver(), categorySelection == null ? flashcardsOf(categoryId)
                : DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS, flashcardProjection(context), selection, args(flashcardStatusId),
                "product_associations.id", FlashcardAsset::new);
    }

    /**
     * @return The flashcards the user bookmarked (saved), of the categories as in
     * loadFlashcardsForCategoryWithFlashcardStatusId; without purchase flags.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcardsForCategoryWithSavedStatusId(@NonNull ContentResolver resolver,
            @Nullable String categorySelection, int categoryId) {
        return query(resolver, categorySelection == null ? flashcardsOf(categoryId) : DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS,
                flashcardProjection(null), "bookmarks._id IS NOT NULL" + (categorySelection == null ? "" : " AND (" + categorySelection + ")"), null,
                "product_associations.id", FlashcardAsset::new);
    }

    /**
     * @return The unanswered flashcards of the start category (and its subcategories) that the
     * start widget offers; of the question grouping only, unless groupingId is 0.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcardsForStartWidget(@NonNull Context context, int groupingId, int startCategoryId) {
        return query(context.getContentResolver(), flashcardsOf(startCategoryId), flashcardProjection(context),
                "flashcard_states.correct IS NULL" + (groupingId == 0 ? "" : " AND flashcards.grouping_id=?"), groupingId == 0 ? null : args(groupingId),
                "product_associations.id", FlashcardAsset::new);
    }

    /**
     * @return The flashcards of the (question) grouping, in their order in the grouping.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcardsForGroupingId(@NonNull Context context, int groupingId) {
        return query(context.getContentResolver(), DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS, flashcardProjection(context),
                "flashcards.grouping_id=?", args(groupingId), "product_associations.id", FlashcardAsset::new);
    }

    /**
     * @return The flashcards of the categories of the type, unanswered ones first, in random order.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadFlashcardsRateLimit(@NonNull Context context, int categoryTypeId) {
        return query(context.getContentResolver(), DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS, flashcardProjection(context),
                "categories.category_type_id=?", args(categoryTypeId), "flashcard_states.correct IS NOT NULL, RANDOM()", FlashcardAsset::new);
    }

    public static FlashcardAsset loadFlashcard(@NonNull Context context, @Nullable String userId, int flashcardId, int categoryId, boolean joinState,
            boolean joinAssetTray) {
        return loadFlashcard(context, userId, flashcardId, categoryId, joinState, joinAssetTray, false, false);
    }

    public static FlashcardAsset loadFlashcard(@NonNull Context context, int flashcardId, int categoryId, boolean joinState, boolean joinAssetTray,
            boolean categoryIndifferent, boolean noCategory) {
        return loadFlashcard(context, null, flashcardId, categoryId, joinState, joinAssetTray, categoryIndifferent, noCategory);
    }

    /**
     * Reloads the flashcard (its id and category) from the store.
     */
    public static FlashcardAsset loadFlashcard(@NonNull Context context, @Nullable String userId, @NonNull FlashcardAsset flashcardAsset,
            boolean joinState, boolean joinAssetTray, boolean categoryIndifferent, boolean noCategory) {
        return loadFlashcard(context, userId, flashcardAsset.getId(), flashcardAsset.getCategoryId(), joinState, joinAssetTray, categoryIndifferent,
                noCategory);
    }

    /**
     * Loads a flashcard with the purchase flags, in the category or, categoryIndifferent or for
     * category 0, in the category in which the user (userId, or the active user for null) answered
     * it last (any category it is in when never answered). With
     * joinState it carries that state and the user's bookmark. A noCategory flashcard (e.g. a
     * questionnaire's question) is read alone, in no category and without state. The asset tray
     * grouping is a column of the flashcard, so joinAssetTray costs no join here.
     */
    @Nullable
    private static FlashcardAsset loadFlashcard(Context context, @Nullable String userId, int flashcardId, int categoryId, boolean joinState,
            boolean joinAssetTray, boolean categoryIndifferent, boolean noCategory) {
        Debug.v("flashcardId: %d, categoryId: %d, joinState: %b, joinAssetTray: %b, categoryIndifferent: %b, noCategory: %b", flashcardId,
                categoryId, joinState, joinAssetTray, categoryIndifferent, noCategory);
        ContentResolver resolver = context.getContentResolver();
        ArrayList<FlashcardAsset> flashcards;
        if (noCategory) {
            flashcards = query(resolver, DatabaseContract.Flashcards.CONTENT_URI, FlashcardAsset.getProjection(context), "flashcards.id=?",
                    args(flashcardId), null, FlashcardAsset::new);
        } else {
            String[] projection = flashcardProjection(context);
            if (!joinState) {
                String[] columns = FlashcardAsset.getProjection(context);
                projection = Arrays.copyOf(columns, columns.length + 1);
                projection[columns.length] = "product_associations.category_id AS category_id";
            }
            boolean anyCategory = categoryIndifferent || categoryId == 0;
            flashcards = query(resolver, forUser(DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS, userId), projection,
                    anyCategory ? "flashcards.id=?" : "flashcards.id=? AND product_associations.category_id=?",
                    anyCategory ? args(flashcardId) : args(flashcardId, categoryId),
                    "flashcard_states.mobile_created_at IS NULL, flashcard_states.mobile_created_at DESC", FlashcardAsset::new);
        }
        return flashcards.isEmpty() ? null : flashcards.get(0);
    }

    /**
     * @return Today's question of the day (by Utils.getQuestionOfTheDayCalendar), or null.
     */
    @Nullable
    public static FlashcardAsset loadQuestionOfTheDay(@NonNull Context context) {
        String today = Utils.formatCalendarAsISO8601(Utils.getQuestionOfTheDayCalendar(true), true, true);
        ArrayList<FlashcardAsset> flashcards = query(context.getContentResolver(), DatabaseContract.QuestionOfTheDays.CONTENT_URI_FLASHCARDS,
                QuestionOfTheDayAsset.PROJECTION_FLASHCARD, "question_of_the_days.date=?", args(today), null, FlashcardAsset::new);
        return flashcards.isEmpty() ? null : flashcards.get(0);
    }

    @Nullable
    public static HotspotAsset loadHotspot(@NonNull ContentResolver resolver, int flashcardId) {
        FlashcardAsset flashcard = first(resolver, DatabaseContract.Flashcards.CONTENT_URI, "id=?", args(flashcardId), null, FlashcardAsset::new);
        return flashcard == null ? null : flashcard.getHotspot();
    }

    /**
     * Stores a new, unanswered state of the flashcard at timestamp, so the flashcard counts as not
     * answered again; its status becomes unanswered with resetStatus, else stays the last one.
     *
     * @param upload Whether the reset is uploaded; otherwise it is stored as synced, on this device
     *               only.
     */
    public static void resetFlashcardState(@NonNull Context context, @NonNull FlashcardAsset flashcard, boolean resetStatus, boolean upload,
            long timestamp) {
        FlashcardState previous = flashcard.getFlashcardState();
        int statusId = !resetStatus && previous != null ? previous.getFlashcardStatusId() : FlashcardStatus.getInstance(context).unanswered;
        FlashcardState state = new FlashcardState(flashcard, statusId, timestamp);
        Uri uri = upload ? state.getDatabaseUri() : DatabaseContractHelper.setUriAsCalledFromSyncAdapter(state.getDatabaseUri());
        context.getContentResolver().insert(uri, state.getContentValues());
        flashcard.setCorrect(null);
    }

    /**
     * Stores the user's answer to the flashcard as a new state with the given status: whether it
     * was answered correctly (the flashcard's correct, null while unanswered), the selected answers,
     * the raw answer data its state holds (a matrix grid's ticks) and the time taken. The state is
     * uploaded with the next sync.
     */
    public static void saveFlashcardState(@NonNull Context context, @NonNull FlashcardAsset flashcard, int flashcardStatusId,
            long timeInSeconds) {
        FlashcardState previous = flashcard.getFlashcardState();
        FlashcardState state = new FlashcardState(flashcard, flashcardStatusId, System.currentTimeMillis());
        ContentValues values = state.getContentValues();
        values.put("correct", flashcard.getCorrect());
        values.put("answer_ids", new Gson().toJson(flashcard.getAnswers().stream().filter(AnswerAsset::isSelected).mapToInt(AnswerAsset::getId).toArray()));
        String rawAnswerData = previous == null ? null : previous.getRawAnswerData();
        if ("Matrix Grid".equals(flashcard.getQuestionType())) {
            // The rows' ticks are kept on the answers; the state holds them as a MatrixGridEntry.
            FlashcardState.MatrixGridEntry entry = new FlashcardState.MatrixGridEntry();
            for (AnswerAsset answer : flashcard.getAnswers()) {
                FlashcardState.MatrixGridSelection selection = new FlashcardState.MatrixGridSelection();
                selection.answer_id = answer.getId();
                selection.selections = answer.getMatrixGridSelected();
                entry.matrix_grid_selections.add(selection);
            }
            rawAnswerData = new Gson().toJson(entry);
        }
        values.put("raw_answer_data", rawAnswerData);
        values.put("time_in_seconds", timeInSeconds);
        Debug.v("flashcard: %d, status: %d, values: %s", flashcard.getId(), flashcardStatusId, values);
        context.getContentResolver().insert(state.getDatabaseUri(), values);
    }

    /**
     * @return The number of questions the user (userId, or the active user for null) answered on
     * each day, keyed by QuestionsAnsweredCountState.getFormattedDate.
     */
    @NonNull
    public static HashMap<String, Integer> loadQuestionsAnsweredCounts(@NonNull ContentResolver resolver, @Nullable String userId) {
        HashMap<String, Integer> counts = new HashMap<>();
        for (long time : query(resolver, forUser(DatabaseContract.FlashcardStates.CONTENT_URI, userId), new String[]{"mobile_created_at"},
                "deleted=0 AND correct IS NOT NULL", null, null, cursor -> cursor.getLong(0))) {
            counts.merge(QuestionsAnsweredCountState.getFormattedDate(time), 1, Integer::sum);
        }
        return counts;
    }

    @NonNull
    public static BookmarkState loadBookmarkState(@NonNull Context context, @NonNull Syncable bookmarkableAsset, @Nullable Syncable contextAsset) {
        return BookmarkHelper.loadBookmarkState(context, bookmarkableAsset, contextAsset);
    }

    @NonNull
    public static BookmarkState updateBookmarkState(@NonNull Context context, @NonNull Syncable bookmarkableAsset, @Nullable Syncable contextAsset,
            @Nullable BaseAsset sourceAsset, @Nullable CategoryAsset categoryAsset, boolean deleted) {
        return BookmarkHelper.updateBookmarkState(context, bookmarkableAsset, contextAsset, sourceAsset, categoryAsset, deleted);
    }

    @NonNull
    public static NoteState createNoteState(@NonNull Syncable notableAsset, @Nullable Syncable contextAsset, @Nullable String content) {
        return new NoteState(notableAsset, contextAsset, content);
    }

    /**
     * @return The user's note on the asset in the context, or null when there is none.
     */
    @Nullable
    public static NoteState loadNoteState(@NonNull Context context, @NonNull Syncable notableAsset, @Nullable Syncable contextAsset) {
        return first(context.getContentResolver(), DatabaseContract.Notes.CONTENT_URI,
                "notable_id=? AND notable_type=? AND context_id=? AND IFNULL(context_type,'')=? AND deleted=0",
                args(notableAsset.getId(), notableAsset.getType(), contextAsset == null ? 0 : contextAsset.getId(),
                        contextAsset == null ? "" : contextAsset.getType()), "_id DESC", NoteState::new);
    }

    /**
     * @return The user's highlights in the asset's content, by the data-highlightable-id of the
     * element they are in.
     */
    @NonNull
    public static HashMap<String, ArrayList<HighlightState>> loadHighlightStatesForHighlightableAsset(@NonNull ContentResolver resolver,
            @Nullable String userId, @NonNull Syncable highlightableAsset) {
        HashMap<String, ArrayList<HighlightState>> highlights = new HashMap<>();
        for (HighlightState highlight : query(resolver, forUser(DatabaseContract.Highlights.CONTENT_URI, userId), null,
                "highlighted_id=? AND highlighted_type=? AND deleted=0", args(highlightableAsset.getId(), highlightableAsset.getType()), "start_offset",
                HighlightState::new)) {
            highlights.computeIfAbsent(highlight.getHighlightableId(), key -> new ArrayList<>()).add(highlight);
        }
        return highlights;
    }

    /**
     * Stores the highlight on the asset, or with deleted its removal, for upload.
     */
    public static void updateHighlight(@NonNull Context context, @NonNull HighlightState highlightState, @NonNull Syncable highlightableAsset,
            boolean deleted) {
        highlightState.setHighlighted(highlightableAsset, deleted);
        saveState(context, highlightState);
    }

    /**
     * @return The deck with its cards, or null.
     */
    @Nullable
    public static DeckAsset loadDeckAsset(@NonNull Context context, int id) {
        DeckAsset deck = first(context.getContentResolver(), DatabaseContract.Decks.CONTENT_URI, "id=?", args(id), null, DeckAsset::new);
        if (deck != null) {
            deck.setCards(loadCardAssets(context, id));
        }
        return deck;
    }

    /**
     * @return The decks of the dashboard widget in their order, without their cards.
     */
    @NonNull
    public static ArrayList<DeckAsset> loadDashboardWidgetsDecks(@NonNull Context context, int dashboardWidgetId) {
        return query(context.getContentResolver(), DatabaseContract.Decks.CONTENT_URI, null, "dashboard_widget_id=?", args(dashboardWidgetId),
                "sort_order", DeckAsset::new);
    }

    /**
     * @return The deck's cards in their order, each with its asset.
     */
    @NonNull
    public static ArrayList<CardAsset> loadCardAssets(@NonNull Context context, int deckId) {
        ArrayList<CardAsset> cards = query(context.getContentResolver(), DatabaseContract.Cards.CONTENT_URI, null, "deck_id=?", args(deckId),
                "sort_order", CardAsset::new);
        for (CardAsset card : cards) {
            loadCardAssetAsset(context, card);
        }
        return cards;
    }

    @Nullable
    public static CardAsset loadCardAsset(@NonNull Context context, int id) {
        CardAsset card = first(context.getContentResolver(), DatabaseContract.Cards.CONTENT_URI, "id=?", args(id), null, CardAsset::new);
        if (card != null) {
            loadCardAssetAsset(context, card);
        }
        return card;
    }

    /**
     * Sets the card's attachment, topic or deck; other asset types have none stored here.
     */
    private static void loadCardAssetAsset(Context context, CardAsset card) {
        switch (card.getAssetType() == null ? "" : card.getAssetType()) {
            case "Attachment":
                card.setAsset(loadAttachment(context, card.getAssetId()));
                break;
            case "Topic":
                card.setAsset(loadTopicAsset(context, card.getAssetId()));
                break;
            case "Deck":
                card.setAsset(first(context.getContentResolver(), DatabaseContract.Decks.CONTENT_URI, "id=?", args(card.getAssetId()), null,
                        DeckAsset::new));
                break;
            default:
                break;
        }
    }

    // endregion

    // region Purchase orders and receipts

    private static boolean isActive(@Nullable PurchaseReceiptAsset receipt, long now) {
        return receipt != null && !receipt.isUnrealized() && (receipt.getExpiresAt() == 0 || receipt.getExpiresAt() > now);
    }

    private static boolean isFree(PurchaseOrderAsset order) {
        return FREE.equals(order.getPurchaseOrderTypeName());
    }

    /**
     * @return Whether the order is free or its receipt counts: realized (or includeUnrealized)
     * and not expired (or includeExpired).
     */
    private static boolean isOwned(PurchaseOrderAsset order, long now, boolean includeExpired, boolean includeUnrealized) {
        PurchaseReceiptAsset receipt = order.getPurchaseReceipt();
        return isFree(order) || receipt != null && (includeUnrealized || !receipt.isUnrealized())
                && (includeExpired || receipt.getExpiresAt() == 0 || receipt.getExpiresAt() > now);
    }

    @NonNull
    private static ArrayList<PurchaseReceiptAsset> loadReceipts(ContentResolver resolver, @Nullable String userId, @Nullable String selection,
            @Nullable Collection<?> args) {
        return query(resolver, forUser(DatabaseContract.PurchaseReceipts.CONTENT_URI, userId), null,
                "deleted=0" + (selection == null ? "" : " AND " + selection), args, "purchased_at", PurchaseReceiptAsset::new);
    }

    /**
     * Loads the purchase orders of the type (null for any) that match the selection, each with the
     * user's latest receipt for it.
     *
     * @param storeProductsOnly Only orders the store sells (with a Google product id).
     * @param rootOnly          Only orders without a parent (no add-ons or extensions).
     */
    @NonNull
    private static ArrayList<PurchaseOrderAsset> loadPurchaseOrders(ContentResolver resolver, @Nullable String userId, @Nullable String typeName,
            boolean storeProductsOnly, boolean rootOnly, @Nullable String selection, Object... selectionArgs) {
        StringBuilder where = new StringBuilder("1");
        ArrayList<Object> args = new ArrayList<>();
        if (typeName != null) {
            where.append(" AND purchase_order_types.name=?");
            args.add(typeName);
        }
        if (storeProductsOnly) {
            where.append(" AND purchase_orders.google_product_id<>''");
        }
        if (rootOnly) {
            where.append(" AND purchase_orders.parent_id=0");
        }
        if (selection != null) {
            where.append(" AND ").append(selection);
            Collections.addAll(args, selectionArgs);
        }
        ArrayList<PurchaseOrderAsset> orders = query(resolver, DatabaseContract.PurchaseOrders.CONTENT_URI, PurchaseOrderAsset.PROJECTION,
                where.toString(), args, "purchase_orders.id", PurchaseOrderAsset::new);
        HashMap<Integer, PurchaseReceiptAsset> receipts = new HashMap<>();
        for (PurchaseReceiptAsset receipt : loadReceipts(resolver, userId, null, null)) {
            receipts.put(receipt.getPurchaseOrderId(), receipt);
        }
        for (PurchaseOrderAsset order : orders) {
            order.setPurchaseReceipt(receipts.get(order.getId()));
        }
        Debug.v("typeName: %s, orders: %d", typeName, orders.size());
        return orders;
    }

    @Nullable
    private static PurchaseOrderAsset last(List<PurchaseOrderAsset> orders) {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /**
     * @param free True for the free orders only, false for the bought ones only, null for both.
     */
    @NonNull
    private static ArrayList<PurchaseOrderAsset> loadOwnedPurchaseOrders(ContentResolver resolver, @Nullable String userId, @Nullable Boolean free) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseOrderAsset> orders = loadPurchaseOrders(resolver, userId, null, false, false, null);
        orders.removeIf(order -> !isOwned(order, now, false, false) || free != null && free != isFree(order));
        return orders;
    }

    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrder(@NonNull ContentResolver resolver, int id) {
        return last(loadPurchaseOrders(resolver, null, null, false, false, "purchase_orders.id=?", id));
    }

    /**
     * @return The free purchase order, which every user owns, with the user's receipt for it.
     */
    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrderFree(@NonNull ContentResolver resolver) {
        return last(loadPurchaseOrders(resolver, null, FREE, false, false, null));
    }

    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadAllPurchaseOrders(@NonNull ContentResolver resolver, @Nullable String typeName) {
        return loadPurchaseOrders(resolver, null, typeName, false, false, null);
    }

    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadAllPurchaseOrders(@NonNull ContentResolver resolver, @Nullable String typeName,
            boolean storeProductsOnly, boolean rootOnly) {
        return loadPurchaseOrders(resolver, null, typeName, storeProductsOnly, rootOnly, null);
    }

    /**
     * @return The orders of the type (null for any) the active user owns, in id order.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrdersOwned(@NonNull ContentResolver resolver, @Nullable String typeName,
            boolean includeExpired, boolean includeFree, boolean includeUnrealized, boolean storeProductsOnly, boolean rootOnly) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseOrderAsset> orders = loadPurchaseOrders(resolver, null, typeName, storeProductsOnly, rootOnly, null);
        orders.removeIf(order -> !isOwned(order, now, includeExpired, includeUnrealized) || !includeFree && isFree(order));
        return orders;
    }

    /**
     * @return The orders of the type after the given one (all for null) that the user does not
     * own.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrdersAvailable(@NonNull ContentResolver resolver, @Nullable String userId,
            @Nullable String typeName, @Nullable PurchaseOrderAsset after, boolean storeProductsOnly, boolean rootOnly) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseOrderAsset> orders = loadPurchaseOrders(resolver, userId, typeName, storeProductsOnly, rootOnly, "purchase_orders.id>?",
                after == null ? 0 : after.getId());
        orders.removeIf(order -> isOwned(order, now, false, false));
        return orders;
    }

    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrderHighestOwned(@NonNull ContentResolver resolver, @Nullable String userId, @Nullable String typeName) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseOrderAsset> orders = loadPurchaseOrders(resolver, userId, typeName, false, false, null);
        orders.removeIf(order -> !isOwned(order, now, false, false));
        return last(orders);
    }

    @Nullable
    public static PurchaseOrderAsset loadPurchaseOrderHighestIgnoreOwnership(@NonNull ContentResolver resolver, @Nullable String typeName) {
        return last(loadPurchaseOrders(resolver, null, typeName, false, false, null));
    }

    /**
     * @return The store's subscriptions for the active user's classification, for the tiered
     * subscription screen.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrdersForTieredSubscription(@NonNull Context context) {
        UserAsset user = loadUser(context, DatabaseContractHelper.getActiveUserId(context));
        String classification = user == null || user.getClassification() == null ? "" : user.getClassification();
        return loadPurchaseOrders(context.getContentResolver(), null, "Subscription", true, false, "purchase_orders.user_classification=?", classification);
    }

    /**
     * @return The orders of the type ("Add On", "Extension") that extend the given catalog order.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadPurchaseOrderCatalogs(@NonNull Context context, @NonNull String typeName, int parentId) {
        return loadPurchaseOrders(context.getContentResolver(), null, typeName, false, false, "purchase_orders.parent_id=?", parentId);
    }

    /**
     * @return The orders sold by the pages of the catalog.
     */
    @NonNull
    public static ArrayList<PurchaseOrderAsset> loadCatalogPurchaseOrders(@NonNull Context context, int catalogId) {
        return loadPurchaseOrders(context.getContentResolver(), null, null, false, false,
                "purchase_orders.id IN (SELECT purchase_order_id FROM catalog_pages WHERE catalog_id=?)", catalogId);
    }

    private static HashSet<Integer> ids(List<PurchaseOrderAsset> orders, Function<PurchaseOrderAsset, int[]> list) {
        HashSet<Integer> ids = new HashSet<>();
        for (PurchaseOrderAsset order : orders) {
            for (int id : list.apply(order)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * @return The ids of the assets of the type that the product associations place in the
     * categories.
     */
    private static HashSet<Integer> loadPlacedAssetIds(ContentResolver resolver, String assetType, Collection<Integer> categoryIds) {
        ArrayList<Object> args = new ArrayList<>(categoryIds);
        args.add(0, assetType);
        return new HashSet<>(query(resolver, DatabaseContract.ProductAssociations.CONTENT_URI, new String[]{"asset_id"},
                "asset_type=? AND " + in("category_id", categoryIds), args, null, cursor -> cursor.getInt(0)));
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderNavigationItemsOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        return ids(loadOwnedPurchaseOrders(resolver, userId, null), PurchaseOrderAsset::getNavigationItemIds);
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderAttachmentsOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        return ids(loadOwnedPurchaseOrders(resolver, userId, null), PurchaseOrderAsset::getAttachmentIds);
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderAppDashboardsOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        return ids(loadOwnedPurchaseOrders(resolver, userId, null), PurchaseOrderAsset::getAppDashboardIds);
    }

    /**
     * @param free True for the categories of the free orders, false for those of the bought ones.
     */
    @NonNull
    public static HashSet<Integer> loadPurchaseOrderCategoriesOwned(@NonNull ContentResolver resolver, boolean free, @Nullable String userId) {
        return ids(loadOwnedPurchaseOrders(resolver, userId, free), PurchaseOrderAsset::getCategoryIds);
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderFlashcardsOwned(@NonNull ContentResolver resolver, boolean free, @Nullable String userId) {
        return loadPlacedAssetIds(resolver, "V3Flashcard", loadPurchaseOrderCategoriesOwned(resolver, free, userId));
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderTopicsOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        return loadPlacedAssetIds(resolver, "Topic", ids(loadOwnedPurchaseOrders(resolver, userId, null), PurchaseOrderAsset::getCategoryIds));
    }

    @NonNull
    public static HashSet<Integer> loadPurchaseOrderLearningModulesOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        return loadPlacedAssetIds(resolver, "LearningModule", ids(loadOwnedPurchaseOrders(resolver, userId, null), PurchaseOrderAsset::getCategoryIds));
    }

    /**
     * @return The product features (e.g. "Custom Quizzes") of the orders the user owns.
     */
    @NonNull
    public static HashSet<String> loadPurchaseOrderFeaturesOwned(@NonNull ContentResolver resolver, @Nullable String userId) {
        HashSet<String> features = new HashSet<>();
        for (PurchaseOrderAsset order : loadOwnedPurchaseOrders(resolver, userId, null)) {
            Collections.addAll(features, order.getFeatures());
        }
        return features;
    }

    /**
     * @return The categories that hold flashcards, which free plays open under the rate limit.
     */
    @NonNull
    public static HashSet<Integer> loadFlashcardCategoryIds(@NonNull Context context) {
        return new HashSet<>(query(context.getContentResolver(), DatabaseContract.ProductAssociations.CONTENT_URI, new String[]{"DISTINCT category_id"},
                "asset_type=?", args("V3Flashcard"), null, cursor -> cursor.getInt(0)));
    }

    /**
     * The flashcards that share an asset tray question grouping, keyed by flashcard id: assetAId is
     * the grouping, order the card's place in it (by id), so a shuffle keeps them together and in order.
     */
    @NonNull
    public static HashMap<Integer, AssetAssociation> loadAssetAssociationsForFlashcardGroupings(@NonNull Context context) {
        HashMap<Integer, AssetAssociation> associations = new HashMap<>();
        int grouping = 0;
        int order = 0;
        // The rows come sorted by grouping, then id: a card's place is the count of the cards before it in its grouping.
        for (int[] row : query(context.getContentResolver(), DatabaseContract.Flashcards.CONTENT_URI, new String[]{"id", "asset_tray_question_grouping_id"},
                "asset_tray_question_grouping_id>0", null, "asset_tray_question_grouping_id, id", cursor -> new int[]{cursor.getInt(0), cursor.getInt(1)})) {
            order = row[1] == grouping ? order + 1 : 0;
            grouping = row[1];
            associations.put(row[0], new AssetAssociation(grouping, order));
        }
        return associations;
    }

    /** A flashcard's place in its grouping, see loadAssetAssociationsForFlashcardGroupings. */
    public static final class AssetAssociation {
        public final int assetAId;
        public final int order;

        AssetAssociation(int assetAId, int order) {
            this.assetAId = assetAId;
            this.order = order;
        }
    }

    /**
     * @return When the asset type last came down from the server (updated_at, in seconds; 0 when
     * it never did), as the sync records it.
     */
    @NonNull
    public static SyncHistoryItem loadSyncHistoryItem(@NonNull ContentResolver resolver, @NonNull Class<?> type) {
        SyncHistoryItem item = new SyncHistoryItem();
        for (Long updatedAt : query(resolver, DatabaseContract.SyncHistory.CONTENT_URI, new String[]{"updated_at"}, "type=?",
                args(type.getSimpleName()), null, cursor -> cursor.getLong(0))) {
            item.updated_at = updatedAt;
        }
        return item;
    }

    /** A row of the sync history, see loadSyncHistoryItem. */
    public static final class SyncHistoryItem {
        public long updated_at;
    }

    /**
     * @return The user's receipts, oldest purchase first.
     */
    @NonNull
    public static ArrayList<PurchaseReceiptAsset> loadPurchaseReceipts(@NonNull ContentResolver resolver, @NonNull UserAsset userAsset, boolean activeOnly) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseReceiptAsset> receipts = loadReceipts(resolver, String.valueOf(userAsset.getId()), null, null);
        receipts.removeIf(receipt -> activeOnly && !isActive(receipt, now));
        return receipts;
    }

    /**
     * @return The active user's latest active receipt for the order, or null.
     */
    @Nullable
    public static PurchaseReceiptAsset loadPurchaseReceiptActive(@NonNull Context context, int purchaseOrderId) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseReceiptAsset> receipts = loadReceipts(context.getContentResolver(), null, "purchase_order_id=?", args(purchaseOrderId));
        receipts.removeIf(receipt -> !isActive(receipt, now));
        return receipts.isEmpty() ? null : receipts.get(receipts.size() - 1);
    }

    /**
     * @return The active user's latest receipt for the catalog order or one of its add-ons and
     * extensions; with activeOnly, only an active one.
     */
    @Nullable
    public static PurchaseReceiptAsset loadPurchaseReceiptCatalog(@NonNull Context context, int purchaseOrderId, boolean activeOnly) {
        long now = System.currentTimeMillis();
        ArrayList<PurchaseReceiptAsset> receipts = loadReceipts(context.getContentResolver(), null,
                "(purchase_order_id=? OR purchase_order_id IN (SELECT id FROM purchase_orders WHERE parent_id=?))", args(purchaseOrderId, purchaseOrderId));
        receipts.removeIf(receipt -> activeOnly && !isActive(receipt, now));
        return receipts.isEmpty() ? null : receipts.get(receipts.size() - 1);
    }

    // endregion

    // region Attachments, content sources and the catalog

    private static final String[] ATTACHMENT_CATEGORY_PROJECTION = {"attachments.*", "product_associations.category_id", "categories.name AS category_name"};

    /**
     * The selection of the attachment types the category lists show: audio, video, images and
     * HumanKit models.
     */
    private static final String SUPPORTED_ATTACHMENTS = "(attachments.content_content_type LIKE 'audio/%' OR attachments.content_content_type LIKE 'video/%'"
            + " OR attachments.content_content_type LIKE 'image/%' OR attachments.content_content_type='application/humankit')";

    /**
     * @return The attachments of the rows, each once (in the first category it is placed in), with
     * the active user's playback state and rating, marked purchased when an order the user owns
     * lists it.
     */
    private static ArrayList<AttachmentAsset> loadAttachments(Context context, Uri uri, String[] projection, @Nullable String selection,
            @Nullable Collection<?> args) {
        ContentResolver resolver = context.getContentResolver();
        HashSet<Integer> owned = loadPurchaseOrderAttachmentsOwned(resolver, null);
        HashMap<Integer, AttachmentState> states = new HashMap<>();
        for (AttachmentState state : query(resolver, DatabaseContract.AttachmentStates.CONTENT_URI, null, "deleted=0", null, "_id", AttachmentState::new)) {
            states.put(state.getAttachmentId(), state);
        }
        HashMap<Integer, RatingState> ratings = new HashMap<>();
        for (RatingState rating : query(resolver, DatabaseContract.RatingStates.CONTENT_URI, null, "rateable_type=? AND rating_type=? AND deleted=0",
                args("Attachment", "updown"), "_id", RatingState::new)) {
            ratings.put(rating.getRateableId(), rating);
        }
        LinkedHashMap<Integer, AttachmentAsset> attachments = new LinkedHashMap<>();
        for (AttachmentAsset attachment : query(resolver, uri, projection, selection, args, "attachments.id", AttachmentAsset::new)) {
            attachment.setPurchased(owned.contains(attachment.getId()));
            attachment.setAttachmentState(states.get(attachment.getId()));
            attachment.setRatingState(ratings.get(attachment.getId()));
            attachments.putIfAbsent(attachment.getId(), attachment);
        }
        return new ArrayList<>(attachments.values());
    }

    @Nullable
    public static AttachmentAsset loadAttachment(@NonNull Context context, int id) {
        ArrayList<AttachmentAsset> attachments = loadAttachments(context, DatabaseContract.Attachments.CONTENT_URI, null, "id=?", args(id));
        return attachments.isEmpty() ? null : attachments.get(0);
    }

    /**
     * @return The attachments placed in the categories of the category type.
     */
    @NonNull
    public static ArrayList<AttachmentAsset> loadAttachmentsForCategoryTypeId(@NonNull Context context, int categoryTypeId) {
        return loadAttachments(context, DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_ATTACHMENTS, ATTACHMENT_CATEGORY_PROJECTION,
                "categories.category_type_id=?", args(categoryTypeId));
    }

    /**
     * @return The audio, video, image and HumanKit attachments placed in the categories.
     */
    @NonNull
    public static ArrayList<AttachmentAsset> loadSupportedAttachmentsForCategories(@NonNull Context context, @NonNull int[] categoryIds) {
        List<Integer> ids = Arrays.stream(categoryIds).boxed().collect(Collectors.toList());
        return loadAttachments(context, DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_ATTACHMENTS, ATTACHMENT_CATEGORY_PROJECTION,
                SUPPORTED_ATTACHMENTS + " AND " + in("product_associations.category_id", ids), ids);
    }

    /**
     * Clears the user's progress in the attachment: playback starts from the beginning again.
     */
    public static void resetAttachment(@NonNull Context context, @NonNull AttachmentAsset attachmentAsset) {
        AttachmentState attachmentState = attachmentAsset.getAttachmentState();
        attachmentState.setAttachmentId(attachmentAsset.getId());
        attachmentState.setCurrentTimestamp(null);
        attachmentState.setElapsedSeconds(0);
        attachmentState.setMobileCreatedAt(System.currentTimeMillis());
        saveState(context, attachmentState);
    }

    @Nullable
    public static AnnotationAsset loadAnnotation(@NonNull ContentResolver resolver, int id) {
        return first(resolver, DatabaseContract.Annotations.CONTENT_URI, "id=?", args(id), null, AnnotationAsset::new);
    }

    @Nullable
    public static ContentSourceAsset loadContentSource(@NonNull Context context, int id) {
        return first(context.getContentResolver(), DatabaseContract.ContentSources.CONTENT_URI, "id=?", args(id), null, ContentSourceAsset::new);
    }

    @NonNull
    public static ArrayList<CrossSellAsset> loadCrossSellAssets(@NonNull ContentResolver resolver) {
        return query(resolver, DatabaseContract.CrossSells.CONTENT_URI, null, null, null, "id", CrossSellAsset::new);
    }

    /**
     * @return The add-on catalog (the first one), or null when the product has none.
     */
    @Nullable
    public static CatalogAsset loadCatalog(@NonNull Context context) {
        return first(context.getContentResolver(), DatabaseContract.Catalogs.CONTENT_URI, null, null, "id", CatalogAsset::new);
    }

    @NonNull
    public static ArrayList<CatalogSectionAsset> loadCatalogSectionAssets(@NonNull Context context, int catalogId) {
        return query(context.getContentResolver(), DatabaseContract.CatalogSections.CONTENT_URI, null, "catalog_id=?", args(catalogId), "sort_order",
                CatalogSectionAsset::new);
    }

    /**
     * Loads catalog pages with the receipt expiries of the user (0 for the active one), each page
     * once, in section order.
     */
    private static ArrayList<CatalogPageAsset> loadCatalogPages(Context context, int userId, String selection, Collection<?> args) {
        LinkedHashMap<Integer, CatalogPageAsset> pages = new LinkedHashMap<>();
        for (CatalogPageAsset page : query(context.getContentResolver(),
                forUser(DatabaseContract.CatalogPages.CONTENT_URI_SECTIONS, userId == 0 ? null : String.valueOf(userId)),
                CatalogPageAsset.getProjectionCatalogSection(0), selection, args, "catalog_pages_catalog_sections.sort_order", CatalogPageAsset::new)) {
            pages.putIfAbsent(page.getId(), page);
        }
        return new ArrayList<>(pages.values());
    }

    /**
     * @param purchaseEnabledOnly Only a page whose order can be bought or added.
     */
    @Nullable
    public static CatalogPageAsset loadCatalogPageAsset(@NonNull Context context, int catalogPageId, int userId, boolean purchaseEnabledOnly) {
        ArrayList<CatalogPageAsset> pages = loadCatalogPages(context, userId,
                "catalog_pages.id=?" + (purchaseEnabledOnly ? " AND catalog_pages.purchase_enabled=1" : ""), args(catalogPageId));
        return pages.isEmpty() ? null : pages.get(0);
    }

    @Nullable
    public static CatalogPageAsset loadCatalogPageAssetByPurchaseOrder(@NonNull Context context, int purchaseOrderId) {
        return loadCatalogPageAssetByPurchaseOrder(context, purchaseOrderId, 0);
    }

    /**
     * @return The page that sells the order, with the receipt expiries of the user (0 for the
     * active one).
     */
    @Nullable
    public static CatalogPageAsset loadCatalogPageAssetByPurchaseOrder(@NonNull Context context, int purchaseOrderId, int userId) {
        ArrayList<CatalogPageAsset> pages = loadCatalogPages(context, userId, "catalog_pages.purchase_order_id=?", args(purchaseOrderId));
        return pages.isEmpty() ? null : pages.get(0);
    }

    @NonNull
    public static ArrayList<CatalogPageAsset> loadCatalogPageAssets(@NonNull Context context, int catalogSectionId, int userId) {
        return loadCatalogPages(context, userId, "catalog_pages_catalog_sections.catalog_section_id=?", args(catalogSectionId));
    }

    /**
     * @return The catalog's recommended pages that the user has no live receipt for.
     */
    @NonNull
    public static ArrayList<CatalogPageAsset> loadCatalogPageRecommendedAssets(@NonNull Context context, int catalogId, int userId) {
        long now = System.currentTimeMillis();
        ArrayList<CatalogPageAsset> pages = loadCatalogPages(context, userId, "catalog_pages.catalog_id=? AND catalog_pages.recommended=1", args(catalogId));
        pages.removeIf(page -> isLive(page.getPurchaseReceiptExpiresAtFree(), now) || isLive(page.getPurchaseReceiptExpiresAtPaid(), now));
        return pages;
    }

    private static boolean isLive(@Nullable Long expiresAt, long now) {
        return expiresAt != null && (expiresAt == 0 || expiresAt > now);
    }

    /**
     * @return The attachments the page's marquee shows, in the page's order.
     */
    @NonNull
    public static ArrayList<AttachmentAsset> loadCatalogPageMarqueeAssets(@NonNull Context context, int catalogPageId) {
        String ids = first(context.getContentResolver(), DatabaseContract.CatalogPages.CONTENT_URI, "id=?", args(catalogPageId), null,
                cursor -> cursor.getString(cursor.getColumnIndexOrThrow("marquee_attachment_ids")));
        ArrayList<AttachmentAsset> attachments = new ArrayList<>();
        for (String id : TextUtils.isEmpty(ids) ? new String[0] : ids.split(",")) {
            AttachmentAsset attachment = loadAttachment(context, Integer.parseInt(id.trim()));
            if (attachment != null) {
                attachments.add(attachment);
            }
        }
        return attachments;
    }

    // endregion

    // region Categories, topics, groupings and user quizzes

    /**
     * The category's subcategories at any depth.
     */
    private static final String DESCENDANTS = "categories.id IN (WITH RECURSIVE tree(id) AS (SELECT id FROM categories WHERE parent_category_id=?"
            + " UNION SELECT c.id FROM categories c JOIN tree ON c.parent_category_id=tree.id) SELECT id FROM tree)";

    private static final String TOPIC_CATEGORY_ID = "(SELECT category_id FROM product_associations WHERE asset_type='Topic' AND asset_id=topics.id"
            + " ORDER BY id LIMIT 1)";

    private static final String[] TOPIC_PROJECTION = {"topics.*", TOPIC_CATEGORY_ID + " AS category_id",
            "(SELECT name FROM categories WHERE categories.id=" + TOPIC_CATEGORY_ID + ") AS category_name"};

    private static final String[] USER_QUIZ_PROJECTION = {"user_quiz.*",
            "(SELECT category_status_id FROM category_states s WHERE s.category_id=user_quiz.category_id AND s.user_id=user_quiz.user_id"
                    + " AND s.deleted=0) AS category_state_status_id",
            "(SELECT number FROM category_states s WHERE s.category_id=user_quiz.category_id AND s.user_id=user_quiz.user_id"
                    + " AND s.deleted=0) AS category_state_number"};

    /**
     * @return e.g. "','||(SELECT topic_ids FROM groupings l WHERE l.id=?)||',' LIKE '%,'||topics.id||',%'": the rows of
     * idColumn that the comma-separated list column of the record "?" of table names.
     */
    private static String listedIn(String table, String column, String idColumn) {
        return "','||(SELECT l." + column + " FROM " + table + " l WHERE l.id=?)||',' LIKE '%,'||" + idColumn + "||',%'";
    }

    /**
     * Loads the categories that match the selection, ordered by number unless sortOrder says
     * otherwise, each marked purchased when a purchase order the user owns holds it (with the free
     * and premium flags of BaseAsset), with its category type and, with loadStates, the user's
     * state of it.
     *
     * @param includeFree   False leaves out the categories that only free orders hold.
     * @param purchasedOnly Leaves out the categories the user does not own.
     */
    @NonNull
    private static ArrayList<CategoryInfo> loadCategoryInfos(ContentResolver resolver, Uri uri, @Nullable String selection, @Nullable Collection<?> args,
            @Nullable String sortOrder, boolean loadStates, boolean includeFree, boolean purchasedOnly) {
        HashSet<Integer> free = loadPurchaseOrderCategoriesOwned(resolver, true, null);
        HashSet<Integer> bought = loadPurchaseOrderCategoriesOwned(resolver, false, null);
        // The ids are numbers from the store, so they go into the projection as they are.
        String[] projection = {"categories.*", "categories.id IN (" + TextUtils.join(",", free) + ") AS purchase_order_free",
                "categories.id IN (" + TextUtils.join(",", bought) + ") AS purchase_order_premium_purchased",
                "(SELECT navigation_destination FROM navigation_items WHERE navigation_items.resource_id=categories.category_type_id"
                        + " ORDER BY sort_order LIMIT 1) AS navigation_destination"};
        ArrayList<CategoryInfo> infos = query(resolver, uri, projection, selection, args, sortOrder != null ? sortOrder : "categories.number",
                CategoryInfo::new);
        HashMap<Integer, CategoryState> states = new HashMap<>();
        if (loadStates) {
            for (CategoryState state : query(resolver, DatabaseContract.CategoryStates.CONTENT_URI, null, "deleted=0", null, "_id", CategoryState::new)) {
                states.put(state.getCategoryId(), state);
            }
        }
        HashMap<Integer, CategoryTypeAsset> types = new HashMap<>();
        for (CategoryInfo info : infos) {
            info.setPurchased(free.contains(info.getId()) || bought.contains(info.getId()));
            info.setCategoryType(types.computeIfAbsent(info.getCategoryTypeId(), id -> loadCategoryType(resolver, id)));
            info.setCategoryState(states.get(info.getId()));
        }
        infos.removeIf(info -> !includeFree && free.contains(info.getId()) && !bought.contains(info.getId()) || purchasedOnly && !info.isPurchased());
        Debug.v("selection: %s, categories: %d", selection, infos.size());
        return infos;
    }

    /**
     * @param includeUnpublished Shows an unpublished category to every user, not just previewers.
     * @param loadState          Also loads the user's state of the category (see CategoryInfo).
     * @return The category as a CategoryInfo, or null.
     */
    @Nullable
    public static CategoryAsset loadCategory(@NonNull ContentResolver resolver, int categoryId, boolean includeUnpublished, boolean loadState) {
        Uri uri = includeUnpublished ? DatabaseContractHelper.addPreviewerAllowedFlag(DatabaseContract.Categories.CONTENT_URI, true)
                : DatabaseContract.Categories.CONTENT_URI;
        ArrayList<CategoryInfo> infos = loadCategoryInfos(resolver, uri, "categories.id=?", args(categoryId), null, loadState, true, false);
        return infos.isEmpty() ? null : infos.get(0);
    }

    public static CategoryAsset loadCategory(@NonNull Context context, int categoryId, boolean includeUnpublished, boolean loadState) {
        return loadCategory(context.getContentResolver(), categoryId, includeUnpublished, loadState);
    }

    /**
     * Loads the categories of the category types (all for null) under the parent category ("0" for
     * the top-level ones, null for any) that also match the selection.
     */
    @NonNull
    public static ArrayList<CategoryInfo> loadCategories(@NonNull ContentResolver resolver, @Nullable Collection<Integer> categoryTypeIds,
            @Nullable String parentCategoryId, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder,
            boolean loadStates, boolean includeFree, boolean purchasedOnly) {
        StringBuilder where = new StringBuilder("1");
        ArrayList<Object> args = new ArrayList<>();
        if (categoryTypeIds != null) {
            where.append(" AND ").append(in("categories.category_type_id", categoryTypeIds));
            args.addAll(categoryTypeIds);
        }
        if (parentCategoryId != null) {
            where.append(" AND categories.parent_category_id=?");
            args.add(parentCategoryId);
        }
        if (selection != null) {
            where.append(" AND (").append(selection).append(")");
            if (selectionArgs != null) {
                Collections.addAll(args, selectionArgs);
            }
        }
        return loadCategoryInfos(resolver, DatabaseContract.Categories.CONTENT_URI, where.toString(), args, sortOrder, loadStates, includeFree,
                purchasedOnly);
    }

    @NonNull
    public static ArrayList<CategoryInfo> loadCategories(@NonNull Context context, @Nullable Collection<Integer> categoryTypeIds,
            @Nullable String parentCategoryId, @Nullable String selection, boolean loadStates, boolean excludeFree, boolean purchasedOnly) {
        return loadCategories(context.getContentResolver(), categoryTypeIds, parentCategoryId, selection, null, null, loadStates, !excludeFree,
                purchasedOnly);
    }

    /**
     * @return The category's subcategories at any depth, in one list ordered by number.
     */
    @NonNull
    public static ArrayList<CategoryAsset> loadCategorySubcategoriesRecursive(@NonNull ContentResolver resolver, int categoryId) {
        return new ArrayList<>(loadCategoryInfos(resolver, DatabaseContract.Categories.CONTENT_URI, DESCENDANTS, args(categoryId), null, false, true,
                false));
    }

    @NonNull
    public static ArrayList<CategoryInfo> loadCategorySubcategoriesRecursive(@NonNull Context context, @NonNull CategoryAsset categoryAsset,
            boolean loadStates) {
        return loadCategoryInfos(context.getContentResolver(), DatabaseContract.Categories.CONTENT_URI, DESCENDANTS, args(categoryAsset.getId()), null,
                loadStates, true, false);
    }

    @Nullable
    public static CategoryTypeAsset loadCategoryType(@NonNull ContentResolver resolver, int categoryTypeId) {
        return first(resolver, DatabaseContract.CategoryTypes.CONTENT_URI, "id=?", args(categoryTypeId), null, CategoryTypeAsset::new);
    }

    /**
     * @return The category types the grouping lists.
     */
    @NonNull
    public static ArrayList<CategoryTypeAsset> loadGroupingCategoryTypeAssets(@NonNull Context context, int groupingId) {
        return query(context.getContentResolver(), DatabaseContract.CategoryTypes.CONTENT_URI, null,
                listedIn("groupings", "category_type_ids", "category_types.id"), args(groupingId), "id", CategoryTypeAsset::new);
    }

    /**
     * @return The active user's state of the category, or null.
     */
    @Nullable
    public static CategoryState loadCategoryState(@NonNull ContentResolver resolver, int categoryId) {
        return first(resolver, DatabaseContract.CategoryStates.CONTENT_URI, "category_id=? AND deleted=0", args(categoryId), "_id DESC",
                CategoryState::new);
    }

    @Nullable
    public static CategoryState loadCategoryState(@NonNull Context context, int categoryId) {
        return loadCategoryState(context.getContentResolver(), categoryId);
    }

    /**
     * @return The active user's most recently stored category state, or null.
     */
    @Nullable
    public static CategoryState loadLatestCategoryState(@NonNull Context context) {
        return first(context.getContentResolver(), DatabaseContract.CategoryStates.CONTENT_URI, "deleted=0", null, "_id DESC",
                CategoryState::new);
    }

    /**
     * @param save Also stores the state for upload.
     * @return A new state of the category for the active user: not started.
     */
    @NonNull
    public static CategoryState createCategoryState(@NonNull Context context, int categoryId, boolean save) {
        CategoryState categoryState = new CategoryState(categoryId, CategoryStatus.getInstance(context).notStarted);
        categoryState.setMobileCreatedAt(System.currentTimeMillis());
        if (save) {
            saveState(context, categoryState);
        }
        return categoryState;
    }

    /**
     * Starts the category's quiz over: not started, at the first question; the longest streak
     * stays.
     *
     * @param save Also stores the state for upload.
     */
    public static void resetCategoryState(@NonNull Context context, @NonNull CategoryState categoryState, boolean save) {
        categoryState.setCategoryStatusId(CategoryStatus.getInstance(context).notStarted);
        categoryState.setNumber(0);
        categoryState.setMobileCreatedAt(System.currentTimeMillis());
        if (save) {
            saveState(context, categoryState);
        }
    }

    /**
     * Sets the state's status and, when not null, its question number and longest streak, and
     * stores it for upload.
     */
    public static void updateCategoryState(@NonNull Context context, @NonNull CategoryState categoryState, int categoryStatusId,
            @Nullable Integer number, @Nullable Integer longestStreak) {
        categoryState.setCategoryStatusId(categoryStatusId);
        if (number != null) {
            categoryState.setNumber(number);
        }
        if (longestStreak != null) {
            categoryState.setLongestStreak(longestStreak);
        }
        categoryState.setMobileCreatedAt(System.currentTimeMillis());
        saveState(context, categoryState);
    }

    /**
     * Loads the topics that match the selection with the category of their product association,
     * each marked purchased when an order the user owns holds it or its root topic.
     */
    @NonNull
    private static ArrayList<TopicAsset> loadTopics(Context context, String selection, Collection<?> args, String sortOrder) {
        ArrayList<TopicAsset> topics = query(context.getContentResolver(), DatabaseContract.Topics.CONTENT_URI, TOPIC_PROJECTION, selection, args,
                sortOrder, TopicAsset::new);
        HashSet<Integer> owned = loadPurchaseOrderTopicsOwned(context.getContentResolver(), null);
        for (TopicAsset topic : topics) {
            topic.setPurchased(owned.contains(topic.getId()) || owned.contains(topic.getRootId()));
        }
        return topics;
    }

    @Nullable
    public static TopicAsset loadTopicAsset(@NonNull Context context, int topicId) {
        ArrayList<TopicAsset> topics = loadTopics(context, "topics.id=?", args(topicId), null);
        return topics.isEmpty() ? null : topics.get(0);
    }

    @NonNull
    public static ArrayList<TopicAsset> loadTopicAssetSubtopics(@NonNull Context context, int topicId) {
        return loadTopics(context, "topics.parent_id=?", args(topicId), "topics.sort_order");
    }

    /**
     * @return The topic's primary associated topic, or null.
     */
    @Nullable
    public static AssetAssociable loadTopicAssetAssociationsPrimary(@NonNull Context context, int topicId) {
        ArrayList<TopicAsset> topics = loadTopics(context, "topics.id=(SELECT l.primary_topic_id FROM topics l WHERE l.id=?)", args(topicId), null);
        return topics.isEmpty() ? null : topics.get(0);
    }

    /**
     * @return The topics the topic's content links to, in their association order.
     */
    @NonNull
    public static ArrayList<AssetAssociable> loadTopicAssetAssociationsContent(@NonNull Context context, int topicId) {
        return new ArrayList<>(loadTopics(context, listedIn("topics", "content_topic_ids", "topics.id"), args(topicId),
                "topics.asset_association_order"));
    }

    /**
     * @return The topics of the asset tray of a topic; other assets have none here.
     */
    @NonNull
    public static ArrayList<AssetAssociable> loadTopicAssetAssociationsAssetTray(@NonNull Context context, @NonNull Syncable syncable) {
        return "Topic".equals(syncable.getType()) ? new ArrayList<>(loadTopics(context, listedIn("topics", "asset_tray_topic_ids", "topics.id"),
                args(syncable.getId()), "topics.asset_association_order")) : new ArrayList<>();
    }

    /**
     * @return The topics the grouping lists.
     */
    @NonNull
    public static ArrayList<TopicAsset> loadTopicsForGroupingId(@NonNull Context context, int groupingId) {
        return loadTopics(context, listedIn("groupings", "topic_ids", "topics.id"), args(groupingId), "topics.sort_order");
    }

    /**
     * @param parentId     The parent grouping, or 0 for the top ones.
     * @param groupingType Only groupings of this type (e.g. "Case Study"), or null for every type.
     * @return The groupings under the parent, in their order.
     */
    @NonNull
    public static ArrayList<GroupingAsset> loadGroupings(@NonNull Context context, int parentId, @Nullable String groupingType) {
        return query(context.getContentResolver(), DatabaseContract.Groupings.CONTENT_URI, null,
                "IFNULL(parent_id,0)=CAST(? AS INTEGER)" + (groupingType == null ? "" : " AND grouping_type=?"),
                groupingType == null ? args(parentId) : args(parentId, groupingType), "sort_order", GroupingAsset::new);
    }

    /**
     * @return The tabs of the grouping's asset tray: its child groupings in their order, each with
     * its topics as assets.
     */
    @NonNull
    public static ArrayList<GroupingAsset> loadAssetTrayTabs(@NonNull Context context, int groupingId) {
        ArrayList<GroupingAsset> tabs = query(context.getContentResolver(), DatabaseContract.Groupings.CONTENT_URI, null, "parent_id=?",
                args(groupingId), "sort_order", GroupingAsset::new);
        for (GroupingAsset tab : tabs) {
            tab.getAssets().addAll(loadTopicsForGroupingId(context, tab.getId()));
        }
        return tabs;
    }

    /**
     * @param learningModuleId The one module to load, or 0 for all.
     * @return The learning modules placed in the categories, each marked owned when an order the
     * user owns holds it.
     */
    @NonNull
    public static ArrayList<LearningModuleAsset> loadLearningModuleAssets(@NonNull ContentResolver resolver, int learningModuleId,
            @NonNull int[] categoryIds) {
        List<Integer> ids = Arrays.stream(categoryIds).boxed().collect(Collectors.toList());
        ArrayList<Object> args = new ArrayList<>(ids);
        String selection = in("product_associations.category_id", ids);
        if (learningModuleId != 0) {
            selection += " AND learning_modules.id=?";
            args.add(learningModuleId);
        }
        ArrayList<LearningModuleAsset> modules = query(resolver, DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_LEARNING_MODULES,
                new String[]{"DISTINCT learning_modules.id AS id", "learning_modules.title AS title", "learning_modules.total_items AS total_items",
                        "learning_modules.viewed_items AS viewed_items"}, selection, args, "learning_modules.id", LearningModuleAsset::new);
        HashSet<Integer> owned = loadPurchaseOrderLearningModulesOwned(resolver, null);
        for (LearningModuleAsset module : modules) {
            module.setPurchased(owned.contains(module.getId()));
        }
        return modules;
    }

    /**
     * @return The learning module, marked owned when an order the user owns holds it, or null.
     */
    @Nullable
    public static LearningModuleAsset loadLearningModule(@NonNull Context context, int learningModuleId) {
        LearningModuleAsset module = first(context.getContentResolver(), DatabaseContract.LearningModules.CONTENT_URI, "id=?",
                args(learningModuleId), null, LearningModuleAsset::new);
        if (module != null) {
            module.setPurchased(loadPurchaseOrderLearningModulesOwned(context.getContentResolver(), null).contains(module.getId()));
        }
        return module;
    }

    /**
     * Records that the user has viewed the module's first {@code viewedItems} items; the stored
     * count only grows.
     */
    public static void saveLearningModuleViewedItems(@NonNull Context context, int learningModuleId, int viewedItems) {
        ContentValues values = new ContentValues();
        values.put("viewed_items", viewedItems);
        context.getContentResolver().update(DatabaseContract.LearningModules.CONTENT_URI, values, "id=? AND IFNULL(viewed_items,0)<CAST(? AS INTEGER)",
                new String[]{String.valueOf(learningModuleId), String.valueOf(viewedItems)});
    }

    @NonNull
    public static ArrayList<LearningModuleAsset> loadLearningModuleAssets(@NonNull Context context, int learningModuleId, @NonNull int[] categoryIds) {
        return loadLearningModuleAssets(context.getContentResolver(), learningModuleId, categoryIds);
    }

    /**
     * @param undeletedOnly Leaves out the quizzes the user deleted.
     * @return The active user's quizzes, newest first, with the status and question number of
     * their category states.
     */
    @NonNull
    public static ArrayList<UserQuizAsset> loadUserQuizzesWithStates(@NonNull Context context, boolean undeletedOnly) {
        return query(context.getContentResolver(), DatabaseContract.UserQuiz.CONTENT_URI, USER_QUIZ_PROJECTION, undeletedOnly ? "deleted=0" : null,
                null, "mobile_created_at DESC", UserQuizAsset::new);
    }

    /**
     * @return The quiz's flashcards in the order of its product associations, with the user's
     * latest answers when withStates.
     */
    @NonNull
    private static ArrayList<FlashcardAsset> loadUserQuizFlashcards(Context context, UserQuizAsset userQuizAsset, boolean withStates) {
        List<Integer> ids = Arrays.stream(userQuizAsset.getProductAssociationIds()).boxed().collect(Collectors.toList());
        String[] projection = Arrays.stream(FlashcardAsset.PROJECTION_SIMPLE).filter(column -> withStates || !column.startsWith("flashcard_states."))
                .toArray(String[]::new);
        return query(context.getContentResolver(), DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS, projection,
                in("product_associations.id", ids), ids, "product_associations.id", FlashcardAsset::new);
    }

    /**
     * @return The active user's quiz with its flashcards, or null.
     */
    @Nullable
    public static UserQuizAsset loadUserQuizWithFlashcards(@NonNull Context context, int userQuizId, boolean withStates) {
        UserQuizAsset userQuizAsset = first(context.getContentResolver(), DatabaseContract.UserQuiz.CONTENT_URI, "id=? AND deleted=0", args(userQuizId),
                null, UserQuizAsset::new);
        if (userQuizAsset != null) {
            userQuizAsset.setFlashcardAssets(loadUserQuizFlashcards(context, userQuizAsset, withStates));
        }
        return userQuizAsset;
    }

    /**
     * @return The flashcards, with the user's latest answers, of the active user's quiz that has
     * the category.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> loadUserQuizFlashcards(@NonNull Context context, int categoryId) {
        UserQuizAsset userQuizAsset = first(context.getContentResolver(), DatabaseContract.UserQuiz.CONTENT_URI, "category_id=? AND deleted=0",
                args(categoryId), null, UserQuizAsset::new);
        return userQuizAsset == null ? new ArrayList<>() : loadUserQuizFlashcards(context, userQuizAsset, true);
    }

    // endregion

    // region Search

    /**
     * @return e.g. "(flashcards.question LIKE ? ESCAPE '\\' OR flashcards.rationale LIKE ? ESCAPE '\\')": any of the
     * columns contains the text (one "%text%" argument each, see searchArgs).
     */
    private static String contains(String... columns) {
        ArrayList<String> terms = new ArrayList<>();
        for (String column : columns) {
            terms.add(column + " LIKE ? ESCAPE '\\'");
        }
        return "(" + TextUtils.join(" OR ", terms) + ")";
    }

    private static ArrayList<Object> searchArgs(Collection<?> first, String text, int columns) {
        ArrayList<Object> args = new ArrayList<>(first);
        String like = "%" + text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        args.addAll(Collections.nCopies(columns, like));
        return args;
    }

    /**
     * @return The arguments of the category types, or, for null, the active user's bookmarks of
     * the type (see bookmarked).
     */
    private static Collection<?> scope(Context context, @Nullable Collection<Integer> categoryTypeIds, String type) {
        return categoryTypeIds != null ? categoryTypeIds : args(type, DatabaseContractHelper.getActiveUserId(context));
    }

    private static String bookmarked(String idColumn) {
        return idColumn + " IN (SELECT bookmarkable_id FROM bookmarks WHERE bookmarkable_type=? AND deleted=0 AND user_id=?)";
    }

    /**
     * @param categoryTypeIds The category types to search, or null for the flashcards the user
     *                        bookmarked.
     * @return The flashcards whose question or rationale contains the text, one row per category.
     */
    @NonNull
    public static ArrayList<FlashcardAsset> searchFlashcards(@NonNull Context context, @Nullable Collection<Integer> categoryTypeIds,
            @NonNull String text) {
        String where = categoryTypeIds == null ? bookmarked("flashcards.id") : in("categories.category_type_id", categoryTypeIds);
        return query(context.getContentResolver(), DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS, flashcardProjection(context),
                where + " AND " + contains("flashcards.question", "flashcards.rationale"), searchArgs(scope(context, categoryTypeIds, "Flashcard"), text, 2),
                "product_associations.id", FlashcardAsset::new);
    }

    /**
     * @param categoryTypeIds The category types to search, or null for the attachments the user
     *                        bookmarked.
     * @return The attachments whose name contains the text.
     */
    @NonNull
    public static ArrayList<AttachmentAsset> searchAttachments(@NonNull Context context, @Nullable Collection<Integer> categoryTypeIds,
            @NonNull String text) {
        String where = categoryTypeIds == null ? bookmarked("attachments.id") : in("categories.category_type_id", categoryTypeIds);
        return loadAttachments(context, DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_ATTACHMENTS, ATTACHMENT_CATEGORY_PROJECTION,
                where + " AND " + contains("attachments.name", "attachments.custom_name"), searchArgs(scope(context, categoryTypeIds, "Attachment"), text, 2));
    }

    /**
     * @param categoryTypeIds The category types to search, or null for the topics the user
     *                        bookmarked.
     * @param categoryId      Only the topics of the category (0 for any).
     * @return The topics whose title or content contains the text, by title.
     */
    @NonNull
    public static ArrayList<TopicAsset> searchTopics(@NonNull Context context, @Nullable Collection<Integer> categoryTypeIds, int categoryId,
            @NonNull String text) {
        String where = categoryTypeIds == null ? bookmarked("topics.id")
                : "topics.id IN (SELECT asset_id FROM product_associations JOIN categories ON categories.id=product_associations.category_id"
                        + " WHERE asset_type='Topic' AND " + in("categories.category_type_id", categoryTypeIds) + ")";
        ArrayList<Object> args = searchArgs(scope(context, categoryTypeIds, "Topic"), text, 2);
        if (categoryId != 0) {
            where += " AND " + TOPIC_CATEGORY_ID + "=?";
            args.add(args.size() - 2, categoryId);
        }
        return loadTopics(context, where + " AND " + contains("topics.title", "topics.content"), args, "topics.title");
    }

    /**
     * @return The categories of the category types whose name contains the text, each with its
     * subcategories.
     */
    @NonNull
    public static ArrayList<CategoryInfo> searchCategories(@NonNull Context context, @NonNull Collection<Integer> categoryTypeIds,
            @NonNull String text) {
        ArrayList<CategoryInfo> categories = loadCategories(context.getContentResolver(), categoryTypeIds, null, contains("categories.name"),
                searchArgs(Collections.emptyList(), text, 1).stream().map(String::valueOf).toArray(String[]::new), null, false, true, false);
        for (CategoryInfo category : categories) {
            category.subcategoryInfos = loadCategorySubcategoriesRecursive(context, category, false);
        }
        return categories;
    }

    // endregion

    // region Library tags

    /**
     * @return The library's primary tags: the visible tags with a library tagging, by name.
     */
    @NonNull
    public static ArrayList<TagAsset> loadLibraryPrimaryTags(@NonNull Context context) {
        return query(context.getContentResolver(), DatabaseContract.Tags.CONTENT_URI, TagAsset.PROJECTION,
                "tags.visibility=1 AND library_taggings.id IS NOT NULL", null, "tags.name", TagAsset::new);
    }

    /**
     * @return The visible tags, by name, that share assets with the primary tag, each with those
     * assets (see loadTaggables) and their count.
     */
    @NonNull
    public static ArrayList<TagAsset> loadLibrarySecondaryTags(@NonNull Context context, @NonNull TagAsset primaryTagAsset) {
        ArrayList<TagAsset> tags = query(context.getContentResolver(), DatabaseContract.Tags.CONTENT_URI, TagAsset.PROJECTION,
                "tags.visibility=1 AND tags.id<>? AND tags.id IN (SELECT b.tag_id FROM tags_assets a JOIN tags_assets b"
                        + " ON b.asset_id=a.asset_id AND b.asset_type=a.asset_type WHERE a.tag_id=?)",
                args(primaryTagAsset.getId(), primaryTagAsset.getId()), "tags.name", TagAsset::new);
        for (TagAsset tag : tags) {
            tag.setTaggables(loadTaggables(context, primaryTagAsset.getId(), tag.getId()));
            tag.setTotalAssetCount(tag.getTaggables().size());
        }
        tags.removeIf(tag -> tag.getTotalAssetCount() == 0);
        return tags;
    }

    /**
     * @return The attachments, then the topics, that both tags tag.
     */
    @NonNull
    public static ArrayList<Taggable> loadTaggables(@NonNull Context context, int primaryTagId, int secondaryTagId) {
        String tagged = " IN (SELECT asset_id FROM tags_assets WHERE asset_type=? AND tag_id=?)";
        ArrayList<Taggable> taggables = new ArrayList<>(loadAttachments(context, DatabaseContract.Attachments.CONTENT_URI, null,
                "attachments.id" + tagged + " AND attachments.id" + tagged, args("Attachment", primaryTagId, "Attachment", secondaryTagId)));
        taggables.addAll(loadTopics(context, "topics.id" + tagged + " AND topics.id" + tagged, args("Topic", primaryTagId, "Topic", secondaryTagId),
                "topics.title"));
        return taggables;
    }

    // endregion

    // region Navigation and dashboards

    @Nullable
    public static NavigationGroupAsset loadNavigationGroup(@NonNull Context context, int id) {
        return first(context.getContentResolver(), DatabaseContract.NavigationGroups.CONTENT_URI, "id=?", args(id), null, NavigationGroupAsset::new);
    }

    @Nullable
    public static NavigationGroupAsset loadNavigationGroupByName(@NonNull Context context, @NonNull String name) {
        Debug.v("name: %s", name);
        return first(context.getContentResolver(), DatabaseContract.NavigationGroups.CONTENT_URI, "name=?", args(name), null, NavigationGroupAsset::new);
    }

    @Nullable
    public static NavigationItemAsset loadNavigationItem(@NonNull Context context, int id) {
        return first(context.getContentResolver(), DatabaseContract.NavigationItems.CONTENT_URI, "id=?", args(id), null, NavigationItemAsset::new);
    }

    @Nullable
    public static NavigationItemAsset loadNavigationItem(@NonNull Context context, @NonNull String id) {
        return first(context.getContentResolver(), DatabaseContract.NavigationItems.CONTENT_URI, "id=?", args(id), null, NavigationItemAsset::new);
    }

    private static ArrayList<NavigationItemAsset> loadNavigationItems(Context context, String selection, Collection<?> args) {
        return query(context.getContentResolver(), DatabaseContract.NavigationItems.CONTENT_URI, null, selection, args, "sort_order",
                NavigationItemAsset::new);
    }

    /**
     * @return The navigation items the purchase order unlocks.
     */
    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItems(@NonNull Context context, int purchaseOrderId) {
        PurchaseOrderAsset order = loadPurchaseOrder(context.getContentResolver(), purchaseOrderId);
        HashSet<Integer> ids = order == null ? new HashSet<>() : ids(Collections.singletonList(order), PurchaseOrderAsset::getNavigationItemIds);
        return loadNavigationItems(context, in("id", ids), ids);
    }

    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItems(@NonNull Context context, @NonNull String... destinations) {
        return loadNavigationItems(context, in("navigation_destination", Arrays.asList(destinations)), Arrays.asList(destinations));
    }

    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItems(@NonNull Context context, @NonNull String destination, int resourceId) {
        return loadNavigationItems(context, "navigation_destination=? AND resource_id=?", args(destination, resourceId));
    }

    /**
     * @return The group's items in their order, less the hidden ones.
     */
    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItemsByGroupId(@NonNull Context context, int navigationGroupId,
            @Nullable List<Integer> hiddenIds) {
        ArrayList<Object> args = new ArrayList<>(hiddenIds == null ? Collections.emptyList() : hiddenIds);
        args.add(0, navigationGroupId);
        return loadNavigationItems(context, "navigation_group_id=? AND NOT " + in("id", args.subList(1, args.size())), args);
    }

    /**
     * @return The group's items, each marked purchased when an order the user owns unlocks it.
     */
    @NonNull
    public static ArrayList<NavigationItemAsset> loadNavigationItemsByGroupIdWithOwnership(@NonNull Context context, int navigationGroupId,
            @Nullable List<Integer> hiddenIds) {
        HashSet<Integer> owned = loadPurchaseOrderNavigationItemsOwned(context.getContentResolver(), null);
        ArrayList<NavigationItemAsset> items = loadNavigationItemsByGroupId(context, navigationGroupId, hiddenIds);
        for (NavigationItemAsset item : items) {
            item.setPurchased(owned.contains(item.getId()));
        }
        return items;
    }

    /**
     * Sets the item's counts of assets (flashcards, attachments, topics or learning modules, by its
     * destination) in the categories of its category type (resourceId), and of those the user owns.
     * Other destinations keep their counts.
     */
    public static void setNavItemCounts(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        String destination = navigationItemAsset.getNavigationDestination();
        Uri uri = NavigationDestination.isAttachment(destination) ? DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_ATTACHMENTS
                : NavigationDestination.isTopic(destination) ? DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_TOPICS
                : NavigationDestination.isLearningModule(destination) ? DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_LEARNING_MODULES
                : NavigationDestination.isFlashcard(destination) || NavigationDestination.isTerminology(destination)
                        || NavigationDestination.isQuiz(destination) || NavigationDestination.isScenario(destination)
                        ? DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS : null;
        if (uri == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        HashSet<Integer> owned = loadPurchaseOrderCategoriesOwned(resolver, true, null);
        owned.addAll(loadPurchaseOrderCategoriesOwned(resolver, false, null));
        String[] projection = {"COUNT(DISTINCT product_associations.asset_id||'-'||product_associations.category_id)"};
        ArrayList<Object> args = new ArrayList<>(owned);
        args.add(0, navigationItemAsset.getResourceId());
        int total = query(resolver, uri, projection, "categories.category_type_id=?", args.subList(0, 1), null, cursor -> cursor.getInt(0))
                .stream().findFirst().orElse(0);
        int purchased = query(resolver, uri, projection, "categories.category_type_id=? AND " + in("categories.id", owned), args, null,
                cursor -> cursor.getInt(0)).stream().findFirst().orElse(0);
        navigationItemAsset.setAssetsCounts(purchased, total);
        Debug.v("destination: %s, purchased: %d, total: %d", destination, purchased, total);
    }

    /**
     * @return The widgets of the home screen, which belong to no dashboard.
     */
    @NonNull
    public static ArrayList<DashboardWidgetAsset> loadDashboardWidgetAssets(@NonNull Context context) {
        return loadDashboardWidgetAssets(context, 0);
    }

    @NonNull
    public static ArrayList<DashboardWidgetAsset> loadDashboardWidgetAssets(@NonNull Context context, int appDashboardId) {
        return query(context.getContentResolver(), DatabaseContract.DashboardWidgets.CONTENT_URI, null, "app_dashboard_id=?", args(appDashboardId),
                "sort_order", DashboardWidgetAsset::new);
    }

    @Nullable
    public static DashboardWidgetAsset loadDashboardWidgetAssetByType(@NonNull Context context, @NonNull String widgetType) {
        return first(context.getContentResolver(), DatabaseContract.DashboardWidgets.CONTENT_URI, "widget_type=?", args(widgetType), "sort_order",
                DashboardWidgetAsset::new);
    }

    @Nullable
    public static AppDashboardAsset loadAppDashboardAsset(@NonNull Context context, int id) {
        return first(context.getContentResolver(), DatabaseContract.AppDashboards.CONTENT_URI, "id=?", args(id), null, AppDashboardAsset::new);
    }

    /**
     * @return The first dashboard that the purchase order of the catalog page unlocks.
     */
    @Nullable
    public static AppDashboardAsset loadCatalogAppDashboardAsset(@NonNull Context context, int catalogPageId) {
        Integer purchaseOrderId = first(context.getContentResolver(), DatabaseContract.CatalogPages.CONTENT_URI, "id=?", args(catalogPageId), null,
                cursor -> cursor.getInt(cursor.getColumnIndexOrThrow("purchase_order_id")));
        PurchaseOrderAsset order = purchaseOrderId == null ? null : loadPurchaseOrder(context.getContentResolver(), purchaseOrderId);
        return order == null || order.getAppDashboardIds().length == 0 ? null : loadAppDashboardAsset(context, order.getAppDashboardIds()[0]);
    }

    // endregion

    // region Checklists and to-do lists

    /**
     * @return The checklist with its items in order (each with its navigation item) and the
     * user's state, or null when there is no such checklist.
     */
    @Nullable
    public static ChecklistAsset loadChecklist(@NonNull Context context, int checklistId) {
        ChecklistAsset checklist = first(context.getContentResolver(), DatabaseContract.Checklists.CONTENT_URI, "id=?", args(checklistId), null,
                ChecklistAsset::new);
        if (checklist != null) {
            ArrayList<ChecklistItemAsset> items = query(context.getContentResolver(), DatabaseContract.ChecklistItems.CONTENT_URI, null,
                    "checklist_id=?", args(checklistId), "sort_order", ChecklistItemAsset::new);
            for (ChecklistItemAsset item : items) {
                NavigationItemAsset navigationItem = loadNavigationItem(context, item.getNavigationItemId());
                if (navigationItem != null) {
                    item.setNavigationItemAsset(navigationItem);
                }
            }
            checklist.setChecklistItems(items);
            checklist.setChecklistState(first(context.getContentResolver(), DatabaseContract.ChecklistStates.CONTENT_URI,
                    "checklist_id=? AND deleted=0", args(checklistId), null, ChecklistState::new));
        }
        return checklist;
    }

    /**
     * @return The checklists with an item that the action completes in the category type, or
     * in any category type; each carries that item's id as its completed item id.
     */
    @NonNull
    public static List<ChecklistAsset> loadChecklistsWithAction(@NonNull Context context, @NonNull String action, int categoryTypeId) {
        Debug.v("action: %s, categoryTypeId: %d", action, categoryTypeId);
        ArrayList<ChecklistAsset> checklists = new ArrayList<>();
        for (ChecklistItemAsset item : query(context.getContentResolver(), DatabaseContract.ChecklistItems.CONTENT_URI, null,
                "action=? AND category_type_id IN (0, ?)", args(action, categoryTypeId), "sort_order", ChecklistItemAsset::new)) {
            ChecklistAsset checklist = loadChecklist(context, item.getChecklistId());
            if (checklist != null && !checklists.contains(checklist)) {
                checklist.setCompletedChecklistItemId(item.getId());
                checklists.add(checklist);
            }
        }
        return checklists;
    }

    /**
     * @return The checklists of the context (e.g. "Onboarding") meant for the active user's
     * classification or for everyone.
     */
    @NonNull
    public static List<ChecklistAsset> loadChecklistsWithContext(@NonNull Context context, @NonNull String checklistContext) {
        UserAsset user = loadUser(context, DatabaseContractHelper.getActiveUserId(context));
        int classificationId = user != null ? user.getClassificationId() : 0;
        ArrayList<ChecklistAsset> checklists = new ArrayList<>();
        for (Integer id : query(context.getContentResolver(), DatabaseContract.Checklists.CONTENT_URI, null,
                "context=? AND classification_id IN (0, ?)", args(checklistContext, classificationId), "id",
                cursor -> cursor.getInt(cursor.getColumnIndexOrThrow("id")))) {
            checklists.add(loadChecklist(context, id));
        }
        return checklists;
    }

    @Nullable
    public static TodoListAsset loadTodoListAsset(@NonNull Context context, int todoListId) {
        return first(context.getContentResolver(), DatabaseContract.TodoLists.CONTENT_URI, "id=?", args(todoListId), null, TodoListAsset::new);
    }

    /**
     * @return The first to-do list of the type (e.g. "main"), or null for a null type.
     */
    @Nullable
    public static TodoListAsset loadTodoListAsset(@NonNull Context context, @Nullable String todoListType) {
        return todoListType == null ? null : first(context.getContentResolver(), DatabaseContract.TodoLists.CONTENT_URI, "todo_list_type=?",
                args(todoListType), "id", TodoListAsset::new);
    }

    @NonNull
    public static ArrayList<TodoListItemAsset> loadTodoListItemAssets(@NonNull Context context, int todoListId) {
        return query(context.getContentResolver(), DatabaseContract.TodoListItems.CONTENT_URI, null, "todo_list_id=?", args(todoListId),
                "sort_order", TodoListItemAsset::new);
    }

    /**
     * @return The user's states of the list's current items, in item order; states of items no
     * longer in the list are left out, and so are completed ones unless includeCompleted.
     * loadItems sets each state's item, and with loadAttachments the item's image attachment.
     */
    @NonNull
    public static ArrayList<TodoListItemState> loadActiveTodoListItemStatesForListId(@NonNull Context context, @NonNull TodoListAsset todoListAsset,
            boolean loadItems, boolean includeCompleted, boolean loadAttachments) {
        HashMap<Integer, TodoListItemState> states = new HashMap<>();
        for (TodoListItemState state : query(context.getContentResolver(), DatabaseContract.TodoListItemStates.CONTENT_URI, null,
                "todo_list_id=? AND deleted=0", args(todoListAsset.getId()), null, TodoListItemState::new)) {
            states.put(state.getTodoListItemId(), state);
        }
        ArrayList<TodoListItemState> active = new ArrayList<>();
        for (TodoListItemAsset item : loadTodoListItemAssets(context, todoListAsset.getId())) {
            TodoListItemState state = states.get(item.getId());
            if (state != null && (includeCompleted || !state.isCompleted())) {
                if (loadItems) {
                    if (loadAttachments && item.getAttachmentId() != 0) {
                        item.setAttachmentAsset(loadAttachment(context, item.getAttachmentId()));
                    }
                    state.setTodoListItemAsset(item);
                }
                active.add(state);
            }
        }
        Debug.v("todoListId: %d, states: %d", todoListAsset.getId(), active.size());
        return active;
    }

    /**
     * @return The user's states of the items of the type; with an assetId, only of the items for
     * that asset type (null matches items without one) and id.
     */
    @NonNull
    public static ArrayList<TodoListItemState> loadTodoListItemStatesForTodoItemType(@NonNull Context context, @NonNull String todoItemType,
            @Nullable String assetType, @Nullable Integer assetId) {
        String selection = "todo_item_type=?";
        ArrayList<Object> args = new ArrayList<>(args(todoItemType));
        if (assetId != null) {
            selection += " AND asset_id=? AND " + (assetType == null ? "asset_type IS NULL" : "asset_type=?");
            args.add(assetId);
            if (assetType != null) {
                args.add(assetType);
            }
        }
        ArrayList<Integer> itemIds = query(context.getContentResolver(), DatabaseContract.TodoListItems.CONTENT_URI, null, selection, args, null,
                cursor -> cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        return query(context.getContentResolver(), DatabaseContract.TodoListItemStates.CONTENT_URI, null,
                in("todo_list_item_id", itemIds) + " AND deleted=0", itemIds, null, TodoListItemState::new);
    }

    // endregion

    /**
     * Orders taggables by type, then by id.
     */
    public static int compare(@NonNull Taggable taggable, @NonNull Taggable otherTaggable) {
        int byType = taggable.getType().compareTo(otherTaggable.getType());
        return byType != 0 || !(taggable instanceof BaseAsset) || !(otherTaggable instanceof BaseAsset) ? byType
                : Integer.compare(((BaseAsset) taggable).getId(), ((BaseAsset) otherTaggable).getId());
    }
}
