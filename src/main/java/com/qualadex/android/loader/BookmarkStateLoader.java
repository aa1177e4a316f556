/*
 * Loads a flashcard's bookmark state in the background or, when the arguments carry a bookmarked
 * flag, writes the opposite of that flag and returns the resulting state. The flashcard and
 * category ids come from the argument bundle, and the result is kept in a field so later starts
 * skip reloading once it is non-null.
 */
package com.qualadex.android.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.BookmarkState;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;

public class BookmarkStateLoader extends AsyncTaskLoader<BookmarkState> {
    public static final java.lang.String ARGS_BOOKMARKED = "args_bookmarked";
    public static final java.lang.String ARGS_CATEGORY_ID = "args_category_id";
    public static final java.lang.String ARGS_FLASHCARD_ID = "args_flashcard_id";
    private BookmarkState mBookmarkState;
    private int mCategoryId;
    private int mFlashcardId;
    /**
     * Null means a read-only load; a non-null value makes loadInBackground store the opposite of
     * this value.
     */
    private java.lang.Boolean bBookmarked;

    public BookmarkStateLoader(@NonNull Context context, @Nullable Bundle args) {
        super(context);
        Debug.v("args: %s", (java.lang.Object) args);
        // With null args both ids stay 0 and bBookmarked stays null, so a read-only load is
        // attempted for id 0.
        if (args != null) {
            mFlashcardId = args.getInt("args_flashcard_id");
            mCategoryId = args.getInt("args_category_id");
            if (args.containsKey("args_bookmarked")) {
                bBookmarked = java.lang.Boolean.valueOf(args.getBoolean("args_bookmarked"));
            }
        }
        Debug.v("flashcardId: %d, categoryId: %d, bookmarked: %s", java.lang.Integer.valueOf(mFlashcardId), java.lang.Integer.valueOf(mCategoryId), bBookmarked);
    }

    @Override
	public BookmarkState loadInBackground() {
        Debug.v();
        Context context = getContext();
        FlashcardAsset flashcard = AssetHelper.loadFlashcard(context, mFlashcardId, mCategoryId, false, false, false, false);
        CategoryAsset category = AssetHelper.loadCategory(context.getContentResolver(), mCategoryId, false, false);
        // If no flashcard is found, the field is left as it was, null on a first load, and that
        // value is returned.
        if (flashcard != null) {
            if (bBookmarked == null) {
                mBookmarkState = AssetHelper.loadBookmarkState(context, flashcard, category);
            } else {
                // Stores the inverse of the passed flag, so args_bookmarked true writes false; the
                // same category is passed in three argument positions.
                mBookmarkState = AssetHelper.updateBookmarkState(context, flashcard, category, category, category, !bBookmarked.booleanValue());
            }
        }
        Debug.v("bookmarkState: %s", mBookmarkState);
        return mBookmarkState;
    }

    @Override
	protected void onStartLoading() {
        // A cached non-null result means no new load starts; while the result is null, every start
        // forces a load.
        if (mBookmarkState == null) {
            forceLoad();
        }
    }
}
