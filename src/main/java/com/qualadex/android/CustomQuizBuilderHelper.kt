/*
 * Builds raw SQL selection, projection and sort strings for content-provider queries over product
 * associations, flashcards and categories, and uses them to drive a custom quiz builder screen.
 * loadProductAssociations reads filter extras from a NavigationItemAsset bundle. It joins a
 * category or category-type IN clause with the status, bookmark and ownership clause from
 * getFlashcardStatusSelection, and returns a random, limited set of product association ids. Those
 * ids can then go to createUserQuiz, which POSTs them to the server. loadCategoryFlashcardCounts
 * pairs getFlashcardStatusProjection with the same status selection to get per-status counts keyed
 * by localized labels. startCustomQuizBuilder opens the builder screen and records its source in
 * the extras.
 */
package com.qualadex.android

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.google.gson.Gson
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.annotation.Api
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.CustomQuizBuilderItem
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.StatesHolder
import com.qualadex.android.model.UserAsset
import com.qualadex.android.model.UserQuizAsset
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response
import com.qualadex.android.provider.DatabaseContract
import com.qualadex.android.provider.DatabaseContractHelper

/**
 * Holds no instance state; every member lives in the companion object, so callers use the class
 * name directly.
 */
class CustomQuizBuilderHelper {
    companion object {
        const val KEY_ANALYTICS_PROPERTIES = "key_analytics_properties"

        /**
         * Keys into NavigationItemAsset.extraBundle. startCustomQuizBuilder writes the source
         * destination and resource id, while loadProductAssociations reads back the status ids,
         * bookmarked flag and category type ids.
         */
        const val EXTRA_CQ_SOURCE_DESTINATION = "extra_cq_source_destination"
        const val EXTRA_CQ_SOURCE_RESOURCE_ID = "extra_cq_source_resource_id"
        const val EXTRA_CQ_CATEGORY_IDS = "extra_cq_category_ids"
        const val EXTRA_CQ_FLASHCARD_STATUS_IDS = "extra_cq_flashcard_status_ids"
        const val EXTRA_CQ_BOOKMARKED = "extra_cq_bookmarked"
        const val EXTRA_CQ_CATEGORY_TYPE_IDS = "extra_cq_category_type_ids"

        /**
         * Table-qualified column names that are spliced directly into the raw selection and
         * projection strings built below.
         */
        private const val PRODUCT_ASSOCIATION_ID = "product_associations.id"

        private const val PRODUCT_ASSOCIATION_CATEGORY_ID = "product_associations.category_id"

        private const val FLASHCARD_STATES_FLASHCARD_STATUS_ID = "flashcard_states.flashcard_status_id"

        private const val BOOKMARKS_ID = "bookmarks._id"

        /**
         * Aliases given to the COUNT columns by getFlashcardStatusProjection;
         * loadCategoryFlashcardCounts finds columns by these exact names, so the two must stay in
         * step.
         */
        const val ALL_COUNT = "all_count"
        const val UNANSWERED_COUNT = "unanswered_count"
        const val RED_COUNT = "red_count"
        const val YELLOW_COUNT = "yellow_count"
        const val GREEN_COUNT = "green_count"
        const val BOOKMARKED_COUNT = "bookmarked_count"

        /**
         * Looked up by name in createCategoryCustomQuizBuilderItem, so it must match the column
         * name the cursor reports.
         */
        const val CATEGORIES_ID = "categories.id"

        const val CATEGORIES_PARENT_CATEGORY_ID = "categories.parent_category_id"

        private const val CATEGORIES_CATEGORY_TYPE_ID = "categories.category_type_id"

        private const val CATEGORIES_NAME = "categories.name"

        const val CATEGORIES_NUMBER = "categories.number"

        /**
         * For [3, 7, 9] this yields "product_associations.category_id IN (3,7,9)"; the values are
         * Ints and are inlined rather than bound. An empty list would give "IN ()", but
         * loadProductAssociations only calls this with a non-empty list.
         */
        private fun getCategoryIdsSelection(categoryIds: List<Int>): String {
            // Don't supply any args here for the IN() parameters.

            val stringBuilder = StringBuilder()
            stringBuilder.append("$PRODUCT_ASSOCIATION_CATEGORY_ID IN (")
            // Every id except the first is prefixed with a comma, so no trailing separator is left
            // before the closing parenthesis.
            categoryIds.forEachIndexed { index, categoryId ->
                val categoryIdString = if (index == 0) {
                    categoryId.toString()
                } else {
                    ",$categoryId"
                }
                stringBuilder.append(categoryIdString)
            }
            stringBuilder.append(")")
            return stringBuilder.toString()
        }

        fun loadProductAssociations(context: Context, navigationItemAsset: NavigationItemAsset, categoryIds: List<Int>, limit: Int): IntArray {
            // getIntegerArrayList returns null when the key is absent and getBoolean defaults to
            // false; the selection helpers below accept both.
            val flashcardStatusIds = navigationItemAsset.extraBundle.getIntegerArrayList(CustomQuizBuilderHelper.EXTRA_CQ_FLASHCARD_STATUS_IDS)
            val bookmarked = navigationItemAsset.extraBundle.getBoolean(CustomQuizBuilderHelper.EXTRA_CQ_BOOKMARKED)
            val categoryTypeIds = navigationItemAsset.extraBundle.getIntegerArrayList(CustomQuizBuilderHelper.EXTRA_CQ_CATEGORY_TYPE_IDS)
            // Current time as a string, passed into the ownership subqueries built by
            // getFlashcardOwnershipSelection.
            val currentTimeString = System.currentTimeMillis().toString()
            val userId = UserHelper.getActiveUser(context)
            var activeUser = AssetHelper.loadUser(context, userId)
            // With no stored user, an empty UserAsset stands in so that the ownership clause can
            // still be built.
            if (activeUser == null) {
                activeUser = UserAsset()
            }
            var uri = DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS
            uri = DatabaseContractHelper.addPreviewerAllowedFlag(uri, false)
            // Explicit category ids take precedence; the category type ids are used only when the
            // category list is empty, and a null type list produces "categories.category_type_id
            // IN ()".
            val selection = StringBuilder(if (categoryIds.isNotEmpty()) {
                getCategoryIdsSelection(categoryIds)
            } else {
                getCategoryTypeIdsSelection(categoryTypeIds)
            })
            val flashcardStatusSelection = getFlashcardStatusSelection(context, flashcardStatusIds, bookmarked, currentTimeString, activeUser)
            // The status clause is empty only when no status ids or bookmark filter were given and
            // rate limiting is enabled; the AND is skipped then, to avoid a dangling operator.
            if (flashcardStatusSelection.isNotEmpty()) {
                selection.append(" AND ")
                selection.append(flashcardStatusSelection)
            }
            val projection = arrayOf(PRODUCT_ASSOCIATION_ID)
            // The limit rides in the sort order, e.g. limit 20 gives "RANDOM() LIMIT 20": up to 20
            // matching ids in SQLite random order, fewer if fewer rows match.
            val random = "RANDOM()"
            val sortOrder = "$random LIMIT $limit"
            val ids = ArrayList<Int>()

            // A null cursor leaves the list empty and returns an empty array; use closes the
            // cursor once it has been read.
            context.contentResolver.query(uri, projection, selection.toString(), null, sortOrder)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 0 is the only projected column, the product association id.
                    ids.add(cursor.getInt(0))
                }
            }

