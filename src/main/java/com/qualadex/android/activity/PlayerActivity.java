/*
 * Plays a list of attachment assets as one ExoPlayer playlist, shows the current track's title,
 * rating and bookmark controls, and reports playback events to analytics while saving listening
 * progress. onCreate builds a concatenated source with one progressive source per asset, wires the
 * views and the notification manager, then initPlayer seeks to the start window at its saved
 * position. Player callbacks, the custom control dispatcher and finish all turn into PlayerState
 * events handled by playerStateChanged. That method updates mCurrentState and the per-track
 * EventTimes in mVideoEventTimes, and on ENDED adds listening time to the asset's AttachmentState
 * and saves it. Preview images load on a worker thread through BitmapLoaderTask and a static
 * LruCache, and the receivers drop images for a window that is no longer current.
 */
package com.qualadex.android.activity;

import android.app.PendingIntent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.collection.LruCache;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.App;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.AttachmentState;
import com.qualadex.android.model.BaseState;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Receives player state and position callbacks as Player.EventListener, and controller show/hide
 * callbacks to mirror onto the overlay view.
 */
public class PlayerActivity extends BaseActivity implements Player.EventListener, PlayerControlView.VisibilityListener {
    /**
     * Carries a loaded preview bitmap together with the window index it was requested for, so each
     * receiver can compare that index with the current window and discard late results.
     */
    public interface BitmapNotification {
        void onBitmapReady(@NonNull final Bitmap bitmap, int index);
    }

