/*
 * Maps an employee between its stored entity and domain form, copying id, first name and last name
 * unchanged.
 */
package ru.velrevik.labelprinter.data.converter

import ru.velrevik.labelprinter.data.entity.EmployeeEntity
import ru.velrevik.labelprinter.domain.model.Employee

fun employeeParseEntity(item: EmployeeEntity) = Employee(item.id, item.firstName, item.lastName)

fun employeeToEntity(item: Employee) = EmployeeEntity(item.id, item.firstName, item.lastName)
