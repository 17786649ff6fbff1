/*
 * Extension helpers that check an ingredient in process against the clock and format its durations
 * for display. The spoil time is startProcessTime plus defrostTime plus lifetime, and the spoiled
 * and 12-hour checks compare it with the current time.
 */
package ru.velrevik.labelprinter.util

import java.util.concurrent.TimeUnit

import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

fun IngredientInProcess.isDefrosted(): Boolean {
    val date = System.currentTimeMillis()
    // A defrostTime of zero or less means there is no defrost stage, so such an ingredient never
    // counts as defrosted.
    return ingredient.defrostTime > 0 && startProcessTime + ingredient.defrostTime < date
}

fun IngredientInProcess.isSpoiled(): Boolean {
    val date = System.currentTimeMillis()
    return spoiledDateMillis() < date
}

fun IngredientInProcess.isExpiringLess12H(): Boolean {
    // True from 12 hours before the spoil time onward, including after it.
    return (spoiledDateMillis()- TimeUnit.HOURS.toMillis(12)) < System.currentTimeMillis()
}

fun IngredientInProcess.spoiledDateMillis(): Long {
    return startProcessTime + ingredient.defrostTime + ingredient.lifetime
}

/**
 * Defrost 2h, lifetime 24h and open 6h give "2 / 24(з) 6(о)". Equal lifetimes print a single
 * number.
 */
fun Ingredient.getDurationInfo(): String {
    return ((
            if (defrostTime > 0)
                (TimeUnit.MILLISECONDS.toHours(defrostTime)).toString() + " / "
            else "") +
            if (lifetime == lifetimeOpen)
                (TimeUnit.MILLISECONDS.toHours(lifetime)).toString()
            else
                (TimeUnit.MILLISECONDS.toHours(lifetime)).toString() + "(з)" + " " +
                        (TimeUnit.MILLISECONDS.toHours(lifetimeOpen)).toString() + "(о)"
            )
}
