package com.qualadex.android

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * Utility to manage A/B tests with Firebase Remote Config.
 */
object FirebaseABHelper {
    /**
     * Initializes A/B tests with Remote Config.
     */
    fun setupABTests() {
        // Create and reference the Remote Config instance.
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Fetch new config values at most once an hour.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build()

        // Apply the config settings to the Remote Config instance.
        remoteConfig.setConfigSettingsAsync(configSettings)

        // Fetch any new config settings from the server and activate them on the current device,
        // then log the fetch result.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // task.result is true only when this call activated newly fetched values. Failed
                // fetches are not logged.
                Debug.v("FRC updated: %b", task.result)
            }
        }
    }
}
