package ru.velrevik.labelprinter.domain.dto

/**
 * Plain data holder for one row of the category sheet.
 */
class CategoryDto(
        val id: Int,
        val name: String
)
