/*
 * Room access to the ingredients table, whose rows are split by the is_federal column: 1 marks
 * federal rows and 0 local ones. Federal rows are read or wiped as a group, while local rows leave
 * only one at a time through delete.
 */
package ru.velrevik.labelprinter.data.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import ru.velrevik.labelprinter.data.entity.IngredientEntity

@Dao
interface IngredientDao {

    @Insert(onConflict = REPLACE)
    fun insert(ingredient: IngredientEntity)

    @Delete
    fun delete(ingredient: IngredientEntity)

    @Query("SELECT * FROM ingredients WHERE is_federal == 0")
    fun getLocalIngredients(): List<IngredientEntity>

    @Query("SELECT * FROM ingredients WHERE is_federal == 1")
    fun getFederalIngredients(): List<IngredientEntity>

    /**
     * Local rows (is_federal 0) are untouched, so a federal refresh never removes user-added
     * ingredients.
     */
    @Query("DELETE FROM ingredients WHERE is_federal == 1")
    fun deleteFederalIngredients()

    @Query("SELECT * FROM ingredients")
    fun getAllIngredients(): List<IngredientEntity>
}
