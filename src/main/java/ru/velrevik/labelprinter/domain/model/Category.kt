/*
 * Holds a category's id and name and flattens them into an Android Parcel, and CREATOR rebuilds
 * the object by reading the fields back in write order.
 */
package ru.velrevik.labelprinter.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Category(
    var id: Int = 0,
    var name: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            override fun createFromParcel(source: Parcel): Category {
                // The read order must match writeToParcel, id then name; name is a non-null
                // String, so the assertion holds for parcels written here.
                return Category(source.readInt(), source.readString()!!)
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }
}