    /**
     * Feeds the media notification: the title is the product name, the text is the current track's
     * title, and the large icon arrives asynchronously.
     */
    private class DescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {
        @Nullable
        @Override
        public PendingIntent createCurrentContentIntent(@NonNull Player player) {
            Debug.v();
            // Tapping the notification relaunches this activity with its original intent;
            // FLAG_UPDATE_CURRENT lets the extras of an existing pending intent with request code
            // 0 be replaced.
            return PendingIntent.getActivity(mContext, 0, getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        @Nullable
        @Override
        public String getCurrentContentText(Player player) {
            Debug.v();
            // Window indexes line up with mAssets because onCreate adds one source per asset in
            // list order, and the cast relies on every asset being an AttachmentAsset.
            return getPlayerTitle((AttachmentAsset) mAssets.get(player.getCurrentWindowIndex()));
        }

        @NonNull
        @Override
        public String getCurrentContentTitle(@NonNull Player player) {
            Debug.v();
            return App.getInstance(mContext).getProductName();
        }

        @Nullable
        @Override
        public Bitmap getCurrentLargeIcon(@NonNull final Player player, @NonNull final PlayerNotificationManager.BitmapCallback callback) {
            Debug.v();
            // The image loads in the background; the notification gets it only if the activity
            // still has a player and view and the same window is still playing.
            setPreviewImage(player.getCurrentWindowIndex(), (bitmap, index) -> {
                Debug.v();
                if (mContext != null && mPlayer != null && mPlayerView != null && index == mPlayer.getCurrentWindowIndex()) {
                    callback.onBitmap(bitmap);
                }
            });

            // Returning null shows no icon for now; the bitmap is delivered later through
            // callback.onBitmap.
            return null;
        }
    }

    /**
     * Timing record for one track: timeStart is the wall-clock millis of the last start or resume,
     * timeTotal the accumulated played millis, and finalPosition the content position in millis
     * recorded when the track is left.
     */
    private static class EventTimes {
        public long timeStart;
        public long timeTotal;
        public long finalPosition;

        public EventTimes(long timeStart) {
            this.timeStart = timeStart;
        }

        @NonNull
        @Override
        public String toString() {
            return "timeStart: " + timeStart +
                    ", timeTotal: " + timeTotal +
                    ", finalPosition: " + finalPosition;
        }
    }

    /**
     * Static, so it is shared by all instances and keyed by image URL; each onCreate replaces it
     * with a fresh cache measured in kilobytes.
     */
    private static LruCache<String, Bitmap> sBitmapCache;

    /**
     * Key in the navigation item's extra bundle holding the playlist index to start from.
     */
    public static final String KEY_INDEX = "index";

    private SimpleExoPlayer mPlayer;
    private PlayerNotificationManager mPlayerNotificationManager;
    private ConcatenatingMediaSource mMediaSource;
    private ImageView mBookmarkImage;
    private ImageView mUpvote;
    private ImageView mDownvote;
    private PlayerView mPlayerView;
    private TextView mPlayerTitle;
    private FlexboxLayout mHeaderHolder;
    private View mPlayerOverlay;
    private View mBookmarkHolder;
    private View mContentInfo;

    /**
     * Keyed by window index; an entry exists from a track's STARTED until its ENDED removes it,
     * and the READY handling treats a missing entry as an untracked track.
     */
    private SparseArray<EventTimes> mVideoEventTimes = new SparseArray<>();

    /**
     * Index of the track whose timing is currently being recorded; initPlayer also seeks here, and
     * destroyPlayer stores the player's last window in it.
     */
    private int mStartWindow = 0;

    /**
     * Last event passed to playerStateChanged; starting as STARTED means the first READY of an
     * untracked track reports STARTED.
     */
    @PlayerState
    private int mCurrentState = R.string.event_viewed_av_track;

    /**
     * Called from BitmapLoaderTask's worker thread after a successful download.
     */
    private static void addBitmapToCache(String key, Bitmap bitmap) {
        Debug.v("key: %s", key);
        sBitmapCache.put(key, bitmap);
    }

    /**
     * Closes down the player: keeps its current window so a later initPlayer would return to it,
     * releases it and detaches the notification manager from it.
     */
    private void destroyPlayer() {
        Debug.v();

        if (mPlayer != null) {
            mStartWindow = mPlayer.getCurrentWindowIndex();
            mPlayer.release();
            mPlayer = null;
            mPlayerNotificationManager.setPlayer(null);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_player;
    }

    /**
     * Returns null on a cache miss, which makes BitmapLoaderTask download the image.
     */
    private static Bitmap getBitmapFromCache(String key) {
        Debug.v("key: %s", key);
        return sBitmapCache.get(key);
    }

    /**
     * A non-null custom name wins even when empty; the av title property in playerStateChanged
     * uses an emptiness check instead.
     */
    @Nullable
    private String getPlayerTitle(@NonNull AttachmentAsset attachmentAsset) {
        return attachmentAsset.getCustomName() != null ? attachmentAsset.getCustomName() : attachmentAsset.getName();
    }

    /**
     * Resumes a track at its saved timestamp only when that timestamp is below the asset's
     * duration, compared directly with the millisecond value. For duration 300000 and saved 120000
     * it returns 120000; a saved 300000 or a null timestamp gives 0.
     */
    private long getStartPosition(int index) {
        AttachmentAsset attachmentAsset = (AttachmentAsset) mAssets.get(index);

        long duration = attachmentAsset.getDuration();
        Long timestampLong = attachmentAsset.getAttachmentState().getCurrentTimestampAsMillis();

        return timestampLong != null && duration > timestampLong ? timestampLong : 0;
    }

    /**
     * Creates and wires the player only on the first call; every call then seeks and prepares.
     * seekTo comes before prepare, and resetPosition false keeps that seek, so playback opens at
     * the saved point of mStartWindow.
     */
    private void initPlayer() {
        Debug.v("player: %s", mPlayer);

        if (mPlayer == null) {
            mPlayer = new SimpleExoPlayer.Builder(mContext).build();
            // Playback starts as soon as the player is ready, so the first READY arrives with
            // playWhenReady true and is reported as STARTED.
            mPlayer.setPlayWhenReady(true);
            mPlayer.addListener(this);

            mPlayerView.setPlayer(mPlayer);
            mPlayerView.setControllerVisibilityListener(this);
            // Intercepts seeks issued from the controls so end positions and rewind or
            // fast-forward events are recorded before the player actually moves.
            mPlayerView.setControlDispatcher(new DefaultControlDispatcher() {
                @Override
                public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
                    int currentWindowIndex = player.getCurrentWindowIndex();
                    boolean isSameWindow = currentWindowIndex == windowIndex;

                    // Within the same track the target position is kept as the final position;
                    // when jumping to another track, the position reached in the track being left
                    // is kept.
                    setEndPosition(currentWindowIndex, isSameWindow ? positionMs : player.getContentPosition());

                    if (isSameWindow) {
                        // A target beyond the current position counts as FAST_FORWARD, anything
                        // else as REWIND: at 30000 seeking to 45000 reports FAST_FORWARD, seeking
                        // to 15000 or to 30000 reports REWIND.
                        playerStateChanged(player.getContentPosition() < positionMs ? PlayerState.FAST_FORWARD : PlayerState.REWIND, currentWindowIndex);
                    } else {
                        // A jump to another track ignores the requested position and opens that
                        // track at its own saved point via getStartPosition.
                        positionMs = getStartPosition(windowIndex);
                    }

                    return super.dispatchSeekTo(player, windowIndex, positionMs);
                }
            });

            // The media notification now follows this player.
            mPlayerNotificationManager.setPlayer(mPlayer);
        }

        mPlayer.seekTo(mStartWindow, getStartPosition(mStartWindow));
        mPlayer.prepare(mMediaSource, false, false);
    }

    /**
     * Central event handler: stores the new state, updates the timing of mStartWindow, then
     * reports the event for the asset at mediaIndex. Only STARTED sets returnedTo, and only ENDED
     * sets timeSpent, which also saves the asset's progress.
     */
    private void playerStateChanged(@PlayerState int playerState, int mediaIndex) {
        Debug.v();

        mCurrentState = playerState;

        Long timeSpent = null;
        Boolean returnedTo = null;

        // Read before the switch because ENDED may replace it with the stored final position of
        // the track that was left.
        long contentPosition = mPlayer.getContentPosition();

        switch (playerState) {
            case PlayerState.STARTED: {
                Debug.v("Player event started");

                // STARTED makes mediaIndex the timed track.
                mStartWindow = mediaIndex;
                long timestamp = System.currentTimeMillis();
                // Reuses an open entry with its running totals, or opens one starting now; append
                // then stores it under the same key.
                EventTimes eventTimes = mVideoEventTimes.get(mStartWindow, new EventTimes(timestamp));
                mVideoEventTimes.append(mStartWindow, eventTimes);

                AttachmentAsset attachmentAsset = (AttachmentAsset) mAssets.get(mStartWindow);

                // True when the asset already had a saved position, meaning the user is coming
                // back to it.
                returnedTo = attachmentAsset.getAttachmentState().getCurrentTimestamp() != null;

                // The rating state is loaded once and then kept on the asset, where saveRating
                // later replaces it.
                if (attachmentAsset.getRatingState() == null) {
                    attachmentAsset.setRatingState(AssetHelper.loadRatingStateForAssetId(mContext.getContentResolver(),
                            attachmentAsset.getId(), "Attachment", "updown"));
                }

                Integer rating = attachmentAsset.getRatingState().getRating();

                // Rating 1 selects upvote and 0 selects downvote, the same values the click
                // listeners pass to saveRating; any other value selects neither.
                if (rating != null) {
                    final boolean isUpvote = rating == 1;
                    final boolean isDownvote = rating == 0;

                    mUpvote.setSelected(isUpvote);
                    mDownvote.setSelected(isDownvote);
                } else {
                    mUpvote.setSelected(false);
                    mDownvote.setSelected(false);
                }

                // The bookmark shows as selected when a state exists and is not marked deleted.
                BaseState bookmarkState = AssetHelper.loadBookmarkState(mContext, attachmentAsset, null);
                boolean isSelected = bookmarkState != null && !bookmarkState.isDeleted();
                mBookmarkImage.setSelected(isSelected);

                mContentInfo.setVisibility(View.VISIBLE);
                mPlayerTitle.setVisibility(View.VISIBLE);

                // The artwork is applied only if the track is still current when the image
                // arrives.
                setPreviewImage(mediaIndex, (bitmap, index) -> {
                    Debug.v();

                    if (mContext != null && mPlayer != null && mPlayerView != null && index == mPlayer.getCurrentWindowIndex()) {
                        mPlayerView.setDefaultArtwork(new BitmapDrawable(getResources(), bitmap));
                    }
                });
                break;
            }

            case PlayerState.ENDED: {
                Debug.v("Player event ended");

                long timestamp = System.currentTimeMillis();
                EventTimes eventTimes = mVideoEventTimes.get(mStartWindow, new EventTimes(timestamp));
                // Adds the time since the last start or resume, unless paused. With no entry, a
                // fresh one is made at the same instant and contributes 0.
                if (eventTimes.timeStart > 0) {
                    eventTimes.timeTotal += timestamp - eventTimes.timeStart;
                }
                // Removing the entry closes this track's timing, so a later STARTED for it opens a
                // fresh record and counts as untracked.
                mVideoEventTimes.remove(mStartWindow);
                // Whole seconds, truncated: a timeTotal of 95400 ms gives 95.
                timeSpent = TimeUnit.MILLISECONDS.toSeconds(eventTimes.timeTotal);

                // Once the player has moved to another window, its live position belongs to the
                // new track, so the final position stored for the ended track is reported instead.
                if (mStartWindow != mPlayer.getCurrentWindowIndex()) {
                    contentPosition = eventTimes.finalPosition;
                }

                break;
            }

            case PlayerState.NEXT:
                Debug.v("Player event next");

                // Artwork and info are hidden until the following READY, which sees NEXT or
                // PREVIOUS as the state and reports STARTED, showing them again.
                mPlayerView.setDefaultArtwork(null);
                mContentInfo.setVisibility(View.INVISIBLE);
                mPlayerTitle.setVisibility(View.INVISIBLE);

                break;

            case PlayerState.PREVIOUS:
                Debug.v("Player event previous");

                mPlayerView.setDefaultArtwork(null);
                mContentInfo.setVisibility(View.INVISIBLE);
                mPlayerTitle.setVisibility(View.INVISIBLE);

                break;

            // Closes the running interval: with timeStart 10000, now 25000 and timeTotal 5000, the
            // total becomes 20000.
            case PlayerState.PAUSE: {
                Debug.v("Player event paused");

                long timestamp = System.currentTimeMillis();
                EventTimes eventTimes = mVideoEventTimes.get(mStartWindow, new EventTimes(timestamp));
                if (eventTimes.timeStart > 0) {
                    eventTimes.timeTotal += timestamp - eventTimes.timeStart;
                }
                // A timeStart of 0 marks the track as paused.
                eventTimes.timeStart = 0;
                mVideoEventTimes.append(mStartWindow, eventTimes);

                break;
            }

            // After a pause only the start time is reset; if the interval was still running it is
            // first added to the total, so no played time is lost or counted twice.
            case PlayerState.RESUME: {
                Debug.v("Player event resumed");

                long timestamp = System.currentTimeMillis();
                EventTimes eventTimes = mVideoEventTimes.get(mStartWindow, new EventTimes(timestamp));
                if (eventTimes.timeStart > 0) {
                    eventTimes.timeTotal += timestamp - eventTimes.timeStart;
                }
                eventTimes.timeStart = timestamp;
                mVideoEventTimes.append(mStartWindow, eventTimes);

                break;
            }

            // Seeks inside a track leave the timing running; they only change mCurrentState, which
            // makes the next READY report RESUME, and send the analytics event.
            case PlayerState.REWIND:
                Debug.v("Player event rewind");

                break;

            case PlayerState.FAST_FORWARD:
                Debug.v("Player event fast forward");

                break;
        }

        // Analytics uses mediaIndex, while the timing above uses mStartWindow.
        AttachmentAsset attachmentAsset = (AttachmentAsset) mAssets.get(mediaIndex);

        // Called for every event, so when ENDED for the previous track is followed by STARTED for
        // the current one, the current title is the one left showing.
        mPlayerTitle.setText(getPlayerTitle(attachmentAsset));

        // Copies the asset's source properties so the added keys do not change its own map.
        HashMap<String, String> properties = new HashMap<>(attachmentAsset.getSourceProperties());
        properties.put(mContext.getString(R.string.property_av_id), String.valueOf(attachmentAsset.getId()));
        properties.put(mContext.getString(R.string.property_av_title), !TextUtils.isEmpty(attachmentAsset.getCustomName())
                ? attachmentAsset.getCustomName() : attachmentAsset.getName());
        properties.put(mContext.getString(R.string.property_av_autoplay), String.valueOf(true));
        // Content position in milliseconds.
        properties.put(mContext.getString(R.string.property_av_timestamp), String.valueOf(contentPosition));

        if (returnedTo != null) {
            properties.put(mContext.getString(R.string.property_returned_to), String.valueOf(returnedTo));
        }

        // Saves progress only on ENDED. With elapsedSeconds 40 and timeSpent 95 the stored value
        // becomes 135, and a position of 125700 ms is stored as 125 seconds, which
        // getStartPosition later reads back as millis.
        if (timeSpent != null) {
            properties.put(mContext.getString(R.string.property_time_spent_listening), String.valueOf(timeSpent));

            AttachmentState attachmentState = attachmentAsset.getAttachmentState();
            attachmentState.setAttachmentId(attachmentAsset.getId());
            attachmentState.setElapsedSeconds(attachmentState.getElapsedSeconds() + timeSpent.intValue());
            attachmentState.setCurrentTimestamp((int)TimeUnit.MILLISECONDS.toSeconds(contentPosition));
            attachmentState.setMobileCreatedAt(System.currentTimeMillis());

            AssetHelper.saveState(mContext, attachmentState);
        }

        // The event name passed is the PlayerState string resource id itself.
        Analytics.getInstance().trackEvent(playerState, properties);
    }

    /**
     * Persists the rating for the current window's asset, where null removes it, keeps the
     * returned state on the asset, and reports either a rated or a removed event naming the tapped
     * button.
     */
    private void saveRating(@Nullable Integer newRating, @StringRes int propertySelectedView) {
        AttachmentAsset attachmentAsset = (AttachmentAsset) mAssets.get(mPlayer.getCurrentWindowIndex());
        attachmentAsset.setRatingState(AssetHelper.saveRatingState(mContext, attachmentAsset.getId(),
                "Attachment", "updown", newRating));

        HashMap<String, String> properties = new HashMap<>();
        properties.put(mContext.getString(R.string.property_asset_id), String.valueOf(attachmentAsset.getId()));
        properties.put(mContext.getString(R.string.property_asset_title), getPlayerTitle(attachmentAsset));
        properties.put(mContext.getString(R.string.property_asset_type), mContext.getString(MediaHelper.isMediaTypeVideo(attachmentAsset.getContentContentType())
                ? R.string.value_video : R.string.value_audio));
        // A category id of 0 is sent as a null value.
        properties.put(mContext.getString(R.string.property_category_id), attachmentAsset.getCategoryId() != 0 ?
                String.valueOf(attachmentAsset.getCategoryId()) : null);
        properties.put(mContext.getString(R.string.property_category_name), attachmentAsset.getCategoryName());
        properties.put(mContext.getString(R.string.property_rated), mContext.getString(propertySelectedView));

        Analytics.getInstance().trackEvent(newRating != null ? R.string.event_rated_asset : R.string.event_removed_asset_rating, properties);

        Debug.v("Save rating %s to topic id %d", newRating, attachmentAsset.getId());
    }

    /**
     * Writes into the entry already open for windowIndex; when none exists, the default object is
     * not put into mVideoEventTimes.
     */
    private void setEndPosition(int windowIndex, long finalPosition) {
        EventTimes eventTimes = mVideoEventTimes.get(windowIndex, new EventTimes(System.currentTimeMillis()));
        eventTimes.finalPosition = finalPosition;
    }

    /**
     * Lays the header out in a row in landscape and in a column otherwise.
     */
    private void setHeaderHolderOrientation(int orientation) {
        mHeaderHolder.setFlexDirection(orientation == Configuration.ORIENTATION_LANDSCAPE ?
                FlexDirection.ROW : FlexDirection.COLUMN);
    }

    /**
     * Uses the asset's custom image URL first, then a generated preview URL; when both are empty
     * no task runs and the callback is never called.
     */
    private void setPreviewImage(int currentWindowIndex, BitmapNotification bitmapNotification) {
        Debug.v("currentWindowIndex: %d", currentWindowIndex);

        AttachmentAsset attachmentAsset = (AttachmentAsset) mAssets.get(currentWindowIndex);
        String url = attachmentAsset.getCustomImageUrl();

        if (TextUtils.isEmpty(url)) {
            url = Utils.getImagePreviewUrl(mContext, attachmentAsset, 1);
        }

        if (!TextUtils.isEmpty(url)) {
            new BitmapLoaderTask(bitmapNotification, currentWindowIndex)
                    .execute(url);
        }
    }

    @Override
    public void finish() {
        // The ENDED report runs after super.finish, so leaving by back, end of playlist or an idle
        // player all save progress for the current window; it reads mPlayer, which must still be
        // set here.
        super.finish();
        Debug.v();

        playerStateChanged(PlayerState.ENDED, mPlayer.getCurrentWindowIndex());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Switches the header layout whenever the orientation changes while the activity stays
        // alive.
        setHeaderHolderOrientation(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // Budget is one eighth of the maximum heap in kilobytes, and sizeOf counts kilobytes too:
        // a 256 MB heap gives 262144 / 8 = 32768 KB.
        sBitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024) / 8) {
            @Override
            protected int sizeOf(@NonNull String key, @NonNull Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };

        // Start index comes from the navigation item's extras, defaulting to the first track.
        mStartWindow = mNavigationItemAsset.getExtraBundle().getInt(KEY_INDEX, 0);

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(mContext,
                Util.getUserAgent(mContext, getString(R.string.app_name)));
        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();

        // Sources are added in mAssets order, which keeps window index i equal to list index i for
        // every mAssets.get(windowIndex) in this class.
        for (Asset asset : mAssets) {
            Debug.v("asset: %s", asset);
            AttachmentAsset attachmentAsset = (AttachmentAsset)asset;
            concatenatingMediaSource.addMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(attachmentAsset.getUrl())));
        }

