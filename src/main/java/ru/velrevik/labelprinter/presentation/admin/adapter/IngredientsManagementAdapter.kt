/*
 * Shows two titled sections in one RecyclerView: a federal title at position 0, then the federal
 * ingredients, then a local title, then the local ingredients. The two ArrayLists are the only
 * data, and every position is derived from their sizes, so local positions shift whenever the
 * federal list changes length. Whole-list updates go through DiffUtil, and the two
 * ListUpdateCallbacks move its list-relative positions to adapter positions. Single edits notify
 * the adapter directly, and each holder's setView gets the listener.
 */
package ru.velrevik.labelprinter.presentation.admin.adapter

import android.support.v7.util.DiffUtil
import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import ru.velrevik.labelprinter.domain.model.Ingredient

class IngredientsManagementAdapter(private val listener: IngredientsManagmentAdapterListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val federalIngredients = ArrayList<Ingredient>()
    private val localIngredients = ArrayList<Ingredient>()

    private fun federalIngredientsStartPosition() = 1
    /**
     * With 3 federal rows the local title sits at 4 and the first local row at 5; the extra 1 is
     * the local title itself.
     */
    private fun localIngredientsStartPosition() = federalIngredientsStartPosition() + 1 + federalIngredients.size

    /**
     * Moves DiffUtil positions within the federal list to adapter positions by skipping the
     * federal title row.
     */
    private val federalListUpdateCallback = object : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) =
            notifyItemRangeChanged(position + federalIngredientsStartPosition(), count)

        override fun onMoved(fromPosition: Int, toPosition: Int) =
            notifyItemMoved(fromPosition + federalIngredientsStartPosition(),
                toPosition + federalIngredientsStartPosition())

        override fun onInserted(position: Int, count: Int) =
            notifyItemRangeInserted(position + federalIngredientsStartPosition(), count)

        override fun onRemoved(position: Int, count: Int) =
            notifyItemRangeRemoved(position + federalIngredientsStartPosition(), count)
    }

    /**
     * Does the same for the local list, reading the offset at dispatch time so it uses the federal
     * size current then. Changes here carry a payload while federal changes do not, but the
     * payload-taking onBindViewHolder ignores payloads either way.
     */
    private val localListUpdateCallback = object : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) =
            notifyItemRangeChanged(position + localIngredientsStartPosition(), count, "payload")

        override fun onMoved(fromPosition: Int, toPosition: Int) =
            notifyItemMoved(fromPosition + localIngredientsStartPosition(),
                toPosition + localIngredientsStartPosition())

        override fun onInserted(position: Int, count: Int) =
            notifyItemRangeInserted(position + localIngredientsStartPosition(), count)

        override fun onRemoved(position: Int, count: Int) =
            notifyItemRangeRemoved(position + localIngredientsStartPosition(), count)
    }

    /**
     * Diffs the old federal rows against the new ones and announces the changes past the federal
     * title.
     */
    fun setFederalIngredients(ingredients: List<Ingredient>) {
        // The old list is copied with toList before clearing, since calculateDiff compares both
        // lists. Updates are dispatched only after the new data is in place, so getItemCount
        // already matches what RecyclerView is told.
        val diff = DiffUtil.calculateDiff(IngredientDiffCallback(federalIngredients.toList(), ingredients))
        federalIngredients.clear()
        federalIngredients.addAll(ingredients)
        diff.dispatchUpdatesTo(federalListUpdateCallback)
    }

    /**
     * Like the federal setter, for the rows past the local title.
     */
    fun setLocalIngredients(ingredients: List<Ingredient>) {
        val diff = DiffUtil.calculateDiff(IngredientDiffCallback(localIngredients.toList(), ingredients))
        localIngredients.clear()
        localIngredients.addAll(ingredients)
        diff.dispatchUpdatesTo(localListUpdateCallback)
    }

    /**
     * Replaces one row in place, picking the list by isLocal and matching by id. The ingredient
     * must already be present: otherwise indexOfFirst gives -1 and the assignment throws.
     */
    fun changeIngredient(ingredient: Ingredient) {
        if (ingredient.isLocal) {
            val index = localIngredients.indexOfFirst { it.id == ingredient.id }
            localIngredients[index] = ingredient
            notifyItemChanged(localIngredientsStartPosition() + index)
        } else {
            val index = federalIngredients.indexOfFirst { it.id == ingredient.id }
            federalIngredients[index] = ingredient
            notifyItemChanged(federalIngredientsStartPosition() + index)
        }
    }

    /**
     * Uses the same id lookup and precondition as changeIngredient. The single-row removal notice
     * lets RecyclerView shift the rows after it.
     */
    fun removeLocalIngredient(ingredient: Ingredient) {
        val index = localIngredients.indexOfFirst { it.id == ingredient.id }
        localIngredients.removeAt(index)
        notifyItemRemoved(localIngredientsStartPosition() + index)
    }

    /**
     * The 2 counts the two title rows, which are present even when both lists are empty.
     */
    override fun getItemCount() = federalIngredients.size + localIngredients.size + 2

    /**
     * Unknown view types fall back to an ingredient row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_FEDERAL_TITLE -> FederalIngredientTitleViewHolder(parent)
        TYPE_LOCAL_TITLE -> LocalIngredientTitleViewHolder(parent)
        TYPE_INGREDIENT -> IngredientViewHolder(parent)
        else -> IngredientViewHolder(parent)
    }

    /**
     * Binds exactly like the two-argument version and ignores payloads, so a change with a payload
     * fully rebinds the row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        when (holder) {
            is FederalIngredientTitleViewHolder -> holder.setView(listener)
            is LocalIngredientTitleViewHolder -> holder.setView(listener)
            is IngredientViewHolder -> holder.setView(getIngredientByPosition(position), listener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is FederalIngredientTitleViewHolder -> holder.setView(listener)
        is LocalIngredientTitleViewHolder -> holder.setView(listener)
        is IngredientViewHolder -> holder.setView(getIngredientByPosition(position), listener)
        else -> Unit
    }

    /**
     * Only position 0 and federal size + 1 are titles; with an empty federal list these are 0 and
     * 1.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == localIngredientsStartPosition() - 1 -> TYPE_LOCAL_TITLE
        position == federalIngredientsStartPosition() - 1 -> TYPE_FEDERAL_TITLE
        else -> TYPE_INGREDIENT
    }

    private fun getIngredientByPosition(position: Int): Ingredient {
        when {
            // Federal rows span 1 to federal size, and local rows span the last local-size
            // positions. With 3 federal and 2 local rows, these are 1–3 and 5–6, so title
            // positions 0 and 4 match neither.
            position >= federalIngredientsStartPosition()
                && position <= federalIngredients.size -> return federalIngredients[position - federalIngredientsStartPosition()]
            position >= itemCount - localIngredients.size
                && position <= itemCount -> return localIngredients[position - localIngredientsStartPosition()]
        }
        throw TypeCastException() // Should not reach this
    }

    /**
     * Callbacks the holders receive through setView.
     */
    interface IngredientsManagmentAdapterListener {
        fun onItemMenuClick(view: View, item: Ingredient)
        fun onUpdateFederalIngredientsClick()
        fun onAddLocalIngredientClick()
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder; they only
         * need to be distinct from each other.
         */
        const val TYPE_FEDERAL_TITLE = 101
        const val TYPE_LOCAL_TITLE = 102
        const val TYPE_INGREDIENT = 103
    }
}
