/*
 * Receives an item and the final count chosen for it in the counter popup.
 */
package ru.velrevik.labelprinter.presentation.printingredient.view

import android.os.Parcelable

interface OnPopupFinishCallback {
    fun onPopupFinish(parcel: Parcelable, count: Int)
}