        mMediaSource = concatenatingMediaSource;

        Debug.v("index: %d, size: %d", mStartWindow, mMediaSource.getSize());

        mPlayerView = findViewById(R.id.player_view);
        mPlayerView.requestFocus();

        mPlayerOverlay = findViewById(R.id.player_overlay);

        mHeaderHolder = findViewById(R.id.header_holder);
        mPlayerTitle = findViewById(R.id.player_title);

        mContentInfo = findViewById(R.id.content_info);
        mUpvote = findViewById(R.id.upvote);
        mDownvote = findViewById(R.id.downvote);

        mBookmarkImage = findViewById(R.id.image_bookmark);
        mBookmarkHolder = findViewById(R.id.image_bookmark_holder);
        // The icon flips at once, and the previous selection is passed on so updateBookmarkState
        // can tell adding from removing.
        mBookmarkHolder.setOnClickListener(v -> {
            Debug.v();

            boolean isSelected = mBookmarkImage.isSelected();

            mBookmarkImage.setSelected(!isSelected);

            AssetHelper.updateBookmarkState(mContext,
                    (AttachmentAsset) mAssets.get(mPlayer.getCurrentWindowIndex()), null,
                    mNavigationItemAsset, null, isSelected);
        });

        // Tapping a selected upvote clears it and saves null; otherwise it selects upvote, clears
        // downvote and saves 1.
        mUpvote.setOnClickListener(v -> {
            final boolean isUpvote = !mUpvote.isSelected();

            mUpvote.setSelected(isUpvote);
            mDownvote.setSelected(false);

            saveRating(mUpvote.isSelected() ? 1 : null, R.string.value_upvote);
        });

