package com.qualadex.android.assistant

import com.qualadex.android.Debug
import com.qualadex.android.assistant.database.MiraRepository

/**
 * Cleanup function to remove loading and user messages if askQuestion is cancelled.
 * This is called when the askQuestion job is cancelled to clean up any partial state.
 *
 * @param repository The MiraRepository instance to use for database operations
 * @param loadingMessageId The ID of the loading message to delete
 * @param userMessageId The ID of the user message to delete
 */
internal suspend fun cleanUpAskQuestion(
    repository: MiraRepository,
    loadingMessageId: Long,
    userMessageId: Long
) {
    Debug.v("askQuestion Job cancelled. Cleaning up messages.")

    // Both the loading placeholder and the user's question are deleted, so a cancelled request
    // leaves no partial exchange in the thread.
    repository.messageDao.deleteById(loadingMessageId)
    repository.messageDao.deleteById(userMessageId)
}
