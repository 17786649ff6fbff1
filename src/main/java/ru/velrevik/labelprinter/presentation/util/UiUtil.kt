package ru.velrevik.labelprinter.presentation.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.annotation.StringRes
import android.widget.Toast

fun showToast(context: Context, @StringRes stringId: Int, isLong: Boolean = false) {
    showToast(context, context.getString(stringId), isLong)
}

/**
 * Callers include worker threads (the connection retry), so the toast is posted to the main thread.
 */
fun showToast(context: Context, text: String, isLong: Boolean = false) {
    Handler(Looper.getMainLooper()).post {
        Toast.makeText(context, text, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}

/**
 * Hands the link to whichever app handles ACTION_VIEW for it, usually the browser.
 */
fun openUrl(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
