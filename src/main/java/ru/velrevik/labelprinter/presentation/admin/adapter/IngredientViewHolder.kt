/*
 * Binds one ingredient row: name, abbreviation and duration text, plus a menu button that passes
 * clicks and the ingredient to the adapter listener. Hint ingredients show their name and
 * abbreviation in the hint color; the others use the light-theme primary text color.
 */
package ru.velrevik.labelprinter.presentation.admin.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.util.getDurationInfo

class IngredientViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_ingredient, parent, false)) {

    private val menu = itemView.findViewById<View>(R.id.menu)
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val time = itemView.findViewById<TextView>(R.id.time)
    private val abbr = itemView.findViewById<TextView>(R.id.abbr)

    /**
     * Both colors are resolved once, when the holder is built, and reused on every bind.
     */
    val showColor = ContextCompat.getColor(itemView.context, android.R.color.primary_text_light)
    val hintColor = ContextCompat.getColor(itemView.context, R.color.ingredient_hint)

    fun setView(item: Ingredient, listener: IngredientsManagementAdapter.IngredientsManagmentAdapterListener) {
        menu.setOnClickListener { listener.onItemMenuClick(it, item) }

        name.text = item.name
        // The color is set on every bind, even for non-hint items, because a recycled view still
        // has the previous row's color.
        name.setTextColor(if (item.isHint) hintColor else showColor)
        abbr.setTextColor(if (item.isHint) hintColor else showColor)
        abbr.text = item.abbr
        time.text = item.getDurationInfo()

    }
}
