/*
 * Reads and records bookmarks held behind a content provider. loadBookmarkState looks up one
 * stored bookmark for an asset and its optional context asset, and falls back to a freshly built
 * default when none is stored. updateBookmarkState first sends an analytics event, then builds the
 * new state and passes it to AssetFactory.startStateTask. The remaining loaders turn query cursors
 * into lists of bookmark states or of bookmarked attachments, flashcards or topics, and each
 * returns an empty list when the query yields a null cursor.
 */
package com.qualadex.android

import android.content.Context
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.BaseAsset
import com.qualadex.android.model.BookmarkState
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.Syncable
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.provider.DatabaseContract

object BookmarkHelper {

    @JvmStatic
    fun loadBookmarkState(context: Context, bookmarkableAsset: Syncable, contextAsset: Syncable?): BookmarkState {
        Debug.v("bookmarkableAsset: %s, contextAsset: %s", bookmarkableAsset, contextAsset)

        // Default state used when no stored bookmark matches
        val bookmarkState = BookmarkState(bookmarkableAsset, contextAsset, true).apply {
            val bookmarkableId = this.bookmarkableId
            // A null type becomes an empty string, so the clause then matches only rows whose type
            // column is the empty string.
            val bookmarkableType = this.bookmarkableType ?: ""
            val contextId = this.contextId
            val contextType = this.contextType ?: ""

            // The clause compares all four columns, so a bookmark stored for the same asset under
            // a different context does not match.
            val selection = "bookmarkable_id=" + bookmarkableId + " AND " +
                    "bookmarkable_type=" + "'" + bookmarkableType + "' AND " +
                    "context_id=" + contextId + " AND " +
                    "context_type=" + "'" + contextType + "'"
            Debug.v("selection: %s", selection)

            val cursor = context.contentResolver.query(
                    databaseUri, BookmarkState.PROJECTION, selection, null, null)

            if (cursor != null) {
                cursor.use {
                    // Only the first matching row is used, even if the query returns several.
                    if (it.moveToFirst()) {
                        // apply is inline, so this return exits loadBookmarkState itself and the
                        // default built above is discarded.
                        return BookmarkState(it)
                    }
                }
            }

        }

        return bookmarkState
    }

    @JvmStatic
    fun loadBookmarkStates(context: Context, nonSyncedOnly: Boolean): ArrayList<BookmarkState> {
        val bookmarkStates = ArrayList<BookmarkState>()

        // With a null selection the query applies no filter, and passing a null projection
        // requests every column.
        val selection = if (nonSyncedOnly) "synced=0" else null
        val cursor = context.contentResolver.query(
                DatabaseContract.Bookmarks.CONTENT_URI,
                null,
                selection,
                null,
                null
        )
        cursor?.use {
            while (it.moveToNext()) {
                bookmarkStates.add(BookmarkState(it))
            }
        }

        return bookmarkStates
    }

    @JvmStatic
    fun updateBookmarkState(
            context: Context,
            bookmarkableAsset: Syncable,
            contextAsset: Syncable?,
            sourceAsset: BaseAsset?,
            categoryAsset: CategoryAsset?,
            deleted: Boolean
    ): BookmarkState {
        Debug.v("bookmarkableAsset: %s, contextAsset: %s, sourceAsset: %s, categoryAsset: %s, deleted: %b",
                bookmarkableAsset, contextAsset, sourceAsset, categoryAsset, deleted)

        // Only attachments and topics supply a title; for any other asset type the title property
        // is recorded as null.
        val assetTitle = when (bookmarkableAsset) {
            is AttachmentAsset -> bookmarkableAsset.name
            is TopicAsset -> bookmarkableAsset.title
            else -> null
        }

        val analyticsProperties = hashMapOf(
                context.getString(R.string.property_asset_id) to bookmarkableAsset.id.toString(),
                context.getString(R.string.property_asset_type) to bookmarkableAsset.type,
                context.getString(R.string.property_asset_title) to assetTitle
        )

        // Source and category keys are added only when those assets are given, so the event
        // carries between three and seven properties.
        sourceAsset?.let {
            analyticsProperties[context.getString(R.string.property_source_id)] = it.id.toString()
            analyticsProperties[context.getString(R.string.property_source_type)] = it.type
        }
        categoryAsset?.let {
            analyticsProperties[context.getString(R.string.property_category_id)] = it.id.toString()
            analyticsProperties[context.getString(R.string.property_category_name)] = it.name
        }

        // The deleted flag chooses both the event name and the state's third argument below, so
        // the analytics event and the saved state agree.
        val event = context.getString(if (deleted) R.string.event_removed_bookmark else R.string.event_bookmarked_asset)
        Analytics.trackEvent(context, event, analyticsProperties)

        // The state is handed to the factory task and returned at once, and the caller gets the
        // same object that was passed.
        val bookmarkState = BookmarkState(bookmarkableAsset, contextAsset, deleted)

        val assetFactory = AssetFactory.getInstance(context)
        assetFactory.startStateTask(bookmarkState)

        return bookmarkState
    }

    fun loadBookmarkedAttachments(context: Context): ArrayList<AttachmentAsset> {
        val bookmarks = ArrayList<AttachmentAsset>()

        // Rows come back newest bookmark first, ordered by mobile_created_at, and are read with
        // the attachment projection.
        val cursor = context.contentResolver.query(
                DatabaseContract.Bookmarks.buildBookmarkableTypeAttachment(),
                AttachmentAsset.getProjection(context),
                null,
                null,
                "bookmarks.mobile_created_at DESC"
        )
        cursor?.use {
            while (it.moveToNext()) {
                bookmarks.add(AttachmentAsset(it))
            }
        }

        return bookmarks
    }

    fun loadBookmarkedFlashcards(context: Context): ArrayList<FlashcardAsset> {
        val bookmarks = ArrayList<FlashcardAsset>()

        // Same pattern as the attachment loader, but each row is read through the flashcard
        // projection and constructor.
        val cursor = context.contentResolver.query(
                DatabaseContract.Bookmarks.buildBookmarkableTypeFlashcard(),
                FlashcardAsset.getProjection(context),
                null,
                null,
                "bookmarks.mobile_created_at DESC"
        )
        cursor?.use {
            while (it.moveToNext()) {
                bookmarks.add(FlashcardAsset(it))
            }
        }

        return bookmarks
    }

    fun loadBookmarkedTopics(context: Context): ArrayList<TopicAsset> {
        val bookmarks = ArrayList<TopicAsset>()

        // Same pattern again, using the topic URI, projection and constructor.
        val cursor = context.contentResolver.query(
                DatabaseContract.Bookmarks.buildBookmarkableTypeTopic(),
                TopicAsset.getProjection(context),
                null,
                null,
                "bookmarks.mobile_created_at DESC"
        )
        cursor?.use {
            while (it.moveToNext()) {
                bookmarks.add(TopicAsset(it))
            }
        }

        return bookmarks
    }

}
