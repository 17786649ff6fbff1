/*
 * Shows a floating counter for an item that is tapped repeatedly and reports the final count
 * through the callback. onNewEvent adds one when the same parcel arrives again; for a different
 * parcel it first reports the old one, then builds a new window that starts at 1. Each count value
 * updates the text at once, and after 2 seconds without a change the callback gets the value and
 * the window closes. Cancel drops the parcel and its subscriptions without reporting.
 */
package ru.velrevik.labelprinter.presentation.printingredient.view

import android.content.Context
import android.os.Build
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import ru.velrevik.labelprinter.R

class CountPopup(val callback: OnPopupFinishCallback) {

    /**
     * Item being counted; null means no count is active, which tells finish() whether there is
     * anything to report.
     */
    private var parcel: Parcelable? = null
    private lateinit var context: Context
    private lateinit var countText: TextView
    private lateinit var plusTenButton: View
    private lateinit var cancelButton: ImageButton
    /**
     * Replaced on every new window, so a subscription cleared for an older item never sees later
     * counts.
     */
    private var count: BehaviorSubject<Int> = BehaviorSubject.create()
    private val subscriptions = CompositeDisposable()
    private var popupWindow = PopupWindow()

    private fun createNewPopupWindow(view: View, title: String) {
        context = view.context

        val popupView = createView()
        plusTenButton = popupView.findViewById(R.id.plus_ten_button)
        cancelButton = popupView.findViewById(R.id.cancel_button)
        val titleText = popupView.findViewById<TextView>(R.id.title)
        titleText.text = title
        countText = popupView.findViewById(R.id.count)

        setListeners(popupView)

        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        // From KitKat the popup goes to the top-left of the anchor's window; older versions drop
        // it below the anchor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
        } else {
            popupWindow.showAsDropDown(view)
        }


        // Starts at 0 and onNewEvent pushes 1 straight after; tapping +5 then shows 6, which is
        // reported 2 seconds after the last change.
        count = BehaviorSubject.createDefault(0)
        subscriptions.add(count
                .doOnNext { countText.text = it.toString() }
                .debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Reports after 2 seconds idle, then closes the window and clears the parcel
                    // so a later finish() does not report it again.
                    callback.onPopupFinish(parcel!!, it)
                    dismiss()
                    parcel = null
                })
    }

    private fun createView(): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val metrics = context.resources.displayMetrics
        val popupView = inflater.inflate(R.layout.popup_count_indicator, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 6 dp converted to pixels, e.g. 12 px at density 2.0.
            popupView.elevation = 6 * metrics.density
        }

        // Measured up front with the screen size as an upper bound, so the popup's wrap-content
        // size is known before showing.
        popupView.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST))
        return popupView
    }

    private fun setListeners(popupView: View) {
        plusTenButton.setOnClickListener { count.onNext(count.value!! + 10) }

        cancelButton.setOnClickListener {
            parcel = null
            subscriptions.clear()
            dismiss()
        }
        // Decrements stop at 0, so the count never goes negative.
        popupView.findViewById<View>(R.id.minus).setOnClickListener { if(count.value!! > 0) count.onNext(count.value!! - 1) }
        popupView.findViewById<View>(R.id.plus).setOnClickListener { count.onNext(count.value!! + 1) }
        popupView.findViewById<View>(R.id.plus_5).setOnClickListener { count.onNext(count.value!! + 5) }
    }

    fun onNewEvent(parcel: Parcelable, title: String, view: View) {
        if (parcel == this.parcel) {
            count.onNext(count.value!! + 1)
        } else {
            // Reports the previous item's current count right away, before the new parcel replaces
            // it.
            finish()
            this.parcel = parcel
            createNewPopupWindow(view, title)
            count.onNext(1)
        }
    }

    private fun finish() {
        if (parcel != null) {
            // Clearing the subscriptions after this report stops the pending debounced value from
            // reporting the same item again.
            callback.onPopupFinish(parcel!!, count.value!!)
            subscriptions.clear()
            count = BehaviorSubject.createDefault(0)
        }
        dismiss()
    }

    private fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
