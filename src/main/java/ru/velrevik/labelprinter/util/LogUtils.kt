/*
 * Log entry points, where sendLog hands an object's runtime class and the event to a private
 * class-based overload.
 */
package ru.velrevik.labelprinter.util

object LogUtils {
    private val TAG = "DoDoLabelPrinter"

    fun report(msg: String) {
    }

    fun sendLog(cl: Any, event: String) {
        sendLog(cl.javaClass, event)
    }

    private fun sendLog(cl: Class<Any>, event: String) {
    }
}
