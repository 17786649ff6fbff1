/*
 * Room access to the categories table: insert overwrites any row with the same primary key,
 * deleteAll empties the table, and getAll returns every row without filtering or ordering.
 */
package ru.velrevik.labelprinter.data.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import ru.velrevik.labelprinter.data.entity.CategoryEntity

@Dao
interface CategoryDao {

    @Insert(onConflict = REPLACE)
    fun insert(category: CategoryEntity)

    @Delete
    fun delete(category: CategoryEntity)

    @Query("DELETE FROM categories")
    fun deleteAll()

    @Query("SELECT * FROM categories")
    fun getAll(): List<CategoryEntity>
}
