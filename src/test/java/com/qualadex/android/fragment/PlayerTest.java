/*
 * Checks that playing a stored video attachment ends with a PlayerFragment holding a
 * StyledPlayerView in the header container of AssetDescriptionActivity. Each test stores 7 as the
 * active user, inserts attachment rows into the provider and sets up a ViewActivity to launch
 * from. Robolectric only records the Intent a launch would start, so each test reads that Intent
 * and builds the target activity from it. The main looper is idled after setup so that posted
 * fragment work runs before the header is looked up. The second test also recreates the activity
 * after making the video current, and checks that both the fragment and the index come back.
 */
package com.qualadex.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.TestContent;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.AssetDescriptionActivity;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored video attachment, opened the way Utils.openAttachment opens one, shows in the player
 * screen (PlayerFragment on AssetDescriptionActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Robolectric's application context; the provider inserts and the preference writes in both
     * tests go through it.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Stores the video attachment 12 that both tests play. */
    private void insertVideo() {
        // Column names and values alternate; id 12 is the key that both tests later pass to
        // AssetHelper.loadAttachment.
        TestContent.insert(mContext, DatabaseContract.Attachments.CONTENT_URI,
                "id", 12, "name", "Closing day", "url", "file:///closing-day.mp4", "content_content_type", "video/mp4");
    }

    @Test
    public void videoAttachmentOpensThePlayer() {
        // commit writes synchronously, so the active user is stored before the activities below
        // read it.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        insertVideo();
        // setup() takes the activity through create, start and resume, so it is a running activity
        // that can start others.
        ViewActivity from = Robolectric.buildActivity(ViewActivity.class).setup().get();

        // The test expects this call to start another activity from the launching one, and reads
        // that launch on the next line.
        Utils.openAttachment(from, AssetHelper.loadAttachment(mContext, 12));

        // getNextStartedActivity removes and returns the oldest recorded launch, or null if
        // nothing was started.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", started);
        assertEquals(AssetDescriptionActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured Intent hands the new activity the extras that openAttachment
        // put on it.
        AssetDescriptionActivity player = Robolectric.buildActivity(AssetDescriptionActivity.class, started).setup().get();
        // Runs the messages queued during setup, such as fragment transactions, so the header
        // fragment is attached before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment header = player.getSupportFragmentManager().findFragmentById(R.id.container_header);
        // If the check fails, the message shows the class of the fragment found, or "null".
        assertTrue(String.valueOf(header), header instanceof PlayerFragment);
        // requireView throws if the fragment has no view, so this line also checks that the
        // player's layout was inflated.
        assertTrue(header.requireView().findViewById(R.id.player_view) instanceof StyledPlayerView);
    }

    /** A series [document, video] still shows the player when recreated (rotation) while the video is current. */
    @Test
    public void seriesWithVideoAfterDocumentKeepsThePlayerWhenRecreated() {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        // Attachment 11 is a PDF, so index 0 of the series is not the video.
        TestContent.insert(mContext, DatabaseContract.Attachments.CONTENT_URI,
                "id", 11, "name", "Opening day", "url", "file:///opening-day.pdf", "content_content_type", "application/pdf");
        insertVideo();
        ViewActivity from = Robolectric.buildActivity(ViewActivity.class).setup().get();

        // As the series' start button does (AssetDescriptionFragment.resetAndStartSeries).
        FragmentFactory.startAssetDescriptionActivity(from,
                new ArrayList<>(List.<AssetDescription>of(AssetHelper.loadAttachment(mContext, 11), AssetHelper.loadAttachment(mContext, 12))), 0);

        Intent started = shadowOf(from).getNextStartedActivity();
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<AssetDescriptionActivity> controller = Robolectric.buildActivity(AssetDescriptionActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The player makes the video (index 1 of the series) current when it starts playing it.
        controller.get().setCurrentIndex(1);
        // The button must be visible and enabled, as for a real tap, before it is clicked.
        View fullscreen = controller.get().findViewById(R.id.fullscreen);
        assertTrue(fullscreen.isShown() && fullscreen.isEnabled());
        // performClick runs the click listener synchronously, so the fullscreen state is set
        // before the recreation that stands for a rotation.
        fullscreen.performClick();
        // recreate destroys the activity and builds a new one from its saved instance state;
        // controller.get() returns the new instance afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment header = controller.get().getSupportFragmentManager().findFragmentById(R.id.container_header);
        assertTrue(String.valueOf(header), header instanceof PlayerFragment);
        // The starting Intent named index 0, the PDF, so a value of 1 shows that the index came
        // from saved state and was not read again from the Intent.
        assertEquals(1, controller.get().getCurrentIndex());
        assertTrue(header.requireView().findViewById(R.id.player_view) instanceof StyledPlayerView);
    }
}
