/*
 * Shows categories as list rows and keeps one selected row by position. A click redraws the
 * previously selected row, reports the category to the CategoryListener, then stores the new
 * position and redraws that row. bind compares each row's position with selectedPosition to set
 * its selected state and icon.
 */
package ru.velrevik.labelprinter.presentation.printingredient.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Category

class CategoryAdapter(private val listener: CategoryListener) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    private var categories: MutableList<Category> = ArrayList()
    /**
     * Starts at 0, so the first row shows as selected before any click. A value of
     * RecyclerView.NO_POSITION means no row is selected.
     */
    var selectedPosition: Int = 0

    override fun onBindViewHolder(holder: CategoryViewHolder?, position: Int) {
        holder!!.bind(categories.get(position), position == 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CategoryViewHolder {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(v)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Keeps the caller's list reference and rebinds every row.
     */
    fun updateCategories(categories: MutableList<Category>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    inner class CategoryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        lateinit var category: Category
        val categoryLabel: TextView = view.findViewById(R.id.name)
        val categoryIcon: ImageView = view.findViewById(R.id.open_category_icon)

        init {
            view.setOnClickListener {
                // Skips clicks on a row that is being removed or has not been laid out yet.
                if (adapterPosition != RecyclerView.NO_POSITION && layoutPosition != RecyclerView.NO_POSITION) {
                    if (selectedPosition != RecyclerView.NO_POSITION)
                        // Example: with row 2 selected, a click on row 5 redraws row 2, which then
                        // binds as unselected. selectedPosition becomes 5, and redrawing row 5
                        // highlights it.
                        notifyItemChanged(selectedPosition)
                    listener.onCategorySelect(category)
                    selectedPosition = layoutPosition
                    notifyItemChanged(selectedPosition)
                }
            }
        }

        fun bind(category: Category, isFirst: Boolean) {
            this.category = category
            categoryLabel.text = category.name

            // A row is selected only when its layout position equals selectedPosition, and its
            // icon shows only then.
            view.isSelected = if (selectedPosition != RecyclerView.NO_POSITION)
                selectedPosition == layoutPosition
            else
                false

            categoryIcon.visibility = if (view.isSelected) View.VISIBLE else View.INVISIBLE
        }
    }
}
