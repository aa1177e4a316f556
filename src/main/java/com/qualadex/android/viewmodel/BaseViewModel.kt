package com.qualadex.android.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Base class for view models.
 *
 * Loads its data in a coroutine on [dispatcher] and posts the result to [data].
 */
abstract class BaseViewModel<T>(
    open val repository: Repository<T>? = null,
    open val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {
    // keep track of the current running job
    private var currentJob: Job? = null

    val data: MutableLiveData<T> = MutableLiveData()

    @Deprecated("Kotlin subclasses should implement Repository")
    open fun doWork(context: Context): T? {
        return null
    }

    @Deprecated("Use BaseViewModelTest#dispatcher with MockK for tests")
    fun loadDataForTest(context: Context) = doWork(context)

    /**
     * Cancels any running job and kicks off a new job request.
     */
    fun onLoadData(context: Context, forceUpdate: Boolean = false) {
        // Only the latest request may post; cancelling the old job stops a slower earlier load
        // from overwriting newer data.
        currentJob?.cancel()
        currentJob = viewModelScope.launch(dispatcher) {
            // A non-null doWork result wins; the repository is used only as fallback, and both
            // missing posts null.
            val temp = doWork(context) ?: repository?.getData(context)
            // The isActive check drops results of a job cancelled mid-load. Equal data is skipped
            // unless forceUpdate is set.
            if (isActive && (forceUpdate || temp != data.value)) {
                // postValue is used because this runs on the dispatcher thread, not the main
                // thread.
                data.postValue(temp)
            }
        }
    }

    /**
     * Stop the current working job.
     */
    fun stopLoad() {
        currentJob?.cancel()
        currentJob = null
    }

    @JvmOverloads
    fun loadData(context: Context, forceUpdate: Boolean = false) {
        onLoadData(context, forceUpdate = forceUpdate)
    }
}
