package com.qualadex.android.assistant.util

/**
 * Predefined string keys naming the scope that state belongs to.
 */
object ScopeKeys {
    /**
     * Prefix of the scope names of flashcard-specific state.
     */
    private const val FLASHCARD_PREFIX = "flashcard_"

    /**
     * For state that is specific to the Home screen of the app.
     */
    const val HOME = "home"

    /**
     * For state that is specific to the Welcome screen of the app.
     */
    const val WELCOME = "welcome"

    /**
     * Gets the scope name for a flashcard's state based on the flashcard id.
     */
    @JvmStatic
    fun getFlashcardScope(flashcardId: Int) = FLASHCARD_PREFIX + flashcardId

    /**
     * Determines whether the given scope name belongs to a flashcard based on its prefix.
     */
    @JvmStatic
    fun isFlashcardScope(scope: String) = scope.startsWith(FLASHCARD_PREFIX)
}