            return ids.toIntArray()
        }

        /**
         * When the network is available, wraps the quiz in a StatesHolder, serializes it with Gson
         * and POSTs it to the path from UserQuizAsset's Api annotation, with CreateUserQuizTask
         * attached as the post-execute task and callback receiving the result. When offline, it
         * fails at once without a request.
         */
        fun createUserQuiz(context: Context, quizName: String, productAssociationIds: IntArray, reviewAfterFinished: Boolean, callback: NetworkClient.Callback) {
            if (Utils.isNetworkAvailable(context)) {
                val userQuiz = UserQuizAsset().apply {
                    this.quizName = quizName
                    this.productAssociationIds = productAssociationIds
                    reviewAfterFinish = reviewAfterFinished
                }

                val stateHolder = StatesHolder()
                stateHolder.user_quiz_asset = userQuiz
                val userId = UserHelper.getActiveUser(context)
                val holder = stateHolder
                val user = AssetHelper.loadUser(context, userId)
                val builder = NetworkClient.Builder(context)
                val annotation = UserQuizAsset::class.java.getAnnotation(Api::class.java)
                builder.setUrl("https://quiz-service.example/api/v3/" + annotation?.path)
                        .setMethod(NetworkClient.Method.POST)
                        .setRequestBody(Gson().toJson(holder))
                        .setUserAsset(user)
                        .setPostExecuteTask(CreateUserQuizTask(context))
                        .setCallback(callback)
                        .buildAndExecute()
            } else {
                // The offline failure is reported synchronously with a Response whose status is
                // set to 999.
                val response = Response()
                response.status = 999
                callback.failed(response)
            }
        }

        /**
         * Gives "(A=1)" for unpaid users or "(A=1 OR B=1)" for paid users. A and B are
         * CategoryAsset.getPurchasableInfoQuery subqueries that differ only in the third argument
         * (true, then false).
         */
        fun getCategoryOwnershipSelection(time: String, user: UserAsset): String {
            val stringBuilder = StringBuilder()
            stringBuilder.append("(")
            stringBuilder.append(CategoryAsset.getPurchasableInfoQuery(time, user.id.toString(), true, false))
            stringBuilder.append("=1")

            if (user.isPaid) {
                stringBuilder.append(" OR ")
                stringBuilder.append(CategoryAsset.getPurchasableInfoQuery(time, user.id.toString(), false, false))
                stringBuilder.append("=1")
            }

            stringBuilder.append(")")
            return stringBuilder.toString()
        }

        /**
         * Same IN-list construction as getCategoryIdsSelection but over
         * categories.category_type_id; a null or empty collection yields an empty "IN ()".
         */
        fun getCategoryTypeIdsSelection(categoryTypeIds: Collection<Int>?): String {
            // Don't supply any args here for the IN() parameters.

            val stringBuilder = StringBuilder()
            stringBuilder.append("$CATEGORIES_CATEGORY_TYPE_ID IN (")
            categoryTypeIds?.forEachIndexed { index, categoryTypeId ->
                val categoryTypeIdString = if (index == 0) {
                    categoryTypeId.toString()
                } else {
                    ",$categoryTypeId"
                }
                stringBuilder.append(categoryTypeIdString)
            }
            stringBuilder.append(")")
            return stringBuilder.toString()
        }

        /**
         * Flashcard counterpart of getCategoryOwnershipSelection, built from FlashcardAsset
         * subqueries with the same paid-user OR branch.
         */
        fun getFlashcardOwnershipSelection(time: String, user: UserAsset): String {
            val stringBuilder = StringBuilder()
            stringBuilder.append("(")
            stringBuilder.append(FlashcardAsset.getPurchasableInfoQuery(time, user.id.toString(), true, false))
            stringBuilder.append("=1")

            if (user.isPaid) {
                stringBuilder.append(" OR ")
                stringBuilder.append(FlashcardAsset.getPurchasableInfoQuery(time, user.id.toString(), false, false))
                stringBuilder.append("=1")
            }

            stringBuilder.append(")")
            return stringBuilder.toString()
        }

        /**
         * Example: statuses [1, 3], bookmarked true, rate limiting off gives
         * "(flashcard_states.flashcard_status_id IS 1 OR flashcard_states.flashcard_status_id IS 3
         * OR bookmarks._id IS NOT NULL) AND (ownership)". With no statuses, no bookmark and rate
         * limiting on, it returns "".
         */
        private fun getFlashcardStatusSelection(context: Context, flashcardStatusIds: List<Int?>?, bookmarked: Boolean, currentTimeString: String, activeUser: UserAsset): String {
            val stringBuilder = StringBuilder()

            if ((flashcardStatusIds != null && flashcardStatusIds.isNotEmpty()) || bookmarked) {
                stringBuilder.append("(")

                // Flashcard status.
                flashcardStatusIds?.forEachIndexed { index, flashcardStatusId ->
                    if (index != 0) {
                        stringBuilder.append(" OR ")
                    }
                    // IS is used rather than =, so a null entry in the list becomes "IS null" and
                    // matches rows with no flashcard state.
                    stringBuilder.append(FLASHCARD_STATES_FLASHCARD_STATUS_ID + " IS " + flashcardStatusId)
                }

                // Bookmarked.
                if (bookmarked) {
                    // OR is needed only when status terms were written before the bookmark term.
                    if (flashcardStatusIds != null && flashcardStatusIds.isNotEmpty()) {
                        stringBuilder.append(" OR ")
                    }
                    stringBuilder.append("$BOOKMARKS_ID IS NOT NULL")
                }

                stringBuilder.append(")")
            }

            // If we aren't on a rate limited install, enforce stricter flashcard ownership.
            if (!RateLimitHelper.isRateLimitEnabled(context)) {
                // If there was a flashcard status or if bookmarked was selected then we should
                // put in an AND condition.
                if ((flashcardStatusIds != null && flashcardStatusIds.isNotEmpty()) || bookmarked) {
                    stringBuilder.append(" AND ")
                }
                stringBuilder.append(getFlashcardOwnershipSelection(currentTimeString, activeUser))
            }

            return stringBuilder.toString()
        }

        /**
         * ALL_COUNT is always the first column. With both flags set, the result has six columns:
         * all, unanswered, red, yellow, green and bookmarked.
         */
        fun getFlashcardStatusProjection(context: Context, includeFlashcardStatuses: Boolean, includeBookmarks: Boolean): Array<String> {
            val projectionList = ArrayList<String>()
            projectionList.add("COUNT(*) AS $ALL_COUNT")

            if (includeFlashcardStatuses) {
                // The unanswered count includes rows whose status id equals the unanswered id as
                // well as rows with a null status id. The red, yellow and green counts match only
                // their exact ids.
                val flashcardStatus = FlashcardStatus.getInstance(context)
                // One COUNT(CASE ...) column per flashcard status.
                projectionList.addAll(arrayOf("COUNT(CASE WHEN " + FLASHCARD_STATES_FLASHCARD_STATUS_ID + "=" + flashcardStatus.unanswered + " THEN 1 WHEN " + FLASHCARD_STATES_FLASHCARD_STATUS_ID + " IS NULL THEN 1 END) AS $UNANSWERED_COUNT",
                        "COUNT(CASE WHEN " + FLASHCARD_STATES_FLASHCARD_STATUS_ID + "=" + flashcardStatus.red + " THEN 1 END) AS $RED_COUNT",
                        "COUNT(CASE WHEN " + FLASHCARD_STATES_FLASHCARD_STATUS_ID + "=" + flashcardStatus.yellow + " THEN 1 END) AS $YELLOW_COUNT",
                        "COUNT(CASE WHEN " + FLASHCARD_STATES_FLASHCARD_STATUS_ID + "=" + flashcardStatus.green + " THEN 1 END) AS $GREEN_COUNT"))

            }

            if (includeBookmarks) {
                projectionList.add("COUNT(CASE WHEN $BOOKMARKS_ID IS NOT NULL THEN 1 END) AS $BOOKMARKED_COUNT")
            }

            return projectionList.toTypedArray()
        }

        /**
         * Returns counts for one category, keyed by localized labels in insertion order. Detail
         * columns are requested only when includeDetails is set and the matching filter is active;
         * otherwise only the "all" entry appears. The selection still applies the filters, so
         * "all" counts only the matching flashcards.
         */
        fun loadCategoryFlashcardCounts(context: Context, categoryId: Int, flashcardStatusIds: ArrayList<Int>?,
                bookmarked: Boolean, time: String, user: UserAsset, includeDetails: Boolean): LinkedHashMap<String, Int> {
            val categoryFlashcardCounts = LinkedHashMap<String, Int>()
            var uri = DatabaseContract.Flashcards.buildFlashcardsCategoryRecursiveUri(categoryId.toString())
            uri = DatabaseContractHelper.addPreviewerAllowedFlag(uri, false)
            val projection = getFlashcardStatusProjection(context, includeDetails && flashcardStatusIds != null && flashcardStatusIds.isNotEmpty(),
                    includeDetails && bookmarked)
            val selection = getFlashcardStatusSelection(context, flashcardStatusIds, bookmarked, time, user)

            context.contentResolver.query(uri, projection, selection, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    var columnIndex = cursor.getColumnIndex(ALL_COUNT)
                    // getColumnIndex gives -1 for columns left out of the projection, so those
                    // labels are simply omitted from the map.
                    if (columnIndex != -1) {
                        categoryFlashcardCounts[context.getString(R.string.all)] = cursor.getInt(columnIndex)
                    }

                    columnIndex = cursor.getColumnIndex(UNANSWERED_COUNT)
                    if (columnIndex != -1) {
                        categoryFlashcardCounts[context.getString(R.string.unanswered)] = cursor.getInt(columnIndex)
                    }

                    columnIndex = cursor.getColumnIndex(RED_COUNT)
                    if (columnIndex != -1) {
                        categoryFlashcardCounts[context.getString(R.string.do_not_know)] = cursor.getInt(columnIndex)
                    }

                    columnIndex = cursor.getColumnIndex(YELLOW_COUNT)
                    if (columnIndex != -1) {
                        categoryFlashcardCounts[context.getString(R.string.somewhat_know)] = cursor.getInt(columnIndex)
                    }

                    columnIndex = cursor.getColumnIndex(GREEN_COUNT)
                    if (columnIndex != -1) {
                        categoryFlashcardCounts[context.getString(R.string.know)] = cursor.getInt(columnIndex)
                    }

                    columnIndex = cursor.getColumnIndex(BOOKMARKED_COUNT)
                    if (columnIndex != -1) {
                        categoryFlashcardCounts[context.getString(R.string.bookmarked)] = cursor.getInt(columnIndex)
                    }
                }
            }

            return categoryFlashcardCounts
        }

        /**
         * Maps the cursor's current row without moving it; fields whose columns are missing keep
         * their CustomQuizBuilderItem defaults.
         */
        fun createCategoryCustomQuizBuilderItem(cursor: Cursor): CustomQuizBuilderItem {
            val rootCategoryItem = CustomQuizBuilderItem()

            var columnIndex = cursor.getColumnIndex(CATEGORIES_ID)
            if (columnIndex != -1) {
                rootCategoryItem.objectIds = arrayListOf(cursor.getInt(columnIndex))
            }

            columnIndex = cursor.getColumnIndex(CATEGORIES_NAME)
            if (columnIndex != -1) {
                rootCategoryItem.label = cursor.getString(columnIndex)
            }

            // A null image URL becomes Uri.EMPTY rather than a null icon; the column name here is
            // unqualified, unlike the others.
            columnIndex = cursor.getColumnIndex("image_attachment_url")
            if (columnIndex != -1) {
                val imageUrl = cursor.getString(columnIndex)
                rootCategoryItem.iconUri = if (imageUrl != null) Uri.parse(imageUrl) else Uri.EMPTY
            }

            return rootCategoryItem
        }

        /**
         * Opens the builder destination, carrying the source screen's destination, resource id and
         * dashboard name in the new extras. analyticsEventName is a string resource id, and 0
         * skips tracking.
         */
        fun startCustomQuizBuilder(context: Context, sourceNavigationItemAsset: NavigationItemAsset, analyticsEventName: Int) {
            val navigationItemAsset = NavigationItemAsset()
            navigationItemAsset.navigationDestination = "internal_user_quiz_builder"

            // Remember which screen the custom quiz builder was started from.
            navigationItemAsset.extraBundle.putString(EXTRA_CQ_SOURCE_DESTINATION, sourceNavigationItemAsset.navigationDestination)
            navigationItemAsset.extraBundle.putInt(EXTRA_CQ_SOURCE_RESOURCE_ID, sourceNavigationItemAsset.resourceId)

            // Pass along dashboard name to the next screen.
            Utils.copyDashboardNameBundleExtra(sourceNavigationItemAsset, navigationItemAsset)

            // context must be an Activity; any other Context makes this cast throw a
            // ClassCastException.
            FragmentFactory.setFragment(context as Activity, navigationItemAsset)

            if (analyticsEventName != 0) {
                val analyticsEventNameStringValue = context.getString(analyticsEventName)
                Analytics.trackEvent(context, analyticsEventNameStringValue)
            }
        }
    }
}
