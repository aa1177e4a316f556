/*
 * Robolectric tests that drive the flashcard discussion screens end to end against a local API
 * server. setUp writes a one-comment discussions.json, seeds and starts the server through
 * SplashActivityTest.seed, signs in, and inserts card 101 with its category link into the
 * provider. Each test reaches the card's ViewPagerActivity, either through FragmentFactory from a
 * ViewActivity or by clicking a row of the discussions list. It finds comment rows by their exact
 * message with back and comment, and acts on them with send and menu. Network results arrive off
 * the main thread, so every check polls through waitUntil.
 */
package com.qualadex.android.fragment;

import static com.qualadex.android.TestContent.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.TestContent;
import com.qualadex.android.activity.SplashActivityTest;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.provider.DatabaseContract;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * The discussion of a flashcard against the API server stand-in, for Ann signed in there: on the
 * back of card 101 (opened as "internal_discussion_flashcard") she posts, replies, edits, likes,
 * reports and deletes comments; her comments in the "discussions" list open their card.
 */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    /**
     * JUnit creates and deletes this folder around each test, so every test starts from the single
     * fixture comment written in setUp.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Created by seed in setUp and stopped in tearDown, so there is one server per test.
     */
    private ApiServer mServer;

    /**
     * Kept so the second test can make its direct NetworkClient request as the signed-in user.
     */
    private UserAsset mUser;

    @Before
    public void setUp() throws Exception {
        // Robolectric creates a manifest provider only on first use; Picasso's gives Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Bob's comment on card 101, as the server holds it.
        Files.writeString(mFolder.getRoot().toPath().resolve("discussions.json"), "[{\"id\":500,\"path\":\"500\",\"user_id\":99,"
                + "\"display_name\":\"Bob\",\"message\":\"Is a lease a conveyance?\",\"resource_type\":\"flashcard\",\"resource_id\":101,"
                + "\"created_at\":1700000000}]");
        // The fixture file is already in the folder when seed receives its path.
        mServer = SplashActivityTest.seed(mContext, mFolder.getRoot().toPath());
        mUser = TestContent.signIn(mContext, "ann@example.com", "secret1");
        insert(mContext, DatabaseContract.ProductVars.CONTENT_URI, "key", "discussions_enabled", "value", "true");
        // Id 101 matches the fixture comment's resource_id, so the server's existing comment
        // belongs to this card.
        insert(mContext, DatabaseContract.Flashcards.CONTENT_URI, "id", 101, "question", "Which document conveys title?",
                "question_type", "Multiple Choice", "num_selections", 1, "answers",
                "[{\"id\":12,\"content\":\"A deed\",\"rationale\":\"A deed conveys title.\",\"correct\":true,\"sort_order\":1}]");
        insert(mContext, DatabaseContract.Categories.CONTENT_URI, "id", 3, "name", "Contracts", "category_type_id", 1);
        // Links card 101 to category 3 as a V3Flashcard asset.
        insert(mContext, DatabaseContract.ProductAssociations.CONTENT_URI, "id", 1, "category_id", 3, "asset_id", 101, "asset_type", "V3Flashcard");
    }

    @After
    public void tearDown() {
        // Clears the qualadex.api.host system property before the server is stopped.
        System.clearProperty("qualadex.api.host");
        mServer.stop();
    }

    /**
     * Polls up to 400 times at 25 ms intervals, about 10 seconds in all, then asserts and reports
     * `what` if the condition still does not hold.
     */
    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Robolectric's main looper runs queued work only when idled; without this, results
            // posted back from network threads would never reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The pager FragmentFactory starts for the card's discussion, once its back shows the comments. */
    private ViewPagerActivity openCard(Intent started, String shownComment) throws InterruptedException {
        // Checks that the intent targets the pager and carries the discussion destination, then
        // builds the pager from that same intent.
        assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
        NavigationItemAsset item = started.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA).getParcelable(FragmentFactory.KEY_NAVIGATION_ITEM_ASSET);
        assertEquals("internal_discussion_flashcard", item.getNavigationDestination());
        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, started).setup().get();
        // The discussion loads asynchronously; seeing a known comment on the back shows that the
        // load has finished.
        waitUntil("the back shows " + shownComment, () -> comment(pager, shownComment) != null);
        return pager;
    }

    /** The back of the card shown. */
    private static View back(FragmentActivity activity) {
        // Each top-level page holds its current side in its child container, and only a
        // FlashcardBackFragment whose view exists counts; the method returns null until such a
        // back is showing.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // getChildFragmentManager throws on a fragment that is not attached, so pages not yet
            // added are skipped.
            Fragment side = page.isAdded() ? page.getChildFragmentManager().findFragmentById(R.id.container) : null;
            if (side instanceof FlashcardBackFragment && side.getView() != null) {
                return side.getView();
            }
        }
        return null;
    }

    /** The comment row showing this message, on the card's back or the discussions list. */
    private static View comment(FragmentActivity activity, String message) {
        // Inside the pager the rows are on the card's back; in any other activity, such as the
        // discussions list, they are under R.id.container.
        View root = activity instanceof ViewPagerActivity ? back(activity) : activity.findViewById(R.id.container);
        RecyclerView list = root == null ? null : root.findViewById(R.id.recycler_view);
        // Only rows the RecyclerView has laid out are searched; the tall h2000dp screen set in
        // @Config leaves room for every row of these short discussions.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.message);
            // The match is exact, so a row whose message merely contains the text is not returned.
            if (shown != null && message.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        // Throws if the view is missing or is not a TextView, which fails the calling test.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types into the back's comment field and sends it; waits until the reloaded discussion shows it. */
    private static void send(ViewPagerActivity pager, String message) throws InterruptedException {
        ((EditText) back(pager).findViewById(R.id.comment)).setText(message);
        back(pager).findViewById(R.id.submit_comment).performClick();
        // A row with the message appears only after the post succeeds and the discussion reloads.
        waitUntil("the reloaded discussion shows " + message, () -> comment(pager, message) != null);
    }

    /** Picks an option of a comment's menu. */
    private static void menu(View row, int option) {
        // Robolectric records popups instead of showing them, so the test takes the latest one and
        // calls its listener directly with the chosen item.
        row.findViewById(R.id.more_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The option must be present and visible; if findItem returns null for a missing option,
        // the test fails.
        assertTrue(popup.getMenu().findItem(option).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(option));
    }

    @Test
    public void postReplyEditLikeReportAndDeleteOnTheBackOfACard() throws Exception {
        // The item names card 101 with the discussion destination; openCard asserts that
        // setFragment responds by starting the pager.
        NavigationItemAsset item = new NavigationItemAsset(101, "internal_discussion_flashcard");
        ViewActivity host = Robolectric.buildActivity(ViewActivity.class).setup().get();
        FragmentFactory.setFragment(host, item);
        ViewPagerActivity pager = openCard(shadowOf(host).getNextStartedActivity(), "Is a lease a conveyance?");
        // At first the card has only the fixture comment.
        assertEquals("1 comment", text(back(pager), R.id.comment_count));

        // A new comment, then a reply to it: both come back from the server after the reload.
        back(pager).findViewById(R.id.add_comment).performClick();
        // add_comment is clicked first to open the input for a top-level comment.
        send(pager, "A lease is not.");
        assertEquals("2 comments", text(back(pager), R.id.comment_count));
        assertEquals("Ann", text(comment(pager, "A lease is not."), R.id.name));
        comment(pager, "A lease is not.").findViewById(R.id.reply).performClick();
        send(pager, "A deed is.");
        // The reply shows the sub-level divider, which marks it as nested under the comment.
        assertEquals(View.VISIBLE, comment(pager, "A deed is.").findViewById(R.id.sub_level_divider_line).getVisibility());

        // Edit the comment; delete the reply.
        menu(comment(pager, "A lease is not."), R.id.edit);
        // Choosing edit loads the comment's current text into the input, and sending replaces it,
        // so the old text no longer appears in any row.
        assertEquals("A lease is not.", ((EditText) back(pager).findViewById(R.id.comment)).getText().toString());
        send(pager, "A lease only grants possession.");
        assertNull(comment(pager, "A lease is not."));
        menu(comment(pager, "A deed is."), R.id.delete);
        // Both conditions are checked, because deleting the reply must leave its edited parent in
        // place.
        waitUntil("the reply is gone", () -> comment(pager, "A deed is.") == null && comment(pager, "A lease only grants possession.") != null);

        // Like Bob's comment; report it to support by e-mail (the mail app is only asked).
        comment(pager, "Is a lease a conveyance?").findViewById(R.id.upvote).performClick();
        // The vote count is read right after the click, with no wait.
        assertEquals("1", text(comment(pager, "Is a lease a conveyance?"), R.id.vote_count));
        menu(comment(pager, "Is a lease a conveyance?"), R.id.report);
        // Report starts an ACTION_SENDTO intent that is captured rather than resolved; its subject
        // must contain comment id 500 and its body the message.
        Intent mail = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("500"));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Is a lease a conveyance?"));
    }

    @Test
    public void aRowOfTheDiscussionsListOpensItsCard() throws Exception {
        // The synchronous POST creates the user's comment on card 101 on the server before the
        // list is opened.
        assertTrue(new NetworkClient.Builder(mContext).setMethod(NetworkClient.Method.POST).setUserAsset(mUser)
                .setUrl("https://service.example/api/v3/discussions")
                .setRequestBody("{\"discussion\":{\"message\":\"A deed conveys title.\",\"resource_type\":\"flashcard\",\"resource_id\":101}}")
                .buildAndRunSynchronously().successful);
        NavigationItemAsset item = new NavigationItemAsset(0, "discussions");
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> cls = (Class<? extends FragmentActivity>) FragmentFactory.getNewActivityClass(null, item, null);
        Intent intent = new Intent(mContext, cls).putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(item, null));
        FragmentActivity list = Robolectric.buildActivity(cls, intent).setup().get();
        waitUntil("the list shows Ann's comment", () -> comment(list, "A deed conveys title.") != null);
        // The list holds only the signed-in user's comments, so the other user's comment on the
        // same card is absent.
        assertNull(comment(list, "Is a lease a conveyance?"));

        comment(list, "A deed conveys title.").performClick();
        // Clicking the row opens the card whose back shows that comment.
        ViewPagerActivity pager = openCard(shadowOf(list).getNextStartedActivity(), "A deed conveys title.");
        // On the card, the full discussion appears, including the other user's comment.
        assertNotNull(comment(pager, "Is a lease a conveyance?"));
    }
}
