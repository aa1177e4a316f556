package com.qualadex.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.AssetDescriptionActivity;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A stored video attachment, opened the way Utils.openAttachment opens one, shows in the player
 * screen (PlayerFragment on AssetDescriptionActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void videoAttachmentOpensThePlayer() {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ContentValues attachment = new ContentValues();
        attachment.put("id", 12);
        attachment.put("name", "Closing day");
        attachment.put("url", "file:///closing-day.mp4");
        attachment.put("content_content_type", "video/mp4");
        mContext.getContentResolver().insert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.Attachments.CONTENT_URI), attachment);
        ViewActivity from = Robolectric.buildActivity(ViewActivity.class).setup().get();

        Utils.openAttachment(from, AssetHelper.loadAttachment(mContext, 12));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", started);
        assertEquals(AssetDescriptionActivity.class.getName(), started.getComponent().getClassName());
        AssetDescriptionActivity player = Robolectric.buildActivity(AssetDescriptionActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment header = player.getSupportFragmentManager().findFragmentById(R.id.container_header);
        assertTrue(String.valueOf(header), header instanceof PlayerFragment);
        assertTrue(header.requireView().findViewById(R.id.player_view) instanceof StyledPlayerView);
    }
}
