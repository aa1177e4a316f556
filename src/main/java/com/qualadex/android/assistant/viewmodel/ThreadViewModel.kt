/*
 * Provides the user's thread list with unread status, ordered newest or oldest first. A change of
 * the sort order makes the mediator detach the current DAO query and attach the query for the new
 * order. The UI therefore observes one stable LiveData.
 */
package com.qualadex.android.assistant.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.qualadex.android.assistant.database.MiraDatabase
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.database.model.ThreadWithUnreadStatus

import kotlinx.coroutines.launch

class ThreadViewModel(
    application: Application,
    private val userId: Int?
) : AndroidViewModel(application) {

    /**
     * Uses the database singleton directly, not the repository.
     */
    private val threadDao = MiraDatabase.getDatabase(application).threadDao()

    private val _sortOrder = MutableLiveData(SortOrder.NEWEST)
    val sortOrder: LiveData<SortOrder> = _sortOrder

    fun toggleSortOrder() {
        // Flips between the two orders; any value other than NEWEST, including null, becomes
        // NEWEST.
        _sortOrder.value = if (_sortOrder.value == SortOrder.NEWEST) SortOrder.OLDEST else SortOrder.NEWEST
    }

    private var currentSource: LiveData<List<ThreadWithUnreadStatus>>? = null

    // This is the reactive data stream the UI observes
    private val _threads = MediatorLiveData<List<ThreadWithUnreadStatus>?>()
    val threads: LiveData<List<ThreadWithUnreadStatus>?> = _threads

    init {
        // sortOrder starts as NEWEST, so observing threads first loads the newest-first query.
        _threads.addSource(sortOrder) { order ->
            switchThreadSource(order)
        }
    }

    private fun switchThreadSource(order: SortOrder) {
        // Without removing it, the old ordering's query would keep overwriting the list.
        currentSource?.let { _threads.removeSource(it) }

        val newSource = when (order) {
            SortOrder.NEWEST -> threadDao.getAllThreadsWithUnreadStatusSortedByNewest(userId)
            SortOrder.OLDEST -> threadDao.getAllThreadsWithUnreadStatusSortedByOldest(userId)
        }

        currentSource = newSource
        _threads.addSource(newSource) { threadList ->
            _threads.value = threadList
        }
    }

    /**
     * Deletes by id only and returns the launched Job; the list updates through the active query.
     */
    fun deleteThread(thread: ThreadData) = viewModelScope.launch { threadDao.deleteThread(thread.id) }
}
