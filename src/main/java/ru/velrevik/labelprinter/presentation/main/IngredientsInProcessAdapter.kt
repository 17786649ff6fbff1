/*
 * Lists ingredients in process with their expiry, lets the user toggle an alarm per item and
 * remove items by swiping. The owner loads items with setIngredients and calls startTimer so that
 * every row is rebound every 15 seconds; the timer thread posts each refresh through a shared
 * Handler, and cancelTimer stops it. Swipe dismissal removes the row and hands its position and
 * item to the listener, and addItem can put the item back at that same position. Alarm switch
 * clicks and removals are reported through IngredientsInProcessListener rather than handled here.
 */
package ru.velrevik.labelprinter.presentation.main

import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import ru.velrevik.labelprinter.DodoApplication
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.data.formatter.DateTimeFormatter
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.presentation.component.touchhelper.ItemTouchHelperAdapter
import ru.velrevik.labelprinter.util.isSpoiled
import ru.velrevik.labelprinter.util.spoiledDateMillis

class IngredientsInProcessAdapter(val listener: IngredientsInProcessListener) : RecyclerView.Adapter<IngredientsInProcessAdapter.IngredientInProgressViewHolder>(), ItemTouchHelperAdapter {
    /**
     * Looks the row up by id to find the position to animate, but removes the element by equality.
     */
    fun removeIngredientInProcess(ingredientInProcess: IngredientInProcess) {
        val position =
                ingredientsInProgress.indexOfFirst {
                    it.id == ingredientInProcess.id
                }
        notifyItemRemoved(position)
        ingredientsInProgress.remove(ingredientInProcess)
    }

    /**
     * Removes before notifying so the adapter count already matches the animation, then passes the
     * old position so the listener can undo with addItem.
     */
    override fun onItemDismiss(position: Int) {
        val item = ingredientsInProgress[position]
        ingredientsInProgress.remove(item)
        notifyItemRemoved(position)
        listener.onItemRemove(position, item)
    }

    companion object {
        /**
         * Handler() binds to the looper of the thread that first initializes the companion, and
         * timer ticks are posted through it so notifyDataSetChanged runs on that thread, not on
         * the timer's background thread.
         */
        val updateTimeHandler = Handler()
    }

    interface IngredientsInProcessListener {
        fun onCheckedChanged(ingredientInProcess: IngredientInProcess, needToAlarm: Boolean)
        fun onItemRemove(position: Int, ingredientInProcess: IngredientInProcess)
    }

    val dateTimeFormatter: DateTimeFormatter = DodoApplication.component.dateTimeFormatter()
    private var ingredientsInProgress: MutableList<IngredientInProcess> = ArrayList()

    /**
     * A full rebind re-evaluates isSpoiled and DateUtils.isToday for every row, so icons and
     * formats change as time passes without new data.
     */
    private val updateRunnable = Runnable {
        notifyDataSetChanged()
    }
    /**
     * A cancelled Timer cannot be scheduled again, which is why startTimer builds a fresh one.
     */
    private var timer = Timer()

    override fun getItemCount(): Int {
        return ingredientsInProgress.size
    }

    override fun onBindViewHolder(holder: IngredientInProgressViewHolder, position: Int) {
        holder.bind(ingredientsInProgress[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): IngredientInProgressViewHolder {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.ingredient_in_process_card_layout, parent, false)
        return IngredientInProgressViewHolder(view)
    }

    fun setIngredients(ingredients: List<IngredientInProcess>){
        ingredientsInProgress = ingredients.toMutableList()
        notifyDataSetChanged()
    }

    inner class IngredientInProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var ingredientInProcess: IngredientInProcess

        private val alarmIcon: ImageView = view.findViewById(R.id.alarmIcon)
        private val ingredientName: TextView = view.findViewById(R.id.ingredientName)
        private val expiredDate: TextView = view.findViewById(R.id.date)
        private val expiredTime: TextView = view.findViewById(R.id.time)
        private val alarmSwitcher: Switch = view.findViewById(R.id.alarmSwitcher)

        /**
         * Registered once per holder; it reads the lateinit field set in bind, so it reports the
         * item bound now, and isChecked already holds the toggled value when the click arrives.
         */
        init {
            alarmSwitcher.setOnClickListener {
                listener.onCheckedChanged(ingredientInProcess, alarmSwitcher.isChecked)
            }
        }

        fun bind(ingredientInProcess: IngredientInProcess) {
            this.ingredientInProcess = ingredientInProcess
            alarmIcon.visibility = if (ingredientInProcess.isSpoiled()) View.VISIBLE else View.GONE
            val context = this.itemView.context
            // If the item is not yet spoiled and expires today, only the time is shown in the
            // accent colour; if it expires another day or is already spoiled, date and time are
            // both shown in light gray.
            when {
                !ingredientInProcess.isSpoiled() && DateUtils.isToday(ingredientInProcess.spoiledDateMillis()) -> {
                    expiredTime.text = dateTimeFormatter.formatExpireTime(ingredientInProcess.spoiledDateMillis())
                    expiredTime.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    expiredDate.visibility = View.GONE
                }
                else -> {
                    expiredTime.setTextColor(ContextCompat.getColor(context, R.color.gray_light))
                    expiredDate.text = dateTimeFormatter.formatDate(ingredientInProcess.spoiledDateMillis())
                    expiredTime.text = dateTimeFormatter.formatTime(ingredientInProcess.spoiledDateMillis())
                    expiredDate.visibility = View.VISIBLE
                }
            }
            ingredientName.text = ingredientInProcess.ingredient.name
            // Setting isChecked here fires no report, because only clicks are listened to.
            alarmSwitcher.isChecked = ingredientInProcess.isNotifyEnable
        }
    }

    /**
     * Cancels any running timer first so two never post at once; the delay of 0 refreshes at once,
     * then every 15,000 ms.
     */
    fun startTimer() {
        cancelTimer()
        val interval = TimeUnit.SECONDS.toMillis(15)
        val timerTask: TimerTask = object : TimerTask(){
            override fun run() {
                updateTimeHandler.post(updateRunnable)
            }
        }
        timer = Timer()
        timer.schedule(timerTask, 0, interval)
    }

    fun cancelTimer(){
        timer.cancel()
    }

    /**
     * Inverse of onItemDismiss: reinserts at the given index and animates it in.
     */
    fun addItem(position: Int, ingredientInProcess: IngredientInProcess) {
        ingredientsInProgress.add(position, ingredientInProcess)
        notifyItemInserted(position)
    }

    /**
     * Returns true without reordering, so drags are accepted but the list keeps its order.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        return true
    }
}
