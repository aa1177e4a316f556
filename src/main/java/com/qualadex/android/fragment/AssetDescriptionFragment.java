/*
 * Renders the detail page for the asset that the hosting activity reports as current: either a
 * deck of cards or a single attachment of video, audio, image or another media type. The host is
 * captured in onAttach through AssetDescriptionHostNotifications, and each refresh asks it for the
 * current asset. The host may also call this fragment back through
 * AssetDescriptionChildNotifications. onResume and indexUpdated rebuild the whole page through
 * updateView, which then refreshes the rating, content-source and view-count sections. The host
 * can also refresh any of those three on its own. Small static listener classes keep the data they
 * need and forward clicks to private launch methods.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetDescriptionChildNotifications;
import com.qualadex.android.AssetDescriptionHostNotifications;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.RatingHelper;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.UiHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.DeckListAdapter;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AssetViewAsset;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.ContentSourceAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.Rateable;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Fragment to handle rendering an {@link AssetDescription}.
 */
public class AssetDescriptionFragment extends BaseFragment implements AssetDescriptionChildNotifications {
    private View mAssetViewHolder;
    private TextView mAssetViews;
    private View mPreviewAttachmentHolder;
    private View mRatingHolder;
    private ImageView mIconView;
    private TextView mMetaData;
    private TextView mDisplayTitle;
    private TextView mDisplayDescription;
    private TextView mDifficulty;
    private TextView mDotSpacer;
    private ImageView mHeroPreviewAttachment;
    private Button mButtonOpen;
    private Button mButtonRestart;
    private ImageView mPreviewAttachment;
    private ImageView mUpvote;
    private ImageView mDownvote;
    private DeckListAdapter mDeckListAdapter;
    private RecyclerView mListRecyclerView;
    private View mContentSourceHolder;
    private ImageView mContentSourceImage;
    private TextView mContentSourceName;
    /**
     * Null when the attached context does not implement the host interface; every update method
     * then does nothing, because there is no current asset to show.
     */
    @Nullable
    private AssetDescriptionHostNotifications mAssetDescriptionHostNotifications;

    /**
     * View.OnClickListener that starts the series at a given position.
     */
    private static class AssetDescriptionPositionClickListener implements View.OnClickListener {
        /**
         * Index into mCardAssetList at which the series opens, fixed when the listener is built in
         * setupSeriesStateButtons.
         */
        private int mPosition;
        private ArrayList<AttachmentAsset> mCardAssetList;
        private AssetDescriptionFragment mFragment;

        public AssetDescriptionPositionClickListener(AssetDescriptionFragment fragment, ArrayList<AttachmentAsset> cardAssetList, int position) {
            mFragment = fragment;
            mCardAssetList = cardAssetList;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The clicked view is passed along but only the list and position decide where the
            // series opens.
            mFragment.launchSeriesFromIndex(mCardAssetList, mPosition, v);
        }
    }

    /**
     * View.OnClickListener that resets the series and starts it from the beginning.
     */
    private static class AssetDescriptionSelectionClickListener implements View.OnClickListener {
        private ArrayList<AttachmentAsset> mCardAssetList;
        private AssetDescriptionFragment mFragment;

        public AssetDescriptionSelectionClickListener(AssetDescriptionFragment fragment, ArrayList<AttachmentAsset> cardAssetList) {
            mFragment = fragment;
            mCardAssetList = cardAssetList;
        }

        @Override
        public void onClick(View v) {
            // Unlike the position listener, this one wipes progress on every episode before
            // opening the first.
            mFragment.resetAndStartSeries(mCardAssetList, v);
        }
    }

    /**
     * View.OnClickListener that opens a PelriVo {@link AttachmentAsset}
     */
    private static class AttachmentViewClickListener implements View.OnClickListener {
        private AttachmentAsset mAttachmentAsset;
        private AssetDescriptionFragment mFragment;

        public AttachmentViewClickListener(AssetDescriptionFragment fragment, AttachmentAsset attachmentAsset) {
            mFragment = fragment;
            mAttachmentAsset = attachmentAsset;
        }

