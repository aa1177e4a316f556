/*
 * Serves one SQLite database through routes built once in the static block. The routes come from
 * three sources: the DERIVED joins, the HOLDS tests for purchase orders and catalog pages, and a
 * plain route for each table in TABLES. query, update and delete look up a URI's route and turn
 * its clauses into SQL with bind, which fills the parameters in the order they appear. They then
 * join the clauses with the caller's selection and pass the caller's arguments last. Every write
 * goes to the route's base table and announces the change on that table's URI. applyBatch wraps a
 * batch of these calls in one transaction.
 */
package com.qualadex.android.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's content provider: one SQLite database with the content the sync downloads and the
 * users' states. Each URI of DatabaseContract is a route: the table it writes, the FROM clause it
 * reads (a join for the derived URIs), a WHERE clause, in which "?" stands for the URI's id
 * segment and ":user" for the user's id, and the clause that hides unpublished content from
 * everyone but previewers. State tables (those with user_id and synced) are read for the active
 * user, or the one addOverrideUserId names; a write from the app marks the row unsynced, a write
 * from the sync adapter synced, so the upload finds what it still has to send.
 */
public class DatabaseProvider extends ContentProvider {

    /**
     * The file in the app's database directory; SQLiteOpenHelper creates it on first use.
     */
    private static final String DATABASE_NAME = "qualadex.db";

    /**
     * Raising this runs onUpgrade, which drops every table in TABLES and with it all stored
     * content and states.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * _id is the local row key; id is the server's id and unique, so inserting a row that carries
     * an existing id replaces it.
     */
    private static final String ASSET = "_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER UNIQUE";

    /**
     * A state table's column list must begin with this exact text, because the static block
     * recognises state tables by startsWith(STATE).
     */
    private static final String STATE = ASSET + ", user_id INTEGER, mobile_created_at INTEGER, deleted INTEGER DEFAULT 0, synced INTEGER DEFAULT 0";

