/*
 * Rounds the current clock to an interval and converts between milliseconds and whole hours.
 */
package ru.velrevik.labelprinter.util

import java.util.concurrent.TimeUnit

/* Rounds the current time to the nearest multiple of interval */
fun getRoundTime(interval: Long = 1L): Long {
    // A non-positive interval falls back to 1 ms, which avoids a modulo by zero.
    val interval = if (interval <= 0) 1L else interval
    val time = System.currentTimeMillis()
    val remainder = time % interval
    val lowerBound = time - remainder
    val upperBound = lowerBound + interval
    // Ties go to the lower bound: with an interval of 1000, a time of 1500 gives 1000 and a time
    // of 1600 gives 2000.
    return if (time - lowerBound > upperBound - time) upperBound else lowerBound
}

fun millisToHours(millis: Long): Int {
    return TimeUnit.MILLISECONDS.toHours(millis).toInt()
}

fun hoursToMillis(hours: Int): Long {
    return TimeUnit.HOURS.toMillis(hours.toLong())
}
