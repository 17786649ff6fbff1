/*
 * Turns epoch-millisecond timestamps into display strings: a clock time, a short date, a date with
 * time, and a countdown to a finish time. The language flag is read once at construction and picks
 * Russian or English patterns for the countdown and date-time text.
 */
package ru.velrevik.labelprinter.data.formatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.velrevik.labelprinter.data.converter.HOUR
import ru.velrevik.labelprinter.di.provider.LanguageProvider

class DateTimeFormatter(languageProvider: LanguageProvider) {

    private val shortDateTimePattern = if (languageProvider.isRU) "dd.MM.yy в HH:mm" else "dd.MM.yy 'at' HH:mm"
    private val hmTimeFormat = if (languageProvider.isRU) "%dч %dмин" else "%dh %dmin"
    private val mTimeFormat = if (languageProvider.isRU) "%dмин" else "%dmin"

    private val dateTimeInstance = SimpleDateFormat(
        shortDateTimePattern,
        Locale.getDefault())

    fun formatTime(time: Long): String {
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(time)
    }

    fun formatExpireTime(finishTime: Long): String {
        // The remaining millis are split into whole HOUR units, and the leftover is converted at
        // 60000 ms per minute. When hours is not positive, only the minutes pattern is used.
        val timeToFinishInMillis = finishTime - System.currentTimeMillis()
        val hours = (timeToFinishInMillis / HOUR).toInt()
        val minutes = (timeToFinishInMillis % HOUR) / 60000
        return if (hours > 0) {
            String.format(hmTimeFormat, hours, minutes)
        } else {
            String.format(mTimeFormat, minutes)
        }
    }

    fun formatDate(time: Long): String = SimpleDateFormat("E dd MMM", Locale.getDefault())
        .format(Date(time))

    fun formatDateTime(time: Long): String = dateTimeInstance.format(time)
}