    /**
     * Each entry gives a table name and its column definitions. onCreate creates the tables in
     * this order, and each table gets a plain route unless a DERIVED path already uses its name.
     */
    private static final String[][] TABLES = {
        {"ai_events", ASSET + ", event_type TEXT, enabled INTEGER, visible INTEGER DEFAULT 1, event_name TEXT, context TEXT, user_prompt TEXT,"
                + " assistant_prompt TEXT, free_user INTEGER, paid_user INTEGER, repeat_count INTEGER, delay_hours INTEGER, hour_of_day INTEGER,"
                + " show_in_app_message INTEGER, filters TEXT"},
        {"annotations", ASSET + ", body TEXT"},
        {"app_dashboards", ASSET + ", name TEXT, hidden_show_on_purchase INTEGER"},
        {"apps", ASSET + ", product_name TEXT, product_email TEXT, purchase_order_type_id INTEGER, purchase_order_type_name TEXT,"
                + " facebook_link TEXT, twitter_link TEXT, default_custom_quiz_image_attachment_url TEXT, theme_id INTEGER"},
        {"attachment_states", STATE + ", attachment_id INTEGER, elapsed_seconds INTEGER, playback_timestamp INTEGER, UNIQUE (user_id, attachment_id)"},
        {"attachments", ASSET + ", name TEXT, custom_name TEXT, url TEXT, content_content_type TEXT, content_meta TEXT, duration INTEGER,"
                + " custom_image_url TEXT, small_preserved_ratio_url TEXT, large_content_url TEXT, difficulty_lower_bound_label TEXT, display_title TEXT,"
                + " display_description TEXT, display_attachment_url TEXT, created_at INTEGER, asset_view TEXT, content_source TEXT"},
        {"bookmarks", STATE + ", bookmarkable_id INTEGER, bookmarkable_type TEXT, context_id INTEGER, context_type TEXT,"
                + " UNIQUE (user_id, bookmarkable_id, bookmarkable_type, context_id, context_type)"},
        {"cards", ASSET + ", deck_id INTEGER, asset_id INTEGER, asset_type TEXT, title TEXT, sort_order INTEGER"},
        {"cases_images", ASSET + ", case_id INTEGER, image_id INTEGER"},
        {"catalog_pages", ASSET + ", catalog_id INTEGER, purchase_order_id INTEGER, questionnaire_id INTEGER, purchase_enabled INTEGER, recommended INTEGER,"
                + " title TEXT, short_description TEXT, icon_url TEXT, add_title TEXT, add_description TEXT, add_icon_url TEXT,"
                + " add_affirmative_button_text TEXT, add_negative_button_text TEXT, remove_title TEXT, remove_description TEXT, remove_icon_url TEXT,"
                + " remove_affirmative_button_text TEXT, remove_negative_button_text TEXT, marquee_attachment_ids TEXT"},
        {"catalog_pages_catalog_sections", ASSET + ", catalog_page_id INTEGER, catalog_section_id INTEGER, sort_order INTEGER"},
        {"catalog_sections", ASSET + ", catalog_id INTEGER, title TEXT, section_type INTEGER, sort_order INTEGER"},
        {"catalogs", ASSET},
        {"categories", ASSET + ", name TEXT, number NUMERIC, parent_category_id INTEGER, category_type_id INTEGER, published INTEGER DEFAULT 1,"
                + " image_attachment_url TEXT, small_image_url TEXT"},
        {"category_states", STATE + ", category_id INTEGER, category_status_id INTEGER, number INTEGER, longest_streak INTEGER,"
                + " UNIQUE (user_id, category_id)"},
        {"category_types", ASSET + ", name TEXT, display_name_singular TEXT, display_name_plural TEXT"},
        {"checklist_items", ASSET + ", checklist_id INTEGER, display_name TEXT, action TEXT, category_type_id INTEGER, navigation_item_id INTEGER,"
                + " sort_order INTEGER"},
        {"checklist_states", STATE + ", checklist_id INTEGER, completed INTEGER, completed_checklist_item_ids TEXT, UNIQUE (user_id, checklist_id)"},
        {"checklists", ASSET + ", name TEXT, context TEXT, classification_id INTEGER"},
        {"classifications", ASSET + ", name TEXT, display_name TEXT"},
        {"content_sources", ASSET + ", name TEXT, preview_attachment_url TEXT"},
        {"cross_sells", ASSET + ", app_promotional_image_url TEXT"},
        {"dashboard_widgets", ASSET + ", name TEXT, widget_type TEXT, config TEXT, navigation_group_id INTEGER, app_dashboard_id INTEGER, sort_order INTEGER"},
        {"decks", ASSET + ", dashboard_widget_id INTEGER, sort_order INTEGER, title TEXT, deck_type TEXT, icon_url TEXT,"
                + " difficulty_lower_bound_label TEXT, deck_card_count INTEGER, display_title TEXT, display_description TEXT,"
                + " display_attachment_url TEXT, created_at INTEGER, asset_view TEXT, content_source TEXT"},
        {"flashcard_states", STATE + ", flashcard_id INTEGER, category_id INTEGER, lesson_id INTEGER DEFAULT 0, correct INTEGER,"
                + " time_in_seconds INTEGER, flashcard_status_id INTEGER, answer_ids TEXT, raw_answer_data TEXT"},
        {"flashcards", ASSET + ", question TEXT, question_type TEXT, score_rule TEXT, num_selections INTEGER, rationale TEXT, exam_tip TEXT,"
                + " key_takeaway TEXT, answers TEXT, column_headers TEXT, grouping_id INTEGER, asset_tray_question_grouping_id INTEGER, hotspot TEXT,"
                + " scenario_box TEXT, exhibit_topics TEXT"},
        {"flashcards_images", ASSET + ", flashcard_id INTEGER, image_id INTEGER"},
        {"groupings", ASSET + ", name TEXT, grouping_type TEXT, asset_association_display_type TEXT, parent_id INTEGER, sort_order INTEGER,"
                + " category_type_ids TEXT, topic_ids TEXT"},
        {"highlights", STATE + ", highlighted_id INTEGER, highlighted_type TEXT, highlightable_id TEXT, start_offset INTEGER, end_offset INTEGER,"
                + " highlight_text TEXT, UNIQUE (user_id, highlighted_id, highlighted_type, highlightable_id, start_offset, end_offset)"},
        {"images", ASSET + ", name TEXT, number INTEGER, url TEXT"},
        {"learning_modules", ASSET + ", title TEXT, total_items INTEGER, viewed_items INTEGER, description TEXT, additional_information TEXT,"
                + " featured_image_url TEXT, sections TEXT"},
        {"lessons", ASSET + ", name TEXT, description TEXT, sort_order INTEGER, created_at INTEGER"},
        {"lessons_product_associations", ASSET + ", lesson_id INTEGER, product_association_id INTEGER"},
        {"library_taggings", ASSET + ", tag_id INTEGER"},
        {"mathml_images", ASSET + ", hash TEXT UNIQUE, content TEXT"},
        {"navigation_groups", ASSET + ", name TEXT"},
        {"navigation_items", ASSET + ", name TEXT, active_name TEXT, navigation_destination TEXT, resource_id INTEGER, navigation_group_id INTEGER,"
                + " sort_order INTEGER, navigation_icon_id INTEGER, active_navigation_icon_id INTEGER"},
        {"notes", STATE + ", notable_id INTEGER, notable_type TEXT, context_id INTEGER, context_type TEXT, content TEXT, updated_at INTEGER,"
                + " UNIQUE (user_id, notable_id, notable_type, context_id, context_type)"},
        {"pop_readiness_faqs", ASSET + ", question TEXT, answer TEXT"},
        {"pop_readiness_levels", ASSET + ", name TEXT, description TEXT, color_code_hex TEXT, next_step_description TEXT, sort_order INTEGER"},
        {"product_associations", ASSET + ", category_id INTEGER, asset_id INTEGER, asset_type TEXT, visibility INTEGER DEFAULT 1"},
        {"product_vars", ASSET + ", key TEXT UNIQUE, value TEXT"},
        {"purchase_order_types", ASSET + ", name TEXT"},
        {"purchase_orders", ASSET + ", name TEXT, parent_id INTEGER, purchase_order_type_id INTEGER, user_classification TEXT, google_product_id TEXT,"
                + " one_time_sub INTEGER, days_until_expiration INTEGER, expired_banner_text_template TEXT, expired_banner_action_text TEXT,"
                + " extend_banner_text_template TEXT, extend_banner_action_text TEXT, extend_banner_show_days INTEGER, category_ids TEXT,"
                + " attachment_ids TEXT, app_dashboard_ids TEXT, navigation_item_ids TEXT, features TEXT"},
        {"purchase_receipts", STATE + ", purchase_order_id INTEGER, platform TEXT, purchased_at INTEGER, expires_at INTEGER, unrealized INTEGER"},
        {"question_of_the_days", ASSET + ", date TEXT, flashcard_id INTEGER"},
        {"rating_states", STATE + ", rateable_id INTEGER, rateable_type TEXT, rating_type TEXT, rating INTEGER,"
                + " UNIQUE (user_id, rateable_id, rateable_type, rating_type)"},
        {"sync_history", "_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT UNIQUE, updated_at INTEGER"},
        {"tags", ASSET + ", name TEXT, visibility INTEGER"},
        {"tags_assets", ASSET + ", tag_id INTEGER, asset_id INTEGER, asset_type TEXT"},
        {"themes", ASSET + ", name TEXT, content_css TEXT"},
        {"todo_list_item_states", STATE + ", todo_list_id INTEGER, todo_list_item_id INTEGER, completed INTEGER, UNIQUE (user_id, todo_list_item_id)"},
        {"todo_list_items", ASSET + ", todo_list_id INTEGER, name TEXT, todo_item_type TEXT, asset_type TEXT, asset_id INTEGER, navigation_item_id INTEGER,"
                + " attachment_id INTEGER, time TEXT, sort_order INTEGER"},
        {"todo_lists", ASSET + ", name TEXT, todo_list_type TEXT"},
        {"topics", ASSET + ", title TEXT, content TEXT, topic_type TEXT, parent_id INTEGER, root_id INTEGER, root_title TEXT, path TEXT, sort_order INTEGER,"
                + " featured_image_url TEXT, display_title TEXT, display_description TEXT, display_attachment_url TEXT, created_at INTEGER,"
                + " asset_view TEXT, content_source TEXT, asset_association_button_text TEXT,"
                + " asset_association_order INTEGER, primary_topic_id INTEGER, content_topic_ids TEXT, asset_tray_topic_ids TEXT"},
        {"user", ASSET + ", email TEXT, password TEXT, first_name TEXT, last_name TEXT, username TEXT, phone TEXT, avatar_thumb_url TEXT,"
                + " authentication_token TEXT, facebook_authentication_token TEXT, google_authentication_token TEXT, admin_login_token TEXT,"
                + " reset_password_token TEXT, classification TEXT, classification_id INTEGER, created_at INTEGER, sign_in_count INTEGER,"
                + " last_shown_share_message INTEGER, catalog_pricing_enabled INTEGER, ab_test_opt_out INTEGER, previewer INTEGER, tester INTEGER,"
                + " banned_from_ai INTEGER, paid INTEGER, paid_expires_at INTEGER, paid_platform TEXT, paid_purchase_order_id INTEGER"},
        {"user_profile_configurations", ASSET + ", user_profile_column_name TEXT, display_name TEXT, value_type TEXT, classification_name TEXT"},
        {"user_profile_state_entries", STATE + ", key TEXT, value TEXT, UNIQUE (user_id, key)"},
        {"user_quiz", STATE + ", quiz_name TEXT, product_association_ids TEXT, review_after_finish INTEGER, category_id INTEGER"},
    };

