/*
 * Describes one brand's four spreadsheet links plus a mutable selection flag, and is Parcelable so
 * it can travel in Android bundles. The parcel constructor and writeToParcel must keep the same
 * field order.
 */
package ru.velrevik.labelprinter.domain.dto

import android.os.Parcel
import android.os.Parcelable

class URLDto(
    val id: String,
    val title: String,
    val ruIngredientsURL: String,
    val enIngredientsURL: String,
    val ruCategoriesURL: String,
    val enCategoriesURL: String,
    var isSelectedUrl: Boolean = false
): Parcelable {
    /**
     * Reads the six strings in the exact order writeToParcel wrote them. A null string becomes the
     * text "null" through toString.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(ruIngredientsURL)
        parcel.writeString(enIngredientsURL)
        parcel.writeString(ruCategoriesURL)
        parcel.writeString(enCategoriesURL)
        // The flag is stored as one byte, 1 for true, and any nonzero byte reads back as true.
        parcel.writeByte(if (isSelectedUrl) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<URLDto> {
        override fun createFromParcel(parcel: Parcel): URLDto {
            return URLDto(parcel)
        }

        override fun newArray(size: Int): Array<URLDto?> {
            return arrayOfNulls(size)
        }
    }
}
