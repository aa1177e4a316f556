/*
 * Names the tables of the app's content provider and builds their URIs. Each nested class holds a
 * table's CONTENT_URI, made by table(), and some add builders that append path segments through
 * build(). DatabaseProvider matches these exact paths, with "#" for a numeric segment and "*" for
 * any text. A builder's path and the provider's route must therefore change together, or the
 * provider rejects the URI as unknown.
 */
package com.qualadex.android.provider;

import android.net.Uri;

/**
 * The tables of the app's content provider and their URIs, content://AUTHORITY/table. The
 * build...Uri methods give the derived URIs that DatabaseProvider answers with a join, e.g.
 * content://AUTHORITY/purchase_orders/category/12 for the purchase orders holding category 12.
 */
public final class DatabaseContract {

    /**
     * DatabaseProvider registers its routes under this authority, so only URIs built with it are
     * matched.
     */
    public static final String AUTHORITY = "com.qualadex.realestate.provider.DatabaseProvider";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private DatabaseContract() {
    }

    static Uri table(String name) {
        return Uri.withAppendedPath(BASE_CONTENT_URI, name);
    }

    private static Uri build(String table, String... segments) {
        Uri.Builder builder = table(table).buildUpon();
        for (String segment : segments) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    /**
     * Plain tables like this one are read and written as they are. A state table among them is
     * also narrowed to the active user's rows.
     */
    public static final class AiEvents {
        public static final Uri CONTENT_URI = table("ai_events");
    }

    public static final class Annotations {
        public static final Uri CONTENT_URI = table("annotations");
    }

    public static final class AppDashboards {
        public static final Uri CONTENT_URI = table("app_dashboards");
    }

    public static final class Apps {
        /**
         * Read through a join that adds the theme's CSS as theme_content_css.
         */
        public static final Uri CONTENT_URI = table("apps");
    }

    /**
     * The user's playback position of each attachment; a second row for the same user and
     * attachment replaces the first.
     */
    public static final class AttachmentStates {
        public static final Uri CONTENT_URI = table("attachment_states");
    }

    public static final class Attachments {
        public static final Uri CONTENT_URI = table("attachments");
    }

    public static final class Bookmarks {
        public static final Uri CONTENT_URI = table("bookmarks");

        /**
         * The bookmarks of type Attachment joined with their attachments, limited to the active
         * user's rows that are not deleted. The other two builders do the same for flashcards and
         * topics.
         */
        public static Uri buildBookmarkableTypeAttachment() {
            return build("bookmarks", "attachment");
        }

        public static Uri buildBookmarkableTypeFlashcard() {
            return build("bookmarks", "flashcard");
        }

        public static Uri buildBookmarkableTypeTopic() {
            return build("bookmarks", "topic");
        }
    }

    public static final class Cards {
        public static final Uri CONTENT_URI = table("cards");
    }

    public static final class CasesImages {
        public static final Uri CONTENT_URI = table("cases_images");
    }

    /**
     * Catalog pages; the asset-type URIs give the pages whose purchase order holds the asset.
     */
    public static final class CatalogPages {
        public static final Uri CONTENT_URI = table("catalog_pages");

        /**
         * The pages in their sections with the user's receipt expiries (see
         * CatalogPageAsset.getProjectionCatalogSection).
         */
        public static final Uri CONTENT_URI_SECTIONS = build("catalog_pages", "sections");

        /**
         * Pages whose purchase order lists the attachment id in its attachment_ids. The category
         * and navigation item builders test category_ids and navigation_item_ids the same way.
         */
        public static Uri buildCatalogPagesAssetTypeAttachmentUri(String id) {
            return build("catalog_pages", "attachment", id);
        }

        public static Uri buildCatalogPagesAssetTypeCategoryUri(String id) {
            return build("catalog_pages", "category", id);
        }

        public static Uri buildCatalogPagesAssetTypeFlashcardUri(String id) {
            // Pages whose order holds a category in which a product association places this
            // flashcard. Learning modules and topics are tested the same way.
            return build("catalog_pages", "flashcard", id);
        }

        public static Uri buildCatalogPagesAssetTypeLearningModuleUri(String id) {
            return build("catalog_pages", "learning_module", id);
        }

        public static Uri buildCatalogPagesAssetTypeNavigationItemUri(String id) {
            return build("catalog_pages", "navigation_item", id);
        }

        public static Uri buildCatalogPagesAssetTypeTopicUri(String id) {
            return build("catalog_pages", "topic", id);
        }
    }

    public static final class CatalogPagesCatalogSections {
        public static final Uri CONTENT_URI = table("catalog_pages_catalog_sections");
    }

    public static final class CatalogSections {
        public static final Uri CONTENT_URI = table("catalog_sections");
    }

    public static final class Catalogs {
        public static final Uri CONTENT_URI = table("catalogs");
    }

    public static final class Categories {
        /**
         * Categories with published=0 are left out of reads unless the caller is allowed to see
         * previews.
         */
        public static final Uri CONTENT_URI = table("categories");
    }

    /**
     * The user's quiz state of each category.
     */
    public static final class CategoryStates {
        public static final Uri CONTENT_URI = table("category_states");
    }

    public static final class CategoryTypes {
        public static final Uri CONTENT_URI = table("category_types");
    }

    public static final class ChecklistItems {
        public static final Uri CONTENT_URI = table("checklist_items");
    }

    /**
     * One row per user and checklist, so a second insert for the same pair replaces the first.
     */
    public static final class ChecklistStates {
        public static final Uri CONTENT_URI = table("checklist_states");
    }

    public static final class Checklists {
        public static final Uri CONTENT_URI = table("checklists");
    }

    public static final class Classifications {
        public static final Uri CONTENT_URI = table("classifications");
    }

    public static final class ContentSources {
        public static final Uri CONTENT_URI = table("content_sources");
    }

    public static final class CrossSells {
        public static final Uri CONTENT_URI = table("cross_sells");
    }

    public static final class DashboardWidgets {
        public static final Uri CONTENT_URI = table("dashboard_widgets");
    }

    public static final class Decks {
        public static final Uri CONTENT_URI = table("decks");
    }

    public static final class FlashcardStates {
        public static final Uri CONTENT_URI = table("flashcard_states");
    }

    public static final class Flashcards {
        public static final Uri CONTENT_URI = table("flashcards");

        /**
         * The flashcards of the category and of its subcategories at any depth.
         */
        public static Uri buildFlashcardsCategoryRecursiveUri(String categoryId) {
            // The provider matches the id with "#", so it must be digits. A non-numeric id makes
            // the provider throw IllegalArgumentException for an unknown URI.
            return build("flashcards", "category_recursive", categoryId);
        }
    }

    public static final class FlashcardsImages {
        public static final Uri CONTENT_URI = table("flashcards_images");
    }

    public static final class Groupings {
        public static final Uri CONTENT_URI = table("groupings");
    }

    public static final class Highlights {
        public static final Uri CONTENT_URI = table("highlights");
    }

    public static final class Images {
        public static final Uri CONTENT_URI = table("images");
    }

    public static final class LearningModules {
        public static final Uri CONTENT_URI = table("learning_modules");
    }

    public static final class Lessons {
        public static final Uri CONTENT_URI = table("lessons");

        /**
         * Reads the one lesson with this numeric id.
         */
        public static Uri buildLessonUri(String id) {
            return build("lessons", id);
        }

        /**
         * The lesson's flashcards, each with the user's latest state of it within this lesson.
         */
        public static Uri buildLessonFlashcardsUri(String id) {
            return build("lessons", id, "flashcards");
        }
    }

    public static final class LessonsProductAssociations {
        public static final Uri CONTENT_URI = table("lessons_product_associations");

        /**
         * The association rows of one lesson, without joins; writes through this URI touch only
         * that lesson's rows.
         */
        public static Uri buildLessonUri(String lessonId) {
            return build("lessons_product_associations", "lesson", lessonId);
        }
    }

    public static final class LibraryTaggings {
        public static final Uri CONTENT_URI = table("library_taggings");
    }

    public static final class MathmlImages {
        public static final Uri CONTENT_URI = table("mathml_images");

        /**
         * The provider matches the hash with "*", so any text is accepted; the hash column is
         * unique.
         */
        public static Uri buildMathmlImageUri(String hash) {
            return build("mathml_images", hash);
        }
    }

    public static final class NavigationGroups {
        public static final Uri CONTENT_URI = table("navigation_groups");
    }

    public static final class NavigationItems {
        public static final Uri CONTENT_URI = table("navigation_items");
    }

    public static final class Notes {
        public static final Uri CONTENT_URI = table("notes");
    }

    public static final class PopReadinessFaqs {
        public static final Uri CONTENT_URI = table("pop_readiness_faqs");
    }

    public static final class PopReadinessLevels {
        public static final Uri CONTENT_URI = table("pop_readiness_levels");
    }

    /**
     * Places an asset (asset_type, asset_id) in a category. The typed URIs join the assets of one
     * type with their categories, and flashcards also with the user's latest state and bookmark.
     */
    public static final class ProductAssociations {
        /**
         * CONTENT_URI reads the associations alone. The typed URIs below join them with their
         * categories and assets, and hide rows that are invisible or in unpublished categories.
         */
        public static final Uri CONTENT_URI = table("product_associations");
        public static final Uri CONTENT_URI_TYPE_ATTACHMENTS = build("product_associations", "attachments");
        public static final Uri CONTENT_URI_TYPE_FLASHCARDS = build("product_associations", "flashcards");
        public static final Uri CONTENT_URI_TYPE_LEARNING_MODULES = build("product_associations", "learning_modules");
        public static final Uri CONTENT_URI_TYPE_TOPICS = build("product_associations", "topics");
    }

    /**
     * Remote-config values of the product, one row per key (key, value).
     */
    public static final class ProductVars {
        /**
         * Since key is unique, inserting an existing key replaces its value.
         */
        public static final Uri CONTENT_URI = table("product_vars");
    }

    public static final class SyncHistory {
        /**
         * One row per sync type with the time it was last updated; type is unique, so a new insert
         * replaces the old time.
         */
        public static final Uri CONTENT_URI = table("sync_history");
    }

    public static final class PurchaseOrderTypes {
        public static final Uri CONTENT_URI = table("purchase_order_types");
    }

    /**
     * Purchase orders joined with their type; the asset-type URIs give the orders holding the
     * asset.
     */
    public static final class PurchaseOrders {
        /**
         * Reading this URI gives each order joined with its purchase_order_types row.
         */
        public static final Uri CONTENT_URI = table("purchase_orders");

        /**
         * Orders whose attachment_ids list contains the id, e.g. "12" matches the list "3,12,40"
         * but not "112".
         */
        public static Uri buildAssetTypeAttachmentUri(String id) {
            return build("purchase_orders", "attachment", id);
        }

        public static Uri buildAssetTypeCategoryUri(String id) {
            return build("purchase_orders", "category", id);
        }

        /**
         * Orders with a category in which a product association places this flashcard.
         */
        public static Uri buildAssetTypeFlashcardUri(String id) {
            return build("purchase_orders", "flashcard", id);
        }

        public static Uri buildAssetTypeLearningModuleUri(String id) {
            return build("purchase_orders", "learning_module", id);
        }

        public static Uri buildAssetTypeNavigationItemUri(String id) {
            return build("purchase_orders", "navigation_item", id);
        }

        public static Uri buildAssetTypeTopicUri(String id) {
            return build("purchase_orders", "topic", id);
        }
    }

    public static final class PurchaseReceipts {
        public static final Uri CONTENT_URI = table("purchase_receipts");
    }

    public static final class QuestionOfTheDays {
        public static final Uri CONTENT_URI = table("question_of_the_days");
        /**
         * Each day's flashcard joined with the user's latest state of it.
         */
        public static final Uri CONTENT_URI_FLASHCARDS = build("question_of_the_days", "flashcards");
    }

    public static final class RatingStates {
        public static final Uri CONTENT_URI = table("rating_states");
    }

    public static final class Tags {
        /**
         * Read with a left join on library_taggings, so a tag appears once per tagging and once
         * with empty tagging columns when it has none.
         */
        public static final Uri CONTENT_URI = table("tags");
    }

    public static final class TagsAssets {
        public static final Uri CONTENT_URI = table("tags_assets");
    }

    public static final class Themes {
        public static final Uri CONTENT_URI = table("themes");
    }

    public static final class Topics {
        public static final Uri CONTENT_URI = table("topics");
    }

    public static final class TodoListItemStates {
        public static final Uri CONTENT_URI = table("todo_list_item_states");
    }

    public static final class TodoListItems {
        public static final Uri CONTENT_URI = table("todo_list_items");
    }

    public static final class TodoLists {
        public static final Uri CONTENT_URI = table("todo_lists");
    }

    public static final class User {
        /**
         * The signed-in accounts; the provider reads the previewer column here to decide whether
         * to show unpublished content.
         */
        public static final Uri CONTENT_URI = table("user");
    }

    public static final class UserProfileConfigurations {
        public static final Uri CONTENT_URI = table("user_profile_configurations");
    }

    public static final class UserProfileStateEntries {
        /**
         * Read joined with user_profile_configurations for each key's display name, value type and
         * classification, and limited to the user's rows.
         */
        public static final Uri CONTENT_URI = table("user_profile_state_entries");
    }

    public static final class UserQuiz {
        /**
         * Saved custom quizzes, kept per user like the other state tables.
         */
        public static final Uri CONTENT_URI = table("user_quiz");
    }
}
