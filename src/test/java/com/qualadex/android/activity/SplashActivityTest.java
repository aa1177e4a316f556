package com.qualadex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.fragment.WelcomeFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.user.UserLogin;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.provider.DatabaseContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.ApiServer;

/**
 * The start: the launcher runs its loader against the API server stand-in and routes a new user to
 * the welcome screen and a signed-in user to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = seed(mContext, mFolder.getRoot().toPath());
    }

    /**
     * Starts the API server stand-in on content (where Ann, password secret1, is a known user),
     * points the app at it and stores the content the app ships with.
     */
    public static ApiServer seed(Context context, Path content) throws Exception {
        Files.writeString(content.resolve("users.json"), "[{\"email\":\"ann@example.com\",\"password\":\"secret1\",\"first_name\":\"Ann\"}]");
        ApiServer server = ApiServer.start(0, content);
        System.setProperty("qualadex.api.host", server.url());
        // The content the app ships with: the app record, sold by subscription, and its one plan.
        insert(context, DatabaseContract.Apps.CONTENT_URI, "id", 1, "product_name", "Qualadex", "purchase_order_type_name", "Subscription");
        insert(context, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 2, "name", "Subscription");
        insert(context, DatabaseContract.PurchaseOrders.CONTENT_URI, "id", 5, "name", "Premium", "purchase_order_type_id", 2, "google_product_id", "premium");
        return server;
    }

    static void insert(Context context, Uri uri, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        context.getContentResolver().insert(uri, values);
    }

    @After
    public void tearDown() {
        System.clearProperty("qualadex.api.host");
        mServer.stop();
    }

    /**
     * Runs the launcher until its loader has routed it, and returns the intent it started.
     */
    static ShadowActivity.IntentForResult start(SplashActivity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 600 && shadow.peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull("the splash screen routed nowhere", started);
        return started;
    }

    @Test
    public void coldStartWithoutUserOpensTheWelcomeScreen() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowActivity.IntentForResult started = start(activity);

        assertEquals(UserAccountActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(71, started.requestCode);
        NavigationItemAsset item = started.intent.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA)
                .getParcelable(FragmentFactory.KEY_NAVIGATION_ITEM_ASSET);
        assertEquals(105, item.getExtraBundle().getInt("key_user_action"));

        // The account screen it opens shows the welcome screen.
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = account.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("The start reached " + account.getClass().getSimpleName() + " showing " + screen.getClass().getSimpleName());
        assertTrue(screen instanceof WelcomeFragment);
    }

    /**
     * Signs Ann in at the server stand-in and stores her as the active user, as the sign-in screen does.
     */
    private void signIn() {
        UserAsset login = new UserAsset();
        login.setEmail("ann@example.com");
        login.setPassword("secret1");
        UserAsset user = AssetFactory.createAssetFromResponse(UserAsset.class, new NetworkClient.Builder(mContext)
                .setMethod(NetworkClient.Method.POST)
                .setUrl("https://hlt-web-service.herokuapp.com/api/v3/sessions")
                .setRequestBody(new UserLogin(login).toString())
                .buildAndRunSynchronously().content);
        AssetHelper.saveUser(mContext, user);
        UserHelper.setActiveUser(mContext, user.getId());
    }

    @Test
    public void signedInUserIsRoutedHome() throws Exception {
        signIn();

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent started = start(activity).intent;
        assertEquals(HomeWidgetActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void reviewIsShownForTheUsersSegment() {
        insert(mContext, DatabaseContract.ProductVars.CONTENT_URI, "key", mContext.getString(R.string.splash_screen_text),
                "value", "[{\"segment\":\"paid\",\"text\":\"For paid users\"},{\"segment\":\"free\",\"text\":\"Passed first try\"}]");
        signIn();

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // A user without a purchase is in the free segment.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.review).getVisibility());
        assertEquals("Passed first try", ((TextView) activity.findViewById(R.id.text)).getText().toString());
    }
}