    /**
     * Indexes into a route array: the URI path pattern, the table that writes go to, the FROM
     * clause of reads, the WHERE clause and the clause that hides unpublished content.
     */
    private static final int PATH = 0, TABLE = 1, FROM = 2, WHERE = 3, UNPUBLISHED = 4;

    /**
     * A left join, so an order whose type is missing is still returned, with null type columns.
     */
    private static final String PURCHASE_ORDERS = "purchase_orders LEFT JOIN purchase_order_types"
            + " ON purchase_order_types.id=purchase_orders.purchase_order_type_id";

    /**
     * Catalog pages in their sections (a page in none once), with the user's latest expiry of a
     * free (not sold by the store) and of a paid realized receipt for the page's order or its
     * add-ons and extensions: 0 when one never expires, NULL when there is none.
     */
    private static final String CATALOG_PAGES = "catalog_pages LEFT JOIN catalog_pages_catalog_sections"
            + " ON catalog_pages_catalog_sections.catalog_page_id=catalog_pages.id JOIN purchase_orders ON purchase_orders.id=catalog_pages.purchase_order_id"
            + " LEFT JOIN (SELECT COALESCE(NULLIF(o.parent_id, 0), o.id) AS receipt_order_id, " + expiresAt("=", "free") + ", " + expiresAt("<>", "paid")
            + " FROM purchase_receipts r JOIN purchase_orders o ON o.id=r.purchase_order_id WHERE r.user_id=:user AND r.deleted=0 AND r.unrealized=0"
            + " GROUP BY receipt_order_id) receipts ON receipts.receipt_order_id=catalog_pages.purchase_order_id";

