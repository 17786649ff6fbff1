/*
 * Shows a dialog where the user scrolls a drum of numbers from 0 to 39 and returns the chosen
 * number to its host, together with the Parcelable given to getInstance. getInstance stores that
 * Parcelable in the fragment arguments. onAttach finds the listener on the activity or the parent
 * fragment. onCreateDialog then reads the arguments and builds the view, wiring the list to
 * PickerLayoutManager and PickerSnapHelper. The select button reports the focused position, and
 * each row scales and fades with its distance from focus.
 */
package ru.velrevik.labelprinter.presentation.printingredient.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import kotlin.math.abs
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.presentation.component.drumpicker.PickerLayoutManager
import ru.velrevik.labelprinter.presentation.component.drumpicker.PickerSnapHelper
import ru.velrevik.labelprinter.presentation.printingredient.adapter.VerticalSpaceDecorator

private const val PARCEL_OBJECT = "parcel_object"

class PrintNumberPickerDialog : DialogFragment() {

    private lateinit var parcelObject: Parcelable
    private lateinit var numbersRecyclerView: RecyclerView
    private lateinit var layoutManager: PickerLayoutManager
    private lateinit var listener: OnChooseNumberLister

    companion object {

        /**
         * Passing the Parcelable through arguments rather than a field keeps it in the Bundle the
         * fragment framework restores.
         */
        fun getInstance(
            parcel: Parcelable
        ): PrintNumberPickerDialog {


            val dialog = PrintNumberPickerDialog()
            val bundle = Bundle()
            bundle.putParcelable(PARCEL_OBJECT, parcel)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The parent fragment is checked after the activity, so it wins when both implement the
        // interface.
        if (context is OnChooseNumberLister) {
            listener = context
        }

        if (parentFragment is OnChooseNumberLister) {
            listener = parentFragment as OnChooseNumberLister
        }

        // fails fast when neither host implements the listener
        listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run before createUIView, whose select handler reads parcelObject.
        readArguments()
        return buildDialog(createUIView())
    }

    private fun readArguments() =
        this.arguments?.let { args ->
            if (args.containsKey(PARCEL_OBJECT)) {
                // getInstance always stores this key, so dialogs made through it always set
                // parcelObject here.
                parcelObject = args.getParcelable(PARCEL_OBJECT)!!
            }
        } ?: Unit


    private fun buildDialog(form: View): Dialog {
        val builder = AlertDialog.Builder(activity)
        builder.setView(form)
        return builder.create()
    }

    private fun createUIView(): View {
        // With a null root, the attachToRoot flag has no effect and the inflated layout itself is
        // returned.
        val view = activity.layoutInflater.inflate(
            R.layout.dialog_print_number_choise,
            null,
            true
        )

        numbersRecyclerView = view.findViewById(R.id.numbers)

        val okBtn = view.findViewById<Button>(R.id.select_button)
        okBtn.setOnClickListener {
            // The position is read at click time. Because rows display their own adapter position,
            // the focused position equals the number the user sees.
            listener.onChooseNumber(layoutManager.getFocusedItemAdapterPosition(), parcelObject)
            dismiss()
        }
        val cancelBtn = view.findViewById<Button>(R.id.cancel_button)
        cancelBtn.setOnClickListener {
            dismiss()
        }

        numbersRecyclerView.adapter = MyAdapter()
        // Assigned before any click can happen, so the select handler sees an initialized
        // layoutManager.
        layoutManager = PickerLayoutManager(context)
        numbersRecyclerView.setLayoutManager(layoutManager)
        val snapHelper = PickerSnapHelper()
        snapHelper.attachToRecyclerView(numbersRecyclerView)
        numbersRecyclerView.addItemDecoration(VerticalSpaceDecorator(16))

        return view
    }

    interface OnChooseNumberLister {

        fun onChooseNumber(
            number: Int,
            parcel: Parcelable
        )
    }

    inner class MyAdapter : RecyclerView.Adapter<MyHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            return MyHolder(parent)
        }

        override fun onBindViewHolder(holder: MyHolder, pos: Int) {
            (holder.itemView as TextView).text = pos.toString()
        }

        override fun getItemCount(): Int {
            // Fixed count, giving the choices 0 through 39.
            return 40
        }
    }

    inner class MyHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(
            parent.context
        ).inflate(R.layout.number_item, parent, false)
    ) {

        init {
            // Stores the listener under the tag key PickerLayoutManager defines, so each row view
            // carries its own callback.
            itemView.setTag(
                PickerLayoutManager.VIEW_TAG_DISTANCE_TO_FOCUS_LISTENER,
                DistanceToFocusListenerImpl()
            )
        }

        inner class DistanceToFocusListenerImpl : PickerLayoutManager.DistanceToFocusListener {

            override fun onDistanceToFocusChanged(distance: Int) {
                val distanceAbs = abs(distance)
                val max_distance_to_focus = 500
                // The fraction grows linearly up to 500 and is clamped to 1 beyond it. For
                // example, a distance of -250 gives a fraction of 0.5, scale 0.85 and alpha 0.65.
                // Any distance of 500 or more gives scale 0.7 and alpha 0.3.
                val linearFraction =
                    if (distanceAbs <= max_distance_to_focus) distanceAbs / max_distance_to_focus.toFloat() else 1.0f
                val SCALE_MIN = 0.3f
                val scale = 1.0f - SCALE_MIN * linearFraction
                val ALPHA_MIN = 0.3f
                val alpha = 1.0f - (1.0f - ALPHA_MIN) * linearFraction
                itemView.scaleY = scale
                itemView.scaleX = scale
                itemView.alpha = alpha
            }
        }
    }
}
