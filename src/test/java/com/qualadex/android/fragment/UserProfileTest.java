/*
 * Drives the profile screen under Robolectric. setUp seeds the ApiServer and the local store, and
 * each test opens the screen through FragmentFactory. Rows are found by walking the view tree and
 * matching their text. Each click is followed by idle() so queued main-looper work runs, while
 * waitFor polls for results of background work such as deletes or network calls. Outcomes are
 * checked in the content provider, in the stored user and in the next activity the application
 * started.
 */
package com.qualadex.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.TestContent;
import com.qualadex.android.UserHelper;
import com.qualadex.android.activity.SplashActivity;
import com.qualadex.android.activity.SplashActivityTest;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.ShareFreeTrialDialog;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.ui.ProfileSectionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * The profile screen, opened as the app opens it (the "user_account" destination with no action,
 * which FragmentFactory turns into 106), for Ann signed in at the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * Content timestamp in seconds; the date test multiplies it by 1000 because DateUtils takes
     * milliseconds.
     */
    private static final long CONTENT_UPDATED_AT = 1_700_000_000L;

    /**
     * Holds the seed files the server reads; JUnit creates it before setUp and deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    private ApiServer mServer;

    private UserAsset mUser;

    private FragmentActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The returned server must be stopped in tearDown, or it outlives the test.
        mServer = SplashActivityTest.seed(mContext, mFolder.getRoot().toPath());
        // This AppAsset sync-history row supplies the content date that the first test expects to
        // see formatted on screen.
        ContentValues history = new ContentValues();
        history.put("type", "AppAsset");
        history.put("updated_at", CONTENT_UPDATED_AT);
        mContext.getContentResolver().insert(DatabaseContract.SyncHistory.CONTENT_URI, history);

        // Sign Ann in at the stand-in and store her as the active user, as the sign-in screen does.
        mUser = TestContent.signIn(mContext, "ann@example.com", "secret1");

        // Installed, the app's id is com.qualadex.realestate (the manifest's package here is the
        // code's), and UserUtils relaunches it under that id: list its launcher for the package manager.
        ComponentName launcher = new ComponentName("com.qualadex.realestate", SplashActivity.class.getName());
        shadowOf(mContext.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mContext.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @After
    public void tearDown() {
        // System properties outlive a single test in the same JVM, so the host setting is cleared
        // along with stopping the server.
        System.clearProperty("qualadex.api.host");
        mServer.stop();
    }

    /**
     * Robolectric's main looper is paused, so clicks and dialog shows take effect only after this
     * runs the queued tasks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls at most 600 times with 50 ms sleeps, about 30 seconds, idling the looper each round so
     * posted callbacks land. On timeout it returns silently, leaving the next assertion to report
     * the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Opens the profile through FragmentFactory's "user_account" destination, action left at 0. */
    private Fragment openProfile() throws Exception {
        NavigationItemAsset item = new NavigationItemAsset();
        item.setNavigationDestination("user_account");
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> cls = (Class<? extends FragmentActivity>) FragmentFactory.getNewActivityClass(null, item, null);
        Intent intent = new Intent(mContext, cls);
        intent.putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(item, null));
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // fragment is attached before the wait.
        mActivity = Robolectric.buildActivity(cls, intent).setup().get();
        // Rows appear only after the profile's data loads, so the wait is for at least one row
        // rather than for the fragment.
        waitFor(() -> !items().isEmpty());
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Rebuilt from the live view tree on every call; it is empty until openProfile has set the
     * activity.
     */
    private java.util.List<ProfileSectionItem> items() {
        java.util.List<ProfileSectionItem> found = new java.util.ArrayList<>();
        if (mActivity != null) {
            collect(mActivity.getWindow().getDecorView(), found);
        }
        return found;
    }

    /**
     * Depth-first in child order. A ProfileSectionItem is recorded and not descended into, so a
     * row nested inside another row is never collected.
     */
    private static void collect(View view, java.util.List<ProfileSectionItem> found) {
        if (view instanceof ProfileSectionItem) {
            found.add((ProfileSectionItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static String text(ProfileSectionItem item) {
        return ((TextView) item.findViewById(R.id.section_item_text)).getText().toString();
    }

    /**
     * Returns the first row whose text matches exactly, or null; callers turn a null into an
     * assertion message.
     */
    private ProfileSectionItem item(String text) {
        for (ProfileSectionItem item : items()) {
            if (text.equals(text(item))) {
                return item;
            }
        }
        return null;
    }

    private CustomDialogFragment dialog() {
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomDialogFragment) {
                return (CustomDialogFragment) fragment;
            }
        }
        return null;
    }

    private void confirm() {
        CustomDialogFragment dialog = dialog();
        assertNotNull("no confirmation shown", dialog);
        // Clicks the dialog's own positive button; idle() then runs the work the click posted.
        dialog.getDialog().findViewById(R.id.button_positive).performClick();
        idle();
    }

    private int stateCount() {
        // Counts every state row, whichever user it belongs to. A null cursor counts as zero, and
        // try-with-resources skips closing a null resource.
        try (Cursor cursor = mContext.getContentResolver().query(DatabaseContract.UserProfileStateEntries.CONTENT_URI, null, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    @Test
    public void profileShowsTheSignedInUserAndTheContentDate() throws Exception {
        Fragment screen = openProfile();

        assertTrue(String.valueOf(screen), screen instanceof UserProfileFragment);
        assertNotNull("name not shown", item("Ann"));
        assertNotNull("e-mail not shown", item("ann@example.com"));
        assertNotNull("reset not offered", item(mContext.getString(R.string.user_profile_reset_progress)));
        // Formats the seconds value, times 1000, as a date with year so it can be compared with
        // the label's text.
        String date = DateUtils.formatDateTime(mContext, CONTENT_UPDATED_AT * 1000L,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        assertEquals(mContext.getString(R.string.content, date),
                ((TextView) mActivity.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void resetProgressRemovesTheUsersStatesAfterConfirmation() throws Exception {
        AssetHelper.saveState(mContext, AssetFactory.createAssetFromResponse(UserProfileStateEntry.class,
                "{\"key\":\"exam_date\",\"value\":\"2026-05-01\"}"));
        // Precondition: exactly the one saved state is present before the screen opens.
        assertEquals(1, stateCount());
        openProfile();

        item(mContext.getString(R.string.user_profile_reset_progress)).performClick();
        // Lets the click show the confirmation before confirm() looks for it.
        idle();
        confirm();
        // The deletion finishes after the click returns, so the count is polled until it reaches
        // zero.
        waitFor(() -> stateCount() == 0);

        assertEquals(0, stateCount());
        // The user stays signed in; the app relaunches from its start.
        assertEquals(mUser.getId(), AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext)).getId());
        // Checks only that some activity was started; the sign-out test checks which one.
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the app was not relaunched", relaunch);
    }

    @Test
    public void freeTrialInviteIsPostedToTheServer() throws Exception {
        // Sharing is on, and Ann holds the app's subscription, so no upgrade is left to offer.
        ContentValues sharing = new ContentValues();
        // Turns on the share-free-trial row of the profile.
        sharing.put("key", "enable_share_free_trial");
        sharing.put("value", "true");
        mContext.getContentResolver().insert(DatabaseContract.ProductVars.CONTENT_URI, sharing);
        AssetHelper.saveState(mContext, AssetFactory.createAssetFromResponse(PurchaseReceiptAsset.class,
                "{\"purchase_order_id\":5,\"purchased_at\":1}"));
        openProfile();

        item(mContext.getString(R.string.share_free_trial_profile_item)).performClick();
        idle();
        // The invite dialog is found by a tag equal to its class's simple name.
        ShareFreeTrialDialog invite = (ShareFreeTrialDialog) mActivity.getSupportFragmentManager().findFragmentByTag(ShareFreeTrialDialog.class.getSimpleName());
        assertNotNull("no invite dialog", invite);
        AlertDialog dialog = (AlertDialog) invite.getDialog();
        ((TextView) dialog.findViewById(R.id.email)).setText("bob@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());

        // Reads the invites back synchronously as Ann, then checks the raw JSON for the address
        // entered above.
        String invites = new NetworkClient.Builder(mContext).setUrl("https://invites.example/api/v3/invites").setUserAsset(mUser)
                .buildAndRunSynchronously().content;
        assertTrue(invites, invites.contains("\"invitee_email\":\"bob@example.com\""));
    }

    @Test
    public void signOutDropsTheTokenAndRelaunches() throws Exception {
        openProfile();

        mActivity.findViewById(R.id.signout).performClick();
        idle();
        confirm();
        // Token removal is polled because it completes after the confirmation click returns.
        waitFor(() -> AssetHelper.loadUser(mContext, mUser.getId()).getAuthenticationToken() == null);

        assertNull(AssetHelper.loadUser(mContext, mUser.getId()).getAuthenticationToken());
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the app was not relaunched", relaunch);
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // The clear-task bit makes the relaunch replace the current task rather than stack on it.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