        @Override
        public void onClick(View v) {
            // Opens the attachment through the media helper's activity rather than an image
            // viewer.
            mFragment.showHumankitAttachment(mAttachmentAsset, v);
        }
    }

    /**
     * OnClickListener to handle clicking on the content source
     */
    private static class ContentSourceClickListener implements View.OnClickListener {
        private ContentSourceAsset mContentSourceAsset;
        private AssetDescriptionFragment mFragment;

        public ContentSourceClickListener(AssetDescriptionFragment fragment, ContentSourceAsset contentSourceAsset) {
            mFragment = fragment;
            mContentSourceAsset = contentSourceAsset;
        }

        @Override
        public void onClick(View v) {
            // Navigates to the content source captured when contentSourceUpdated last bound this
            // listener.
            mFragment.launchContentSource(mContentSourceAsset, v);
        }
    }

    /**
     * View.OnClickListener that opens an image {@link AttachmentAsset}
     */
    private static class AttachmentActionClickListener implements View.OnClickListener {
        private AttachmentAsset mAttachmentAsset;
        private AssetDescriptionFragment mFragment;

        public AttachmentActionClickListener(AssetDescriptionFragment fragment, AttachmentAsset attachmentAsset) {
            mFragment = fragment;
            mAttachmentAsset = attachmentAsset;
        }

        @Override
        public void onClick(View v) {
            // Bound only to the preview holder of image attachments in updateView.
            mFragment.showImageAttachment(mAttachmentAsset, v);
        }
    }

    /**
     * OnClickListener to handle clicking on a rating image
     */
    private static class AssetDescriptionClickListener implements View.OnClickListener {
        private AssetDescriptionFragment mFragment;

        public AssetDescriptionClickListener(AssetDescriptionFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Upvote and downvote share this one listener; saveRatingFromView tells them apart by
            // id.
            mFragment.saveRatingFromView(v);
        }
    }

    /**
     * Saves the rating chosen by clicking a rating image.
     */
    private void saveRatingFromView(View v) {
        Debug.v();
        // Ratings are saved by the host, so without a host the click is ignored.
        if (mAssetDescriptionHostNotifications != null) {
            // Passes the clicked view's current selected state and whether it was the upvote; the
            // host decides what rating results from that pair.
            mAssetDescriptionHostNotifications.saveRating(v.isSelected(), v.getId() == mUpvote.getId());
        }
    }

