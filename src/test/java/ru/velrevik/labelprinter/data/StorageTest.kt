/*
 * Tests the data layer below the UI. A repository is assembled by hand from the app's DI modules
 * and driven through the domain interactors, and each Rx result is awaited by pumping the main
 * looper. One test checks that a sheet refresh keeps local ingredients and hint flags. Another
 * checks that in-process entries merge within a half-hour slot and are filtered by defrost time.
 * The last builds a version-1 database file with raw SQL and checks that Room migrates it to
 * version 2 with its rows intact.
 */
package ru.velrevik.labelprinter.data

import android.database.sqlite.SQLiteDatabase
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.velrevik.labelprinter.AppHost
import ru.velrevik.labelprinter.data.converter.HOUR
import ru.velrevik.labelprinter.data.datasource.NetworkDataSource
import ru.velrevik.labelprinter.di.module.AppModule
import ru.velrevik.labelprinter.di.module.DataSourceModule
import ru.velrevik.labelprinter.di.module.NetworkModule
import ru.velrevik.labelprinter.di.module.RepositoryModule
import ru.velrevik.labelprinter.domain.interactor.*
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess

@RunWith(RobolectricTestRunner::class)
class StorageTest {

    @get:Rule
    val host = AppHost()

    /** The repository joined from the app's modules, as DaggerAppComponent joins it. */
    private val repository by lazy {
        val app = AppModule(host.app)
        val data = DataSourceModule()
        RepositoryModule().provideRepository(
            data.provideDbDataSouce(app.provideContext()),
            data.providePrefsDataSource(app.provideContext()),
            NetworkDataSource(app.provideLanguageProvider(app.provideContext()),
                app.provideURLProvider(app.provideContext()), NetworkModule().provideOkHttpClient()))
    }

    /** Subscribes and idles the main looper until the result, delivered there, arrives. */
    private fun <T> Single<T>.await(): T {
        val observer = test()
        // Waiting for a value or an error means a failure ends the wait and surfaces through
        // assertNoErrors instead of a timeout.
        host.idleUntil { observer.valueCount() + observer.errorCount() > 0 }
        return observer.assertNoErrors().values()[0]
    }

    /**
     * Completion is mapped to Unit so Completables reuse the Single wait.
     */
    private fun Completable.await() = toSingleDefault(Unit).await()

    @Test
    fun federalRefreshKeepsLocalRowsAndHintsAndLocalIngredientsAreEdited() {
        val refresh = UpdateDataInteractor(repository)
        val update = UpdateLocalIngredientInteractor(repository)
        val federal = GetFederalIngredientsInteractor(repository)
        val local = GetLocalIngredientsInteractor(repository)
        // The first refresh fills the sheet rows that the later steps read.
        refresh.execute().await()
        val onion = federal.getFederalIngredients().await().first { it.networkId == 3 }
        update.update(onion.copy(isHint = true)).await()
        update.update(Ingredient(0, 0, "Dough", "DO", 1, lifetime = HOUR, isLocal = true)).await()
        update.update(Ingredient(0, 0, "Basil", "BA", 2, lifetime = HOUR, isLocal = true)).await()

        // A second refresh re-reads the sheet; the asserts show it keeps networkIds 1 to 5 in
        // order and the hint flag on 3.
        refresh.execute().await()
        val refreshed = federal.getFederalIngredients().await()
        assertEquals(listOf(1, 2, 3, 4, 5), refreshed.map { it.networkId })
        assertEquals(listOf(3), refreshed.filter { it.isHint }.map { it.networkId })
        // Two refreshes still leave each category stored once.
        assertEquals(listOf(Category(1, "Sauces"), Category(2, "Vegetables")),
            GetCategoriesInteractor(repository).execute().await())
        // the print screen's tiles: by category, hinted ones left out
        assertEquals(mapOf(1 to listOf("Dough", "Tomato sauce", "Cheese sauce"),
            2 to listOf("Basil", "Frozen peppers", "Mushrooms")),
            GetActualIngredientsInteractor(repository).execute().await()
                .map { (category, items) -> category.id to items.map { it.name } }.toMap())

        // The destructuring relies on local ingredients coming back in the order they were added,
        // Dough first.
        val (dough, basil) = local.getLocalIngredients().await()
        update.update(dough.copy(name = "Pizza dough")).await()
        RemoveLocalIngredientInteractor(repository).removeLocalIngredientInteractor(basil).await()
        assertEquals(listOf(dough.copy(name = "Pizza dough")), local.getLocalIngredients().await())
    }

