/*
 * Runs SyncUtils against a local ApiServer that is seeded from JSON files in a temporary folder,
 * with the host property set to the server's URL. setUp signs Ann in through a POST to sessions,
 * stores the returned user and makes that user active. The tests then pull content into the store,
 * or push a user state, delete it locally and pull it back. tearDown clears the property and stops
 * the server.
 */
package com.qualadex.android.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.TestContent;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.model.user.UserLogin;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import stubserver.ApiServer;

/**
 * The sync against the API server stand-in, reached through NetworkClient's host setting: a user
 * signs in, content comes down into the store, and the user's states go up and come back.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncUtilsTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    private ApiServer mServer;

    private UserAsset mUser;

    @Before
    public void setUp() throws Exception {
        // Seeds one user, the dashboard_nav group and two items in that group, with Quizzes listed
        // first.
        Path content = mFolder.getRoot().toPath();
        Files.writeString(content.resolve("users.json"), "[{\"email\":\"ann@example.com\",\"password\":\"secret1\",\"first_name\":\"Ann\"}]");
        Files.writeString(content.resolve("navigation_groups.json"), "[{\"id\":4,\"name\":\"dashboard_nav\"}]");
        Files.writeString(content.resolve("navigation_items.json"), "[{\"id\":22,\"name\":\"Quizzes\",\"navigation_group_id\":4,\"order\":2},"
                + "{\"id\":21,\"name\":\"Home\",\"navigation_group_id\":4,\"order\":1}]");
        mServer = ApiServer.start(0, content);
        System.setProperty("qualadex.api.host", mServer.url());

        UserAsset login = new UserAsset();
        login.setEmail("ann@example.com");
        login.setPassword("secret1");
        // Posts with no user attached because no token exists yet; the session response is parsed
        // into the user that carries the token.
        mUser = AssetFactory.createAssetFromResponse(UserAsset.class, post("sessions", new UserLogin(login).toString(), null).content);
        AssetHelper.saveUser(mContext, mUser);
        UserHelper.setActiveUser(mContext, mUser.getId());
    }

    @After
    public void tearDown() {
        System.clearProperty("qualadex.api.host");
        mServer.stop();
    }

    /**
     * Synchronous POST to a path under the v3 API; user may be null for calls made before sign-in.
     */
    private Response post(String path, String body, UserAsset user) {
        return new NetworkClient.Builder(mContext)
                .setMethod(NetworkClient.Method.POST)
                .setUrl("https://hlt-web-service.herokuapp.com/api/v3/" + path)
                .setUserAsset(user)
                .setRequestBody(body)
                .buildAndRunSynchronously();
    }

    @Test
    public void contentSyncStoresTheServersRecords() throws Exception {
        assertEquals("Ann", AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext)).getFirstName());

        // The sync account is set up before syncContent asks for a sync, and awaitContentSync
        // waits for that sync to finish.
        SyncUtils.setupSyncAccount(mContext);
        SyncUtils.syncContent();
        TestContent.awaitContentSync();

        NavigationGroupAsset group = AssetHelper.loadNavigationGroupByName(mContext, "dashboard_nav");
        assertNotNull(group);
        List<NavigationItemAsset> items = AssetHelper.loadNavigationItemsByGroupId(mContext, group.getId(), null);
        assertEquals(2, items.size());
        // Home comes first although the file lists it second; it has both the lower id (21) and
        // the lower order (1), so either sort gives this result.
        assertEquals("Home", items.get(0).getName());
    }

    @Test
    public void statesGoUpForTheSignedInUserAndComeBack() {
        AssetHelper.saveState(mContext, AssetFactory.createAssetFromResponse(UserProfileStateEntry.class, "{\"key\":\"exam_date\",\"value\":\"2026-05-01\"}"));

        // A wrong token is refused and the state stays unsynced.
        UserAsset stranger = AssetFactory.createAssetFromResponse(UserAsset.class,
                "{\"id\":" + mUser.getId() + ",\"email\":\"ann@example.com\",\"authentication_token\":\"forged\"}");
        assertFalse(SyncUtils.uploadStatesNetworkRequest(mContext, stranger));
        // A refused upload must leave the entry unsynced so that a later upload sends it again.
        assertFalse(AssetHelper.loadUserProfileStateEntry(mContext, "exam_date").isSynced());

        assertTrue(SyncUtils.uploadStatesNetworkRequest(mContext, mUser));
        assertTrue(AssetHelper.loadUserProfileStateEntry(mContext, "exam_date").isSynced());

        // Removes Ann's states locally, so the value checked after the download can only have come
        // from the server.
        SyncUtils.deleteStates(mContext, String.valueOf(mUser.getId()), 0);
        assertNull(AssetHelper.loadUserProfileStateEntry(mContext, "exam_date"));
        assertTrue(SyncUtils.downloadStatesNetworkRequest(mContext, mUser));
        assertEquals("2026-05-01", AssetHelper.loadUserProfileStateEntry(mContext, "exam_date").getValue());
    }
}
