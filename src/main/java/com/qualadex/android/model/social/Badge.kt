/*
 * Defines the achievement badges users can earn and the fixed catalogue the app knows about. A
 * Badge pairs a stable string id with a localized name and description, a category string and a
 * required count. The companion's id constants are the keys that identify a badge independently of
 * language. getAllBadges turns those ids into full Badge objects by resolving string resources
 * through the given Context, so the names reflect the locale at call time. Category and id values
 * are plain strings, so any code comparing them must use these exact constants.
 */
package com.qualadex.android.model.social

import android.content.Context
import android.os.Parcelable

import com.qualadex.android.R

import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so a Badge can be built with no arguments; an unset iconResId
 * stays 0, which is never a valid resource id.
 */
@Parcelize
data class Badge(
    var badgeId: String = "",
    var name: String = "",
    var description: String = "",
    var iconResId: Int = 0,
    var category: String = Category.GENERAL,
    var requiredCount: Long = 0
) : Parcelable {

    /**
     * Category values are plain strings rather than an enum, so the category property accepts any
     * string; only these five are used by the catalogue.
     */
    object Category {
        const val SOCIAL = "social"
        const val QUESTIONS = "questions"
        const val STREAK = "streak"
        const val PERFORMANCE = "performance"
        const val GENERAL = "general"
    }

    /**
     * Badge ids are kept separate from the displayed names so a badge keeps the same identity when
     * the names are translated.
     */
    companion object {
        // Social achievement badges
        const val BADGE_FIRST_FRIEND = "first_friend"
        const val BADGE_5_FRIENDS = "five_friends"
        const val BADGE_10_FRIENDS = "ten_friends"

        // Question achievement badges
        const val BADGE_10_QUESTIONS = "ten_questions"
        const val BADGE_100_QUESTIONS = "hundred_questions"
        const val BADGE_500_QUESTIONS = "five_hundred_questions"

        // Streak achievement badges
        const val BADGE_7_DAY_STREAK = "seven_day_streak"
        const val BADGE_30_DAY_STREAK = "thirty_day_streak"
        const val BADGE_100_DAY_STREAK = "hundred_day_streak"

        // Performance achievement badges
        const val BADGE_PERFECT_SCORE = "perfect_score"
        const val BADGE_TOP_PERFORMER = "top_performer"

        /**
         * Returns a list of all available badges with their details.
         */
        fun getAllBadges(context: Context): List<Badge> {
            // Builds a fresh list of 11 badges on each call: 3 social, 3 question, 3 streak and 2
            // performance. It makes 22 string lookups against the Context, so results follow the
            // current locale and should not be cached across locale changes. No badge here sets
            // iconResId, so it is 0 for all of them. requiredCount is the threshold within the
            // badge's category, for example 5 for five_friends. Both performance badges use 1, so
            // the count does not tell them apart.
            return listOf(
                // Social badges
                Badge(
                    badgeId = BADGE_FIRST_FRIEND,
                    name = context.getString(R.string.badge_first_friend_name),
                    description = context.getString(R.string.badge_first_friend_description),
                    category = Category.SOCIAL,
                    requiredCount = 1
                ),
                Badge(
                    badgeId = BADGE_5_FRIENDS,
                    name = context.getString(R.string.badge_five_friends_name),
                    description = context.getString(R.string.badge_five_friends_description),
                    category = Category.SOCIAL,
                    requiredCount = 5
                ),
                Badge(
                    badgeId = BADGE_10_FRIENDS,
                    name = context.getString(R.string.badge_ten_friends_name),
                    description = context.getString(R.string.badge_ten_friends_description),
                    category = Category.SOCIAL,
                    requiredCount = 10
                ),
                // Question badges
                Badge(
                    badgeId = BADGE_10_QUESTIONS,
                    name = context.getString(R.string.badge_ten_questions_name),
                    description = context.getString(R.string.badge_ten_questions_description),
                    category = Category.QUESTIONS,
                    requiredCount = 10
                ),
                Badge(
                    badgeId = BADGE_100_QUESTIONS,
                    name = context.getString(R.string.badge_hundred_questions_name),
                    description = context.getString(R.string.badge_hundred_questions_description),
                    category = Category.QUESTIONS,
                    requiredCount = 100
                ),
                Badge(
                    badgeId = BADGE_500_QUESTIONS,
                    name = context.getString(R.string.badge_five_hundred_questions_name),
                    description = context.getString(R.string.badge_five_hundred_questions_description),
                    category = Category.QUESTIONS,
                    requiredCount = 500
                ),
                // Streak badges
                Badge(
                    badgeId = BADGE_7_DAY_STREAK,
                    name = context.getString(R.string.badge_seven_day_streak_name),
                    description = context.getString(R.string.badge_seven_day_streak_description),
                    category = Category.STREAK,
                    requiredCount = 7
                ),
                Badge(
                    badgeId = BADGE_30_DAY_STREAK,
                    name = context.getString(R.string.badge_thirty_day_streak_name),
                    description = context.getString(R.string.badge_thirty_day_streak_description),
                    category = Category.STREAK,
                    requiredCount = 30
                ),
                Badge(
                    badgeId = BADGE_100_DAY_STREAK,
                    name = context.getString(R.string.badge_hundred_day_streak_name),
                    description = context.getString(R.string.badge_hundred_day_streak_description),
                    category = Category.STREAK,
                    requiredCount = 100
                ),
                // Performance badges
                Badge(
                    badgeId = BADGE_PERFECT_SCORE,
                    name = context.getString(R.string.badge_perfect_score_name),
                    description = context.getString(R.string.badge_perfect_score_description),
                    category = Category.PERFORMANCE,
                    requiredCount = 1
                ),
                Badge(
                    badgeId = BADGE_TOP_PERFORMER,
                    name = context.getString(R.string.badge_top_performer_name),
                    description = context.getString(R.string.badge_top_performer_description),
                    category = Category.PERFORMANCE,
                    requiredCount = 1
                )
            )
        }
    }
}
