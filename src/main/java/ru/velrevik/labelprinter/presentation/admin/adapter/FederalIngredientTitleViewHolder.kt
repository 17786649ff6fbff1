/*
 * Header row for federal ingredients, inflated from its own layout. setView sets the load button
 * so that each click calls onUpdateFederalIngredientsClick on the given listener.
 */
package ru.velrevik.labelprinter.presentation.admin.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.velrevik.labelprinter.R

class FederalIngredientTitleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_federal_ingredient_title, parent, false)
) {

    private val load = itemView.findViewById<View>(R.id.load)

    /**
     * Calling this again replaces the earlier click listener.
     */
    fun setView(listener: IngredientsManagementAdapter.IngredientsManagmentAdapterListener) {
        load.setOnClickListener {
            listener.onUpdateFederalIngredientsClick()
        }
    }
}
