/*
 * Models a lesson that can be filled from JSON (the @Expose fields), from a database Cursor or
 * from a Parcel, and can be written to the content provider. The Cursor constructor reads the
 * columns that getProjection lists, including two per-lesson flashcard counts that
 * getCountLessonFlashcardsQuery builds as subqueries and that are matched by their aliases.
 * createInsertDatabaseOperations writes the lesson row plus one lesson-to-product-association row
 * per id, and createDeleteDatabaseOperations removes both kinds of row.
 */
package com.qualadex.android.model

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.contentValuesOf

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.qualadex.android.UserHelper
import com.qualadex.android.annotation.Api
import com.qualadex.android.provider.DatabaseContract

import java.util.Objects

@Api(path = "lessons")
class LessonAsset : BaseAsset {

    @Expose @SerializedName("created_at")
    var createdAt: Long = 0

    @Expose
    var name: String? = null

    @Expose
    var description: String? = null

    @Expose @SerializedName("order")
    var sortOrder: Int = 0

    /**
     * These counters are not JSON fields; the Cursor constructor fills totalCount and
     * answeredCount from the aliased subquery columns.
     */
    var totalCount: Int = 0
    var answeredCount: Int = 0
    var correctCount: Int = 0
    var averageTime: Int = 0

    var flashcardAssets: ArrayList<FlashcardAsset> = arrayListOf()

    @Expose @SerializedName("product_association_ids")
    var productAssociationIds: IntArray = intArrayOf()

    /**
     * Reads the base fields first and then name, mirroring writeToParcel; every other field keeps
     * its default.
     */
    constructor(source: Parcel) : super(source) {
        name = source.readString()
    }

    constructor()
    /**
     * Each column is optional: getColumnIndex gives -1 when the cursor lacks it and the field
     * keeps its default, so cursors with fewer columns still work; the names match the strings in
     * getProjection.
     */
    constructor(cursor: Cursor) : super(cursor) {
        var index = cursor.getColumnIndex("lessons.name")
        if (index != -1) {
            name = cursor.getString(index)
        }
        index = cursor.getColumnIndex("lessons.description")
        if (index != -1) {
            description = cursor.getString(index)
        }
        index = cursor.getColumnIndex("lessons.sort_order")
        if (index != -1) {
            sortOrder = cursor.getInt(index)
        }
        index = cursor.getColumnIndex(TOTAL_COUNT)
        if (index != -1) {
            totalCount = cursor.getInt(index)
        }
        index = cursor.getColumnIndex(ANSWERED_COUNT)
        if (index != -1) {
            answeredCount = cursor.getInt(index)
        }
    }

    override fun getDatabaseUri(): Uri {
        return DatabaseContract.Lessons.CONTENT_URI
    }

    /**
     * Deletes the lesson row and its association rows, both addressed by the lesson id.
     */
    override fun createDeleteDatabaseOperations(): ArrayList<ContentProviderOperation> {
        return arrayListOf(
            ContentProviderOperation.newDelete(DatabaseContract.Lessons.buildLessonUri(id.toString())).build(),
            ContentProviderOperation.newDelete(DatabaseContract.LessonsProductAssociations.buildLessonUri("$id")).build()
        )
    }

    override fun createInsertDatabaseOperations(): ArrayList<ContentProviderOperation> {
        val operations = arrayListOf(
            ContentProviderOperation.newInsert(databaseUri).withValues(contentValues).build()
        )
        // One row per id links this lesson to a product association; an empty array adds nothing
        // beyond the lesson row.
        productAssociationIds.forEach { productAssociationId ->
            operations.add(
                ContentProviderOperation.newInsert(DatabaseContract.LessonsProductAssociations.CONTENT_URI).withValues(
                    contentValuesOf("lesson_id" to id, "product_association_id" to productAssociationId)
                ).build()
            )
        }

        return operations
    }

