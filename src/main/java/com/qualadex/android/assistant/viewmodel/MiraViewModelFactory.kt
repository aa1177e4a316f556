package com.qualadex.android.assistant.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.qualadex.android.assistant.database.MiraRepository

class MiraViewModelFactory(
    private val application: Application,
    private val userId: Int?
) : ViewModelProvider.Factory {

    /**
     * The casts are sound because each branch first checks isAssignableFrom against the class it
     * builds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Repository is only created when a ViewModel needs it
        val repository by lazy {
            MiraRepository(application)
        }

        // 1. Shared ViewModel (Pass repository and userId)
        if (modelClass.isAssignableFrom(MiraSharedViewModel::class.java)) {
            // The repository is local to this call, so each created ViewModel gets its own
            // instance.
            return MiraSharedViewModel(repository, userId) as T
        }

        // 2. Message ViewModel (Pass application, repository and userId)
        if (modelClass.isAssignableFrom(MessageViewModel::class.java)) {
            return MessageViewModel(application, repository, userId) as T
        }

        // 3. Thread ViewModel (Uses Application directly)
        if (modelClass.isAssignableFrom(ThreadViewModel::class.java)) {
            // This branch never reads repository, so none is constructed.
            return ThreadViewModel(application, userId) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
