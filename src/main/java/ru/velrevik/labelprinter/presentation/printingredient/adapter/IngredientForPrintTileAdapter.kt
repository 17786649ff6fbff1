/*
 * Shows one RecyclerView in one of two modes: plain ingredients, or ingredients in process.
 * Whether ingredientsInProcessOriginal is empty decides the mode, the view type and the item
 * count. updateIngredients and showIngredientsInProcess switch modes by emptying the other mode's
 * lists and sending range remove and insert notifications. showHint filters hint entries out of
 * the shown in-process list. Each holder keeps the item it last bound so its click handlers can
 * pass that item to the listener.
 */
package ru.velrevik.labelprinter.presentation.printingredient.adapter

import android.content.Context
import android.os.Build
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ru.velrevik.labelprinter.DodoApplication
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.data.formatter.DateTimeFormatter
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.util.getDurationInfo

class IngredientForPrintTileAdapter(val listener: IngredientForPrintListener,
                                     val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * All rows share one view type at a time, because the type depends only on the mode and not on
     * the position.
     */
    private val INGREDIENTS = 1
    private val INGREDIENTS_IN_PROCESS = 2

    val dateTimeFormatter: DateTimeFormatter = DodoApplication.component.dateTimeFormatter()

    var ingredients: List<Ingredient> = mutableListOf()
    var ingredientsInProcess: List<IngredientInProcess> = mutableListOf()
    /**
     * Full in-process list, hint entries included. ingredientsInProcess is the list actually
     * shown, filtered from this one.
     */
    var ingredientsInProcessOriginal: List<IngredientInProcess> = mutableListOf()
    private var showHint: Boolean = false

    init {
        setHasStableIds(true)
    }

    /**
     * Ids are mixed from item fields with the factor 31, so they stay stable within a mode as rows
     * are filtered or reordered.
     */
    override fun getItemId(position: Int): Long {
        return when {
            ingredientsInProcessOriginal.isNotEmpty() -> {
                // After showHint(true) or showIngredientsInProcess with hints on, the shown list
                // holds every entry of the original, so indexing the original gives the same row.
                if (showHint) {
                    ingredientsInProcessOriginal[position].let {
                        31 * it.startProcessTime +
                                it.ingredient.hashCode()
                    }
                } else {
                    ingredientsInProcess[position].let {
                        31 * it.startProcessTime +
                                it.ingredient.hashCode()
                    }
                }
            }
            else -> ingredients[position].let {
                // Example: id 2, defrostTime 10 gives 31 * (31 * 2 + 10) = 31 * 72 = 2232, plus
                // the name's hash code.
                31 * (31 * it.id + it.defrostTime) + it.name.hashCode().toLong()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (ingredientsInProcessOriginal.isEmpty()) {
            INGREDIENTS
        } else {
            INGREDIENTS_IN_PROCESS
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == INGREDIENTS -> IngredientViewHolder(LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_ingredient_tile, parent, false))
            viewType == INGREDIENTS_IN_PROCESS -> IngredientInProcessViewHolder(LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_ingredient_in_process_tile, parent, false))
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * The safe casts choose the list by holder type, so each holder reads only from the list of
     * its own mode.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? IngredientViewHolder)?.bind(ingredients[position])
        (holder as? IngredientInProcessViewHolder)?.bind(ingredientsInProcess[position])
    }

    override fun getItemCount(): Int {
        return if (ingredientsInProcessOriginal.isEmpty()) {
            ingredients.size
        } else {
            ingredientsInProcess.size
        }
    }

    /**
     * Switching out of in-process mode announces the removal of every shown in-process row and the
     * insertion of all new ingredients. It then empties both in-process lists, so getItemCount
     * switches to ingredients.size.
     */
    fun updateIngredients(ingredients: List<Ingredient>) {
        this.ingredients = ingredients
        if (ingredientsInProcessOriginal.isNotEmpty()) {
            notifyItemRangeRemoved(0, ingredientsInProcess.size)
            notifyItemRangeInserted(0, ingredients.size)
            ingredientsInProcessOriginal = mutableListOf()
            ingredientsInProcess = ingredientsInProcessOriginal
        } else {
            // Already in plain mode, the whole list is redrawn.
            notifyDataSetChanged()
        }
    }


    /**
     * With show false, entries with isHint set are dropped. An original of 3 entries with 1 hint
     * then gives 2 rows, and with show true it gives 3.
     */
    fun showHint(show: Boolean) {
        showHint = show
        ingredientsInProcess = ingredientsInProcessOriginal.filter { show || !it.isHint }
        notifyDataSetChanged()
    }


    /**
     * Enters in-process mode. It mirrors updateIngredients: plain rows are announced as removed,
     * shown in-process rows as inserted, and the plain list is emptied.
     */
    fun showIngredientsInProcess(ingredientsInProcess: List<IngredientInProcess>) {
        ingredientsInProcessOriginal = ingredientsInProcess
        if (ingredients.isNotEmpty()) {
            // ingredients.size is read before the list is cleared, so the removed range matches
            // the rows on screen; the inserted range counts only the entries that will be shown.
            notifyItemRangeRemoved(0, ingredients.size)
            notifyItemRangeInserted(0, ingredientsInProcess.count { showHint || !it.isHint })
            this.ingredients = mutableListOf()
        } else {
            notifyDataSetChanged()
        }
        // This filter gives the same entries as the count used for the inserted range above.
        if (showHint) {
            this.ingredientsInProcess = ingredientsInProcessOriginal
        } else {
            this.ingredientsInProcess = ingredientsInProcessOriginal.filter { !it.isHint }
        }
    }


    /**
     * A tap asks the listener for a single print. A long press calls onIngredientClick.
     */
    inner class IngredientViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ingredientLabel: TextView = view.findViewById(R.id.ingredientName)
        val durationTime: TextView = view.findViewById(R.id.duration_time)
        /**
         * Set by bind. The click handlers read it, so they rely on bind having run first.
         */
        lateinit var ingredient: Ingredient

        fun bind(ingredient: Ingredient) {
            this.ingredient = ingredient
            ingredientLabel.text = ingredient.name
            durationTime.text = ingredient.getDurationInfo()
        }


        init {
            // Sets 2 dp of elevation converted to pixels with the screen density. View.elevation
            // exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.elevation = 2 * context.resources.displayMetrics.density
            }
            view.setOnClickListener {
                // Clicks are ignored while the holder has no adapter position.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onIngredientOnePrintClick(ingredient, view)
                }
            }
            view.setOnLongClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onIngredientClick(ingredient)
                    true
                } else {
                    // Returning false leaves the long press unconsumed.
                    false
                }
            }
        }
    }


    /**
     * A tap requests a single print of the in-process entry. The eye icon asks the listener to
     * hide or show the entry, with no position check.
     */
    inner class IngredientInProcessViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ingredientLabel: TextView = view.findViewById(R.id.ingredientName)
        val startTimeView: TextView = view.findViewById(R.id.start_time)
        val hideImage: ImageView = view.findViewById(R.id.hide_image)
        val durationTime: TextView = view.findViewById(R.id.duration_time)
        lateinit var ingredient: IngredientInProcess
        fun bind(ingredientInProcess: IngredientInProcess) {
            this.ingredient = ingredientInProcess
            ingredientLabel.text = ingredient.ingredient.name
            startTimeView.text = dateTimeFormatter.formatDateTime(ingredientInProcess.startProcessTime)
            durationTime.text = ingredient.ingredient.getDurationInfo()
            // The icon depends on whether the entry is currently a hint.
            if (ingredientInProcess.isHint) {
                hideImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.show_hint))
            } else {
                hideImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_visibility_off_white_24dp))
            }
            // The selected state lets the label's styling reflect the hint flag.
            ingredientLabel.isSelected = ingredientInProcess.isHint
        }

        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.elevation = 2 * context.resources.displayMetrics.density
            }
            view.setOnClickListener {
                if (layoutPosition != RecyclerView.NO_POSITION) {
                    listener.onIngredientInProcessOnePrintClick(ingredient, view)
                }
            }
            hideImage.setOnClickListener {
                listener.onHideIngredientInProcessOnePrintClick(ingredient)
            }
        }
    }

}
