package com.qualadex.android.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.fragment.DiscussionsListFragment;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * A row of the user's discussions list: one of the user's comments, shown as a reply row (the
 * list is flat, so nothing expands). Editing or deleting it reloads the list; tapping it opens its
 * flashcard with the discussion ("internal_discussion_flashcard").
 */
public class DiscussionsListItemHolder extends DiscussionItemHolder {

    public DiscussionsListItemHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        // No rows are inserted or removed here, so there is no adapter notifier.
        super(context, parent, null, result -> onDiscussionChanged(context, result));
    }

    @Override
    public <T> void bindAsset(@NonNull Context context, @NonNull T asset) {
        super.bindAsset(context, asset);
        DiscussionAsset discussionAsset = (DiscussionAsset) asset;
        itemView.setOnClickListener(view -> {
            Debug.v("flashcard: %d", discussionAsset.getResourceId());
            FragmentFactory.setFragment((Activity) context, new NavigationItemAsset(discussionAsset.getResourceId(), "internal_discussion_flashcard"));
        });
    }

    /**
     * A comment was edited or deleted ("true"): the discussions lists shown reload.
     */
    private static void onDiscussionChanged(@NonNull Context context, @Nullable Object result) {
        Debug.v(result);
        if (Boolean.TRUE.toString().equals(result) && context instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DiscussionsListFragment) {
                    ((DiscussionsListFragment) fragment).loadDiscussions();
                }
            }
        }
    }
}
