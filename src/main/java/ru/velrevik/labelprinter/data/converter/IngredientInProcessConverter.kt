/*
 * Maps an ingredient in process between entity and domain form field by field. The nested
 * ingredient is handed to ingredientParseEntity and ingredientToEntity.
 */
package ru.velrevik.labelprinter.data.converter

import ru.velrevik.labelprinter.data.entity.IngredientInProcessEntity
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

/**
 * startProcessTime, isNotifyEnable and isHint are copied as is.
 */
fun ingredientinprocessParseEntity(item: IngredientInProcessEntity) = IngredientInProcess(
    item.id,
    item.startProcessTime,
    item.isNotifyEnable,
    item.isHint,
    ingredientParseEntity(item.ingredient)
)

fun ingredientinprocessToEntity(item: IngredientInProcess) = IngredientInProcessEntity(
    item.id,
    item.startProcessTime,
    item.isNotifyEnable,
    item.isHint,
    ingredientToEntity(item.ingredient)
)
