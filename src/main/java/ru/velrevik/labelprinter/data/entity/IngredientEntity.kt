/*
 * Mutable ingredient record whose id is fixed while its name, abbreviation, category, time values
 * and flags can change.
 */
package ru.velrevik.labelprinter.data.entity

data class IngredientEntity(
    val id: Long,
    var networkId: Int,
    var name: String = "",
    var abbr: String = "",
    var category: Int = 0,
    var defrostTime: Long = 0,
    var lifetime: Long = 0,
    var lifetimeOpen: Long = 0,
    var isLocal: Boolean = false,
    var isHint: Boolean = false
) {

}
