package com.qualadex.android.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Callback;
import com.qualadex.android.Debug;
import com.qualadex.android.ShortcutsHelper;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.model.AppAsset;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.Asset;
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
import com.qualadex.android.model.CategoryState;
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
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.HighlightState;
import com.qualadex.android.model.ImageAsset;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.LibraryTaggingAsset;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.NoteState;
import com.qualadex.android.model.PopReadinessFaqAsset;
import com.qualadex.android.model.PopReadinessLevelAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.QuestionOfTheDayAsset;
import com.qualadex.android.model.RatingState;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.model.ThemeAsset;
import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.model.TodoListItemState;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileConfigurationAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.model.UserQuizAsset;
import com.qualadex.android.network.AssetData;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Synchronises the local store with the API server. Content: each asset type is downloaded from
 * its {@link Api} path, as the changes since its last download when the path allows deltas, and
 * written into the provider as a sync adapter would, so the rows count as synced. States: the
 * rows the app wrote (synced=0) are uploaded to their type's path and replaced by the records the
 * server answers; the user's states on the server are downloaded the same way as content.
 * <p>
 * No Android sync account or adapter is used: {@link #setupSyncAccount} only keeps the
 * application context, and the syncs run on one background thread when the app asks for them.
 */
public final class SyncUtils {

    public static final String ACTION_SYNC_CONTENT_COMPLETED = "com.qualadex.realestate.SYNC_CONTENT_COMPLETED";

    private static final String API_URL = "https://hlt-web-service.herokuapp.com/api/v3/";

    private static final String PREF_LAST_UPDATED_AT = "prefs_sync_last_updated_at_%s";

    private static final String PREF_LAST_UPDATED_AT_USER = "prefs_sync_last_updated_at_%s_user_%d";

    private static final String PREF_CONTENT_SYNCED_AT = "prefs_sync_content_synced_at";

    /**
     * How old the last content sync may be before the start syncs content again.
     */
    private static final long CONTENT_SYNC_INTERVAL = TimeUnit.DAYS.toMillis(1);

    /**
     * The content the sync downloads, in an order that puts referenced records first.
     */
    private static final List<Class<? extends BaseAsset>> CONTENT_TYPES = Arrays.asList(AppAsset.class, ThemeAsset.class,
            ImageAsset.class, ClassificationAsset.class, PurchaseOrderAsset.class, NavigationGroupAsset.class,
            NavigationItemAsset.class, AppDashboardAsset.class, DashboardWidgetAsset.class, TagAsset.class,
            PopReadinessLevelAsset.class, PopReadinessFaqAsset.class, QuestionOfTheDayAsset.class, ChecklistAsset.class, ChecklistItemAsset.class,
            TodoListAsset.class, TodoListItemAsset.class,
            LibraryTaggingAsset.class, UserProfileConfigurationAsset.class, CategoryTypeAsset.class, CategoryAsset.class, TopicAsset.class,
            GroupingAsset.class, LearningModuleAsset.class, ContentSourceAsset.class, AttachmentAsset.class, AnnotationAsset.class,
            CrossSellAsset.class, CatalogAsset.class, CatalogSectionAsset.class, CatalogPageAsset.class, FlashcardAsset.class, DeckAsset.class,
            CardAsset.class);

    /**
     * The user's states: their model, the provider URI they are read from and the model's reader.
     */
    private static final List<StateType> STATE_TYPES = Arrays.asList(
            new StateType(UserProfileStateEntry.class, DatabaseContract.UserProfileStateEntries.CONTENT_URI, UserProfileStateEntry::new),
            new StateType(RatingState.class, DatabaseContract.RatingStates.CONTENT_URI, RatingState::new),
            new StateType(ChecklistState.class, DatabaseContract.ChecklistStates.CONTENT_URI, ChecklistState::new),
            new StateType(TodoListItemState.class, DatabaseContract.TodoListItemStates.CONTENT_URI, TodoListItemState::new),
            new StateType(AttachmentState.class, DatabaseContract.AttachmentStates.CONTENT_URI, AttachmentState::new),
            new StateType(PurchaseReceiptAsset.class, DatabaseContract.PurchaseReceipts.CONTENT_URI, PurchaseReceiptAsset::new),
            new StateType(CategoryState.class, DatabaseContract.CategoryStates.CONTENT_URI, CategoryState::new),
            new StateType(UserQuizAsset.class, DatabaseContract.UserQuiz.CONTENT_URI, UserQuizAsset::new),
            new StateType(FlashcardState.class, DatabaseContract.FlashcardStates.CONTENT_URI, FlashcardState::new),
            new StateType(BookmarkState.class, DatabaseContract.Bookmarks.CONTENT_URI, BookmarkState::new),
            new StateType(NoteState.class, DatabaseContract.Notes.CONTENT_URI, NoteState::new),
            new StateType(HighlightState.class, DatabaseContract.Highlights.CONTENT_URI, HighlightState::new));

    /**
     * The state tables a progress reset clears; purchase receipts stay.
     */
    private static final Uri[] PROGRESS_URIS = {DatabaseContract.FlashcardStates.CONTENT_URI, DatabaseContract.Bookmarks.CONTENT_URI,
            DatabaseContract.RatingStates.CONTENT_URI, DatabaseContract.UserProfileStateEntries.CONTENT_URI, DatabaseContract.UserQuiz.CONTENT_URI,
            DatabaseContract.AttachmentStates.CONTENT_URI, DatabaseContract.CategoryStates.CONTENT_URI};

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static volatile Context sContext;

    private static volatile boolean sSyncRunning;

    private static final class StateType {

        final Class<? extends BaseState> type;

        final Uri uri;

        final Function<Cursor, BaseState> reader;

        StateType(Class<? extends BaseState> type, Uri uri, Function<Cursor, BaseState> reader) {
            this.type = type;
            this.uri = uri;
            this.reader = reader;
        }
    }

    private SyncUtils() {
    }

    /**
     * Prepares the syncs: keeps the application context for {@link #syncContent()}. Nothing is
     * scheduled; the start and the user's sync button ask for each sync.
     */
    public static void setupSyncAccount(@NonNull Context context) {
        Debug.v();
        sContext = context.getApplicationContext();
    }

    /**
     * Downloads the content in the background, unless a content sync is running or the sync was
     * never set up, publishes the launcher shortcuts of its "shortcuts" group, and then broadcasts
     * {@link #ACTION_SYNC_CONTENT_COMPLETED} locally.
     */
    public static void syncContent() {
        final Context context = sContext;
        Debug.v("context: %s, running: %b", context, sSyncRunning);
        if (context == null || sSyncRunning) {
            return;
        }
        sSyncRunning = true;
        EXECUTOR.execute(() -> {
            try {
                UserAsset user = AssetHelper.loadUser(context, DatabaseContractHelper.getActiveUserId(context));
                for (Class<? extends BaseAsset> type : CONTENT_TYPES) {
                    download(context, user, type, String.format(Locale.US, PREF_LAST_UPDATED_AT, path(type)));
                }
                getPreferences(context).edit().putLong(PREF_CONTENT_SYNCED_AT, System.currentTimeMillis()).apply();
                ShortcutsHelper.updateShortcuts(context);
            } finally {
                sSyncRunning = false;
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SYNC_CONTENT_COMPLETED));
            }
        });
    }

    public static boolean isSyncRunning() {
        return sSyncRunning;
    }

    /**
     * Syncs content when it was never synced or not for a day; testers and previewers sync it at
     * every start anyway.
     */
    public static void updateSyncLogic(@NonNull Context context, @NonNull UserAsset user) {
        setupSyncAccount(context);
        long syncedAt = getPreferences(context).getLong(PREF_CONTENT_SYNCED_AT, 0L);
        Debug.v("user: %d, contentSyncedAt: %d", user.getId(), syncedAt);
        if (System.currentTimeMillis() - syncedAt >= CONTENT_SYNC_INTERVAL) {
            syncContent();
        }
    }

    /**
     * Uploads the user's unsynced states in the background, and with download the user's states
     * on the server after it; callback then learns on the main thread whether all of it succeeded.
     */
    public static void uploadStates(@NonNull Context context, @NonNull UserAsset user, boolean download, @Nullable Callback callback) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            boolean successful = uploadStatesNetworkRequest(appContext, user);
            if (download) {
                successful &= downloadStatesNetworkRequest(appContext, user);
            }
            if (callback != null) {
                final boolean result = successful;
                new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(result));
            }
        });
    }

    /**
     * Uploads the active user's unsynced profile states (exam and other journey dates) in the
     * background.
     */
    public static void uploadUserProfileStates(@NonNull Context context) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            UserAsset user = AssetHelper.loadUser(appContext, DatabaseContractHelper.getActiveUserId(appContext));
            if (user != null) {
                upload(appContext, user, STATE_TYPES.get(0));
            }
        });
    }

    /**
     * Uploads each type of the user's unsynced states; blocks until done.
     *
     * @return Whether every upload succeeded.
     */
    @WorkerThread
    public static boolean uploadStatesNetworkRequest(@NonNull Context context, @NonNull UserAsset user) {
        boolean successful = true;
        for (StateType stateType : STATE_TYPES) {
            successful &= upload(context, user, stateType);
        }
        return successful;
    }

    /**
     * Downloads the user and each type of the user's states; blocks until done.
     *
     * @return Whether every download succeeded.
     */
    @WorkerThread
    public static boolean downloadStatesNetworkRequest(@NonNull Context context, @NonNull UserAsset user) {
        boolean successful = downloadStates(context, user, UserAsset.class).successful;
        for (StateType stateType : STATE_TYPES) {
            successful &= downloadStates(context, user, stateType.type).successful;
        }
        return successful;
    }

    /**
     * Downloads the user's records of the type changed since the last download and stores them;
     * blocks until done.
     */
    @WorkerThread
    @NonNull
    public static AssetData downloadStates(@NonNull Context context, @NonNull UserAsset user, @NonNull Class<? extends Asset> type) {
        return download(context, user, type, userKey(user.getId(), type));
    }

    /**
     * @return The server time, in seconds, of the last download of the user's records of the
     * type, or 0 when they were never downloaded.
     */
    public static long getLastUpdateAtForUserStates(@NonNull Context context, @NonNull UserAsset user, @NonNull Class<? extends Asset> type) {
        return getPreferences(context).getLong(userKey(user.getId(), type), 0L);
    }

    /**
     * Deletes the user's local progress states (purchase receipts stay) and sets the time of the
     * last download of each of the user's state types to lastUpdatedAt (seconds), so the next
     * download fetches what the server holds since then.
     */
    public static void deleteStates(@NonNull Context context, @NonNull String userId, long lastUpdatedAt) {
        Debug.v("userId: %s, lastUpdatedAt: %d", userId, lastUpdatedAt);
        ContentResolver resolver = context.getContentResolver();
        for (Uri uri : PROGRESS_URIS) {
            resolver.delete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContractHelper.addOverrideUserId(uri, userId)),
                    "user_id=?", new String[]{userId});
        }
        SharedPreferences.Editor editor = getPreferences(context).edit();
        int id = Integer.parseInt(userId);
        editor.putLong(userKey(id, UserAsset.class), lastUpdatedAt);
        for (StateType stateType : STATE_TYPES) {
            editor.putLong(userKey(id, stateType.type), lastUpdatedAt);
        }
        editor.apply();
    }

    private static SharedPreferences getPreferences(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    private static String path(@NonNull Class<?> type) {
        Api api = type.getAnnotation(Api.class);
        return api != null ? api.path() : "";
    }

    private static String userKey(int userId, @NonNull Class<?> type) {
        return String.format(Locale.US, PREF_LAST_UPDATED_AT_USER, path(type), userId);
    }

    /**
     * GETs the type's path (with the time of the last download under key, when the path allows
     * deltas) and writes the records into the provider in one batch, as the sync adapter.
     */
    @WorkerThread
    @NonNull
    private static AssetData download(@NonNull Context context, @Nullable UserAsset user, @NonNull Class<? extends Asset> type, @NonNull String key) {
        AssetData data = new AssetData();
        Api api = type.getAnnotation(Api.class);
        if (api == null) {
            return data;
        }
        long lastUpdatedAt = getPreferences(context).getLong(key, 0L);
        Response response = new NetworkClient.Builder(context)
                .setUrl(API_URL + api.path())
                .setUserAsset(user)
                .setLastUpdatedAt(api.deltas() && lastUpdatedAt > 0 ? lastUpdatedAt : null)
                .buildAndRunSynchronously();
        Debug.v("path: %s, status: %d", api.path(), response.status);
        if (!response.successful) {
            return data;
        }
        ArrayList<? extends Asset> assets = AssetFactory.createAssetsFromResponse(type, response.content).assets;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // A full download replaces the whole table.
        if (!api.deltas() && !assets.isEmpty() && assets.get(0) instanceof BaseAsset) {
            operations.add(ContentProviderOperation.newDelete(
                    DatabaseContractHelper.setUriAsCalledFromSyncAdapter(((BaseAsset) assets.get(0)).getDatabaseUri())).build());
        }
        for (Asset asset : assets) {
            if (asset instanceof BaseAsset) {
                operations.addAll(((BaseAsset) asset).createInsertDatabaseOperations());
            } else if (asset instanceof BaseState) {
                operations.add(insertOperation((BaseState) asset));
            }
        }
        if (!applyBatch(context, operations)) {
            return data;
        }
        long serverTime = response.time > 0 ? response.time : TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        getPreferences(context).edit().putLong(key, serverTime).apply();
        ContentValues history = new ContentValues();
        history.put("type", type.getSimpleName());
        history.put("updated_at", serverTime);
        context.getContentResolver().insert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.SyncHistory.CONTENT_URI), history);
        data.successful = true;
        data.assets.addAll(assets);
        return data;
    }

    /**
     * POSTs the user's unsynced states of the type as {"records":[..]} and replaces them by the
     * records the server answers, which carry the server's ids; when the answer does not match
     * them one to one, they are only marked synced.
     */
    @WorkerThread
    private static boolean upload(@NonNull Context context, @NonNull UserAsset user, @NonNull StateType stateType) {
        String userId = String.valueOf(user.getId());
        Uri uri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContractHelper.addOverrideUserId(stateType.uri, userId));
        ArrayList<Long> rowIds = new ArrayList<>();
        JsonArray records = new JsonArray();
        try (Cursor cursor = context.getContentResolver().query(uri, null, "synced=0", null, "_id")) {
            while (cursor != null && cursor.moveToNext()) {
                rowIds.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                records.add(GSON.toJsonTree(stateType.reader.apply(cursor)));
            }
        }
        Debug.v("type: %s, unsynced: %d", stateType.type.getSimpleName(), rowIds.size());
        if (rowIds.isEmpty()) {
            return true;
        }
        JsonObject body = new JsonObject();
        body.add("records", records);
        Response response = new NetworkClient.Builder(context)
                .setUrl(API_URL + path(stateType.type))
                .setMethod(NetworkClient.Method.POST)
                .setRequestBody(body.toString())
                .setUserAsset(user)
                .buildAndRunSynchronously();
        if (!response.successful) {
            return false;
        }
        ArrayList<? extends BaseState> stored = AssetFactory.createAssetsFromResponse(stateType.type, response.content).assets;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < rowIds.size(); i++) {
            String[] rowId = {String.valueOf(rowIds.get(i))};
            if (stored.size() == rowIds.size()) {
                operations.add(ContentProviderOperation.newDelete(uri).withSelection("_id=?", rowId).build());
                operations.add(insertOperation(stored.get(i)));
            } else {
                operations.add(ContentProviderOperation.newUpdate(uri).withValues(new ContentValues()).withSelection("_id=?", rowId).build());
            }
        }
        return applyBatch(context, operations);
    }

    private static ContentProviderOperation insertOperation(@NonNull BaseState state) {
        return ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(state.getDatabaseUri()))
                .withValues(state.getContentValues())
                .build();
    }

    private static boolean applyBatch(@NonNull Context context, @NonNull ArrayList<ContentProviderOperation> operations) {
        try {
            context.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
            return true;
        } catch (Exception e) {
            Debug.e(e);
            return false;
        }
    }
}
