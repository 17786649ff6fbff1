package ru.velrevik.labelprinter.presentation.main.dialog

/**
 * Fragment tag under which the employee selection dialog is shown.
 */
const val EMPLOYEES = "employees"
