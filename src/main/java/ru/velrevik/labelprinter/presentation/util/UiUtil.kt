package ru.velrevik.labelprinter.presentation.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.annotation.StringRes
import android.widget.Toast

fun showToast(context: Context, @StringRes stringId: Int, isLong: Boolean = false) {
    Toast.makeText(context, stringId, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

fun showToast(context: Context, text: String, isLong: Boolean = false) {
    Toast.makeText(context, text, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

/**
 * Hands the link to whichever app handles ACTION_VIEW for it, usually the browser.
 */
fun openUrl(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
