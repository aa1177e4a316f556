/*
 * Builds the back side of a flashcard page. updateView creates the adapter once the flashcard is
 * known. It feeds the adapter the flashcard (status 101) or its category (102), and the first 101
 * starts the single statistics request. FlashcardBackStatsCallback posts that request's result
 * back through post to onStatsLoaded. With discussions enabled, loader 103 loads the flashcard's
 * discussion. Posting, editing or deleting a comment goes through DiscussionHelper with a
 * CommentCallback, which closes the comment field and restarts that loader. The static on… methods
 * take the fragment as a parameter and reach its private fields, such as mCommentView.
 */
package com.qualadex.android.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.DiscussionHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.ShareHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.FlashcardBackAdapter;
import com.qualadex.android.loader.DiscussionLoader;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.ui.TooltipCard;

import java.util.HashMap;
import java.util.Locale;

/**
 * The back of a flashcard: the answers marked correct or wrong with how all users answered
 * (loaded from the server), the explanations (locked for a user who owns neither the flashcard nor
 * a plan) and the flashcard's discussion. Practice flashcards are tagged known, somewhat known or
 * not known; quiz and scenario questions go on to the next one. Both turn the card back in its
 * {@link QuestionContainerFragment}.
 */
public class FlashcardBackFragment extends SuperFlashcardFragment
        implements FlashcardBackAdapter.CommentListener, LoaderManager.LoaderCallbacks<DiscussionLoader.DiscussionData> {

    /**
     * The %d is filled with the flashcard id, formatted with Locale.US so the digits stay ASCII.
     */
    private static final String STATS_URL = "https://service.example/api/v3/flashcards/%d/meta_data";
    /**
     * Used both by initLoader in setupAdapter and by restartLoader in CommentCallback, so a reload
     * replaces the same loader.
     */
    private static final int LOADER_DISCUSSIONS = 103;

    private FlashcardBackAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mCommentHolder;
    private EditText mCommentView;
    /**
     * Set before the request goes out, and nothing here clears it, so each fragment instance asks
     * at most once even when status 101 repeats.
     */
    private boolean bStatsRequested;

    public static FlashcardBackFragment newInstance(@Nullable FlashcardAsset flashcardAsset, @Nullable CategoryAsset categoryAsset,
            @NonNull NavigationItemAsset navigationItemAsset, int index, boolean hasPrevious, boolean hasNext) {
        Debug.v("index: %d, flashcard: %s", index, flashcardAsset);
        FlashcardBackFragment fragment = new FlashcardBackFragment();
        fragment.setArguments(createArguments(flashcardAsset, categoryAsset, navigationItemAsset, hasPrevious, hasNext));
        return fragment;
    }

    /**
     * One frame of the comment field's opening or closing: the animated value is its height.
     */
    public static void applyAnimatedHeight(@NonNull View view, @NonNull ValueAnimator animator) {
        // The cast holds because animateCommentHolder builds the animator with ofInt. Without
        // requestLayout, the new height would not be laid out until some other change.
        view.getLayoutParams().height = (int) animator.getAnimatedValue();
        view.requestLayout();
    }

    /**
     * The comment field lost focus with nothing typed: it closes. It gained focus: the keyboard
     * opens.
     */
    public static void onCommentFocusChanged(@NonNull FlashcardBackFragment fragment, @NonNull View commentHolder, View source, boolean focus) {
        // On losing focus with text still typed, the field stays open so the draft is kept.
        if (focus) {
            Utils.showKeyboard(fragment.mContext, source);
        } else if (fragment.mCommentView.getText().length() == 0) {
            Utils.hideKeyboard(fragment.mContext, source);
            fragment.animateCommentHolder(commentHolder, false);
        }
    }

    /**
     * The locked-explanations banner opens the upgrade screen.
     */
    public static void onRationalesLockedClick(@NonNull FlashcardBackFragment fragment, View source) {
        // The flashcard id, as text, is passed along as the detail of the upgrade request.
        FragmentFactory.showUpgradeScreen(fragment.mContext, fragment.mCategoryAsset,
                fragment.getString(R.string.property_upgrade_screen_source_locked_rationale),
                String.valueOf(fragment.mFlashcardAsset.getId()), null);
    }

    /**
     * Posts the typed comment (a new comment or reply, or the new text of an edited one); the
     * discussion reloads once the server took it.
     */
    public static void onSubmitCommentClick(@NonNull FlashcardBackFragment fragment, @NonNull DiscussionAsset discussion, boolean edit, View source) {
        Editable text = fragment.mCommentView.getText();
        // A null or whitespace-only text becomes empty and posts nothing.
        String message = text == null ? "" : text.toString().trim();
        if (message.isEmpty()) {
            return;
        }
        // The submit view is disabled to block a second post. CommentCallback enables it again on
        // failure, and the next onRequestAddComment enables it too.
        source.setEnabled(false);
        // Passing the source as the submit view tells CommentCallback that this was a post, so on
        // success it clears and closes the field.
        DiscussionHelper.saveDiscussion(fragment.mContext, discussion, message, edit, new CommentCallback(fragment, source));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flashcard_back, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mCommentHolder = view.findViewById(R.id.comment_holder);
        // The field stays hidden until onRequestAddComment opens it.
        mCommentHolder.setVisibility(View.GONE);
        mCommentView = view.findViewById(R.id.comment);
        mCommentView.setOnFocusChangeListener(new FlashcardBackFocusChangeListener(this, mCommentHolder));

        // Practice flashcards are tagged; quizzes and scenarios go on; reviews only show the card.
        String destination = mNavigationItemAsset.getNavigationDestination();
        // Worked case: a quiz review destination gives review true and tag false, so the know
        // buttons and the flip label are hidden. A non-review destination for which isFlashcard is
        // true gives tag true, so the know buttons show and the flip label hides. Any other
        // non-review destination shows only the flip label.
        boolean review = NavigationDestination.isQuizReview(destination) || NavigationDestination.isScenarioReview(destination)
                || "internal_discussion_flashcard".equals(destination);
        boolean tag = !review && NavigationDestination.isFlashcard(destination);
        view.findViewById(R.id.know_buttons).setVisibility(tag ? View.VISIBLE : View.GONE);
        // All four views share onClick, which tells them apart by id.
        for (int id : new int[]{R.id.btn_green, R.id.btn_yellow, R.id.btn_red, R.id.lbl_flip}) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.lbl_flip).setVisibility(review || tag ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btn_previous).setVisibility(View.GONE);
        view.findViewById(R.id.btn_next).setVisibility(View.GONE);
        view.findViewById(R.id.daily_streak).setVisibility(View.GONE);

        // The locked banner stays hidden unless setupAdapter finds the explanations locked.
        view.findViewById(R.id.tooltip_strikethrough).setVisibility(View.GONE);
        // Runs after mRecyclerView and the comment views are assigned, so any updateView reached
        // from there already finds them.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Makes the list of the flashcard (once it is known), locks its explanations for a user who
     * owns neither it nor a plan, and starts loading its discussion.
     */
    private void setupAdapter(@NonNull View view) {
        Fragment parent = getParentFragment();
        // The analytics properties come from a FlashcardContainerFragment parent. Any other parent
        // gets an empty map.
        HashMap<String, String> properties = parent instanceof FlashcardContainerFragment
                ? ((FlashcardContainerFragment) parent).mAnalyticsProperties : new HashMap<>();
        mAdapter = new FlashcardBackAdapter(mContext, mFlashcardAsset, ShareHelper.getFlashcardShareData(mContext), properties);
        mRecyclerView.setAdapter(mAdapter);

        // Worked case: an owned flashcard or a paid user gives locked false. Only a user who
        // neither owns it nor pays gets locked true.
        boolean locked = !mFlashcardAsset.isOwned(mContext) && !UserHelper.isPaidUser(mContext);
        mAdapter.updateLockedRationales(locked);
        if (locked) {
            TooltipCard lockedBanner = view.findViewById(R.id.tooltip_strikethrough);
            lockedBanner.setVisibility(View.VISIBLE);
            lockedBanner.setTitle(getString(R.string.explanation_locked));
            lockedBanner.setText(getString(R.string.upgrade_now_to_access_explanation));
            lockedBanner.setOnClickListener(new FlashcardBackButtonClickListener(this));
        }
        if (Utils.isDiscussionEnabled(mContext)) {
            // Without discussions enabled, no discussion loader starts and onLoadFinished never
            // runs.
            LoaderManager.getInstance(this).initLoader(LOADER_DISCUSSIONS, null, this);
        }
    }

    @Override
    public void onClick(View view) {
        Fragment parent = getParentFragment();
        // Tagging and unflipping go through the question container, so outside one the buttons do
        // nothing.
        if (!(parent instanceof QuestionContainerFragment)) {
            return;
        }
        QuestionContainerFragment container = (QuestionContainerFragment) parent;
        FlashcardStatus status = FlashcardStatus.getInstance(mContext);
        int id = view.getId();
        if (id == R.id.btn_green) {
            // Green, yellow and red map to the matching FlashcardStatus values.
            container.unflipTaggedFlashcard(status.green);
        } else if (id == R.id.btn_yellow) {
            container.unflipTaggedFlashcard(status.yellow);
        } else if (id == R.id.btn_red) {
            container.unflipTaggedFlashcard(status.red);
        } else if (id == R.id.lbl_flip) {
            container.unflipReviewedFlashcard(mCategoryAsset);
        }
    }

    @Override
    public void updateView(int viewType) {
        Debug.v(viewType);
        View view = getView();
        // A flashcard without a question type counts as not loaded yet.
        // FlashcardContainerFragment.onCreate applies the same test.
        if (view == null || mFlashcardAsset == null || mFlashcardAsset.getQuestionType() == null) {
            return;
        }
        // Runs on the first call. It runs again after the view was rebuilt, when onViewCreated
        // assigned a fresh RecyclerView that has no adapter.
        if (mAdapter == null || mRecyclerView.getAdapter() != mAdapter) {
            setupAdapter(view);
        }
        // 101 and 102 match the ids of FlashcardContainerFragment's flashcard and category
        // loaders. Only a flashcard update triggers the statistics request, and a null category is
        // skipped.
        if (viewType == 101) {
            mAdapter.updateFlashcard(mFlashcardAsset);
            requestStats();
        } else if (viewType == 102 && mCategoryAsset != null) {
            mAdapter.updateCategory(mCategoryAsset);
        }
    }

    // Statistics ---------------------------------------------------------------------------------

    /**
     * Asks the server once how all users answered the flashcard.
     */
    private void requestStats() {
        if (bStatsRequested) {
            return;
        }
        bStatsRequested = true;
        // The request is sent for the active user, and the id in the URL comes from the flashcard
        // known at this moment.
        new NetworkClient.Builder(mContext)
                .setMethod(NetworkClient.Method.GET)
                .setUserAsset(AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext)))
                .setUrl(String.format(Locale.US, STATS_URL, mFlashcardAsset.getId()))
                .setCallback(new FlashcardBackStatsCallback(this))
                .buildAndExecute();
    }

    void post(@NonNull Runnable runnable) {
        // Without a created view, the runnable is dropped and the result is never shown.
        if (mRecyclerView != null) {
            mRecyclerView.post(runnable);
        }
    }

    /**
     * Shows the statistics (or, when they could not be loaded, that there are none).
     */
    void onStatsLoaded(@NonNull FlashcardMetaDataAsset metaData) {
        // FlashcardBackStatsCallback passes an asset with successful set to true after parsing. On
        // failure it passes a new, empty asset.
        Debug.v("successful: %b", metaData.successful);
        if (mAdapter != null && mRecyclerView != null) {
            // A result that arrives after the view is gone is ignored.
            mAdapter.startStatsAnimations(mRecyclerView, metaData);
        }
    }

    // Discussions --------------------------------------------------------------------------------

    @NonNull
    @Override
    public Loader<DiscussionLoader.DiscussionData> onCreateLoader(int id, @Nullable Bundle args) {
        // The discussion loader is the only one this fragment registers with itself as callbacks,
        // so the id is not checked.
        return new DiscussionLoader(mContext, mFlashcardAsset);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<DiscussionLoader.DiscussionData> loader, DiscussionLoader.DiscussionData data) {
        // The data may be null; it is logged as zero discussions and still handed to the adapter.
        Debug.v("discussions: %d", data == null ? 0 : data.discussionAssets.size());
        if (mAdapter != null) {
            mAdapter.updateDiscussions(data, this);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<DiscussionLoader.DiscussionData> loader) {
    }

    @Override
    public void onDeleteComment(@NonNull DiscussionAsset comment) {
        // A null submit view marks the callback as a delete, so success shows a toast instead of
        // closing the field.
        DiscussionHelper.deleteDiscussion(mContext, comment, new CommentCallback(this, null));
    }

    @Override
    public void onRequestAddComment(@NonNull DiscussionAsset parent, boolean isEdit, @Nullable View view) {
        Debug.v("parent: %d, edit: %b", parent.getId(), isEdit);
        // An edit starts from the existing message, while a new comment or reply starts empty.
        mCommentView.setText(isEdit ? parent.getMessage() : "");
        View submit = mCommentHolder.findViewById(R.id.submit_comment);
        // A previous post may have left submit disabled. A new listener binds this parent and the
        // edit flag for the next submit.
        submit.setEnabled(true);
        submit.setOnClickListener(new FlashcardBackDiscussionClickListener(this, parent, isEdit));
        animateCommentHolder(mCommentHolder, true);
        mCommentView.requestFocus();
    }

    private void animateCommentHolder(@NonNull View commentHolder, boolean open) {
        // Measuring at the parent's exact width with an unspecified height gives the field's full
        // natural height, even while it is GONE.
        commentHolder.measure(View.MeasureSpec.makeMeasureSpec(((View) commentHolder.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = commentHolder.getMeasuredHeight();
        commentHolder.setVisibility(View.VISIBLE);
        // Worked case: with a measured height of 120 px, opening animates the height from 0 to
        // 120. Closing animates from the current laid-out height down to 0.
        ValueAnimator animator = open ? ValueAnimator.ofInt(0, height) : ValueAnimator.ofInt(commentHolder.getHeight(), 0);
        animator.addUpdateListener(new FlashcardBackAnimatorUpdateListener(commentHolder));
        animator.start();
        if (!open) {
            // After the close animation ends, the collapsed field is set to GONE as well.
            commentHolder.postDelayed(() -> commentHolder.setVisibility(View.GONE), animator.getDuration());
        }
    }

    /**
     * Hears whether a comment was posted, edited or deleted: the field closes and the discussion
     * reloads, or a failure is shown.
     */
    private static final class CommentCallback implements NetworkClient.Callback {
        private final FlashcardBackFragment mFragment;
        @Nullable
        private final View mSubmit;

        CommentCallback(@NonNull FlashcardBackFragment fragment, @Nullable View submit) {
            mFragment = fragment;
            mSubmit = submit;
        }

        @Override
        public void success(Response response) {
            // A destroyed view means the field and the loader's adapter are gone, so nothing is
            // updated.
            if (mFragment.getView() == null) {
                return;
            }
            if (mSubmit != null) {
                mFragment.mCommentView.setText("");
                mFragment.mCommentView.clearFocus();
                Utils.hideKeyboard(mFragment.mContext, mFragment.mCommentView);
                mFragment.animateCommentHolder(mFragment.mCommentHolder, false);
            } else {
                Toast.makeText(mFragment.mContext, R.string.comment_deleted, Toast.LENGTH_SHORT).show();
            }
            // The discussion reloads after every successful post, edit or delete.
            LoaderManager.getInstance(mFragment).restartLoader(LOADER_DISCUSSIONS, null, mFragment);
        }

        @Override
        public void failed(Response response) {
            if (mSubmit != null) {
                // Enabling submit lets the user retry the same text, which is still in the field.
                mSubmit.setEnabled(true);
            }
            Toast.makeText(mFragment.mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
