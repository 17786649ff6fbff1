/*
 * Pairs an ingredient with a string id, a start time, and notification and hint flags, and parcels
 * its own fields first with the ingredient's fields inline after them.
 */
package ru.velrevik.labelprinter.domain.model

import android.os.Parcel
import android.os.Parcelable

data class IngredientInProcess(
    val id: String,
    val startProcessTime: Long = 0L,
    val isNotifyEnable: Boolean = false,
    val isHint: Boolean = false,
    val ingredient: Ingredient
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeLong(startProcessTime)
        writeInt(if (isNotifyEnable) 1 else 0)
        writeInt(if (isHint) 1 else 0)
        // Uses Ingredient's own writer on the same parcel, so this layout depends on Ingredient's
        // field order.
        ingredient.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IngredientInProcess> =
            object : Parcelable.Creator<IngredientInProcess> {
                override fun createFromParcel(source: Parcel): IngredientInProcess = IngredientInProcess(
                    source.readString()!!,
                    source.readLong(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    Ingredient.CREATOR.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<IngredientInProcess?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
