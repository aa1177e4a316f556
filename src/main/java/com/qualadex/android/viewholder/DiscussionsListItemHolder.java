package com.qualadex.android.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.Debug;
import com.qualadex.android.fragment.DiscussionsListFragment;

/**
 * A row of the user's discussions list: one of the user's comments, shown as a reply row (the
 * list is flat, so nothing expands). Editing or deleting it reloads the list.
 */
public class DiscussionsListItemHolder extends DiscussionItemHolder {

    public DiscussionsListItemHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        // No rows are inserted or removed here, so there is no adapter notifier.
        super(context, parent, null, result -> onDiscussionChanged(context, result));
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
