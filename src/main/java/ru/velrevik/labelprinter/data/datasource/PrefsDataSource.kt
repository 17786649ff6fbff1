/*
 * Remembers in a private preferences file when data was last refreshed; isTimeToUpdate turns true
 * once saveUpdateTime is more than 15 minutes old.
 */
package ru.velrevik.labelprinter.data.datasource

import android.content.Context
import android.content.SharedPreferences

import java.util.concurrent.TimeUnit

class PrefsDataSource(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("dodo", Context.MODE_PRIVATE)

    /**
     * With no saved time the stored 0 makes the gap huge, so the first check is true; abs also
     * triggers after a clock jump back.
     */
    fun isTimeToUpdate() = (Math.abs(System.currentTimeMillis() -
        prefs.getLong("update_date", 0L))) > TimeUnit.MINUTES.toMillis(15)

    fun saveUpdateTime() {
        prefs.edit().putLong("update_date", System.currentTimeMillis()).apply()
    }
}
