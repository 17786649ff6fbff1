/*
 * Immutable record pairing an ingredient with a process start time and notify and hint flags.
 */
package ru.velrevik.labelprinter.data.entity

data class IngredientInProcessEntity (
    val id: String,
    val startProcessTime: Long = 0,
    val isNotifyEnable: Boolean = false,
    val isHint: Boolean = false,
    val ingredient: IngredientEntity
)
