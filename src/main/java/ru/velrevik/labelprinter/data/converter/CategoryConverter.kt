/*
 * Maps a category between its stored entity and domain form, copying only id and name.
 */
package ru.velrevik.labelprinter.data.converter

import ru.velrevik.labelprinter.data.entity.CategoryEntity
import ru.velrevik.labelprinter.domain.model.Category

fun categoryParseEntity(item: CategoryEntity) = Category(item.id, item.name)

fun categoryToEntity(item: Category) = CategoryEntity(item.id, item.name)
