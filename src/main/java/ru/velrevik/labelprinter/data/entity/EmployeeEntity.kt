/*
 * Mutable employee record with an id and names, all defaulting to empty strings.
 */
package ru.velrevik.labelprinter.data.entity

data class EmployeeEntity(
    var id: String = "",
    var firstName: String = "",
    var lastName: String = ""
) {
}
