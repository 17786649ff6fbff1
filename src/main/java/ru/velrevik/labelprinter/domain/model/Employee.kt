/*
 * Holds an employee's string id and two name parts and writes them to an Android Parcel, and
 * CREATOR reads the three strings back in the same order.
 */
package ru.velrevik.labelprinter.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Employee(
    var id: String = "",
    var firstName: String = "",
    var lastName: String = ""
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(firstName)
        writeString(lastName)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Employee> = object : Parcelable.Creator<Employee> {
            // Reads id, first name and last name in write order; swapping two reads would silently
            // mix up the names.
            override fun createFromParcel(source: Parcel): Employee =
                Employee(source.readString()!!, source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): Array<Employee?> = arrayOfNulls(size)
        }
    }
}
