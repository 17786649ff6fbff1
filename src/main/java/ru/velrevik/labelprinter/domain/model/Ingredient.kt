/*
 * Describes an ingredient with two ids, display names, a category number, three durations and two
 * flags, and parcels it field by field. writeToParcel and CREATOR must keep the same field order
 * and types, because a Parcel stores no field names.
 */
package ru.velrevik.labelprinter.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Ingredient(
    val id: Long,
    var networkId: Int,
    var name: String = "",
    var abbr: String = "",
    var category: Int = 0,
    var defrostTime: Long = 0,
    var lifetime: Long = 0,
    var lifetimeOpen: Long = 0,
    var isLocal: Boolean = false,
    var isHint: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(id)
        writeInt(networkId)
        writeString(name)
        writeString(abbr)
        writeInt(category)
        writeLong(defrostTime)
        writeLong(lifetime)
        writeLong(lifetimeOpen)
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any nonzero
        // value as true.
        writeInt(if (isLocal) 1 else 0)
        writeInt(if (isHint) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ingredient> = object : Parcelable.Creator<Ingredient> {
            // Each read matches a write in position and width, so a readInt where a writeLong was
            // made would shift every later field.
            override fun createFromParcel(source: Parcel): Ingredient = Ingredient(
                source.readLong(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readLong(),
                source.readLong(),
                source.readLong(),
                source.readInt() != 0,
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<Ingredient?> {
                return arrayOfNulls(size)
            }
        }
    }
}
