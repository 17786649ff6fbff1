/*
 * Plain immutable holder for one ingredient's fields, with no logic.
 */
package ru.velrevik.labelprinter.domain.dto

class IngredientDto(
        val id: Int,
        val name: String,
        val abbr: String,
        val category: String,
        val categoryId: Int,
        val defrostTime: Double,
        val lifetime: Int,
        val lifetimeOpen: Int
)
