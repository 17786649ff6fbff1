/*
 * Reads the locale-resolved ln string resource on every access: exactly "ru" gives Language.RU,
 * any other value Language.EN, and isRU just tests for RU.
 */
package ru.velrevik.labelprinter.di.provider

import android.content.Context

import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Language

class LanguageProvider(val context: Context) {
    val language: Language
        get() = if (context.getString(R.string.ln) == "ru") Language.RU else Language.EN

    val isRU: Boolean
        get() = language == Language.RU
}