    /**
     * The flashcards of the associations with their category, the user's latest state of the
     * flashcard in that category (outside lessons) and the user's bookmark of it.
     */
    private static final String FLASHCARDS = associations("flashcards", "V3Flashcard")
            + " LEFT JOIN flashcard_states ON flashcard_states._id=(SELECT MAX(s._id) FROM flashcard_states s WHERE s.flashcard_id=flashcards.id"
            + " AND s.category_id=product_associations.category_id AND s.lesson_id=0 AND s.deleted=0 AND s.user_id=:user)"
            + " LEFT JOIN bookmarks ON bookmarks._id=(SELECT MAX(b._id) FROM bookmarks b WHERE b.bookmarkable_id=flashcards.id"
            + " AND b.bookmarkable_type='Flashcard' AND b.deleted=0 AND b.user_id=:user)";

    /**
     * Used as a route's UNPUBLISHED clause: rows from invisible associations or unpublished
     * categories are dropped unless isPreviewerAllowed says otherwise.
     */
    private static final String HIDDEN = "product_associations.visibility=1 AND categories.published=1";

    /**
     * For each asset-type segment of the purchase order and catalog page URIs: the test that a
     * purchase order holds the asset "?", listed by the order or placed in one of its categories.
     */
    private static final String[][] HOLDS = {
        {"attachment", listed("attachment_ids")},
        {"category", listed("category_ids")},
        {"flashcard", placed("V3Flashcard")},
        {"learning_module", placed("LearningModule")},
        {"navigation_item", listed("navigation_item_ids")},
        {"topic", placed("Topic")},
    };

