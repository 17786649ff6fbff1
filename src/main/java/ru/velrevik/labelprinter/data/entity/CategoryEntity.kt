package ru.velrevik.labelprinter.data.entity

/**
 * Every field has a default, so a no-argument constructor exists; the id is the sheet's category id.
 */
data class CategoryEntity(
    var id: Int = 0,
    var name: String = ""
)
