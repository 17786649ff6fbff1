/*
 * Room database that hides four DAOs behind methods taking and returning domain models, converting
 * to entities on the way in and back on the way out. Inserts replace on key conflict, so every
 * update method also adds. Federal ingredients are swapped as a whole set, keeping their hint
 * flags, while local ingredients, employees and in-process items change one at a time. Categories
 * are upserted without removing rows absent from the new list.
 */
package ru.velrevik.labelprinter.data.datasource

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase

import ru.velrevik.labelprinter.data.converter.categoryParseEntity
import ru.velrevik.labelprinter.data.converter.categoryToEntity
import ru.velrevik.labelprinter.data.converter.employeeParseEntity
import ru.velrevik.labelprinter.data.converter.employeeToEntity
import ru.velrevik.labelprinter.data.converter.ingredientParseEntity
import ru.velrevik.labelprinter.data.converter.ingredientToEntity
import ru.velrevik.labelprinter.data.converter.ingredientinprocessParseEntity
import ru.velrevik.labelprinter.data.converter.ingredientinprocessToEntity
import ru.velrevik.labelprinter.data.dao.CategoryDao
import ru.velrevik.labelprinter.data.dao.EmployeeDao
import ru.velrevik.labelprinter.data.dao.IngredientDao
import ru.velrevik.labelprinter.data.dao.IngredientInProcessDao
import ru.velrevik.labelprinter.data.entity.CategoryEntity
import ru.velrevik.labelprinter.data.entity.EmployeeEntity
import ru.velrevik.labelprinter.data.entity.IngredientEntity
import ru.velrevik.labelprinter.data.entity.IngredientInProcessEntity
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

/**
 * Raising the version requires a migration or a destructive fallback configured where the database
 * is built.
 */
@Database(entities = [IngredientEntity::class,
    IngredientInProcessEntity::class,
    CategoryEntity::class,
    EmployeeEntity::class], version = 6, exportSchema = false)
abstract class StorageDataSource : RoomDatabase() {

    /**
     * Hint ids must be read before the delete, since afterwards the old federal rows are gone.
     */
    fun updateFederalIngredients(ingredients: List<Ingredient>) {

        // keep the hint flag of federal ingredients across the refresh
        val hintsIds = ingredientDao()
                .getFederalIngredients()
                .filter { it.isHint }
                .map { it.networkId }
        ingredientDao().deleteFederalIngredients()
        ingredients.forEach {
            // Matched by networkId: if old hints were 3 and 7 and the new list holds 3 and 9, only
            // 3 stays a hint; this overwrites the caller's isHint on the passed objects.
            it.isHint = hintsIds.contains(it.networkId)
            ingredientDao().insert(ingredientToEntity(it))
        }
    }

    fun updateIngredient(ingredient: Ingredient) = ingredientDao().insert(ingredientToEntity(ingredient))

    fun getFederalIngredients() = ingredientDao().getFederalIngredients().map { ingredientParseEntity(it) }

    fun getLocalIngredients() = ingredientDao().getLocalIngredients().map { ingredientParseEntity(it) }
    fun getAllIngredients() = ingredientDao().getAllIngredients().map { ingredientParseEntity(it) }

    fun getIngredientsInProcess() = ingredientInProcessDao().getAllIngredientsInProcess().map { ingredientinprocessParseEntity(it) }


    /**
     * Room deletes by the entity's primary key, so the converted entity needs the stored id; an
     * unknown id deletes nothing.
     */
    fun removeLocalIngredient(ingredient: Ingredient) = ingredientDao().delete(ingredientToEntity(ingredient))

    fun updateIngredientInProcess(ingredientInProcess: IngredientInProcess) = ingredientInProcessDao().insert(ingredientinprocessToEntity(ingredientInProcess))

    fun updateEmployee(employee: Employee) = employeeDao().insert(employeeToEntity(employee))

    fun removeEmployee(employee: Employee) = employeeDao().delete(employeeToEntity(employee))

    fun getEmployees() = employeeDao().getAllEmployees().map { employeeParseEntity(it) }

    fun updateCategories(categories: List<Category>) {
        categories.forEach {
            categoryDao().insert(categoryToEntity(it))
        }
    }

    fun getCategories() = categoryDao().getAll().map { categoryParseEntity(it) }

    /**
     * Each item is deleted on its own by primary key; an empty list does nothing.
     */
    fun removeIngredientsInProcess(ingrediensInProcess: List<IngredientInProcess>) {
        ingrediensInProcess.forEach {
            ingredientInProcessDao().delete(ingredientinprocessToEntity(it))
        }
    }

    /**
     * Only this DAO is public, so outside code can query ingredients directly while the other
     * tables are reached through the wrapper methods.
     */
    abstract fun ingredientDao(): IngredientDao

    protected abstract fun ingredientInProcessDao(): IngredientInProcessDao

    protected abstract fun employeeDao(): EmployeeDao

    protected abstract fun categoryDao(): CategoryDao
}