    /**
     * Each row gives a path, the table to write, FROM, WHERE and UNPUBLISHED. A path equal to a
     * table name, like apps, categories, purchase_orders, tags and user_profile_state_entries,
     * replaces that table's plain route, because plain routes are added with putIfAbsent.
     */
    private static final String[][] DERIVED = {
        {"apps", "apps", "(SELECT apps.*, themes.content_css AS theme_content_css FROM apps LEFT JOIN themes ON themes.id=apps.theme_id) AS apps", null, null},
        {"bookmarks/attachment", "bookmarks", bookmarked("attachments"), bookmarkedWhere("Attachment"), null},
        {"bookmarks/flashcard", "bookmarks", bookmarked("flashcards"), bookmarkedWhere("Flashcard"), null},
        {"bookmarks/topic", "bookmarks", bookmarked("topics"), bookmarkedWhere("Topic"), null},
        {"catalog_pages/sections", "catalog_pages", CATALOG_PAGES, null, null},
        {"categories", "categories", "categories", null, "categories.published=1"},
        {"flashcards/category_recursive/#", "flashcards", FLASHCARDS, "product_associations.category_id IN (WITH RECURSIVE tree(id) AS"
                + " (SELECT CAST(? AS INTEGER) UNION SELECT c.id FROM categories c JOIN tree ON c.parent_category_id=tree.id) SELECT id FROM tree)", HIDDEN},
        {"lessons/#", "lessons", "lessons", "lessons.id=?", null},
        {"lessons/#/flashcards", "lessons_product_associations", "lessons_product_associations JOIN product_associations"
                + " ON product_associations.id=lessons_product_associations.product_association_id JOIN flashcards"
                + " ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard'"
                + " LEFT JOIN flashcard_states ON flashcard_states._id=(SELECT MAX(s._id) FROM flashcard_states s WHERE s.flashcard_id=flashcards.id"
                + " AND s.lesson_id=lessons_product_associations.lesson_id AND s.deleted=0 AND s.user_id=:user)",
                "lessons_product_associations.lesson_id=?", null},
        {"lessons_product_associations/lesson/#", "lessons_product_associations", "lessons_product_associations", "lesson_id=?", null},
        {"mathml_images/*", "mathml_images", "mathml_images", "hash=?", null},
        {"product_associations/attachments", "product_associations", associations("attachments", "Attachment"), null, HIDDEN},
        {"product_associations/flashcards", "product_associations", FLASHCARDS, null, HIDDEN},
        {"product_associations/learning_modules", "product_associations", associations("learning_modules", "LearningModule"), null, HIDDEN},
        {"product_associations/topics", "product_associations", associations("topics", "Topic"), null, HIDDEN},
        {"purchase_orders", "purchase_orders", PURCHASE_ORDERS, null, null},
        {"question_of_the_days/flashcards", "question_of_the_days", "question_of_the_days JOIN flashcards ON flashcards.id=question_of_the_days.flashcard_id"
                + " LEFT JOIN flashcard_states ON flashcard_states._id=(SELECT MAX(s._id) FROM flashcard_states s WHERE s.flashcard_id=flashcards.id"
                + " AND s.deleted=0 AND s.user_id=:user)", null, null},
        {"tags", "tags", "tags LEFT JOIN library_taggings ON library_taggings.tag_id=tags.id", null, null},
        {"user_profile_state_entries", "user_profile_state_entries", "(SELECT user_profile_state_entries.*, user_profile_configurations.display_name,"
                + " user_profile_configurations.value_type, user_profile_configurations.classification_name FROM user_profile_state_entries"
                + " LEFT JOIN user_profile_configurations ON user_profile_configurations.user_profile_column_name=user_profile_state_entries.key)"
                + " AS user_profile_state_entries", "user_profile_state_entries.user_id=:user", null},
    };

    /**
     * Finds ":user" and "?" in the order they appear, which bind relies on to line up its
     * arguments with the placeholders.
     */
    private static final Pattern PARAMETER = Pattern.compile(":user|\\?");

    /**
     * Names of the tables whose definition starts with STATE; insert and update set synced for
     * these, and reads and writes are limited to a user's rows.
     */
    private static final HashSet<String> STATES = new HashSet<>();

