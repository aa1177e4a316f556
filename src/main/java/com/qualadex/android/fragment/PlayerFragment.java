/*
 * Plays the host's audio and video attachments as one ExoPlayer playlist, resumes each item from
 * its saved timestamp, and reports playback events with play-time totals to analytics and saved
 * attachment state. onCreate builds the bitmap cache, the concatenated source and the notification
 * manager, and onViewCreated binds the views and calls initPlayer. initPlayer wraps the player in
 * a ForwardingPlayer so that the controller's seek buttons pass through this fragment first.
 * Player callbacks feed onPlayerReady and playerStateChanged, which share mCurrentState and the
 * per-index EventTimes in mVideoEventTimes. Preview artwork is fetched with Picasso on a one-shot
 * executor, cached in a static LRU cache and posted back on the main thread. The host must be
 * attached as AssetDescriptionHostNotifications before onCreate, or the playlist stays empty.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.qualadex.android.AssetDescriptionChildNotifications;
import com.qualadex.android.AssetDescriptionHostNotifications;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.RatingHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.App;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.AttachmentState;
import com.qualadex.android.model.BaseState;
import com.qualadex.android.model.NavigationItemAsset;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Audio/video player
 */
public class PlayerFragment extends BaseFragment
		implements Player.Listener, StyledPlayerView.ControllerVisibilityListener, AssetDescriptionChildNotifications {

	/**
	 * Shared by every instance but rebuilt in each onCreate, so a new fragment replaces the old
	 * cache. Sizes are counted in kilobytes.
	 */
	private static LruCache<String, Bitmap> sBitmapCache;
	/**
	 * Keyed by the item's index in mMediaSource, not by its index in the host's asset list. An
	 * entry is created on first use and removed when the item reports ENDED.
	 */
	private final SparseArray<EventTimes> mVideoEventTimes = new SparseArray<>();
	/**
	 * Holds the last state passed to playerStateChanged. onPlayerReady reads it to choose between
	 * RESUME and STARTED.
	 */
	private @PlayerState
	int mCurrentState = PlayerState.STARTED;

	private PlayerNotificationManager mPlayerNotificationManager;

	private StyledPlayerView mPlayerView;

	/**
	 * Built once in onCreate. Its child order defines the media indexes used by every other
	 * method.
	 */
	private ConcatenatingMediaSource mMediaSource;

	private ExoPlayer mPlayer;

	private TextView mPlayerTitle;
	private View mContentInfo;

	private ImageView mUpvote;
	private ImageView mDownvote;

	private View mPlayerInfo;
	private ImageView mFullscreen;

	private ImageView mBookmarkImage;
	private View mBookmarkHolder;

	private View mPlayerOverlay;

	/**
	 * Set in onAttach only when the context implements the interface. While it is null, loading,
	 * rating, orientation requests and finish do nothing.
	 */
	@Nullable
	private AssetDescriptionHostNotifications mAssetDescriptionHostNotifications;

	/**
	 * Runs on an executor thread, because Picasso's get() blocks. On a cache miss it downloads the
	 * image and caches it. If the load fails, the error is only logged and the null bitmap is
	 * still posted to the main looper.
	 */
	private static void loadPreviewBitmap(String url,
										  BitmapNotification notification,
										  ExecutorService executorService) {
		Debug.v("url: %s", url);

		Bitmap background = getBitmapFromCache(url);

		if (background == null) {
			try {
				background = Picasso.get().load(url).get();
				addBitmapToCache(url, background);

			} catch (Exception e) {
				Debug.v(e);
			}
		}

		final Bitmap bitmap = background;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> deliverBitmap(bitmap, notification));

		// The executor was created in setPreviewImage for this one task, so shutting it down lets
		// its thread end once this task returns.
		executorService.shutdown();
	}

	private static void addBitmapToCache(String key, Bitmap bitmap) {
		Debug.v("key: %s", key);

		sBitmapCache.put(key, bitmap);
	}

	private static Bitmap getBitmapFromCache(String key) {
		Debug.v("key: %s", key);

		return sBitmapCache.get(key);
	}

	/**
	 * Always reached through a main-looper post, so the callback may touch views.
	 */
	private static void deliverBitmap(@Nullable Bitmap bitmap,
									  @Nullable BitmapNotification notification) {
		Debug.v("bitmap: %s", bitmap);

		if (notification != null) {
			notification.onBitmapReady(bitmap);
		}
	}

	/**
	 * The player view shows this drawable in place of video frames when the item has no artwork of
	 * its own.
	 */
	private void setDefaultArtwork(Bitmap background) {
		Debug.v();

		if (mPlayerView != null) {
			mPlayerView.setDefaultArtwork(new BitmapDrawable(getResources(), background));
		}
	}

	/**
	 * Asks the host for the opposite orientation. Any value other than portrait, including
	 * undefined, maps to portrait.
	 */
	private void toggleFullscreen(View view) {
		Debug.v("fullscreen button clicked");

		if (mAssetDescriptionHostNotifications != null) {
			int orientation = getResources().getConfiguration().orientation;
			orientation = orientation == Configuration.ORIENTATION_PORTRAIT ?
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			mAssetDescriptionHostNotifications.requestOrientation(orientation);
		}
	}

	/**
	 * Both rating buttons share this handler. It passes the button's selected state as it is at
	 * click time and whether the upvote was tapped.
	 */
	private void handleRatingClick(View view) {
		Debug.v();

		if (mAssetDescriptionHostNotifications != null) {
			mAssetDescriptionHostNotifications.saveRating(view.isSelected(), view.getId() == mUpvote.getId());
		}
	}

	/**
	 * The notification manager is detached right after release so it no longer holds the released
	 * player. The null check makes a second call harmless.
	 */
	private void destroyPlayer() {
		Debug.v();

		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			mPlayerNotificationManager.setPlayer(null);
		}
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		Debug.v();

		// onAttach runs before onCreate, so the host is known when onCreate builds the playlist.
		if (context instanceof AssetDescriptionHostNotifications) {
			mAssetDescriptionHostNotifications = (AssetDescriptionHostNotifications) context;
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Debug.v();

		updateOrientationUi(newConfig.orientation);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.v();

		// Both figures are in kilobytes to match sizeOf below. For example, a 256 MB heap gives
		// 262144 KB, and one eighth of that is a 32768 KB cache.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int memoryCache = maxMemory / 8;

		sBitmapCache = new LruCache<String, Bitmap>(memoryCache) {
			@Override
			protected int sizeOf(@NonNull String key, @NonNull Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};

		DefaultHttpDataSource.Factory sourceFactory = new DefaultHttpDataSource.Factory()
				.setUserAgent(Util.getUserAgent(mContext, getString(R.string.app_name)));

		mMediaSource = new ConcatenatingMediaSource();

		// Only attachments of audio or video type are added, so media indexes can differ from
		// asset indexes. The media id holds the asset id as text, which is how getAssetAtIndex and
		// getMediaIndexForAssetIndex map between the two.
		if (mAssetDescriptionHostNotifications != null) {
			for (AssetDescription assetDescription : mAssetDescriptionHostNotifications.getAllAssets()) {
				if (assetDescription instanceof AttachmentAsset) {
					AttachmentAsset attachmentAsset = (AttachmentAsset) assetDescription;

					if (MediaHelper.isAttachmentMediaTypeAudioVideo(attachmentAsset)) {
						Debug.v("attachmentAsset: %s", assetDescription);

						MediaItem mediaItem = new MediaItem.Builder()
								.setUri(attachmentAsset.getUrl())
								.setMediaId(String.valueOf(assetDescription.getId()))
								.build();

						MediaSource mediaSource = new ProgressiveMediaSource.Factory(sourceFactory)
								.createMediaSource(mediaItem);

						mMediaSource.addMediaSource(mediaSource);
					}
				}
			}
		}

		Debug.v("size: %d", mMediaSource.getSize());

		// Notification id 1 on the named channel. DescriptionAdapter supplies the title, text, tap
		// intent and large icon.
		mPlayerNotificationManager = new PlayerNotificationManager.Builder(mContext,
				1,
				"hlt_notification_channel_player")
				.setMediaDescriptionAdapter(new DescriptionAdapter())
				.build();
		mPlayerNotificationManager.setSmallIcon(R.drawable.ic_notification);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_player, container, false);

		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Debug.v();

		destroyPlayer();
	}

	@Override
	public void onClick(View view) {
		//stub
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		mPlayerView = view.findViewById(R.id.player_view);
		mPlayerView.requestFocus();

		mPlayerOverlay = view.findViewById(R.id.player_overlay);

		mPlayerTitle = view.findViewById(R.id.player_title);
		mContentInfo = view.findViewById(R.id.content_info);

		mUpvote = view.findViewById(R.id.upvote);
		mDownvote = view.findViewById(R.id.downvote);

		mPlayerInfo = view.findViewById(R.id.player_info);
		mFullscreen = view.findViewById(R.id.fullscreen);

		mBookmarkImage = view.findViewById(R.id.image_bookmark);
		mBookmarkHolder = view.findViewById(R.id.image_bookmark_holder);
		mBookmarkHolder.setOnClickListener(this::toggleBookmark);

		View.OnClickListener clickListener = this::handleRatingClick;

		mUpvote.setOnClickListener(clickListener);
		mDownvote.setOnClickListener(clickListener);

		mFullscreen.setOnClickListener(this::toggleFullscreen);

		// Order matters: updateOrientationUi needs mFullscreen and mPlayerInfo bound, and
		// ratingUpdated reads the player's current item, so it must run after initPlayer.
		updateOrientationUi(getResources().getConfiguration().orientation);

		initPlayer();

		ratingUpdated();
	}

	/**
	 * Orientations other than portrait and landscape leave the icon and info panel as they are.
	 */
	private void updateOrientationUi(int newConfigOrientation) {
		Debug.v("orientation: %d", newConfigOrientation);

		switch (newConfigOrientation) {
			case Configuration.ORIENTATION_PORTRAIT: {
				mFullscreen.setImageResource(R.drawable.icon_fullscreen);
				mPlayerInfo.setVisibility(View.GONE);
				break;
			}
			case Configuration.ORIENTATION_LANDSCAPE: {
				mFullscreen.setImageResource(R.drawable.ic_fab_close);
				mPlayerInfo.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Creates the player only once. Each call seeks to the saved start of the host's current item
	 * before setting the source with resetPosition false, so that pending seek position is kept.
	 */
	private void initPlayer() {
		Debug.v("player: %s", mPlayer);

		if (mAssetDescriptionHostNotifications != null) {

			if (mPlayer == null) {
				mPlayer = new ExoPlayer.Builder(mContext).build();

				mPlayer.setPlayWhenReady(true);

				mPlayer.addListener(this);
				// Only controller actions pass through these overrides. Calls this fragment makes
				// directly on mPlayer bypass them.
				mPlayerView.setPlayer(new ForwardingPlayer(mPlayer) {

					@Override
					public void seekBack() {
						// The event is reported before delegating, so playerStateChanged records
						// the content position from before the jump.
						playerStateChanged(PlayerState.REWIND, getCurrentMediaItemIndex());
						super.seekBack();
					}

					@Override
					public void seekForward() {
						playerStateChanged(PlayerState.FAST_FORWARD, getCurrentMediaItemIndex());
						super.seekForward();
					}

					// A seek within the same item stores the target as the item's end position. It
					// reports FAST_FORWARD when the target is ahead of the current position, for
					// example 30000 to 45000 ms, and REWIND otherwise. A seek to a different item
					// stores the old item's current position and replaces the target with the new
					// item's saved start position.
					@Override
					public void seekTo(int windowIndex, long positionMs) {
						int currentIndex = getCurrentMediaItemIndex();
						Debug.v("seekWindowIndex: %d, currentWindowIndex: %d, positionMs: %s",
								windowIndex,
								currentIndex,
								positionMs);
						boolean forwardFlag = currentIndex == windowIndex;
						setEndPosition(currentIndex, forwardFlag ? positionMs : getContentPosition());

						if (forwardFlag) {
							long currentContentPosition = getContentPosition();
							playerStateChanged(currentContentPosition < positionMs
											? PlayerState.FAST_FORWARD
											: PlayerState.REWIND,
									currentIndex);

						} else {
							positionMs = getStartPosition(windowIndex);
						}
						super.seekTo(windowIndex, positionMs);
					}

					// Stores where the current item was left. If the next item has a saved
					// in-progress position, it is opened there paused instead of using the default
					// skip.
					@Override
					public void seekToNext() {
						setEndPosition(getCurrentMediaItemIndex(), getContentPosition());

						if (!startNextAttachmentInProgress(getNextMediaItemIndex())) {
							super.seekToNext();
						}
					}
				});
				mPlayerView.setControllerVisibilityListener(this);
				mPlayerNotificationManager.setPlayer(mPlayer);
			}
			// The host reports an asset index, which has to be converted to a media index first.
			int index = getMediaIndexForAssetIndex(mAssetDescriptionHostNotifications.getCurrentIndex());
			Debug.v("index: %d", index);

			long position = getStartPosition(index);
			mPlayer.seekTo(index, position);
			mPlayer.setMediaSource(mMediaSource, false);
			mPlayer.prepare();
		}
	}

	/**
	 * Does a linear search by asset id. It returns 0 when the host is missing, the index is out of
	 * range, or the asset is not in the playlist, for example because it is not audio or video.
	 */
	private int getMediaIndexForAssetIndex(int assetIndex) {
		if (mAssetDescriptionHostNotifications != null && assetIndex >= 0
				&& assetIndex < mAssetDescriptionHostNotifications.getAllAssets().size()) {
			String assetId = String.valueOf(mAssetDescriptionHostNotifications.getAllAssets().get(assetIndex).getId());
			for (int i = 0; i < mMediaSource.getSize(); i++) {
				if (assetId.equals(mMediaSource.getMediaSource(i).getMediaItem().mediaId)) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onPlayerError(@NonNull PlaybackException error) {
		Debug.v("error: %s", error);

		// After a playback error the player moves to STATE_IDLE, so onPlaybackStateChanged then
		// calls finish.
		Toast.makeText(mContext, R.string.player_error_unable_to_play, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPlaybackStateChanged(int playbackState) {
		Debug.v("playbackState: %d", playbackState);

		// Both IDLE, which also follows stop() in notifyFinish, and ENDED close the player through
		// the host.
		switch (playbackState) {
			case Player.STATE_IDLE: {
				Debug.v("Player is idle.");
				finish();
				break;
			}
			case Player.STATE_BUFFERING: {
				Debug.v("Player is buffering.");
				break;
			}
			case Player.STATE_READY: {
				Debug.v("Player is ready to play.");
				onPlayerReady(mPlayer.getPlayWhenReady());
				break;
			}
			case Player.STATE_ENDED: {
				Debug.v("Player ended playback.");
				finish();
				break;
			}
		}
	}

	/**
	 * Turns a ready player into an analytics event based on the previous state. A ready player
	 * after a seek or a pause reports RESUME, and after a track change it reports STARTED for the
	 * new item. When playWhenReady is false it reports PAUSE. ENDED and RESUME fall through and
	 * report nothing.
	 */
	private void onPlayerReady(boolean playWhenReady) {
		int currentWindowIndex = mPlayer.getCurrentMediaItemIndex();

		if (playWhenReady) {
			switch (mCurrentState) {
				case PlayerState.REWIND:
				case PlayerState.FAST_FORWARD:
				case PlayerState.PAUSE:
					playerStateChanged(PlayerState.RESUME, currentWindowIndex);
					break;
				case PlayerState.NEXT:
				case PlayerState.PREVIOUS:
					playerStateChanged(PlayerState.STARTED, currentWindowIndex);
					break;
				case PlayerState.STARTED:
					// Ready again after a rebuffer: the item was already reported as started.
					if (mVideoEventTimes.indexOfKey(currentWindowIndex) < 0) {
						playerStateChanged(PlayerState.STARTED, currentWindowIndex);
					}
					break;
				default:
					break;
			}

		} else {
			playerStateChanged(PlayerState.PAUSE, currentWindowIndex);
		}
	}

	private void finish() {
		Debug.v();

		if (mAssetDescriptionHostNotifications != null) {
			mAssetDescriptionHostNotifications.onFinished();
		}
	}

	/**
	 * Sets mCurrentState first, because that value becomes the analytics event name.
	 * contentPosition is read from the player's current item, which may not be mediaIndex.
	 */
	private void playerStateChanged(@PlayerState int newState, int mediaIndex) {
		Debug.v("playerState: %d, mediaIndex: %d", newState, mediaIndex);

		mCurrentState = newState;

		long contentPosition = mPlayer.getContentPosition();
		Debug.v("contentPosition: %s", contentPosition);

		Boolean returnedTo = null;
		Long timeSpent = null;

		switch (newState) {
			case PlayerState.STARTED: {
				Debug.v("Player event started");

				AttachmentAsset attachmentAsset = getAssetAtIndex(mediaIndex);

				if (mAssetDescriptionHostNotifications != null) {
					// Keeps the host's selected asset in step with the item now playing. If the
					// asset is not found, indexOf returns -1 and that value is passed on.
					int index = mAssetDescriptionHostNotifications.getAllAssets().indexOf(attachmentAsset);

					if (mAssetDescriptionHostNotifications.getCurrentIndex() != index) {
						mAssetDescriptionHostNotifications.setCurrentIndex(index);
					}
				}

				long currentTimeMillis = System.currentTimeMillis();

				// get returns the existing entry, or a fresh one starting now. append replaces any
				// entry already stored under the same key, so an existing entry keeps its totals.
				EventTimes eventTimes = mVideoEventTimes.get(mediaIndex, new EventTimes(currentTimeMillis));
				mVideoEventTimes.append(mediaIndex, eventTimes);

				if (attachmentAsset != null) {
					// Set to true when the attachment already had a saved timestamp, meaning the
					// user is coming back to it.
					returnedTo = attachmentAsset.getAttachmentState().getCurrentTimestamp() != null;
					BaseState bookmarkState = AssetHelper.loadBookmarkState(mContext, attachmentAsset, null);
					mBookmarkImage.setSelected(bookmarkState != null && !bookmarkState.isDeleted());
				}

				mContentInfo.setVisibility(View.VISIBLE);
				mPlayerTitle.setVisibility(View.VISIBLE);

				// The artwork arrives asynchronously and is applied when the bitmap is ready.
				setPreviewImage(this::setDefaultArtwork);
				break;
			}
			case PlayerState.RESUME: {
				Debug.v("Player event resumed");

				long currentTimeMillis = System.currentTimeMillis();

				EventTimes eventTimes = mVideoEventTimes.get(mediaIndex, new EventTimes(currentTimeMillis));
				// A resume after a seek, while playing, first adds the stretch before it. Resetting
				// timeStart makes the next PAUSE measure only this play stretch.
				if (!eventTimes.paused) {
					eventTimes.timeTotal += currentTimeMillis - eventTimes.timeStart;
				}
				eventTimes.timeStart = currentTimeMillis;
				eventTimes.paused = false;

				mVideoEventTimes.append(mediaIndex, eventTimes);

				break;
			}
			case PlayerState.NEXT: {
				Debug.v("Player event next");

				// Artwork and info stay hidden until the new item reports STARTED.
				mPlayerView.setDefaultArtwork(null);
				mContentInfo.setVisibility(View.INVISIBLE);
				mPlayerTitle.setVisibility(View.INVISIBLE);
				break;
			}
			case PlayerState.PREVIOUS: {
				Debug.v("Player event previous");

				mPlayerView.setDefaultArtwork(null);
				mContentInfo.setVisibility(View.INVISIBLE);
				mPlayerTitle.setVisibility(View.INVISIBLE);
				break;
			}
			// Seek events only update mCurrentState and send the event, and timing is left
			// untouched.
			case PlayerState.FAST_FORWARD: {
				Debug.v("Player event fast forward");
				break;
			}
			case PlayerState.REWIND: {
				Debug.v("Player event rewind");
				break;
			}
			case PlayerState.PAUSE: {
				Debug.v("Player event paused");

				long currentTimeMillis = System.currentTimeMillis();

				EventTimes eventTimes = mVideoEventTimes.get(mediaIndex, new EventTimes(currentTimeMillis));
				// Adds the time played since the last start or resume. For example, timeStart
				// 10000 and now 25000 add 15000 ms to timeTotal. A second pause adds nothing.
				long diff = eventTimes.paused ? 0L : currentTimeMillis - eventTimes.timeStart;
				eventTimes.timeTotal += diff;
				eventTimes.paused = true;

				mVideoEventTimes.append(mediaIndex, eventTimes);

				break;
			}
			// Adds the last play stretch and drops the entry, so a later STARTED on this index
			// starts fresh. If no entry existed, the default one starts now and adds 0 ms.
			case PlayerState.ENDED: {
				Debug.v("Player event ended");

				long currentTimeMillis = System.currentTimeMillis();

				EventTimes eventTimes = mVideoEventTimes.get(mediaIndex, new EventTimes(currentTimeMillis));
				long diff = eventTimes.paused ? 0L : currentTimeMillis - eventTimes.timeStart;
				eventTimes.timeTotal += diff;

				mVideoEventTimes.remove(mediaIndex);

				// The conversion truncates, so 61999 ms counts as 61 s.
				timeSpent = TimeUnit.MILLISECONDS.toSeconds(eventTimes.timeTotal);

				// When the player has already moved to another item, its position belongs to that
				// item, so the stored end position is used instead.
				if (mediaIndex != mPlayer.getCurrentMediaItemIndex()) {
					contentPosition = eventTimes.finalPosition;
					Debug.v("contentPosition: %s", contentPosition);
				}
				break;
			}
		}

		AttachmentAsset attachmentAsset = getAssetAtIndex(mediaIndex);

		if (attachmentAsset != null) {
			Debug.v("attachmentAsset: %s", attachmentAsset);

			mPlayerTitle.setText(attachmentAsset.getDisplayTitle());

			// A new map, so the keys added below never change the asset's own source properties.
			Map<String, String> payload = new HashMap<>(attachmentAsset.getSourceProperties());
			payload.put(mContext.getString(R.string.property_av_id), String.valueOf(attachmentAsset.getId()));
			payload.put(mContext.getString(R.string.property_av_title), attachmentAsset.getDisplayTitle());
			payload.put(mContext.getString(R.string.property_av_autoplay), String.valueOf(true));
			payload.put(mContext.getString(R.string.property_av_timestamp), String.valueOf(contentPosition));

			if (returnedTo != null) {
				payload.put(mContext.getString(R.string.property_returned_to), String.valueOf(returnedTo));
			}

			// Only ENDED sets timeSpent, so attachment state is saved only when an item ends. The
			// seconds are added to the elapsed total and the position is stored in whole seconds,
			// so 125400 ms is saved as 125.
			if (timeSpent != null) {
				payload.put(mContext.getString(R.string.property_time_spent_listening), String.valueOf(timeSpent));

				AttachmentState attachmentState = attachmentAsset.getAttachmentState();
				attachmentState.setAttachmentId(attachmentAsset.getId());

				int elapsedSeconds = attachmentState.getElapsedSeconds();
				int spent = timeSpent.intValue();
				elapsedSeconds += spent;
				attachmentState.setElapsedSeconds(elapsedSeconds);

				attachmentState.setCurrentTimestamp((int) TimeUnit.MILLISECONDS.toSeconds(contentPosition));
				attachmentState.setMobileCreatedAt(System.currentTimeMillis());

				AssetHelper.saveState(mContext, attachmentState);

				Debug.v("attachmentState: %s", attachmentState);
			}

			// The event name is the string resource id held in mCurrentState.
			Analytics.getInstance().trackEvent(mCurrentState, payload);
		}
	}

	/**
	 * index must be valid in mMediaSource. Returns null when there is no host or no attachment has
	 * a matching id.
	 */
	@Nullable
	private AttachmentAsset getAssetAtIndex(int index) {
		String mediaId = mMediaSource.getMediaSource(index).getMediaItem().mediaId;

		if (mAssetDescriptionHostNotifications != null) {
			for (AssetDescription assetDescription : mAssetDescriptionHostNotifications.getAllAssets()) {
				if (assetDescription instanceof AttachmentAsset
						&& String.valueOf(assetDescription.getId()).equals(mediaId)) {
					return (AttachmentAsset) assetDescription;
				}
			}
		}
		return null;
	}

	@Override
	public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition,
										@NonNull Player.PositionInfo newPosition,
										int reason) {
		Debug.v("reason: %d", reason);

		switch (reason) {
			// An automatic move to the next item: if that item has a saved position, it is
			// reopened there paused. The old item is closed at its full duration, and then ENDED
			// and STARTED are reported in that order.
			case Player.DISCONTINUITY_REASON_AUTO_TRANSITION: {
				Debug.v("Player is in transition to the next track");

				int newIndex = newPosition.mediaItemIndex;
				startNextAttachmentInProgress(newIndex);

				int oldIndex = oldPosition.mediaItemIndex;

				AttachmentAsset attachmentAsset = getAssetAtIndex(oldIndex);

				if (attachmentAsset != null) {
					long duration = attachmentAsset.getDuration();
					setEndPosition(oldIndex, duration);
					playerStateChanged(PlayerState.ENDED, oldIndex);
					playerStateChanged(PlayerState.STARTED, newIndex);
				}
				break;
			}
			case Player.DISCONTINUITY_REASON_SEEK: {
				Debug.v("Player is in seek");
				// Forces playback after every seek. For a seek within the same item, that is all
				// this case does.
				mPlayer.setPlayWhenReady(true);

				Debug.v("oldIndex: %d, newIndex: %d", oldPosition.mediaItemIndex, newPosition.mediaItemIndex);

				if (mPlayer.getPlaybackState() != Player.STATE_IDLE) {
					// A seek to another item stores the old position and reports ENDED, then NEXT
					// or PREVIOUS depending on direction. The NEXT or PREVIOUS state makes the
					// following READY report STARTED.
					if (oldPosition.mediaItemIndex != newPosition.mediaItemIndex) {
						setEndPosition(oldPosition.mediaItemIndex, oldPosition.contentPositionMs);
					}
					if (oldPosition.mediaItemIndex < newPosition.mediaItemIndex) {
						playerStateChanged(PlayerState.ENDED, oldPosition.mediaItemIndex);
						playerStateChanged(PlayerState.NEXT, newPosition.mediaItemIndex);

					} else if (oldPosition.mediaItemIndex > newPosition.mediaItemIndex) {
						playerStateChanged(PlayerState.ENDED, oldPosition.mediaItemIndex);
						playerStateChanged(PlayerState.PREVIOUS, newPosition.mediaItemIndex);
					}
				}
				break;
			}
		}
	}

	/**
	 * Creates an entry starting now if none exists, so an end position can be stored before
	 * STARTED.
	 */
	private void setEndPosition(int index, long position) {
		EventTimes eventTimes = mVideoEventTimes.get(index, new EventTimes(System.currentTimeMillis()));
		eventTimes.finalPosition = position;
		mVideoEventTimes.append(index, eventTimes);
	}

	/**
	 * Each call makes its own single-thread executor, which loadPreviewBitmap shuts down. With no
	 * URL nothing is loaded and the callback is never called.
	 */
	private void setPreviewImage(@Nullable BitmapNotification bitmapNotification) {
		Debug.v();

		AttachmentAsset asset = getCurrentAsset();

		String url = asset != null ? asset.getDisplayAttachmentUrl() : null;

		if (!TextUtils.isEmpty(url)) {
			ExecutorService executorService = Executors.newSingleThreadExecutor();
			executorService.execute(() -> loadPreviewBitmap(url, bitmapNotification, executorService));
		}
	}

	@Nullable
	private AttachmentAsset getCurrentAsset() {
		return getAssetAtIndex(mPlayer.getCurrentMediaItemIndex());
	}

	/**
	 * The saved timestamp is used only when it is strictly below the duration, and 0 is used
	 * otherwise. For example, with a duration of 300000, a saved 120000 gives 120000, while a
	 * saved 300000 gives 0.
	 */
	private long getStartPosition(int windowIndex) {
		Debug.v("index: %d", windowIndex);

		long startPosition = 0L;
		AttachmentAsset attachmentAsset = getAssetAtIndex(windowIndex);

		if (attachmentAsset != null) {
			long duration = attachmentAsset.getDuration();
			Long currentTimestampMillis = attachmentAsset.getAttachmentState().getCurrentTimestampAsMillis();
			Debug.v("duration: %s; currentTimestampMillis: %s", duration, currentTimestampMillis);

			if (currentTimestampMillis != null
					&& duration > currentTimestampMillis) {
				startPosition = currentTimestampMillis;
			}
		}
		Debug.v("startPosition: %s", startPosition);

		return startPosition;
	}

	/**
	 * Returns true, after seeking there paused, only when the saved position lies strictly between
	 * 0 and the duration. Callers fall back to normal behaviour when it returns false.
	 */
	private boolean startNextAttachmentInProgress(int index) {
		Debug.v("index: %d", index);

		AttachmentAsset attachmentAsset = getAssetAtIndex(index);

		if (attachmentAsset != null) {
			long duration = attachmentAsset.getDuration();
			long position = getStartPosition(index);

			if (position > 0L && position < duration) {
				mPlayer.setPlayWhenReady(false);
				mPlayer.seekTo(index, position);
				return true;
			}
		}
		return false;
	}

	private void toggleBookmark(View view) {
		Debug.v();

		AttachmentAsset attachmentAsset = getCurrentAsset();

		if (attachmentAsset != null) {
			// The icon flips at once. The helper receives the state from before the tap.
			boolean wasSelected = mBookmarkImage.isSelected();
			mBookmarkImage.setSelected(!wasSelected);

			AssetHelper.updateBookmarkState(mContext, attachmentAsset, null, mNavigationItemAsset, null, wasSelected);
		}
	}

	public static PlayerFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
		Debug.v("navigationItemAsset: %s", navigationItemAsset);

		Bundle args = new Bundle();
		// Stores the navigation item under the argument key used by this fragment.
		args.putParcelable("key_navigation_item_asset", navigationItemAsset);

		PlayerFragment playerFragment = new PlayerFragment();
		playerFragment.setArguments(args);

		return playerFragment;
	}

	@Override
	public void updateView(int level) {
		//stub
	}

	/**
	 * Reports ENDED for the current item, which saves its state. stop() puts the player into
	 * STATE_IDLE, and onPlaybackStateChanged answers that with finish.
	 */
	@Override
	public void notifyFinish() {
		Debug.v();

		if (mPlayer != null) {
			Debug.v("Stopping player");
			mPlayer.stop();
			playerStateChanged(PlayerState.ENDED, mPlayer.getCurrentMediaItemIndex());
		}
	}

	@Override
	public void contentSourceUpdated() {
		Debug.v();
	}

	@Override
	public void ratingUpdated() {
		Debug.v();

		AttachmentAsset attachmentAsset = getCurrentAsset();
		// A missing asset passes a null rating to the helper.
		Integer rating = attachmentAsset != null ? attachmentAsset.getRatingState().getRating() : null;
		RatingHelper.updateRatingUI(mUpvote, mDownvote, rating);
	}

	@Override
	public void assetViewsUpdated() {
		Debug.v();
	}

	@Override
	public void indexUpdated() {
		Debug.v();
	}

	@Override
	public void onPause() {
		super.onPause();
		Debug.v();
	}

	@Override
	public void onResume() {
		super.onResume();
		Debug.v();
	}

	@Override
	public void onVisibilityChanged(int visibility) {
		Debug.v("visibility: %d", visibility);

		if (mPlayerOverlay != null) {
			// The overlay shows and hides together with the player controls.
			mPlayerOverlay.setVisibility(visibility);
		}
	}

	@Override
	public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
		Debug.v("playWhenReady: %b; reason: %d", playWhenReady, reason);

		// When the player is not yet ready, the later READY transition calls onPlayerReady through
		// onPlaybackStateChanged instead.
		if (mPlayer.getPlaybackState() == Player.STATE_READY) {
			onPlayerReady(playWhenReady);
		}
	}

	/**
	 * Unlike startNextAttachmentInProgress, this always seeks, paused. It starts from 0 when no
	 * usable saved position exists.
	 */
	public void startNextAttachment(int index) {
		Debug.v("index: %d", index);

		AttachmentAsset attachmentAsset = getAssetAtIndex(index);

		if (attachmentAsset != null) {
			long duration = attachmentAsset.getDuration();

			long position = getStartPosition(index);

			if (position >= duration) {
				position = 0L;
			}
			mPlayer.setPlayWhenReady(false);
			mPlayer.seekTo(index, position);
		}
	}

	/**
	 * Each constant is a string resource id that is also sent as the analytics event name. The
	 * values come from generated resources, so compare them only by constant.
	 */
	@IntDef({PlayerState.STARTED,
			PlayerState.PAUSE,
			PlayerState.RESUME,
			PlayerState.FAST_FORWARD,
			PlayerState.REWIND,
			PlayerState.ENDED,
			PlayerState.NEXT,
			PlayerState.PREVIOUS})
	private @interface PlayerState {
		int STARTED = R.string.event_viewed_av_track;
		int PAUSE = R.string.event_tapped_on_pause_button_on_av_track;
		int RESUME = R.string.event_tapped_on_play_button_on_av_track;
		int FAST_FORWARD = R.string.event_jumped_av_forward;
		int REWIND = R.string.event_jumped_av_backwards;
		int ENDED = R.string.event_ended_av_track;
		int NEXT = R.string.event_tapped_on_next_av_track;
		int PREVIOUS = R.string.event_tapped_on_previous_av_track;
	}

	/**
	 * timeStart is the wall-clock ms of the last start or resume, and timeTotal is the accumulated
	 * play time in ms. finalPosition is the content position in ms where the item was left. paused
	 * stops a stretch from being counted twice.
	 */
	private static class EventTimes {

		public long timeStart;

		public long finalPosition;

		public long timeTotal;

		public boolean paused;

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

	class DescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {

		private DescriptionAdapter() {
		}

		@Nullable
		@Override
		public PendingIntent createCurrentContentIntent(@NonNull Player player) {
			Debug.v();

			// Casts mContext to Activity and reuses that activity's own intent, so tapping the
			// notification returns to it. FLAG_IMMUTABLE is required on recent Android versions.
			return PendingIntent.getActivity(mContext,
					0,
					((Activity) mContext).getIntent(),
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}

		@Nullable
		@Override
		public String getCurrentContentText(Player player) {
			Debug.v();

			AttachmentAsset asset = getCurrentAsset();

			return asset != null ? asset.getDisplayTitle() : null;
		}

		@NonNull
		@Override
		public String getCurrentContentTitle(@NonNull Player player) {
			Debug.v();

			// The product name is the notification title, and the track title is its text.
			return App.getInstance(mContext).getProductName();
		}

		@Nullable
		@Override
		public Bitmap getCurrentLargeIcon(@NonNull Player player, @NonNull PlayerNotificationManager.BitmapCallback callback) {
			Debug.v();

			// Returns null at once and hands the bitmap over later through the callback, once the
			// preview load finishes.
			setPreviewImage(bitmap -> deliverLargeIcon(callback, bitmap));
			return null;
		}

		private void deliverLargeIcon(PlayerNotificationManager.BitmapCallback callback,
									  Bitmap bitmap) {
			Debug.v();

			callback.onBitmap(bitmap);
		}
	}

	/**
	 * Always called on the main thread.
	 */
	public interface BitmapNotification {
		void onBitmapReady(@NonNull Bitmap bitmap);
	}
}
