package com.qualadex.android.assistant

import android.content.Context

import com.qualadex.android.model.UserAsset

/**
 * Initializes first launch data for the app.
 */
internal suspend fun initializeFirstLaunch(context: Context, user: UserAsset) {
    // Handle first launch stuff
    Mira.handleFirstLaunch(context, user)
}