    /**
     * A route's index in this list is the code URI_MATCHER returns for its path.
     */
    private static final ArrayList<String[]> ROUTES = new ArrayList<>();

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The map keeps insertion order, so each route's code is its position. DERIVED goes in
        // first, so its paths win over the plain routes added later with putIfAbsent.
        LinkedHashMap<String, String[]> routes = new LinkedHashMap<>();
        for (String[] route : DERIVED) {
            routes.put(route[PATH], route);
        }
        for (String[] holds : HOLDS) {
            // Each asset type gives two routes, e.g. purchase_orders/flashcard/# and
            // catalog_pages/flashcard/#, whose WHERE is the HOLDS test; its "?" becomes the URI's
            // numeric id.
            routes.put("purchase_orders/" + holds[0] + "/#", new String[]{null, "purchase_orders", PURCHASE_ORDERS, holds[1], null});
            routes.put("catalog_pages/" + holds[0] + "/#", new String[]{null, "catalog_pages", CATALOG_PAGES, holds[1], null});
        }
        for (String[] table : TABLES) {
            // Only tables in TABLES count here, so derived routes are state routes only through
            // their base table.
            boolean state = table[1].startsWith(STATE);
            if (state) {
                STATES.add(table[0]);
            }
            // A plain route reads and writes its own table; for a state table the WHERE keeps the
            // rows of the user from userId.
            routes.putIfAbsent(table[0], new String[]{null, table[0], table[0], state ? table[0] + ".user_id=:user" : null, null});
        }
        for (Map.Entry<String, String[]> entry : routes.entrySet()) {
            // Fills in the path, which the route arrays leave null, because segment later splits
            // it to find the id's position.
            entry.getValue()[PATH] = entry.getKey();
            URI_MATCHER.addURI(DatabaseContract.AUTHORITY, entry.getKey(), ROUTES.size());
            ROUTES.add(entry.getValue());
        }
    }

    private SQLiteOpenHelper mHelper;

    /**
     * Wraps both the list and the id in commas so only whole ids match, e.g. ",3,12,40," LIKE
     * "%,12,%" is true while the id 2 gives "%,2,%" and is false.
     */
    private static String listed(String column) {
        return "','||purchase_orders." + column + "||',' LIKE '%,'||?||',%'";
    }

    /**
     * True when an association of the asset type places asset "?" in a category listed in the
     * order's category_ids, using the same comma test.
     */
    private static String placed(String assetType) {
        return "EXISTS (SELECT 1 FROM product_associations pa WHERE pa.asset_type='" + assetType + "' AND pa.asset_id=?"
                + " AND ','||purchase_orders.category_ids||',' LIKE '%,'||pa.category_id||',%')";
    }

    /**
     * storeTest "=" picks receipts whose order has no Google product id (free) and "<>" those that
     * have one (paid); other rows give NULL, which MIN and MAX skip. For expiries 0 and 500 MIN is
     * 0, so the result is 0; for 300 and 500 it is 500; with no matching receipt both are NULL.
     */
    private static String expiresAt(String storeTest, String kind) {
        String expiresAt = "CASE WHEN IFNULL(o.google_product_id, '')" + storeTest + "'' THEN r.expires_at END";
        return "CASE WHEN MIN(" + expiresAt + ")=0 THEN 0 ELSE MAX(" + expiresAt + ") END AS purchase_receipt_expires_at_" + kind;
    }

    /**
     * An inner join on both sides, so associations whose category or asset row is missing are
     * dropped from reads.
     */
    private static String associations(String table, String assetType) {
        return "product_associations JOIN categories ON categories.id=product_associations.category_id JOIN " + table
                + " ON " + table + ".id=product_associations.asset_id AND product_associations.asset_type='" + assetType + "'";
    }

    /**
     * An inner join, so bookmarks whose target row is missing are not returned.
     */
    private static String bookmarked(String table) {
        return "bookmarks JOIN " + table + " ON " + table + ".id=bookmarks.bookmarkable_id";
    }

    /**
     * The type is the bookmarkable_type stored on the row, e.g. 'Flashcard', and the user part
     * makes the route's reads per user.
     */
    private static String bookmarkedWhere(String type) {
        return "bookmarks.bookmarkable_type='" + type + "' AND bookmarks.deleted=0 AND bookmarks.user_id=:user";
    }

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily, so creating the provider does no disk work.
        mHelper = new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Builds each table from its name and column list, e.g. CREATE TABLE tags (_id
                // INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER UNIQUE, name TEXT, visibility
                // INTEGER).
                for (String[] table : TABLES) {
                    db.execSQL("CREATE TABLE " + table[0] + " (" + table[1] + ")");
                }
            }

            /**
             * A new schema starts empty: the sync downloads the content and the states again.
             */
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (String[] table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS " + table[0]);
                }
                // Recreates the tables right after the drop, so the new schema is in place before
                // the helper hands out the database.
                onCreate(db);
            }
        };
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs,
            @Nullable String sortOrder) {
        // Throws IllegalArgumentException for a URI that matches no route.
        String[] route = route(uri);
        ArrayList<String> args = new ArrayList<>();
        // FROM is bound before WHERE because its placeholders come first in the SELECT, so args
        // stays in placeholder order.
        String from = bind(route[FROM], route, uri, args);
        // The route's clause comes first, then the unpublished clause unless previews are allowed,
        // then the caller's selection, whose arguments args() appends last.
        String where = and(bind(route[WHERE], route, uri, args), isPreviewerAllowed(uri, route) ? null : route[UNPUBLISHED], selection);
        // Neither DISTINCT nor grouping nor a limit is added; the caller's projection and sort
        // order pass through unchanged.
        String sql = SQLiteQueryBuilder.buildQueryString(false, from, projection, where, null, null, sortOrder, null);
        Debug.v("sql: %s", sql);
        Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, args(args, selectionArgs));
        // Watches the base table's URI, since every write notifies that URI, so cursors of derived
        // routes refresh when their table changes.
        cursor.setNotificationUri(getContext().getContentResolver(), DatabaseContract.table(route[TABLE]));
        return cursor;
    }

    /**
     * Inserts or, when the row's id or another unique key is taken, replaces. A state without a
     * user gets the active user.
     */
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Only the route's table is used, so inserting through a derived URI writes the base
        // table, and its WHERE is ignored.
        String table = route(uri)[TABLE];
        ContentValues row = new ContentValues(values);
        if (STATES.contains(table)) {
            // A row from the sync adapter is stored as synced, one from the app as unsynced, so
            // the upload finds the app's new states.
            row.put("synced", isSyncAdapter(uri));
            Integer userId = row.getAsInteger("user_id");
            // A missing or 0 user id becomes the override user id or the active user. A
            // non-numeric override makes parseInt throw NumberFormatException.
            if (userId == null || userId == 0) {
                row.put("user_id", Integer.parseInt(userId(uri)));
            }
        }
        // With REPLACE, SQLite deletes a row that clashes on id or another unique key and inserts
        // this one, so the returned _id may differ from the old row's.
        long rowId = mHelper.getWritableDatabase().insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChange(uri, table);
        return ContentUris.withAppendedId(DatabaseContract.table(table), rowId);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        String[] route = route(uri);
        ArrayList<String> args = new ArrayList<>();
        // writeWhere's arguments are collected first and the caller's are appended after, matching
        // the order of the two clauses.
        String where = and(writeWhere(route, uri, args), selection);
        ContentValues row = new ContentValues(values);
        if (STATES.contains(route[TABLE])) {
            // An update from the app, such as setting deleted=1, marks the row unsynced again so
            // the upload sends it.
            row.put("synced", isSyncAdapter(uri));
        }
        int count = mHelper.getWritableDatabase().update(route[TABLE], row, where, args(args, selectionArgs));
        // Nothing is announced when no row matched, so observers don't reload for nothing.
        if (count > 0) {
            notifyChange(uri, route[TABLE]);
        }
        return count;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        String[] route = route(uri);
        ArrayList<String> args = new ArrayList<>();
        // Deletes rows from the table itself; a state row the app wants removed on the server is
        // instead updated with deleted=1.
        String where = and(writeWhere(route, uri, args), selection);
        int count = mHelper.getWritableDatabase().delete(route[TABLE], where, args(args, selectionArgs));
        if (count > 0) {
            notifyChange(uri, route[TABLE]);
        }
        return count;
    }

    /**
     * Runs the operations in one transaction: all of them are stored, or none.
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The base class runs the operations through this provider's insert, update and delete,
        // which use the same helper database, so they all join this transaction.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            // Reached only if no operation threw; an exception skips it, and endTransaction then
            // rolls everything back.
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME types are given for any URI.
        return null;
    }

    private static String[] route(Uri uri) {
        // The match code is the route's index in ROUTES.
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return ROUTES.get(match);
    }

    /**
     * Appends the values of the parameters of sql in their order, the URI's id segment for "?"
     * and the user's id for ":user", and returns sql with both written as "?".
     */
    @Nullable
    private String bind(@Nullable String sql, String[] route, Uri uri, ArrayList<String> args) {
        if (sql == null) {
            return null;
        }
        Matcher matcher = PARAMETER.matcher(sql);
        while (matcher.find()) {
            // For lessons/42/flashcards and active user 7, FROM holds ":user" and WHERE holds "?",
            // so args becomes ["7", "42"].
            args.add("?".equals(matcher.group()) ? segment(route, uri) : userId(uri));
        }
        // "?" stays as it is; only ":user" needs rewriting, because SQLite takes positional "?"
        // arguments.
        return sql.replace(":user", "?");
    }

    /**
     * The route's WHERE clause applies to writes only where the route reads its own table;
     * elsewhere the writes of a state table still keep to the user's rows.
     */
    @Nullable
    private String writeWhere(String[] route, Uri uri, ArrayList<String> args) {
        // A route that reads its own table, like lessons/# or a plain table, keeps its WHERE for
        // writes. For a join the WHERE can name columns of other tables, so it can't be used on
        // the base table alone.
        if (route[TABLE].equals(route[FROM])) {
            return bind(route[WHERE], route, uri, args);
        }
        // A derived route on a non-state table has no limit here, so only the caller's selection
        // narrows the write.
        return STATES.contains(route[TABLE]) ? bind(route[TABLE] + ".user_id=:user", route, uri, args) : null;
    }

    private static String segment(String[] route, Uri uri) {
        // For the path "lessons/#/flashcards" and the URI segments ["lessons", "42",
        // "flashcards"], the wildcard is at index 1, so "42" is returned. Only the first wildcard
        // counts.
        String[] parts = route[PATH].split("/");
        for (int i = 0; i < parts.length; i++) {
            if ("#".equals(parts[i]) || "*".equals(parts[i])) {
                return uri.getPathSegments().get(i);
            }
        }
        // Reached when a route's SQL has "?" but its path has no "#" or "*".
        throw new IllegalArgumentException("No id in " + uri);
    }

    private String userId(Uri uri) {
        String userId = uri.getQueryParameter(DatabaseContractHelper.OVERRIDE_USER_ID);
        // The override query parameter wins; otherwise the active user is used, which is "0" when
        // no one is signed in.
        return userId != null ? userId : String.valueOf(DatabaseContractHelper.getActiveUserId(getContext()));
    }

    /**
     * Unpublished content is shown when the URI allows it, or, without the flag, to previewers.
     */
    private boolean isPreviewerAllowed(Uri uri, String[] route) {
        String allowed = uri.getQueryParameter(DatabaseContractHelper.PREVIEWER_ALLOWED);
        // A route without an unpublished clause needs no check. With the flag present, "true" (any
        // case) shows unpublished content and any other value hides it.
        if (route[UNPUBLISHED] == null || allowed != null) {
            return route[UNPUBLISHED] == null || Boolean.parseBoolean(allowed);
        }
        // Without the flag, it reads the previewer column of the user whose states are being read;
        // a missing user row counts as not a previewer.
        try (Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT previewer FROM user WHERE id=?", new String[]{userId(uri)})) {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    private static boolean isSyncAdapter(Uri uri) {
        // A missing parameter counts as false; "false" and "0" are false, and other values are
        // true.
        return uri.getBooleanQueryParameter(DatabaseContractHelper.CALLER_IS_SYNC_ADAPTER, false);
    }

    @Nullable
    private static String and(String... clauses) {
        ArrayList<String> parts = new ArrayList<>();
        for (String clause : clauses) {
            if (!TextUtils.isEmpty(clause)) {
                parts.add("(" + clause + ")");
            }
        }
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    private static String[] args(ArrayList<String> args, @Nullable String[] selectionArgs) {
        if (selectionArgs != null) {
            // The caller's arguments go after the bound ones because the caller's selection is the
            // last clause and() joins.
            Collections.addAll(args, selectionArgs);
        }
        return args.toArray(new String[0]);
    }

    /**
     * Tells the table's observers; a change the app makes also asks for a sync.
     */
    private void notifyChange(Uri uri, String table) {
        // The notice goes out on the base table's URI, whatever URI was written. Writes from the
        // sync adapter pass no flag, so they don't start another upload.
        getContext().getContentResolver().notifyChange(DatabaseContract.table(table), null,
                isSyncAdapter(uri) ? 0 : ContentResolver.NOTIFY_SYNC_TO_NETWORK);
    }
}
