package com.qualadex.android.model;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

/**
 * Groups the navigation destinations of NavigationItemAsset by the kind of content they open. A
 * content kind covers its single item, its list and its category list, e.g. "quiz", "quizzes" and
 * "quiz_categories". Every check is false for null.
 */
public final class NavigationDestination {

    /**
     * Destinations whose fragment FragmentFactory.getFragment builds without an activity of its
     * own, so a bottom navigation tab can host them.
     */
    private static final List<String> TAB_DESTINATIONS = Arrays.asList("dashboard_group", "dashboard", "home",
            "home_reference", "catalog", "library", "navigation_group", "progress", "progress_grouping", "messages",
            "about", "flashcard_categories", "term_categories", "quiz_categories", "scenario_categories", "quizzes",
            "attachment_categories", "learning_module_categories", "learning_modules", "attachments", "custom_quiz",
            "custom_quiz_grouping", "grouping_categories", "interactive_case_studies", "discussions", "todo_list",
            "cross_sells");

    private NavigationDestination() {
    }

    private static boolean isOneOf(@Nullable String destination, String... destinations) {
        return destination != null && Arrays.asList(destinations).contains(destination);
    }

    public static boolean isAttachment(@Nullable String destination) {
        return isOneOf(destination, "attachment", "attachments", "attachment_categories");
    }

    /**
     * A single question opened outside a category list, whose state is read from any category.
     */
    public static boolean isCategoryIndifferentDestination(@Nullable String destination) {
        return isOneOf(destination, "flashcard", "term", "qotd", "bookmarks", "internal_discussion_flashcard");
    }

    public static boolean isDashboard(@Nullable String destination) {
        return isOneOf(destination, "dashboard");
    }

    /**
     * Questions shown as flip cards: practice questions, the question of the day, the rate limit
     * questions and the questions style of a custom quiz. Terminology, quizzes and scenarios are
     * apart.
     */
    public static boolean isFlashcard(@Nullable String destination) {
        return isPlainPracticeQuestion(destination) || isOneOf(destination, "qotd", "internal_rete_limit_questions",
                "internal_user_quiz_item_questions_style", "internal_discussion_flashcard");
    }

    public static boolean isHome(@Nullable String destination) {
        return isOneOf(destination, "home", "home_reference");
    }

    public static boolean isLearningModule(@Nullable String destination) {
        return isOneOf(destination, "learning_module", "learning_modules", "learning_module_categories");
    }

    public static boolean isNavigationItemSupportedInsideTab(@Nullable String destination) {
        return destination != null && TAB_DESTINATIONS.contains(destination);
    }

    /**
     * Questions whose states are kept without a category (category 0): custom quizzes and lessons.
     */
    public static boolean isNoCategoryDestination(@Nullable String destination) {
        return isUserQuiz(destination) || isOneOf(destination, "internal_lesson", "internal_lesson_review");
    }

    /**
     * Practice questions only, e.g. "flashcard", "flashcards", "flashcard_categories",
     * "flashcard_category" and "flashcard_quickstart".
     */
    public static boolean isPlainPracticeQuestion(@Nullable String destination) {
        return destination != null && destination.startsWith("flashcard");
    }

    public static boolean isQuestionOfTheDay(@Nullable String destination) {
        return isOneOf(destination, "qotd");
    }

    public static boolean isQuiz(@Nullable String destination) {
        return isOneOf(destination, "quiz", "quizzes", "quiz_categories");
    }

    public static boolean isQuizGrouping(@Nullable String destination) {
        return isOneOf(destination, "grouping_categories", "internal_quiz_grouping_review");
    }

    public static boolean isQuizReview(@Nullable String destination) {
        return isOneOf(destination, "internal_quiz_review", "internal_quiz_grouping_review", "internal_custom_quiz_review");
    }

    public static boolean isScenario(@Nullable String destination) {
        return isOneOf(destination, "scenario", "scenario_categories");
    }

    public static boolean isScenarioReview(@Nullable String destination) {
        return isOneOf(destination, "internal_scenario_review");
    }

    public static boolean isTerminology(@Nullable String destination) {
        return isOneOf(destination, "term", "terminology", "term_categories");
    }

    public static boolean isTopic(@Nullable String destination) {
        return isOneOf(destination, "topic", "topics", "topic_categories");
    }

    public static boolean isUpgradeDestination(@Nullable String destination) {
        return isOneOf(destination, "upgrade", "upgrade_subscription", "purchase_order")
                || (destination != null && destination.startsWith("internal_upgrade_fragment_"));
    }

    /**
     * Custom quizzes the user built, their lists, their two play styles and their review.
     */
    public static boolean isUserQuiz(@Nullable String destination) {
        return isOneOf(destination, "custom_quiz", "custom_quiz_grouping", "internal_user_quiz_builder",
                "internal_user_quiz_item_quiz_style", "internal_user_quiz_item_questions_style",
                "internal_custom_quiz_review");
    }
}
