/*
 * Robolectric tests that store content through TestContent, open the screen chosen for a
 * navigation item and check what it shows. Each test seeds rows in the app's content provider,
 * then builds the destination activity from the intent FragmentFactory produced, so the screen
 * runs its full lifecycle with the same extras. Content loads asynchronously, so tests poll with
 * waitUntil, which sleeps and drains the main looper between checks. setUp stores an active user
 * id in the default preferences and a user with that id, and every test runs after that.
 */
package com.qualadex.android.fragment;

import static com.qualadex.android.TestContent.add;
import static com.qualadex.android.TestContent.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.dialog.ImagesDialogFragment;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.ContentWebView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Content screens opened from stored content as FragmentFactory opens them for their navigation
 * items: an image attachment's description screen and its image viewer, the list of interactive
 * case studies, and a learning module with its sections.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    /**
     * Robolectric's application for this test; content stored through it lands in the same
     * provider the screens read.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Robolectric creates the manifest's providers only on first use; Picasso's gives Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // commit() writes synchronously, so the active user id 7 is in place before the user row
        // below and before any screen reads it; the stored user carries the same id 7.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        add(mContext, UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\"}");
    }

    /**
     * Checks the condition up to 200 times, sleeping 50 ms and then draining the main looper
     * before each recheck, so it waits about 10 s at most. On timeout it returns silently and the
     * caller's assertions fail instead. The last idle() runs once more even when the condition
     * already held, so work posted by the final step also finishes.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the navigation item as FragmentFactory.setFragment does from a screen, and starts the
     * activity it asked for.
     */
    private Activity open(String destination, int resourceId) {
        // FragmentFactory picks the screen from the destination and the resource id; the name is
        // only the screen's title.
        NavigationItemAsset item = new NavigationItemAsset();
        item.setName("Content");
        item.setNavigationDestination(destination);
        item.setResourceId(resourceId);
        // The caller is fully set up, because setFragment starts the next activity from it and
        // Robolectric records that intent instead of launching it.
        Activity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentFactory.setFragment(caller, item);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        // The recorded intent names the destination class; building it with that same intent hands
        // the screen the extras FragmentFactory put there.
        return Robolectric.buildActivity(shadowOf(started).getIntentClass().asSubclass(Activity.class), started).setup().get();
    }

    @Test
    public void tappingAnImageAttachmentsPictureShowsItInTheImageViewer() throws Exception {
        // Attachment 31 has an image content type and a display URL; open() below asks for the
        // same id 31.
        add(mContext, AttachmentAsset.class, "{\"id\":31,\"name\":\"Knee X-ray\",\"url\":\"http://127.0.0.1:9/knee.png\","
                + "\"content_content_type\":\"image/png\",\"display_attachment_url\":\"http://127.0.0.1:9/knee.png\"}");
        Activity description = open("attachment", 31);
        // The description screen fills in its views after loading, so the preview holder exists
        // only after the wait.
        waitUntil(() -> description.findViewById(R.id.preview_attachment_holder) != null);

        description.findViewById(R.id.preview_attachment_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No started activity means tapping the picture stayed in this activity and showed the
        // viewer dialog instead.
        assertNull(shadowOf(description).getNextStartedActivity());
        // The viewer is found by its simple class name, so it must be shown under that exact tag.
        ImagesDialogFragment viewer = (ImagesDialogFragment) ((FragmentActivity) description).getSupportFragmentManager()
                .findFragmentByTag(ImagesDialogFragment.class.getSimpleName());
        assertNotNull(viewer);
        assertTrue(viewer.getDialog().isShowing());
        assertNotNull(viewer.getDialog().findViewById(R.id.image));
    }

    @Test
    public void storedCaseStudiesAreListedUnderInteractiveCaseStudies() throws Exception {
        // Two "Case Study" groupings with sort orders 2 and 1, one with parent_id 0 and one
        // without, plus a "Quiz" grouping; only the two case studies are expected, Fever (1)
        // before Chest pain (2).
        add(mContext, GroupingAsset.class, "{\"id\":41,\"name\":\"Chest pain\",\"grouping_type\":\"Case Study\",\"sort_order\":2}");
        add(mContext, GroupingAsset.class, "{\"id\":42,\"name\":\"Fever\",\"grouping_type\":\"Case Study\",\"parent_id\":0,\"sort_order\":1}");
        add(mContext, GroupingAsset.class, "{\"id\":43,\"name\":\"Week 1 quiz\",\"grouping_type\":\"Quiz\",\"sort_order\":3}");
        NavigationItemAsset item = new NavigationItemAsset();
        item.setName("Case studies");
        item.setNavigationDestination("interactive_case_studies");
        // Not set up: this activity only serves as the context for picking the screen class.
        Activity caller = Robolectric.buildActivity(AppCompatActivity.class).get();
        Class<?> screen = FragmentFactory.getNewActivityClass(caller, item, null);
        // The intent is built here with the same extra bundle setFragment would add, and launched
        // directly.
        Intent intent = new Intent(mContext, screen).putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(item, null));
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();

        // Waits for at least two rows; the exact count of 2 asserted next shows the quiz grouping
        // was left out.
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            return list != null && list.getChildCount() >= 2;
        });
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("Fever", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals("Chest pain", ((TextView) list.getChildAt(1).findViewById(R.id.content)).getText().toString());
    }

    /**
     * @return The pager's page at the position, once it is laid out.
     */
    private static View page(ViewPager2 pager, int position) throws InterruptedException {
        // ViewPager2 holds its pages in an internal RecyclerView as its first child, where each
        // page is a view holder at its adapter position.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        waitUntil(() -> pages.findViewHolderForAdapterPosition(position) != null);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A ContentSmartView wraps the view it renders into; the text is read from that rendered
     * TextView.
     */
    private static String text(View page, int id) {
        View view = page.findViewById(id);
        return String.valueOf(((TextView) (view instanceof ContentSmartView ? ((ContentSmartView) view).getRenderedView() : view)).getText());
    }

    @Test
    public void aLearningModuleShowsItsContentAndViewingASectionChangesItsProgress() throws Exception {
        // The app, a purchase order type, a purchase order granting category 101, and an
        // association linking that category to learning module 51 together make the module
        // reachable.
        insert(mContext, DatabaseContract.Apps.CONTENT_URI, "id", 1, "product_name", "Qualadex", "purchase_order_type_name", "Subscription");
        insert(mContext, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 1, "name", "Free");
        add(mContext, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1,\"category_ids\":[101]}");
        insert(mContext, DatabaseContract.Categories.CONTENT_URI, "id", 101, "name", "Nursing", "parent_category_id", 0);
        insert(mContext, DatabaseContract.ProductAssociations.CONTENT_URI, "id", 500, "category_id", 101, "asset_id", 51, "asset_type", "LearningModule");
        // total_items 2 and viewed_items 0 make the progress meter start at 0 of 2; viewing one
        // section should give 1 of 2.
        add(mContext, LearningModuleAsset.class, "{\"id\":51,\"title\":\"Wound care\",\"description\":\"<p>How wounds heal</p>\","
                + "\"additional_information\":\"Takes 20 minutes\",\"total_items\":2,\"viewed_items\":0,"
                + "\"sections\":[{\"title\":\"Cleaning\",\"description\":\"Rinse with saline\"},{\"title\":\"Dressing\",\"description\":\"Cover it\"}]}");
        // Runs once all purchase-order, category and association rows are stored.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();

        Activity activity = open("learning_module", 51);
        ViewPager2 pager = activity.findViewById(R.id.pager);
        View modulePage = page(pager, 0);
        assertEquals("Wound care", text(modulePage, R.id.title));
        // trim() because the description is rendered from HTML and may keep whitespace around the
        // paragraph.
        assertEquals("How wounds heal", text(modulePage, R.id.description).trim());
        assertEquals("Takes 20 minutes", text(modulePage, R.id.additional_information));
        // Page 0 is the module itself, whose complete marker stays hidden; section pages show it.
        assertEquals(View.GONE, modulePage.findViewById(R.id.complete).getVisibility());
        assertEquals(mContext.getString(R.string.progress_number_x_x, 0, 2), text(activity.findViewById(R.id.progress_meter), R.id.progress_number));

        // Without smooth scrolling the pager moves straight to page 1, so its view holder is laid
        // out on the next looper pass.
        pager.setCurrentItem(1, false);
        View sectionPage = page(pager, 1);
        assertEquals("Cleaning", text(sectionPage, R.id.title));
        assertEquals("Rinse with saline", text(sectionPage, R.id.description));
        assertEquals(View.VISIBLE, sectionPage.findViewById(R.id.complete).getVisibility());
        assertEquals(mContext.getString(R.string.progress_number_x_x, 1, 2), text(activity.findViewById(R.id.progress_meter), R.id.progress_number));
        // Reloaded from storage, so the viewed count must have been saved, not only shown.
        assertEquals(1, AssetHelper.loadLearningModule(mContext, 51).getViewedItems());
    }

    /** Tapping an image in content whose copy was already downloaded opens its web URL in the device's image viewer. */
    @Test
    public void tappingADownloadedImageInContentOpensItsWebUrlInTheViewer() throws Exception {
        String url = "http://127.0.0.1:9/chart.png";
        // Where NetworkClient saves a downloaded image.
        Files.write(new File(Utils.getExternalStorageImageDirectory(mContext), Utils.SHA1(url)).toPath(), new byte[]{1});
        // Only the byte's existence matters here: the file at that name marks the image as already
        // downloaded.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Built directly in a plain activity; the test drives it through its "Android" JavaScript
        // interface, taken from the shadow, instead of loading a page.
        ContentWebView content = new ContentWebView(activity);

        // The page's script reports the tap on the image with its src.
        ((ContentWebView.WebInterface) shadowOf(content).getJavascriptInterface("Android")).onClickElement(ContentWebView.DataType.IMAGE, url, "");
        // Drains the main looper so any start posted from the interface call is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(url, viewer.getDataString());
    }
}
