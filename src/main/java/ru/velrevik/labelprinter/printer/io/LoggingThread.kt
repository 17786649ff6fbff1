/*
 * Runs a Runnable on a named thread that tracks how many such threads are live. run() raises a
 * shared counter before the runnable and lowers it afterward, logging the count each time.
 */
package ru.velrevik.labelprinter.printer.io

import android.util.Log

open class LoggingThread(name: String, runnable: Runnable) : Thread(runnable, name) {

    companion object {
        @Volatile
        var counter = 0

        @JvmStatic
        @Synchronized
        fun startThread(name: String) {
            counter++
            Log.e("loggging_thread","start thread $name count: $counter")
        }

        @JvmStatic
        @Synchronized
        fun stopThread(name: String) {
            counter--
            Log.e("loggging_thread","stop thread $name count: $counter")
        }
    }

    override fun run() {
        startThread(name)
        super.run()
        // If the runnable throws, this line is skipped and the counter stays raised.
        stopThread(name)
    }

}
