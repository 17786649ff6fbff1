/*
 * Holds the inflated local-ingredient title row for the adapter; its setView accepts the adapter
 * listener but leaves the view as inflated.
 */
package ru.velrevik.labelprinter.presentation.admin.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import ru.velrevik.labelprinter.R

class LocalIngredientTitleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.list_local_ingredient_title, parent, false)) {

    fun setView(listener: IngredientsManagementAdapter.IngredientsManagmentAdapterListener) {
        // nothing to do here
    }
}
