package com.qualadex.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.qualadex.android.dialog.ImagesDialogFragment;
import com.qualadex.android.model.AppAsset;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared across the app: deep links, navigation items, dates, images, text,
 * keyboard and network checks, the support e-mail and the in-app review.
 */
public final class Utils {

    /**
     * Deep links have the form qualadex://realestate/&lt;navigation destination&gt;[/&lt;resource
     * id&gt;], e.g. qualadex://realestate/dashboard/12; the admin login link is
     * qualadex://realestate/login?otp=&lt;one-time password&gt;.
     */
    private static final String DEEPLINK_SCHEME = "qualadex";

    private static final String DEEPLINK_HOST = "realestate";

    private static final String KEY_DASHBOARD_NAME = "key_dashboard_name";

    private static final String[] ISO8601_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private Utils() {
    }

    // region Navigation items and deep links

    /**
     * Adds the navigation item's text extras (analytics properties such as the source type or the
     * purchase screen) to the properties.
     */
    public static void addBundleExtras(@NonNull NavigationItemAsset navigationItemAsset, @NonNull HashMap<String, String> properties) {
        Bundle extras = navigationItemAsset.getExtraBundle();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) {
                properties.put(key, (String) value);
            }
        }
    }

    /**
     * Passes the name of the dashboard an item was opened from on to the item it opens.
     */
    public static void copyDashboardNameBundleExtra(@NonNull NavigationItemAsset from, @NonNull NavigationItemAsset to) {
        String dashboardName = from.getExtraBundle().getString(KEY_DASHBOARD_NAME);
        if (dashboardName != null) {
            to.getExtraBundle().putString(KEY_DASHBOARD_NAME, dashboardName);
        }
    }

    @NonNull
    public static Uri createDeeplinkUri(@NonNull NavigationItemAsset navigationItemAsset) {
        Uri.Builder builder = new Uri.Builder().scheme(DEEPLINK_SCHEME).authority(DEEPLINK_HOST)
                .appendPath(navigationItemAsset.getNavigationDestination());
        if (navigationItemAsset.getResourceId() != 0) {
            builder.appendPath(String.valueOf(navigationItemAsset.getResourceId()));
        }
        return builder.build();
    }

    public static boolean isDeeplinkUri(@Nullable Uri uri) {
        return uri != null && DEEPLINK_SCHEME.equalsIgnoreCase(uri.getScheme()) && DEEPLINK_HOST.equalsIgnoreCase(uri.getHost())
                && !uri.getPathSegments().isEmpty();
    }

    /**
     * @return Whether the link signs an admin in with a one-time password.
     */
    public static boolean isAdminLoginDeeplinkUri(@Nullable Uri uri) {
        return isDeeplinkUri(uri) && "login".equals(uri.getPathSegments().get(0)) && !TextUtils.isEmpty(uri.getQueryParameter("otp"));
    }

    /**
     * @return The navigation item a deep link opens, or null when the URI is no deep link of the
     * app.
     */
    @Nullable
    public static NavigationItemAsset getNavigationItemAssetFromUri(@NonNull Context context, @Nullable Uri uri) {
        if (!isDeeplinkUri(uri)) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        int resourceId = 0;
        if (segments.size() > 1) {
            try {
                resourceId = Integer.parseInt(segments.get(1));
            } catch (NumberFormatException e) {
                Debug.v("Not a resource id: %s", segments.get(1));
            }
        }
        Debug.v("uri: %s", uri);
        return new NavigationItemAsset(resourceId, segments.get(0));
    }

    /**
     * @return The navigation item of the intent's deep link (a shortcut, a link, a notification),
     * or null.
     */
    @Nullable
    public static NavigationItemAsset getNavigationItemAssetFromIntent(@NonNull Context context, @NonNull Intent intent) {
        return getNavigationItemAssetFromUri(context, intent.getData());
    }

    /**
     * @return Whether the home tab shows the dashboard: the dashboard itself or a dashboard group
     * that holds it.
     */
    public static boolean isPreferredDashboard(@NonNull NavigationItemAsset navigationItemAsset, int preferredDashboardId) {
        if (preferredDashboardId <= 0) {
            return false;
        }
        if ("dashboard".equals(navigationItemAsset.getNavigationDestination())) {
            return navigationItemAsset.getResourceId() == preferredDashboardId;
        }
        ArrayList<NavigationItemAsset> innerDashboards = navigationItemAsset.getExtraBundle().getParcelableArrayList("bundle_extra_inner_dashboards");
        if (innerDashboards != null) {
            for (NavigationItemAsset innerDashboard : innerDashboards) {
                if (innerDashboard.getResourceId() == preferredDashboardId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For users of the tiered subscription classification (product var
     * tiered_subscription_classification_id), the navigation items that only the other
     * subscriptions unlock: their tiers do not sell them.
     */
    @NonNull
    public static List<Integer> getHiddenNavItemIdsTieredUsers(@NonNull Context context) {
        ArrayList<Integer> hiddenIds = new ArrayList<>();
        int tieredClassificationId = AssetHelper.loadProductVar(context, context.getString(R.string.tiered_subscription_classification_id), 0);
        UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        if (tieredClassificationId <= 0 || userAsset == null || userAsset.getClassificationId() != tieredClassificationId) {
            return hiddenIds;
        }
        HashSet<Integer> tierIds = new HashSet<>();
        for (PurchaseOrderAsset order : AssetHelper.loadPurchaseOrdersForTieredSubscription(context)) {
            for (int id : order.getNavigationItemIds()) {
                tierIds.add(id);
            }
        }
        for (PurchaseOrderAsset order : AssetHelper.loadAllPurchaseOrders(context.getContentResolver(), "Subscription")) {
            for (int id : order.getNavigationItemIds()) {
                if (!tierIds.contains(id) && !hiddenIds.contains(id)) {
                    hiddenIds.add(id);
                }
            }
        }
        Debug.v("hiddenIds: %s", hiddenIds);
        return hiddenIds;
    }

    @ColorInt
    public static int getNavigationItemColor(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        return getNavigationItemColor(context, navigationItemAsset, R.color.primary);
    }

    /**
     * @return The colour nav_item_&lt;navigation icon id&gt; of the item, or the default colour.
     */
    @ColorInt
    public static int getNavigationItemColor(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @ColorRes int defaultColorResId) {
        int colorResId = context.getResources().getIdentifier("nav_item_" + navigationItemAsset.getNavigationIconId(), "color", context.getPackageName());
        return ContextCompat.getColor(context, colorResId != 0 ? colorResId : defaultColorResId);
    }

    /**
     * @return The colour of the search item, or the primary colour when there is none.
     */
    @ColorInt
    public static int getSearchWidgetColor(@NonNull Context context) {
        ArrayList<NavigationItemAsset> searchItems = AssetHelper.loadNavigationItems(context, "search");
        return searchItems.isEmpty() ? ContextCompat.getColor(context, R.color.primary) : getNavigationItemColor(context, searchItems.get(0));
    }

    // endregion

    // region Resources

    /**
     * @return The id of the drawable with the name, or 0 when there is none.
     */
    public static int getResourceDrawableFromString(@NonNull Context context, @NonNull String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Shows the drawable with the name in the view.
     *
     * @return Whether there is such a drawable.
     */
    public static boolean setResourceDrawableFromString(@NonNull Context context, @NonNull ImageView imageView, @NonNull String name) {
        int resId = getResourceDrawableFromString(context, name);
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
        return resId != 0;
    }

    /**
     * @return e.g. android.resource://com.qualadex.android/2131165300, which image loaders read.
     */
    @NonNull
    public static Uri createResIdUri(@NonNull Context context, int resId) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE).authority(context.getPackageName())
                .appendPath(String.valueOf(resId)).build();
    }

    @NonNull
    public static Typeface createTypeface(@Nullable Typeface family, int weight, boolean italic) {
        return Typeface.create(family == null ? Typeface.DEFAULT : family, weight, italic);
    }

    public static boolean isNightModeActive(@NonNull Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    // endregion

    // region Text

    /**
     * @return e.g. "date_of_exam" with '_' gives "dateOfExam".
     */
    @NonNull
    public static String convertToCamelcase(@NonNull String text, char separator) {
        StringBuilder builder = new StringBuilder();
        boolean upper = false;
        for (char c : text.toCharArray()) {
            if (c == separator) {
                upper = builder.length() > 0;
            } else {
                builder.append(upper ? Character.toUpperCase(c) : builder.length() == 0 ? Character.toLowerCase(c) : c);
                upper = false;
            }
        }
        return builder.toString();
    }

    @NonNull
    public static Document createJsoupDocument(@NonNull String html) {
        Document document = Jsoup.parse(html);
        document.outputSettings().prettyPrint(false);
        return document;
    }

    /**
     * @return The HTML text as styled text, or null for null.
     */
    @Nullable
    public static Object transformText(@Nullable String text) {
        return text == null ? null : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Shows the HTML text in the colour and size, cut with an ellipsis where it does not fit.
     */
    public static void setEllipsizedText(@NonNull TextView textView, @Nullable String html, @ColorRes int colorResId, @DimenRes int textSizeResId) {
        Context context = textView.getContext();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(ContextCompat.getColor(context, colorResId));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(textSizeResId));
        textView.setText(html == null ? null : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim());
    }

    /**
     * @return e.g. "<b>3</b> of 10 items" (available of all), or "<b>10</b> items" when all are
     * available.
     */
    @NonNull
    public static Spanned getStatusText(@NonNull Context context, @Nullable String singular, @Nullable String plural, int available, int total) {
        String name = TextUtils.htmlEncode(String.valueOf(total == 1 ? singular : plural));
        String text = available >= total ? String.format(Locale.getDefault(), "<b>%d</b> %s", total, name)
                : String.format(Locale.getDefault(), "<b>%d</b> of %d %s", available, total, name);
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * @return e.g. 950 gives "950", 1234 gives "1.2K" and 3400000 gives "3.4M".
     */
    @NonNull
    public static String formatLongWithSuffix(long value) {
        if (value < 1000) {
            return String.valueOf(value);
        }
        int exponent = (int) (Math.log10(value) / 3);
        return String.format(Locale.getDefault(), "%.1f%c", value / Math.pow(1000, exponent), "KMGTPE".charAt(exponent - 1));
    }

    /**
     * @return The duration in milliseconds in words, e.g. "1 hr 5 min", "12 min" or "45 sec".
     */
    @NonNull
    public static String getAttachmentDurationString(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return minutes > 0 ? hours + " hr " + minutes + " min" : hours + " hr";
        }
        return minutes > 0 ? minutes + " min" : seconds + " sec";
    }

    /**
     * @return The duration in milliseconds as a clock, e.g. "12:05" or "1:02:03".
     */
    @NonNull
    public static String getSimpleAttachmentDurationString(long milliseconds) {
        return DateUtils.formatElapsedTime(milliseconds / 1000);
    }

    // endregion

    // region Dates

    /**
     * @param utc      In UTC rather than the device's time zone.
     * @param dateOnly Only the day, e.g. "2025-03-09", rather than e.g. "2025-03-09T14:30:00Z".
     */
    @NonNull
    public static String formatCalendarAsISO8601(@NonNull Calendar calendar, boolean utc, boolean dateOnly) {
        SimpleDateFormat format = new SimpleDateFormat(dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        format.setTimeZone(utc ? TimeZone.getTimeZone("UTC") : calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * Reads a date ("2025-03-09") or a date and time ("2025-03-09T14:30:00Z"); a time without a
     * zone, and a date, are taken in UTC or in the device's time zone.
     *
     * @return The calendar, in that time zone, or null when the text is no such date.
     */
    @Nullable
    public static Calendar parseISO8601StringAsCalendar(@Nullable String text, boolean utc) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TimeZone timeZone = utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
        for (String pattern : ISO8601_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(timeZone);
            format.setLenient(false);
            try {
                Calendar calendar = Calendar.getInstance(timeZone);
                calendar.setTime(format.parse(text));
                return calendar;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        Debug.v("Not an ISO 8601 date: %s", text);
        return null;
    }

    /**
     * @return Now, in UTC (the time zone of the question of the day's dates) or the device's zone.
     */
    @NonNull
    public static Calendar getQuestionOfTheDayCalendar(boolean utc) {
        return Calendar.getInstance(utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
    }

    public static void setQuestionOfTheDayCalendarToStartOfDay(@NonNull Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Orders flashcards as a quiz keeps a grouping together: by grouping id, then by their order in
     * the grouping's asset associations, then by id.
     */
    public static int compareFlashcards(@NonNull FlashcardAsset flashcard, @NonNull FlashcardAsset otherFlashcard) {
        int byGrouping = Integer.compare(flashcard.getGroupingId(), otherFlashcard.getGroupingId());
        if (byGrouping != 0) {
            return byGrouping;
        }
        int byOrder = Integer.compare(flashcard.getAssetAssociationOrder(), otherFlashcard.getAssetAssociationOrder());
        return byOrder != 0 ? byOrder : Integer.compare(flashcard.getId(), otherFlashcard.getId());
    }

    /**
     * @return The flashcards in random order, those of one grouping (e.g. a case study's questions)
     * kept together and in their order (see {@link FlashcardUtils#randomizeFlashcards}).
     */
    @NonNull
    public static ArrayList<FlashcardAsset> randomizeFlashcards(@NonNull Context context, @NonNull ArrayList<FlashcardAsset> flashcards) {
        return FlashcardUtils.randomizeFlashcards(context, flashcards);
    }

    /**
     * The analytics properties naming the flashcard: its id, asset type and category (none for a
     * null flashcard).
     */
    @NonNull
    public static HashMap<String, String> getFlashcardEventProperties(@NonNull Context context, @Nullable FlashcardAsset flashcard) {
        HashMap<String, String> properties = new HashMap<>();
        if (flashcard != null) {
            properties.put(context.getString(R.string.property_asset_id), String.valueOf(flashcard.getId()));
            properties.put(context.getString(R.string.property_asset_type), "V3Flashcard");
            properties.put(context.getString(R.string.property_category_id), String.valueOf(flashcard.getCategoryId()));
        }
        return properties;
    }

    /**
     * Whether the user's answer is right (see {@link FlashcardUtils#isAnsweredCorrectly}).
     */
    public static boolean isAnsweredCorrectly(@NonNull Context context, @NonNull FlashcardAsset flashcard) {
        return FlashcardUtils.isAnsweredCorrectly(context, flashcard);
    }

    /**
     * The question of a highlight flashcard as markup: its segments tappable (showing the answers
     * selected so far) or, when not selectable, marked correct or wrong.
     */
    @Nullable
    public static String createHighlightQuestion(@NonNull FlashcardAsset flashcard, boolean selectableAnswers, boolean showSelectedAnswers) {
        return FlashcardUtils.createHighlightQuestion(flashcard, selectableAnswers);
    }

    /**
     * The question of a cloze/dropdown flashcard as markup: each blank a dropdown to tap (showing
     * the answer chosen) or, when not selectable, the chosen answer marked correct or wrong.
     */
    @Nullable
    public static String createClozeDropdownAnswers(@NonNull Context context, @NonNull FlashcardAsset flashcard, boolean selectableAnswers,
            boolean showSelectedAnswers) {
        return FlashcardUtils.createClozeDropdownAnswers(context, flashcard, selectableAnswers);
    }

    /**
     * @return The answers of a cloze/dropdown flashcard by the identifier of their blank.
     */
    @NonNull
    public static HashMap<String, ArrayList<AnswerAsset>> getAnswerMapForCloseDropdown(@NonNull ArrayList<AnswerAsset> answers) {
        return FlashcardUtils.getAnswerMapForCloseDropdown(answers);
    }

    /**
     * @param createdAt Seconds since the epoch.
     * @return e.g. "5 minutes ago" or "2 days ago".
     */
    @NonNull
    public static String getTimeRelativeToNow(@NonNull Context context, long createdAt) {
        return DateUtils.getRelativeTimeSpanString(createdAt * 1000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    // endregion

    // region Images

    /**
     * @return The folder of the images NetworkClient downloads, or null without storage.
     */
    @Nullable
    public static File getExternalStorageImageDirectory(@NonNull Context context) {
        File directory = context.getExternalFilesDir("images");
        if (directory == null) {
            directory = new File(context.getCacheDir(), "images");
        }
        return directory.isDirectory() || directory.mkdirs() ? directory : null;
    }

    /**
     * Stores the image as PNG at the path.
     *
     * @return Whether it was written.
     */
    public static boolean saveImage(@NonNull Bitmap bitmap, @NonNull String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Debug.printStackTrace(e);
            return false;
        }
    }

    /**
     * @return The SHA-1 of the text in lower-case hex, the name a downloaded image is kept under.
     */
    @NonNull
    public static String SHA1(@NonNull String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    private static File getCachedImage(@NonNull Context context, @NonNull String url) {
        File directory = getExternalStorageImageDirectory(context);
        File file = directory == null ? null : new File(directory, SHA1(url));
        return file != null && file.isFile() ? file : null;
    }

    /**
     * @return The downloaded copy of the image (a file URI), or the URL when it was not downloaded.
     */
    @Nullable
    public static String getImagePathWithUrlAsDefault(@NonNull Context context, @Nullable String url) {
        File file = TextUtils.isEmpty(url) ? null : getCachedImage(context, url);
        return file == null ? url : Uri.fromFile(file).toString();
    }

    /**
     * @param size 0 for the small preview, 1 for the large picture (see AttachmentAsset.getImageUrl).
     * @return The downloaded copy of the attachment's picture, or its URL.
     */
    @Nullable
    public static String getImagePreviewUrl(@NonNull Context context, @NonNull AttachmentAsset attachment, int size) {
        return getImagePathWithUrlAsDefault(context, attachment.getImageUrl(size));
    }

    /**
     * @return How much of the audio or video the user played, in percent (at most 100), or null
     * when it was never started or its length is unknown.
     */
    @Nullable
    public static Integer getAttachmentStateProgress(@NonNull AttachmentAsset attachment) {
        Long position = attachment.getAttachmentState().getCurrentTimestampAsMillis();
        return position == null || attachment.getDuration() <= 0 ? null : (int) Math.min(100, position * 100 / attachment.getDuration());
    }

    /**
     * @return The downloaded copy of the image at a web URI, or the URI itself (e.g. a resource).
     */
    @NonNull
    public static Object getImagePathWithUriAsDefault(@NonNull Context context, @NonNull Uri uri) {
        File file = uri.getScheme() != null && uri.getScheme().startsWith("http") ? getCachedImage(context, uri.toString()) : null;
        return file == null ? uri : file;
    }

    /**
     * Shows the image by itself, in the viewer the device has for it.
     */
    public static void openImageUrlInFullscreen(@NonNull Context context, @NonNull String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*");
        startActivity(context, intent);
    }

    /**
     * Opens the attachment in its player or viewer.
     */
    public static void openAttachment(@NonNull Context context, @NonNull AttachmentAsset attachment) {
        openAttachment(context, attachment, false);
    }

    /**
     * @param openToAssetDescription Whether to open the attachment's description screen (as a
     *                               bookmark does) rather than its player or viewer.
     */
    public static void openAttachment(@NonNull Context context, @NonNull AttachmentAsset attachment, boolean openToAssetDescription) {
        Debug.v("attachment: %d, openToAssetDescription: %b", attachment.getId(), openToAssetDescription);
        if (openToAssetDescription) {
            ArrayList<AssetDescription> assetDescriptions = new ArrayList<>();
            assetDescriptions.add(attachment);
            FragmentFactory.startAssetDescriptionActivity(context, assetDescriptions, 0);
        } else if (MediaHelper.isAttachmentMediaTypeImage(attachment) && context instanceof FragmentActivity) {
            // An image shows in the image viewer over the screen it was tapped on.
            ImagesDialogFragment.newInstance(attachment).show((FragmentActivity) context);
        } else {
            MediaHelper.startMediaAttachments(context, attachment, null);
        }
    }

    /**
     * Opens the deck's description screen, from which its cards open.
     */
    public static void openDeckAsset(@NonNull Context context, @NonNull DeckAsset deck) {
        ArrayList<AssetDescription> assetDescriptions = new ArrayList<>();
        assetDescriptions.add(deck);
        FragmentFactory.startAssetDescriptionActivity(context, assetDescriptions, 0);
    }

    /**
     * Opens what the card holds: an attachment in its player or viewer, any other asset on its
     * description screen.
     */
    public static void openCardAsset(@NonNull Context context, @Nullable CardAsset card) {
        BaseAsset asset = card == null ? null : card.getAsset();
        Debug.v("asset: %s", asset);
        if (asset instanceof AttachmentAsset) {
            openAttachment(context, (AttachmentAsset) asset);
        } else if (asset instanceof AssetDescription) {
            ArrayList<AssetDescription> assetDescriptions = new ArrayList<>();
            assetDescriptions.add((AssetDescription) asset);
            FragmentFactory.startAssetDescriptionActivity(context, assetDescriptions, 0);
        }
    }

    /**
     * Opens search from the dashboard's search widget, as its navigation item does.
     */
    public static void openSearchViaWidget(@NonNull Context context) {
        ArrayList<NavigationItemAsset> searchItems = AssetHelper.loadNavigationItems(context, "search");
        NavigationItemAsset navigationItemAsset = searchItems.isEmpty() ? new NavigationItemAsset() : searchItems.get(0);
        navigationItemAsset.setNavigationDestination("search");
        FragmentFactory.startSearchActivity((Activity) context, navigationItemAsset);
    }

    // endregion

    // region Activities, keyboard and network

    /**
     * @return The activity the context belongs to, or null.
     */
    @Nullable
    public static Activity getActivity(@Nullable Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void startActivity(@NonNull Context context, @NonNull Intent intent) {
        if (getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Debug.v("No activity for %s", intent);
        }
    }

    /**
     * Opens the web page in a custom tab.
     *
     * @param source Where it was opened from, e.g. "profile".
     */
    public static void openUrlInCustomTabs(@NonNull Context context, @Nullable String url, @Nullable String source) {
        Debug.v("url: %s, source: %s", url, source);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.intent.setData(Uri.parse(url));
        startActivity(context, customTabsIntent.intent);
    }

    public static void hideKeyboard(@NonNull Context context, @NonNull View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(@NonNull Context context, @NonNull View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && view.requestFocus()) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * @return Whether the device has a network with internet access.
     */
    public static boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivityManager == null ? null
                : connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * @return Whether the product turns discussions on (product var discussions_enabled).
     */
    public static boolean isDiscussionEnabled(@NonNull Context context) {
        return AssetHelper.loadProductVar(context, "discussions_enabled", false);
    }

    // endregion

    // region App rating and support

    /**
     * Asks Google Play for the in-app review; the review shows once the request completes.
     */
    public static void requestAppRating(@NonNull Activity activity) {
        Debug.v();
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(reviewManager, activity));
    }

    /**
     * Shows the review when Google Play granted it, or opens the app's store page.
     */
    public static void onReviewRequestCompleted(@NonNull ReviewManager reviewManager, @NonNull Activity activity, @NonNull Task task) {
        Debug.v("successful: %b", task.isSuccessful());
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult()).addOnCompleteListener(new TaskCompleteListener());
        } else {
            startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        }
    }

    /**
     * The review flow has ended; Google Play does not say whether the user rated.
     */
    public static void onTaskCompleted(@NonNull Task task) {
        Debug.v("successful: %b", task.isSuccessful());
    }

    /**
     * @return The app's version and the device, as HTML lines for a support e-mail.
     */
    @NonNull
    public static String getAppAndDeviceInfo(@NonNull Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = null;
        }
        UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        return "App: " + context.getString(R.string.app_name) + " " + version
                + "<br>Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "<br>Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + "<br>User: " + (userAsset == null ? "-" : userAsset.getId() + " " + userAsset.getEmail());
    }

    /**
     * Builds an e-mail to the product's support address (model.App), with the app and device info
     * as its body unless another is set, and starts the user's mail app.
     */
    public static class SupportEmailIntentBuilder {

        private final Activity mActivity;

        private String mEmail;

        private String mSubject;

        private String mBody;

        public SupportEmailIntentBuilder(@NonNull Activity activity) {
            mActivity = activity;
            AppAsset appAsset = com.qualadex.android.model.App.getInstance(activity);
            mEmail = appAsset.getProductEmail();
            mSubject = appAsset.getProductName();
        }

        @NonNull
        public SupportEmailIntentBuilder setSubject(@Nullable String subject) {
            mSubject = subject;
            return this;
        }

        /**
         * @param body HTML.
         */
        @NonNull
        public SupportEmailIntentBuilder setBody(@Nullable String body) {
            mBody = body;
            return this;
        }

        /**
         * Takes the address, subject and body of a mailto: link.
         */
        @NonNull
        public SupportEmailIntentBuilder setUri(@NonNull Uri uri) {
            MailTo mailTo = MailTo.parse(uri.toString());
            mEmail = mailTo.getTo();
            if (mailTo.getSubject() != null) {
                mSubject = mailTo.getSubject();
            }
            if (mailTo.getBody() != null) {
                mBody = TextUtils.htmlEncode(mailTo.getBody());
            }
            return this;
        }

        public void startIntent() {
            String body = mBody == null ? "<br><br>" + getAppAndDeviceInfo(mActivity) : mBody;
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{mEmail == null ? "" : mEmail})
                    .putExtra(Intent.EXTRA_SUBJECT, mSubject)
                    .putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
            Debug.v("email: %s, subject: %s", mEmail, mSubject);
            startActivity(mActivity, intent);
        }
    }

    // endregion
}
