/*
 * Drives the label-printing screen: it loads ingredients grouped by category and the ingredients
 * already in process, shows them in the view, and turns a print request into a printer task. Both
 * loads start when the view first attaches. A synthetic in-process category is put at index 0 of
 * the category list, and selecting it shows the in-process list instead of a map entry. Printing a
 * plain ingredient saves it as in process and then reloads that list, and toggling an item's hint
 * flag does the same. setEmployee must be called before any print, because every label reads the
 * employee name.
 */
package ru.velrevik.labelprinter.presentation.printingredient.presenter

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.velrevik.labelprinter.DodoApplication
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.data.formatter.DateTimeFormatter
import ru.velrevik.labelprinter.di.provider.DodoResources
import ru.velrevik.labelprinter.domain.interactor.GetActualIngredientsInProcessInteractor
import ru.velrevik.labelprinter.domain.interactor.GetActualIngredientsInteractor
import ru.velrevik.labelprinter.domain.interactor.PutIngredientInProcessInteractor
import ru.velrevik.labelprinter.domain.interactor.UpdateIngredientInProcessInteractor
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.presentation.printingredient.view.PrintIngredientView
import ru.velrevik.labelprinter.printer.Driver
import ru.velrevik.labelprinter.printer.entity.DefrostPrinterTask
import ru.velrevik.labelprinter.printer.entity.HotLinePrinterTask
import ru.velrevik.labelprinter.printer.entity.PrinterTask
import ru.velrevik.labelprinter.util.getRoundTime

@InjectViewState
class PrintIngredientPresenter @Inject constructor() : MvpPresenter<PrintIngredientView>() {

    /**
     * Taken straight from the application component at construction rather than field-injected; it
     * formats every time printed on a label.
     */
    private val dateTimeFormatter: DateTimeFormatter = DodoApplication.component.dateTimeFormatter()

    @Inject
    lateinit var driver: Driver

    @Inject
    lateinit var getActualIngredientsInteractor: GetActualIngredientsInteractor

    @Inject
    lateinit var getIngredientsInProcess: GetActualIngredientsInProcessInteractor

    @Inject
    lateinit var resources: DodoResources

    @Inject
    lateinit var putIngredientInProcessInteractor: PutIngredientInProcessInteractor

    @Inject
    lateinit var updateIngredientInProcessInteractor: UpdateIngredientInProcessInteractor

    /**
     * Set only through setEmployee; as a lateinit field, reading it before that throws.
     */
    private lateinit var employee: Employee

    /**
     * Replaced in init with id -1 and a localized title once resources are injected; selection
     * logic compares categories against it.
     */
    var categoryInProcess = Category()

    /**
     * Assigned on the first successful ingredient load; selecting a loaded category reads it, so
     * doing so before that load throws.
     */
    lateinit var ingredientsMap: Map<Category, List<Ingredient>>

    var ingredientsInProcess: List<IngredientInProcess> = ArrayList()

    var categories: List<Category> = emptyList()

    private var selectedCategory: Category? = null

    private val subscriptions = CompositeDisposable()

    init {
        // Injection must come first, because the next line reads resources, a lateinit field that
        // is unset until then.
        DodoApplication.component.inject(this)

        categoryInProcess = Category(-1, resources.getString(R.string.on_defrosting))
    }

    override fun onFirstViewAttach() {
        getIngredients()
        loadIngredientsInProcess()
    }


    private fun getIngredients() {
        subscriptions.add(getActualIngredientsInteractor.execute()
            .subscribe({ it ->
                ingredientsMap = it

                // Loaded categories are sorted by ascending id, then the in-process entry is
                // inserted at index 0; keys with ids 3 and 1 become [in-process, 1, 3].
                val categories = it.keys.toMutableList()
                if (categories.size > 1) {
                    categories.sortWith(Comparator { category1, category2 -> category1.id.compareTo(category2.id) })
                }
                categories.add(0, categoryInProcess)
                this.categories = categories
                viewState.showCategories(categories)
                // Only on the first load is index 0, the in-process category, selected; later
                // reloads keep the user's choice.
                if (selectedCategory == null) {
                    onCategorySelect(0)
                }
            }, { it.printStackTrace() }))
    }

    private fun loadIngredientsInProcess() {
        subscriptions.add(getIngredientsInProcess.execute()
            .subscribe({ it ->
                this.ingredientsInProcess = it
                // The view is refreshed only while the in-process category is showing; otherwise
                // the list is just cached for the next selection.
                if (selectedCategory == categoryInProcess) {
                    viewState.showIngredientsInProcess(it)
                }
            }, { it.printStackTrace() }))
    }

    fun onCategorySelect(category: Category) {
        selectedCategory = category
        if (category == categoryInProcess) {
            viewState.showIngredientsInProcess(ingredientsInProcess)
            viewState.showVisibilitySelector(true)
        } else {
            // getValue throws if the category is not a key of the current map.
            viewState.showIngredients(ingredientsMap.getValue(category))
            viewState.showVisibilitySelector(false)
        }
    }

    /**
     * Index 0 is the in-process entry and the sorted loaded categories follow, matching the list
     * sent to showCategories.
     */
    fun onCategorySelect(categoryNumber: Int) {
        onCategorySelect(categories[categoryNumber])
    }

