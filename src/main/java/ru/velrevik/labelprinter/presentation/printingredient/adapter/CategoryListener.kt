/*
 * Callback through which CategoryAdapter reports the category a user clicks.
 */
package ru.velrevik.labelprinter.presentation.printingredient.adapter

import ru.velrevik.labelprinter.domain.model.Category

interface CategoryListener {
    fun onCategorySelect(category: Category)
}