        // Mirrors the upvote handler, saving 0 or null.
        mDownvote.setOnClickListener(v -> {
            final boolean isDownvote = !mDownvote.isSelected();

            mDownvote.setSelected(isDownvote);
            mUpvote.setSelected(false);

            saveRating(mDownvote.isSelected() ? 0 : null, R.string.value_downvote);
        });

        // Notification manager on the given channel id with notification id 0, using
        // DescriptionAdapter for its content.
        mPlayerNotificationManager = new PlayerNotificationManager(mContext, "hlt_notification_channel_player",
                0, new DescriptionAdapter());
        mPlayerNotificationManager.setSmallIcon(R.drawable.ic_notification);

        // Applied once here because onConfigurationChanged only reports later changes.
        setHeaderHolderOrientation(getResources().getConfiguration().orientation);

        // Runs last because it needs the views, the media source and the notification manager set
        // above.
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Debug.v();

        // Releases the player when the activity is destroyed.
        destroyPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        Debug.v();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Debug.v("error: %s", error);

        // Playback errors only show a short toast here.
        Toast.makeText(mContext, R.string.player_error_unable_to_play, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Debug.v("playbackState: %d, playWhenReady: %b", playbackState, playWhenReady);

        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Debug.v("Player is buffering.");
                break;

            case Player.STATE_ENDED:
                Debug.v("Player ended playback.");

                finish();
                break;

            case Player.STATE_IDLE:
                Debug.v("Player is idle.");

                finish();
                break;

            case Player.STATE_READY:
                Debug.v("Player is ready to play.");

                int windowIndex = mPlayer.getCurrentWindowIndex();

                if (playWhenReady) {
                    // The first READY of an untracked track or a READY after a track change counts
                    // as STARTED, and after a pause or seek as RESUME. A READY while already in
                    // RESUME or ENDED, or in STARTED for a tracked track, reports nothing, which
                    // avoids duplicate events.
                    switch (mCurrentState) {
                        case PlayerState.STARTED:
                            if (mVideoEventTimes.indexOfKey(windowIndex) < 0) {
                                playerStateChanged(PlayerState.STARTED, windowIndex);
                            }
                            break;

                        case PlayerState.NEXT:
                        case PlayerState.PREVIOUS:
                            playerStateChanged(PlayerState.STARTED, windowIndex);
                            break;

                        case PlayerState.PAUSE:
                        case PlayerState.REWIND:
                        case PlayerState.FAST_FORWARD:
                            playerStateChanged(PlayerState.RESUME, windowIndex);
                            break;
                    }
                } else {
                    // Each READY while not playing reports PAUSE.
                    playerStateChanged(PlayerState.PAUSE, windowIndex);
                }
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Debug.v("reason: %d", reason);

        switch (reason) {
            case Player.DISCONTINUITY_REASON_PERIOD_TRANSITION:
                Debug.v("Player in transition to the next track");

                long contentDuration = ((AttachmentAsset) mAssets.get(mPlayer.getCurrentWindowIndex())).getDuration();
                long currentPosition = getStartPosition(mPlayer.getCurrentWindowIndex());

                // If the new track has a saved point inside its length, playback stops and seeks
                // there, so the next READY reports PAUSE and the track waits at that point until
                // play is pressed.
                if (currentPosition > 0 && currentPosition < contentDuration) {
                    mPlayer.setPlayWhenReady(false);
                    mPlayer.seekTo(mPlayer.getCurrentWindowIndex(), currentPosition);
                }

                // The previous track played to its end, so its duration is stored as its final
                // position.
                long previousContentDuration =
                        ((AttachmentAsset) mAssets.get(mPlayer.getPreviousWindowIndex())).getDuration();

                setEndPosition(mPlayer.getPreviousWindowIndex(), previousContentDuration);

                // ENDED must come first: it closes timing for mStartWindow, and only the following
                // STARTED moves mStartWindow to the new track.
                playerStateChanged(PlayerState.ENDED, mPlayer.getPreviousWindowIndex());
                playerStateChanged(PlayerState.STARTED, mPlayer.getCurrentWindowIndex());
                break;

            case Player.DISCONTINUITY_REASON_SEEK:
                Debug.v("Player is in seek");

                // Any seek turns playback back on.
                mPlayer.setPlayWhenReady(true);

                int currentIndex = mPlayer.getCurrentWindowIndex();

                Debug.v("mStartWindow: %d, currentIndex: %d", mStartWindow, currentIndex);

                // Moving to a later track reports ENDED and NEXT, an earlier one ENDED and
                // PREVIOUS, both for the track left; a seek within the same track reports nothing
                // here, and the next READY reports STARTED for the new track.
                if (mStartWindow < currentIndex) {
                    playerStateChanged(PlayerState.ENDED, mStartWindow);
                    playerStateChanged(PlayerState.NEXT, mStartWindow);
                } else if (mStartWindow > currentIndex) {
                    playerStateChanged(PlayerState.ENDED, mStartWindow);
                    playerStateChanged(PlayerState.PREVIOUS, mStartWindow);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();
    }

    @Override
    public void onVisibilityChange(int visibility) {
        Debug.v("visibility: %d", visibility);

        // Shows or hides the overlay together with the playback controls.
        if (mPlayerOverlay != null) {
            mPlayerOverlay.setVisibility(visibility);
        }
    }

    /**
     * Each state is a string resource id, so it works both as a distinct switch value and as the
     * analytics event name.
     */
    private @interface PlayerState {
        int ENDED = R.string.event_ended_av_track;
        int FAST_FORWARD = R.string.event_jumped_av_forward;
        int NEXT = R.string.event_tapped_on_next_av_track;
        int PAUSE = R.string.event_tapped_on_pause_button_on_av_track;
        int PREVIOUS = R.string.event_tapped_on_previous_av_track;
        int RESUME = R.string.event_tapped_on_play_button_on_av_track;
        int REWIND = R.string.event_jumped_av_backwards;
        int STARTED = R.string.event_viewed_av_track;
    }

    /**
     * Loads one preview image on a worker thread and hands it, with the window index captured at
     * creation, to the callback on the main thread.
     */
    static class BitmapLoaderTask extends AsyncTask<String, Void, Bitmap> {
        private int mWindowIndex;
        private BitmapNotification mBitmapNotification;

        private BitmapLoaderTask(BitmapNotification bitmapNotification,
                                 int windowIndex) {
            Debug.v();

            mBitmapNotification = bitmapNotification;
            mWindowIndex = windowIndex;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Only the first URL passed to execute is used.
            String url = strings[0];
            Debug.v("url: %s", url);

            Bitmap bitmap = getBitmapFromCache(url);

            // On a miss Picasso downloads synchronously on this worker thread; any failure is
            // logged and leaves the result null.
            if (bitmap == null) {
                try {
                    bitmap = Picasso.get().load(url).get();

                    addBitmapToCache(url, bitmap);
                } catch (Exception e) {
                    Debug.v(e);
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Debug.v("bitmap: %s", bitmap);

            // Runs on the main thread, so callbacks may touch views directly.
            if (mBitmapNotification != null) {
                mBitmapNotification.onBitmapReady(bitmap, mWindowIndex);
            }
        }
    }
}
