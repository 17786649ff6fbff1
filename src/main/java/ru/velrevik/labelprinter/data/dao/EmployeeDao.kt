/*
 * Room access to the employees table; because insert replaces on a primary-key conflict, the same
 * call both adds a new employee and overwrites an edited one.
 */
package ru.velrevik.labelprinter.data.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import ru.velrevik.labelprinter.data.entity.EmployeeEntity

@Dao
interface EmployeeDao {

    @Insert(onConflict = REPLACE)
    fun insert(employee: EmployeeEntity)

    @Delete
    fun delete(employee: EmployeeEntity)

    @Query("SELECT * FROM employees")
    fun getAllEmployees(): List<EmployeeEntity>
}
