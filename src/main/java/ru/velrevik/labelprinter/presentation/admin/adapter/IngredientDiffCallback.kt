/*
 * Compares two ingredient lists for DiffUtil. Rows match by id. A matched row counts as unchanged
 * only when equals holds for the old and new Ingredient objects; otherwise DiffUtil reports it as
 * changed.
 */
package ru.velrevik.labelprinter.presentation.admin.adapter

import android.support.v7.util.DiffUtil
import ru.velrevik.labelprinter.domain.model.Ingredient

class IngredientDiffCallback(
        val old: List<Ingredient>,
        val new: List<Ingredient>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition].id == new[newItemPosition].id
    }

    override fun getOldListSize(): Int {
        return old.size
    }

    override fun getNewListSize(): Int {
        return new.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition] == new[newItemPosition]
    }
}
