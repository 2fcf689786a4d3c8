/*
 * Builds the Room database and binds the shared preferences once at process start, before any
 * activity or view model reads them.
 */
package ru.cyvolor.homemedkit

import android.app.Application
import androidx.room.Room
import ru.cyvolor.homemedkit.data.dto.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.Preferences

class HomeMeds : Application() {
    override fun onCreate() {
        super.onCreate()
        database = Room.databaseBuilder(this, MedicineDatabase::class.java, "medicines.db").build()
        Preferences.prefs = getSharedPreferences("preferences", MODE_PRIVATE)
    }

    companion object {
        /**
         * Set in onCreate; reading it before that throws because it is lateinit.
         */
        lateinit var database: MedicineDatabase
    }
}
