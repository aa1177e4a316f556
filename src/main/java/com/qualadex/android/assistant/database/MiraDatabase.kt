package com.qualadex.android.assistant.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.qualadex.android.assistant.database.dao.MessageDao
import com.qualadex.android.assistant.database.dao.ThreadDao

/**
 * The assistant's own Room database (`mira.db`): chat threads and their messages. One instance
 * per process; Room builds it from [MiraDatabase_Impl].
 */
abstract class MiraDatabase : RoomDatabase() {

    abstract fun messageDao(): MessageDao

    abstract fun threadDao(): ThreadDao

    companion object {
        private const val DATABASE_NAME = "mira.db"

        @Volatile
        private var instance: MiraDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): MiraDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, MiraDatabase::class.java, DATABASE_NAME)
                .build().also { instance = it }
        }
    }
}
