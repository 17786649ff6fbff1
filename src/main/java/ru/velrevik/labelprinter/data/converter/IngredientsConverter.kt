/*
 * Converts ingredients between network DTOs, stored entities and the domain model. DTO times are
 * scaled from hours to milliseconds, while entity conversions copy all fields unchanged.
 */
package ru.velrevik.labelprinter.data.converter

import ru.velrevik.labelprinter.data.entity.IngredientEntity
import ru.velrevik.labelprinter.domain.dto.IngredientDto
import ru.velrevik.labelprinter.domain.model.Ingredient

const val HOUR = 1000L * 60L * 60L

/**
 * defrostTime may be fractional: 1.5 h becomes 5,400,000 ms, truncated to Long, while lifetimes
 * are multiplied by HOUR directly. The result gets id 0, with isLocal and isHint false.
 */
fun ingredientParseDto(item: IngredientDto) = Ingredient(
        0,
        item.id,
        item.name,
        item.abbr,
        item.categoryId,
        (item.defrostTime * HOUR.toDouble()).toLong(),
        item.lifetime * HOUR,
        item.lifetimeOpen * HOUR,
        false,
        false
)

fun ingredientParseEntity(item: IngredientEntity) = Ingredient(
        item.id,
        item.networkId,
        item.name,
        item.abbr,
        item.category,
        item.defrostTime,
        item.lifetime,
        item.lifetimeOpen,
        item.isLocal,
        item.isHint
)
fun ingredientToEntity(item: Ingredient) = IngredientEntity(
        item.id,
        item.networkId,
        item.name,
        item.abbr,
        item.category,
        item.defrostTime,
        item.lifetime,
        item.lifetimeOpen,
        item.isLocal,
        item.isHint
)