    @Test
    fun inProcessEntriesGroupByHalfHourAndFiltersCountTheDefrostTime() {
        // Eleven hours of lifetime and no defrost time.
        val sauce = Ingredient(7, 7, "Sauce", "SA", lifetime = 11 * HOUR)
        val put = PutIngredientInProcessInteractor(repository)
        // the app reads the real clock: let a slot edge (xx:15, xx:45) pass first if it is 2 s away
        host.idleUntil { (System.currentTimeMillis() + 15 * 60_000 - 1) % (30 * 60_000) < 30 * 60_000 - 2_000 }
        // Two puts of the same ingredient within one half-hour slot collapse into the single entry
        // counted below.
        put.execute(sauce).await()
        put.execute(sauce).await()
        assertEquals(1, GetAllIngredientsInProcessInteractor(repository).execute().await().size)

        // Every item is dated against this one reading of the clock.
        val now = System.currentTimeMillis()
        // ago, defrost and life are in hours; the start time is now minus ago hours.
        fun item(id: String, ago: Long, defrost: Long, life: Long, alarm: Boolean = false) =
            IngredientInProcess(id, now - ago * HOUR, alarm,
                ingredient = Ingredient(1, 1, id, id, defrostTime = defrost * HOUR, lifetime = life * HOUR))
        // "defrosting" started now with 2 h defrost and 30 h life, so it is still defrosting.
        // "defrostSpoiled" started 5 h ago with 1 h + 1 h, so it is long past its end, and it has
        // the alarm flag set.
        listOf(item("defrosting", 0, 2, 30), item("defrostSpoiled", 5, 1, 1, alarm = true))
            .forEach { UpdateIngredientInProcessInteractor(repository).execute(it).await() }

        // The main list holds the expired alarmed entry and the sauce, and leaves out the entry
        // still defrosting.
        assertEquals(listOf("defrostSpoiled", "Sauce"),
            GetMainIngredientsInProcessInteractor(repository).execute().await().map { it.ingredient.name })
        // Only the entry still within its defrost time counts here.
        assertEquals(listOf("defrosting"),
            GetActualIngredientsInProcessInteractor(repository).execute().await().map { it.id })
    }

    @Test
    fun version1DatabaseOpensThroughMigration1To2WithRowsIntact() {
        // The database directory may not exist yet, so it is created before SQLite opens the file.
        val file = host.app.getDatabasePath("dodo-db").apply { parentFile.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            // The tables are built by hand in the version-1 layout; the in-process table flattens
            // its ingredient into i_-prefixed columns.
            execSQL("CREATE TABLE IngredientEntity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, networkId INTEGER NOT NULL, name TEXT NOT NULL, abbr TEXT NOT NULL, category INTEGER NOT NULL, defrostTime INTEGER NOT NULL, lifetime INTEGER NOT NULL, isLocal INTEGER NOT NULL, isHint INTEGER NOT NULL)")
            execSQL("CREATE TABLE IngredientInProcessEntity (id TEXT NOT NULL, startProcessTime INTEGER NOT NULL, isNotifyEnable INTEGER NOT NULL, isHint INTEGER NOT NULL, i_id INTEGER NOT NULL, i_networkId INTEGER NOT NULL, i_name TEXT NOT NULL, i_abbr TEXT NOT NULL, i_category INTEGER NOT NULL, i_defrostTime INTEGER NOT NULL, i_lifetime INTEGER NOT NULL, i_isLocal INTEGER NOT NULL, i_isHint INTEGER NOT NULL, PRIMARY KEY(id))")
            execSQL("CREATE TABLE EmployeeEntity (id TEXT NOT NULL, firstName TEXT NOT NULL, lastName TEXT NOT NULL, PRIMARY KEY(id))")
            execSQL("CREATE TABLE CategoryEntity (id INTEGER NOT NULL, name TEXT NOT NULL, PRIMARY KEY(id))")
            // Room keeps its schema identity hash in this table.
            execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT)")
            execSQL("INSERT INTO room_master_table VALUES (42, ?)", arrayOf("version-1"))
            execSQL("INSERT INTO IngredientEntity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf(5, 0, "Dough", "DO", 1, 0, 2 * HOUR, 1, 1))
            execSQL("INSERT INTO IngredientInProcessEntity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf("a", 1000, 1, 0, 5, 0, "Dough", "DO", 1, 0, 2 * HOUR, 1, 1))
            execSQL("INSERT INTO EmployeeEntity VALUES (?, ?, ?)", arrayOf("e", "Ann", "Lee"))
            execSQL("INSERT INTO CategoryEntity VALUES (?, ?)", arrayOf(1, "Sauces"))
            // This sets the SQLite user_version to 1, so Room runs its 1-to-2 migration on open.
            version = 1
            close()
        }

        // The migrated row keeps id 5, category 1, defrost 0 and a 2 h lifetime, plus both
        // booleans true from the old 1 values; the eighth value, absent from the version-1 table,
        // reads as 0.
        val dough = Ingredient(5, 0, "Dough", "DO", 1, 0, 2 * HOUR, 0, true, true)
        assertEquals(listOf(dough), GetLocalIngredientsInteractor(repository).getLocalIngredients().await())
        // The in-process row keeps its own flags (notify true, hint false), and its embedded
        // ingredient equals the migrated one.
        assertEquals(listOf(IngredientInProcess("a", 1000, true, false, dough)),
            GetAllIngredientsInProcessInteractor(repository).execute().await())
        assertEquals(listOf(Employee("e", "Ann", "Lee")), GetEmployeesInteractor(repository).getEmployees().await())
        assertEquals(listOf(Category(1, "Sauces")), GetCategoriesInteractor(repository).execute().await())
        // A read-only open confirms that the file's user version is now 2.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { assertEquals(2, it.version) }
    }
}