    /**
     * Constructor.
     *
     * @param navigationItemAsset
     *      The {@link NavigationItemAsset} with all the display information.
     */
    public static AssetDescriptionFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        Bundle args = new Bundle();
        // Stored in the fragment arguments, which the framework keeps across re-creation.
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);

        AssetDescriptionFragment fragment = new AssetDescriptionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sets up the button states.  If no progress is made on a series we present a message to
     * start the series if progress has been made, we allow a continue serie and restart a series
     * if the series have all been completed, we only allow a restart
     *
     * @param deckAsset
     *     the DeckAsset containing the attachments
     */
    private void setupSeriesStateButtons(@NonNull DeckAsset deckAsset) {
        // Holds only the audio or video attachments, in deck order, so positions in this list are
        // episode positions rather than card positions.
        ArrayList<AttachmentAsset> episodeList = new ArrayList<>();
        // Position of the first episode not finished; stays null when every episode is complete.
        Integer index = null;
        // Counts episodes with recorded progress below 100, i.e. started but not finished.
        int skippedEpisodeCount = 0;
        int completedEpisodeCount = 0;

        // Cards that are not attachments, and attachments that are not audio or video, are skipped
        // and never become episodes.
        for (CardAsset cardAsset : deckAsset.getCards()) {
            if ("Attachment".equals(cardAsset.getAssetType())) {
                AttachmentAsset attachmentAsset = (AttachmentAsset) cardAsset.getAsset();

                if (MediaHelper.isAttachmentMediaTypeAudioVideo(attachmentAsset)) {
                    episodeList.add(attachmentAsset);

                    // A null progress marks an episode with no recorded state; it can set the
                    // resume index but is not counted as started.
                    Integer percentOfCompletion = Utils.getAttachmentStateProgress(attachmentAsset);
                    if (percentOfCompletion != null && percentOfCompletion >= 100) {
                        completedEpisodeCount++;
                    } else {
                        // Only the first unfinished episode sets the index, so Continue resumes at
                        // the earliest gap rather than the latest episode touched.
                        if (index == null) {
                            index = episodeList.size() - 1;
                        }

                        if (percentOfCompletion != null) {
                            skippedEpisodeCount++;
                        }
                    }
                }
            }
        }

        // Buttons appear only for decks of type Episodes that hold at least one episode. Example:
        // episodes A at 100%, B at 40%, C with no progress give completed 1, skipped 1, index 1.
        // That is neither all-new nor all-done, so Continue (opening B) and Restart both show.
        if (episodeList.size() > 0 && "Episodes".equals(deckAsset.getDeckType())) {
            // Show the begin or continue button for series, if at least one video or audio is available
            if (skippedEpisodeCount == 0 && completedEpisodeCount == 0) {
                // Only start button should be visible
                mButtonOpen.setText(R.string.start_series);
                // No episode has any progress, so opening means starting from the first.
                mButtonOpen.setVisibility(View.VISIBLE);
                mButtonRestart.setVisibility(View.GONE);

            } else if (episodeList.size() == completedEpisodeCount) {
                // Only restart button should be visible
                mButtonOpen.setVisibility(View.GONE);
                // Every episode is complete, so there is nothing to continue; only Restart is
                // offered.
                mButtonRestart.setVisibility(View.VISIBLE);

            } else {
                // Both restart and start button should be visible
                mButtonOpen.setText(R.string.continue_series);
                // Partial progress: Continue resumes at the first unfinished episode while Restart
                // wipes progress.
                mButtonOpen.setVisibility(View.VISIBLE);
                mButtonRestart.setVisibility(View.VISIBLE);
            }

            // Falls back to the first episode when index is null, i.e. when all are complete.
            int selectedPosition = 0;
            if (index != null) {
                selectedPosition = index;
            }
            // Set the on click listeners
            mButtonOpen.setOnClickListener(new AssetDescriptionPositionClickListener(this, episodeList, selectedPosition));
            // Both listeners receive the same episode list, so Continue and Restart agree on
            // episode positions.
            mButtonRestart.setOnClickListener(new AssetDescriptionSelectionClickListener(this, episodeList));
        } else {
            // Hide the visibility
            mButtonOpen.setVisibility(View.GONE);
            // Non-series decks and decks without audio or video get neither button.
            mButtonRestart.setVisibility(View.GONE);
        }
    }

    /**
     * Helper to handle converting a HTML string to a View's text.
     * Hides the view automatically if string is {@code Null or Empty}.
     *
     * @param view
     *      The View to set text on.
     *
     * @param text
     *      The String contain HTML.
     */
    private void setupTextView(@NonNull TextView view, @Nullable String text) {
        Debug.v();

        // Null and empty text both hide the view, so callers can pass optional fields straight
        // through.
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            // FROM_HTML_MODE_COMPACT parses the text as HTML and separates block elements with
            // single line breaks.
            view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Debug.v();

        // The host is taken only from an attached context that implements the interface; otherwise
        // the field stays null.
        if (context instanceof AssetDescriptionHostNotifications) {
            mAssetDescriptionHostNotifications = (AssetDescriptionHostNotifications) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Not used
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.v();

        // Only looks up views here; content is filled later by updateView once the host can supply
        // the current asset.
        mView = inflater.inflate(R.layout.fragment_asset_description, container, false);
        mIconView = mView.findViewById(R.id.icon);
        mMetaData = mView.findViewById(R.id.meta_data);
        mDisplayTitle = mView.findViewById(R.id.display_title);
        mDisplayDescription = mView.findViewById(R.id.display_description);
        mDifficulty = mView.findViewById(R.id.difficulty);
        mDotSpacer = mView.findViewById(R.id.dot_spacer);
        mHeroPreviewAttachment = mView.findViewById(R.id.hero_preview_attachment);
        mButtonOpen = mView.findViewById(R.id.button_open);
        mButtonRestart = mView.findViewById(R.id.button_restart);
        mPreviewAttachmentHolder = mView.findViewById(R.id.preview_attachment_holder);
        mPreviewAttachment = mView.findViewById(R.id.preview_attachment);

        // One adapter per view creation; updateView later feeds it the deck's cards.
        mDeckListAdapter = new DeckListAdapter(mContext);
        mListRecyclerView = mView.findViewById(R.id.recycler_view);
        // Adds dividers between deck list rows.
        mListRecyclerView.addItemDecoration(new RecyclerViewListDivider(mContext));
        mListRecyclerView.setAdapter(mDeckListAdapter);

        mRatingHolder = mView.findViewById(R.id.rating);
        mUpvote = mView.findViewById(R.id.upvote);
        mDownvote = mView.findViewById(R.id.downvote);

        mContentSourceHolder = mView.findViewById(R.id.content_source_holder);
        mContentSourceImage = mView.findViewById(R.id.content_source_image);
        mContentSourceName = mView.findViewById(R.id.content_source_name);

        mAssetViewHolder = mView.findViewById(R.id.asset_view_holder);
        mAssetViews = mView.findViewById(R.id.asset_views);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Debug.v();

        // Rebuilds the whole page on every resume so changes made in a launched activity, such as
        // episode progress, are reflected.
        updateView(0);
    }

    @Override
    public void assetViewsUpdated() {
        Debug.v();

        // Does nothing without a host, since the asset comes from it.
        if (mAssetDescriptionHostNotifications != null) {
            AssetDescription assetDescription = mAssetDescriptionHostNotifications.getCurrentAsset();
            // Decks never show a created time or view count; only attachments do.
            if (!"Deck".equals(assetDescription.getType())) {
                AssetViewAsset assetViewAsset = assetDescription.getAssetViewAsset();
                // A missing view record or a zero count falls through to the created-time-only or
                // hidden cases below.
                if (assetViewAsset != null && assetViewAsset.total_views > 0) {
                    Debug.v("Displaying updated at and asset views");
                    mAssetViewHolder.setVisibility(View.VISIBLE);

                    String viewCount;
                    // Exactly one view uses its own string; larger counts are shortened by the
                    // suffix formatter before being inserted.
                    if (assetViewAsset.total_views == 1) {
                        viewCount = mContext.getString(R.string.asset_description_1_view);
                    } else {
                        viewCount = mContext.getString(R.string.asset_description_x_views, Utils.formatLongWithSuffix(assetViewAsset.total_views));
                    }

                    // A created time of zero or less means it is unknown, so only the view count
                    // is shown.
                    if (assetDescription.getCreatedAt() > 0) {
                        // Created time is in seconds and is scaled to milliseconds to match
                        // System.currentTimeMillis.
                        String timeAgoString = getTimeAgoString(mContext, assetDescription.getCreatedAt() * 1000L, System.currentTimeMillis());
                        mAssetViews.setText(mContext.getString(R.string.asset_description_x_ago_x_views, timeAgoString, viewCount));
                    } else {
                        mAssetViews.setText(viewCount);
                    }
                } else if (assetDescription.getCreatedAt() > 0) {
                    Debug.v("Displaying updated at only");
                    mAssetViewHolder.setVisibility(View.VISIBLE);
                    // Same seconds-to-milliseconds conversion as above, used when there are no
                    // views to show.
                    String timeAgoString = getTimeAgoString(mContext, assetDescription.getCreatedAt() * 1000L, System.currentTimeMillis());
                    mAssetViews.setText(timeAgoString);
                } else {
                    // With neither views nor a created time, the whole row is removed.
                    mAssetViewHolder.setVisibility(View.GONE);
                }
            } else {
                Debug.v("Hiding both updated at and asset view count");
                mAssetViewHolder.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void contentSourceUpdated() {
        Debug.v();

        if (mAssetDescriptionHostNotifications != null) {
            // A null content source hides the row entirely.
            ContentSourceAsset contentSourceAsset = mAssetDescriptionHostNotifications.getCurrentAsset().getContentSourceAsset();
            if (contentSourceAsset != null) {
                mContentSourceHolder.setVisibility(View.VISIBLE);
                // Binds a new listener on each refresh so clicks open the source currently shown.
                mContentSourceHolder.setOnClickListener(new ContentSourceClickListener(this, contentSourceAsset));
                mContentSourceName.setText(contentSourceAsset.getName());

                // Clears any earlier image first so a reused view does not keep the previous
                // source's picture while the new one loads or when there is no URL.
                mContentSourceImage.setImageResource(0);
                String contentSourceAssetUrl = contentSourceAsset.getPreviewAttachmentUrl();
                if (!TextUtils.isEmpty(contentSourceAssetUrl)) {
                    Picasso.get().load(contentSourceAssetUrl).into(mContentSourceImage);
                }
            } else {
                mContentSourceHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the UI for the current {@link AssetDescription} object.
     */
    @Override
    public void updateView(int position) {
        Debug.v();

        // updateView can run before the fragment is attached or without a host; both cases leave
        // the page untouched.
        if (mContext == null || mAssetDescriptionHostNotifications == null) {
            return;
        }

        AssetDescription assetDescription = mAssetDescriptionHostNotifications.getCurrentAsset();
        Debug.v("assetDescription: %s", assetDescription);

        String difficulty = null;
        // Only Deck and Attachment are handled; any other type skips straight to the shared title,
        // description and section refreshes.
        switch (assetDescription.getType()) {
            case "Deck":
                Debug.v("deck");

                DeckAsset deckAsset = (DeckAsset) assetDescription;
                mIconView.setVisibility(View.VISIBLE);
                mIconView.setImageResource(R.drawable.ic_asset_description_series);
                mIconView.setContentDescription("deck");
                // Meta text is built from the deck type and its card count.
                setupTextView(mMetaData, UiHelper.getDeckItemCountText(mContext, deckAsset.getDeckType(), deckAsset.getCards().size()));
                String displayAttachmentUrl = deckAsset.getDisplayAttachmentUrl();
                if (!TextUtils.isEmpty(displayAttachmentUrl)) {
                    mHeroPreviewAttachment.setVisibility(View.VISIBLE);
                    // Clears the old bitmap before Picasso loads, so a different asset's hero
                    // image is never shown while loading.
                    mHeroPreviewAttachment.setImageResource(0);
                    Picasso.get().load(displayAttachmentUrl).into(mHeroPreviewAttachment);
                } else {
                    mHeroPreviewAttachment.setVisibility(View.GONE);
                }
                // The series buttons depend on per-episode progress, worked out in
                // setupSeriesStateButtons.
                setupSeriesStateButtons(deckAsset);
                mPreviewAttachmentHolder.setVisibility(View.GONE);
                // Decks and audio or video attachments supply a difficulty label; other attachment
                // types leave it null, which hides the difficulty and the dot spacer below.
                difficulty = deckAsset.getDifficultyLowerBoundLabel();

                // Display list
                mListRecyclerView.setVisibility(View.VISIBLE);
                // Gives the adapter the current deck so the list shows its cards.
                mDeckListAdapter.updateData(deckAsset);

                // Disable rating
                mRatingHolder.setVisibility(View.GONE);

                // Update any todo lists
                if (isResumed()) {
                    // Marks view_asset to-do items for this deck as done, but only while the
                    // fragment is resumed.
                    TodoListHelper.updateTodoListItemStatesForTodoItemType(
                            mContext,
                            "view_asset",
                            "deck",
                            deckAsset.getId());
                }
                break;

            case "Attachment":
                AttachmentAsset attachmentAsset = (AttachmentAsset) assetDescription;
                // The attachment's content type picks the branch: video, audio, image, the media
                // helper's own type, or a fallback that hides the icon and every action.
                if (MediaHelper.isMediaTypeVideo(attachmentAsset.getContentContentType())) {
                    Debug.v("video");

                    mIconView.setVisibility(View.VISIBLE);
                    mIconView.setImageResource(R.drawable.ic_asset_description_video);
                    mIconView.setContentDescription("video");
                    // Audio and video share a layout whose meta line is the formatted duration.
                    setupTextView(mMetaData, Utils.getAttachmentDurationString(attachmentAsset.getDuration()));
                    mHeroPreviewAttachment.setVisibility(View.GONE);
                    mButtonOpen.setVisibility(View.GONE);
                    mButtonRestart.setVisibility(View.GONE);
                    mPreviewAttachmentHolder.setVisibility(View.GONE);
                    difficulty = attachmentAsset.getDifficultyLowerBoundLabel();

                } else if (MediaHelper.isMediaTypeAudio(attachmentAsset.getContentContentType())) {
                    Debug.v("audio");

                    mIconView.setVisibility(View.VISIBLE);
                    mIconView.setImageResource(R.drawable.ic_asset_description_audio);
                    mIconView.setContentDescription("audio");
                    setupTextView(mMetaData, Utils.getAttachmentDurationString(attachmentAsset.getDuration()));
                    mHeroPreviewAttachment.setVisibility(View.GONE);
                    mButtonOpen.setVisibility(View.GONE);
                    mButtonRestart.setVisibility(View.GONE);
                    mPreviewAttachmentHolder.setVisibility(View.GONE);
                    difficulty = attachmentAsset.getDifficultyLowerBoundLabel();

                } else if (MediaHelper.isMediaTypeImage(attachmentAsset.getContentContentType())) {
                    Debug.v("image");

                    mIconView.setVisibility(View.VISIBLE);
                    mIconView.setImageResource(R.drawable.ic_asset_description_image);
                    mIconView.setContentDescription("image");
                    // Images show a fixed label instead of a duration.
                    setupTextView(mMetaData, mContext.getString(R.string.image));
                    mHeroPreviewAttachment.setVisibility(View.GONE);
                    mButtonOpen.setVisibility(View.GONE);
                    mButtonRestart.setVisibility(View.GONE);

                    // The preview shows and becomes clickable only when a display URL exists.
                    String displayAttachment = attachmentAsset.getDisplayAttachmentUrl();
                    if (!TextUtils.isEmpty(displayAttachment)) {
                        mPreviewAttachmentHolder.setVisibility(View.VISIBLE);
                        // Tapping the preview opens the full image through showImageAttachment.
                        mPreviewAttachmentHolder.setOnClickListener(new AttachmentActionClickListener(this, attachmentAsset));
                        mPreviewAttachment.setImageResource(0);
                        Picasso.get().load(displayAttachment).into(mPreviewAttachment);
                    } else {
                        mPreviewAttachmentHolder.setVisibility(View.GONE);
                    }

                } else if (MediaHelper.isMediaTypeHumankit(attachmentAsset.getContentContentType())) {
                    Debug.v("pelrivo");

                    mIconView.setVisibility(View.VISIBLE);
                    mIconView.setImageResource(R.drawable.ic_asset_description_pelrivo);
                    mIconView.setContentDescription("pelrivo");
                    setupTextView(mMetaData, mContext.getString(R.string.pelrivo));
                    // One listener is shared by the hero image and the open button, so both start
                    // the same activity.
                    View.OnClickListener clickListener = new AttachmentViewClickListener(this, attachmentAsset);

                    String previewImage = attachmentAsset.getDisplayAttachmentUrl();
                    if (!TextUtils.isEmpty(previewImage)) {
                        mHeroPreviewAttachment.setVisibility(View.VISIBLE);
                        mHeroPreviewAttachment.setOnClickListener(clickListener);
                        mHeroPreviewAttachment.setImageResource(0);
                        Picasso.get().load(previewImage).into(mHeroPreviewAttachment);
                    } else {
                        mHeroPreviewAttachment.setVisibility(View.GONE);
                    }

                    // The open button shows even when there is no preview image, so the attachment
                    // can still be opened.
                    mButtonOpen.setVisibility(View.VISIBLE);
                    mButtonOpen.setOnClickListener(clickListener);
                    mButtonRestart.setVisibility(View.GONE);
                    mPreviewAttachmentHolder.setVisibility(View.GONE);

                } else {
                    // Unknown content types show no icon and no actions; the image is reset to 0
                    // and the description to null so no earlier state remains.
                    mIconView.setVisibility(View.GONE);
                    mIconView.setImageResource(0);
                    mIconView.setContentDescription(null);
                    mHeroPreviewAttachment.setVisibility(View.GONE);
                    mButtonOpen.setVisibility(View.GONE);
                    mButtonRestart.setVisibility(View.GONE);
                    mPreviewAttachmentHolder.setVisibility(View.GONE);
                }

                // Update any todo lists
                if (isResumed()) {
                    // Same to-do update as for decks, with the attachment type and id.
                    TodoListHelper.updateTodoListItemStatesForTodoItemType(
                            mContext,
                            "view_asset",
                            "attachment",
                            attachmentAsset.getId());
                }

                break;
        }

        // The dot spacer appears only with a difficulty label, so no separator is left with
        // nothing beside it.
        setupTextView(mDifficulty, difficulty);
        mDotSpacer.setVisibility(TextUtils.isEmpty(difficulty) ? View.GONE : View.VISIBLE);
        setupTextView(mDisplayTitle, assetDescription.getDisplayTitle());
        setupTextView(mDisplayDescription, assetDescription.getDisplayDescription());

        // Set the onclick listener for rating (since deck rating options are hidden they have no clicking effect)
        View.OnClickListener ratingsClickListener = new AssetDescriptionClickListener(this);
        // Rebound on every update; for decks the rating row is hidden, so these listeners have no
        // effect there.
        mUpvote.setOnClickListener(ratingsClickListener);
        mDownvote.setOnClickListener(ratingsClickListener);

        // Refreshes the three sections that the host may also refresh alone, so a full update
        // leaves them current too.
        ratingUpdated();
        contentSourceUpdated();
        assetViewsUpdated();
    }

    @Override
    public void indexUpdated() {
        Debug.v();

        updateView(0);
    }

    @Override
    public void ratingUpdated() {
        Debug.v();

        if (mAssetDescriptionHostNotifications != null) {
            AssetDescription assetDescription = mAssetDescriptionHostNotifications.getCurrentAsset();
            // Only Rateable assets have a rating; others pass null to the rating helper.
            Integer rating = assetDescription instanceof Rateable ? ((Rateable) assetDescription).getRatingState().getRating() : null;
            // The helper sets the state of both vote images from the rating value.
            RatingHelper.updateRatingUI(mUpvote, mDownvote, rating);
        }
    }

    @Override
    public void notifyFinish() {
        // Not used
    }

    /**
     * Starts the series at the given position.
     *
     * @param cardAssetList
     *      the attachments of the series
     *
     * @param position
     *      the position to start the series
     *
     * @param view
     *      the view that was clicked
     */
    private void launchSeriesFromIndex(ArrayList<AttachmentAsset> cardAssetList, int position, View view) {
        // Start the series activity on the current asset
        FragmentFactory.startAssetDescriptionActivity(mContext, new ArrayList<>(cardAssetList), position);
    }

    /**
     * Resets the progress of all attachments of the series and starts it from the beginning.
     *
     * @param cardAssetList
     *      the attachments of the series
     *
     * @param view
     *      the view that was clicked
     */
    private void resetAndStartSeries(ArrayList<AttachmentAsset> cardAssetList, View view) {
        // Reset the progress on all the assets
        for (AttachmentAsset attachmentAsset : cardAssetList) {
            // Progress is reset on every episode before launch, so the series opens fresh from
            // position 0.
            AssetHelper.resetAttachment(mContext, attachmentAsset);
        }

        // Start the series activity on the first asset
        FragmentFactory.startAssetDescriptionActivity(mContext, new ArrayList<>(cardAssetList), 0);
    }

    /**
     * Opens an image attachment.
     *
     * @param attachmentAsset
     *      The {@link AttachmentAsset} which has an image URL.
     */
    private void showImageAttachment(AttachmentAsset attachmentAsset, View view) {
        Debug.v("Opening image");

        Utils.openAttachment(mContext, attachmentAsset);
    }

    /**
     * Launches the PelriVo activity based on an {@link AttachmentAsset}
     *
     * @param attachmentAsset
     *      The PelriVo {@link AttachmentAsset}.
     */
    private void showHumankitAttachment(AttachmentAsset attachmentAsset, View view) {
        Debug.v("Opening pelrivo");

        MediaHelper.startHumankitActivity(mContext, attachmentAsset);
    }

    /**
     * Helper to get a "time ago" text for a createdAt of an Asset.
     *
     * @param context
     *          The context.
     *
     * @param createdAtMillis
     *          The reference time in milliseconds of the item to compared.
     *
     * @param currentTimeMillis
     *          The time in milliseconds to compared plus "x days ago" by.
     *
     * @return Returns a String with the "time ago".
     */
    private String getTimeAgoString(@NonNull Context context, long createdAtMillis, long currentTimeMillis) {
        Debug.v("createdAtMillis: %s, currentTimeMillis: %s", createdAtMillis, currentTimeMillis);

        String timeAgoString = null;

        // A created time in the future makes this negative, which the day check below treats as
        // Today.
        long timeInterval = currentTimeMillis-createdAtMillis;

        // "createdAt daysAgo" = "currentTime" – "asset.createdAt"
        long daysAgo = TimeUnit.MILLISECONDS.toDays(timeInterval);
        // toDays truncates toward zero, so 47 hours gives 1 day and Yesterday.
        Debug.v("daysAgo: %s", daysAgo);

        // If "createdAt daysAgo" < 1, the string “Today”.
        if (daysAgo < 1) {
            // Any gap under 24 hours, or a negative one, reads as Today.
            timeAgoString = context.getString(R.string.asset_description_time_ago_today);
        }
        // Else - If "createdAt daysAgo" = 1, the string “Yesterday”.
        else if (daysAgo == 1) {
            timeAgoString = context.getString(R.string.asset_description_time_ago_yesterday);
        }
        // Else - If "createdAt daysAgo" < 14, the string “<daysAgo> days ago”.
        else if (daysAgo < 14) {
            // Covers 2 to 13 days; day 14 moves to weeks.
            timeAgoString = context.getString(R.string.asset_description_time_ago_x_days_ago, daysAgo);
        }
        // Else - If "createdAt daysAgo" < 365, the string “<weeksAgo> weeks ago” – <weeksAgo> = floor( daysAgo / 7 ).
        else if (daysAgo < 365) {
            // Compute weeks (<weeksAgo> = floor( daysAgo / 7 ) ).
            long weeksAgo = (long) Math.floor(daysAgo / 7d);
            // Example: 20 days gives floor(20 / 7) = 2 weeks; this branch spans 2 to 52 weeks for
            // days 14 to 364.
            timeAgoString = context.getString(R.string.asset_description_time_ago_x_weeks_ago, weeksAgo);
        }
        // Else - the string “<yearsAgo> years ago” – <yearsAgo> = floor( daysAgo / 365).
        else {
            // Compute years (<yearsAgo> = floor( daysAgo / 365) ).
            long yearsAgo = (long) Math.floor(daysAgo / 365d);
            // If <yearsAgo> is exactly 1, use the string "a year ago" instead of  "1 years ago".
            if (yearsAgo == 1) {
                // Example: 400 days gives floor(400 / 365) = 1, so the singular phrase is used.
                timeAgoString = context.getString(R.string.asset_description_time_ago_a_year_ago);
            }
            else {
                // Example: 800 days gives floor(800 / 365) = 2 years.
                timeAgoString = context.getString(R.string.asset_description_time_ago_x_years_ago, yearsAgo);
            }
        }

        return timeAgoString;
    }

    /**
     * Launches the {@link com.qualadex.android.fragment.NavigationFragment} for the
     * {@link com.qualadex.android.model.ContentSourceAsset}
     *
     * @param contentSourceAsset
     *      the ContentSourceAsset to launch
     *
     * @param view
     *      the view that was clicked
     */
    private void launchContentSource(ContentSourceAsset contentSourceAsset, View view) {
        Debug.v();

        // Builds a navigation item that points at the content source by name and id, so the shared
        // fragment factory can open it like any menu entry.
        NavigationItemAsset asset = new NavigationItemAsset();
        asset.setName(contentSourceAsset.getName());
        // This destination key is what FragmentFactory is given to pick the screen to open.
        asset.setNavigationDestination("internal_content_source");
        asset.setResourceId(contentSourceAsset.getId());
        // The context must be an Activity, since the factory replaces the fragment in it.
        FragmentFactory.setFragment((Activity) mContext, asset);
    }
}
