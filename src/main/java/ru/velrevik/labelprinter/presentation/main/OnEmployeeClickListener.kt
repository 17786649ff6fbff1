/*
 * Receives the Employee whose row was tapped in EmployeeAdapter.
 */
package ru.velrevik.labelprinter.presentation.main

import ru.velrevik.labelprinter.domain.model.Employee

interface OnEmployeeClickListener {
    fun onClick(employee: Employee)
}
