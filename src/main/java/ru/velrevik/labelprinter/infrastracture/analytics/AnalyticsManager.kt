/*
 * Sends app actions to Crashlytics Answers as custom events: each public method picks an event
 * name, one attribute key and a text value, and sendEvent logs them as a single-attribute
 * CustomEvent.
 */
package ru.velrevik.labelprinter.infrastracture.analytics

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.util.getDurationInfo

internal class AnalyticsManager {

    fun addLocalIngredient(ingredient: Ingredient) {
        // The value is the name and abbreviation joined by a comma, then a colon and the duration
        // text.
        sendEvent("Add localIngredient", "Ingredient", "${ingredient.name}, ${ingredient.abbr} : ${ingredient.getDurationInfo()}")
    }

    fun findSimilarDevice(name: String) {
        sendEvent("FindSimilarDevice", "Device", name)
    }

    private fun sendEvent(name: String, key: String, value: String) {
        Answers.getInstance().logCustom(CustomEvent(name)
                .putCustomAttribute(key, value)
        )
    }
}
