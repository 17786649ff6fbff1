/*
 * Room access to the ingredients_in_process table: rows are added or overwritten by primary key,
 * removed one entity at a time, and read back all together with no filter.
 */
package ru.velrevik.labelprinter.data.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import ru.velrevik.labelprinter.data.entity.IngredientInProcessEntity

@Dao
interface IngredientInProcessDao {

    @Insert(onConflict = REPLACE)
    fun insert(ingredient: IngredientInProcessEntity)

    @Delete
    fun delete(ingredient: IngredientInProcessEntity)

    @Query("SELECT * FROM ingredients_in_process")
    fun getAllIngredientsInProcess(): List<IngredientInProcessEntity>
}
