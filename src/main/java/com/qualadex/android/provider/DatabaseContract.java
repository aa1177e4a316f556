package com.qualadex.android.provider;

import android.net.Uri;

/**
 * The tables of the app's content provider and their URIs, content://AUTHORITY/table.
 */
public final class DatabaseContract {

    public static final String AUTHORITY = "com.qualadex.realestate.provider.DatabaseProvider";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private DatabaseContract() {
    }

    private static Uri table(String name) {
        return Uri.withAppendedPath(BASE_CONTENT_URI, name);
    }

    public static final class AppDashboards {
        public static final Uri CONTENT_URI = table("app_dashboards");
    }

    public static final class Apps {
        public static final Uri CONTENT_URI = table("apps");
    }

    public static final class CasesImages {
        public static final Uri CONTENT_URI = table("cases_images");
    }

    public static final class Classifications {
        public static final Uri CONTENT_URI = table("classifications");
    }

    public static final class DashboardWidgets {
        public static final Uri CONTENT_URI = table("dashboard_widgets");
    }

    public static final class FlashcardsImages {
        public static final Uri CONTENT_URI = table("flashcards_images");
    }

    public static final class Images {
        public static final Uri CONTENT_URI = table("images");
    }

    public static final class LibraryTaggings {
        public static final Uri CONTENT_URI = table("library_taggings");
    }

    public static final class NavigationGroups {
        public static final Uri CONTENT_URI = table("navigation_groups");
    }

    public static final class NavigationItems {
        public static final Uri CONTENT_URI = table("navigation_items");
    }

    public static final class PurchaseOrders {
        public static final Uri CONTENT_URI = table("purchase_orders");
    }

    public static final class PurchaseReceipts {
        public static final Uri CONTENT_URI = table("purchase_receipts");
    }

    public static final class RatingStates {
        public static final Uri CONTENT_URI = table("rating_states");
    }

    public static final class Tags {
        public static final Uri CONTENT_URI = table("tags");
    }

    public static final class TagsAssets {
        public static final Uri CONTENT_URI = table("tags_assets");
    }

    public static final class Themes {
        public static final Uri CONTENT_URI = table("themes");
    }

    public static final class User {
        public static final Uri CONTENT_URI = table("user");
    }

    public static final class UserProfileConfigurations {
        public static final Uri CONTENT_URI = table("user_profile_configurations");
    }

    public static final class UserProfileStateEntries {
        public static final Uri CONTENT_URI = table("user_profile_state_entries");
    }
}
