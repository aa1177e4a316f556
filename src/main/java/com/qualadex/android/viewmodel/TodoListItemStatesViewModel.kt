package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.TodoListHelper
import com.qualadex.android.model.TodoListAsset
import com.qualadex.android.model.TodoListItemState

import java.util.ArrayList

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class TodoListItemStatesViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<TodoListItemStatesViewModel.Data>() {

    /**
     * Choosing by id also turns on attachment loading, so getData passes true as the last argument
     * when loading states.
     */
    fun loadData(context: Context, todoListId: Int) {
        (repository as RepositoryImpl).apply {
            this.todoListId = todoListId
            isLoadAttachment = true
        }
        onLoadData(context)
    }

    fun loadData(context: Context, todoListType: String) {
        (repository as RepositoryImpl).apply {
            this.todoListType = todoListType
            // The id is reset to 0 because getData prefers a nonzero id, and an id left over from
            // an earlier call would otherwise win over the type.
            todoListId = 0
            isLoadAttachment = false
        }
        onLoadData(context)
    }

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        /**
         * These choice fields are left out of the parcel, so after unparcelling they are back at
         * 0, false and null.
         */
        @IgnoredOnParcel
        var todoListId = 0
        @IgnoredOnParcel
        var isLoadAttachment = false
        @IgnoredOnParcel
        var todoListType: String? = null

        override suspend fun getData(context: Context): Data {
            // A nonzero id wins over the type; with id 0 and a null type no lookup happens and the
            // asset stays null.
            val todoListAsset: TodoListAsset? = if (todoListId != 0) {
                TodoListHelper.loadTodoListAsset(context, todoListId)
            } else {
                todoListType?.let { TodoListHelper.loadTodoListAsset(context, it) }
            }
            if (todoListAsset != null) {

                // generate items for the TodoList
                TodoListHelper.generateTodoList(context, todoListAsset, false)
                val todoListItemStates: ArrayList<TodoListItemState> =
                    TodoListHelper.loadActiveTodoListItemStatesForListId(
                        context,
                        todoListAsset,
                        true,
                        true,
                        isLoadAttachment
                    )
                return Data(todoListItemStates = todoListItemStates)
            }
            // A missing asset yields Data with an empty list rather than an error.
            return Data()
        }
    }

    // region Data

    data class Data(val todoListItemStates: ArrayList<TodoListItemState> = ArrayList<TodoListItemState>())

    // endregion

    companion object {

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                TodoListItemStatesViewModel(
                    this[CREATIONS_EXTRA_REPOSITORY],
                )
            }
        }

        /**
         * Key under which creationExtras stores the repository and from which Factory reads it
         * back, so both must use this same object.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        fun creationExtras(repository: RepositoryImpl): CreationExtras = CreationExtras {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }
}