    override fun getContentValues(): ContentValues {
        return super.getContentValues().apply {
            put("name", name)
            put("description", description)
            put("sort_order", sortOrder)
            // The stored value is createdAt times 1000, e.g. 1,700,000,000 is stored as
            // 1,700,000,000,000.
            put("created_at", createdAt * 1000)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact class, so a subclass instance is never equal; createdAt,
        // flashcardAssets and productAssociationIds are not compared, which matches hashCode.
        if (other?.javaClass != LessonAsset::class.java) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }

        val asset = other as LessonAsset
        return (
            name == asset.name &&
            description == asset.description &&
            sortOrder == asset.sortOrder &&
            totalCount == asset.totalCount &&
            answeredCount == asset.answeredCount &&
            correctCount == asset.correctCount &&
            averageTime == asset.averageTime
        )
    }

    override fun hashCode(): Int {
        return Objects.hash(
            super.hashCode(),
            name,
            description,
            sortOrder,
            totalCount,
            answeredCount,
            correctCount,
            averageTime
        )
    }

    /**
     * Writes the base fields and then name, the order the Parcel constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(name)
    }

    companion object {
        /**
         * Column aliases that are shared by getProjection and the Cursor constructor.
         */
        const val TOTAL_COUNT = "total_count"
        const val ANSWERED_COUNT = "answered_count"

        @JvmField
        val CREATOR: Parcelable.Creator<LessonAsset> = object : Parcelable.Creator<LessonAsset> {
            override fun createFromParcel(source: Parcel): LessonAsset {
                return LessonAsset(source)
            }

            override fun newArray(size: Int): Array<LessonAsset?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun getProjection(context: Context): Array<String> {
            val userId = UserHelper.getActiveUser(context).toString()
            return arrayOf(
                "lessons.id",
                "lessons.name",
                "lessons.description",
                "lessons.sort_order",
                "(${getCountLessonFlashcardsQuery(userId, false)}) $TOTAL_COUNT",
                "(${getCountLessonFlashcardsQuery(userId, true)}) $ANSWERED_COUNT",
            )
        }

        /**
         * Builds a correlated subquery that counts distinct flashcards linked to the outer lessons
         * row through its product associations. The joins attach only associations with visibility
         * 1 and asset type V3Flashcard, plus flashcard_states rows for category 0, the same lesson
         * and the given user.
         */
        private fun getCountLessonFlashcardsQuery(
            userId: String,
            onlyAnsweredFlashcards: Boolean
        ): String {
            var query = 
               "SELECT COUNT(DISTINCT flashcards.id) " +
               "FROM lessons_product_associations " +
               "LEFT OUTER JOIN product_associations " +
               "ON lessons_product_associations.product_association_id=product_associations.id " +
               "AND product_associations.visibility=1 " +
               "LEFT OUTER JOIN categories " +
               "ON product_associations.category_id=categories.id " +
               "AND categories.published=1 " +
               "LEFT OUTER JOIN flashcards " +
               "ON product_associations.asset_id=flashcards.id " +
               "AND product_associations.asset_type='V3Flashcard' " +
               "LEFT OUTER JOIN flashcard_states " +
               "ON flashcards.id=flashcard_states.flashcard_id " +
               "AND flashcard_states.category_id=0 " +
               "AND lessons_product_associations.lesson_id=flashcard_states.lesson_id " +
               "AND flashcard_states.user_id=?"
            // The user id is written into the query in place of the placeholder
            query = query.replace("?", userId)
            // Ties the subquery to the outer query's current lessons row, so the count is per
            // lesson.
            query += " WHERE lessons_product_associations.lesson_id=lessons.id"
            // Without this filter every linked flashcard is counted; with it, only flashcards
            // whose state for this user has a non-null correct value count, which getProjection
            // names answered_count.
            if (onlyAnsweredFlashcards) {
                query += " AND flashcard_states.correct IS NOT NULL"
            }
            return query
        }
    }
}