    /**
     * Only after the driver reports success is the ingredient recorded as in process; a failed
     * print records nothing.
     */
    fun print(ingredient: Ingredient, count: Int) {
        driver.print(mapIngredientToTask(ingredient, count))
            .subscribe({
                addIngredientInProcess(ingredient)
            }, {
                //TODO Error handling
            })
    }

    /**
     * Reprints a label for an item already in process; neither result nor error is acted on.
     */
    fun print(ingredient: IngredientInProcess, count: Int) {
        driver.print(mapIngredientInProcessToTask(ingredient, count))
            .subscribe({
            }, {
            })
    }

    private fun addIngredientInProcess(ingredient: Ingredient) {
        putIngredientInProcessInteractor.execute(ingredient)
            .subscribe({
                // Reloading updates the view only if the in-process category is selected.
                loadIngredientsInProcess()
            }, { it.printStackTrace() })
    }


    /**
     * Stamps the label with getRoundTime() and picks the task type from defrostTime.
     */
    private fun mapIngredientToTask(ingredient: Ingredient, count: Int): PrinterTask {

        var task: PrinterTask
        var currentDate = getRoundTime()
        var currentDateFormat = dateTimeFormatter.formatDateTime(currentDate)

        if (ingredient.defrostTime == 0L) {
            //Hot Line

            val dueDate = currentDate + ingredient.defrostTime + ingredient.lifetimeOpen
            val dueDateFormat = dateTimeFormatter.formatDateTime(dueDate)
            task = HotLinePrinterTask(ingredient.name, currentDateFormat, dueDateFormat, getEmplyeeName(), count)
        } else {
            //Defrost

            val dueDate = currentDate + ingredient.defrostTime + ingredient.lifetime
            // With now 1000, defrostTime 200 and lifetime 500, the item is usable at 1200 and due
            // at 1700.
            val usableDate = currentDate + ingredient.defrostTime
            val dueDateFormat = dateTimeFormatter.formatDateTime(dueDate)
            val usableDateFormat = dateTimeFormatter.formatDateTime(usableDate)
            task = DefrostPrinterTask(ingredient.name, currentDateFormat, usableDateFormat, dueDateFormat, getEmplyeeName(), count)
        }

        return task
    }

    private fun mapIngredientInProcessToTask(ingredient: IngredientInProcess, count: Int): PrinterTask {

        var currentDate = getRoundTime()

        // Formatted before the branches below, so their reassignment of currentDate changes only
        // the due time, not the printed time.
        val currentDateFormatted = dateTimeFormatter.formatDateTime(currentDate)

        // Let defrostEnd be startProcessTime plus defrostTime. Before defrostEnd, due is now plus
        // lifetimeOpen. After it, due is now plus lifetimeOpen unless that reaches defrostEnd plus
        // lifetime, which is then used instead. With start 0, defrostTime 100, lifetime 500 and
        // lifetimeOpen 200: now 50 gives 250, now 200 gives 400, now 450 gives 600.
        val lifetime =
            if (currentDate < ingredient.startProcessTime + ingredient.ingredient.defrostTime)
                ingredient.ingredient.lifetimeOpen
            else {
                // When both lifetimes are equal, due is counted from defrostEnd rather than from
                // now.
                if (ingredient.ingredient.lifetimeOpen == ingredient.ingredient.lifetime) {
                    currentDate = ingredient.startProcessTime + ingredient.ingredient.defrostTime
                    ingredient.ingredient.lifetimeOpen
                } else if (currentDate + ingredient.ingredient.lifetimeOpen < ingredient.startProcessTime + ingredient.ingredient.defrostTime + ingredient.ingredient.lifetime) {
                    ingredient.ingredient.lifetimeOpen
                } else {
                    currentDate = ingredient.startProcessTime + ingredient.ingredient.defrostTime
                    ingredient.ingredient.lifetime
                }
            }

        val dueDate = currentDate + lifetime
        val dueDateFormatted = dateTimeFormatter.formatDateTime(dueDate)

        return HotLinePrinterTask(ingredient.ingredient.name, currentDateFormatted, dueDateFormatted, getEmplyeeName(), count)
    }

    /**
     * Gives the last name, a space, then the first initial and a dot: lastName "Abc" and firstName
     * "Def" give "Abc D."; an empty first name leaves a trailing space.
     */
    private fun getEmplyeeName(): String =
        "${employee.lastName} ${if (employee.firstName.isNotEmpty()) "${employee.firstName[0]}." else ""}"

    fun setEmployee(employee: Employee) {
        this.employee = employee
    }


    /**
     * Builds a copy with only isHint inverted, saves it, then reloads the in-process list so the
     * view reflects the change.
     */
    fun onHideIngredient(ingredient: IngredientInProcess) {
        val ingredientUpdated = IngredientInProcess(
            ingredient.id,
            ingredient.startProcessTime,
            ingredient.isNotifyEnable,
            !ingredient.isHint,
            ingredient.ingredient
        )

        updateIngredientInProcessInteractor.execute(ingredientUpdated)
            .subscribe({
                loadIngredientsInProcess()
            }, { it.printStackTrace() })
    }

    fun onMenuCreated() {
        // Shows the selector only while the in-process category is selected, matching what
        // onCategorySelect sets.
        viewState.showVisibilitySelector(selectedCategory == categoryInProcess)
    }

    /**
     * Ends the loads; a print and the in-process record it saves go on, and a reload they ask for
     * afterwards is disposed at once.
     */
    override fun onDestroy() {
        subscriptions.dispose()
        super.onDestroy()
    }
}
