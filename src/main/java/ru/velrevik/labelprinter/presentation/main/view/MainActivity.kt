/*
 * Runs the main screen, which lists ingredients in process, lets the user pick who prints, opens
 * the admin area behind a password and switches between brands. Brand choices merge the built-in
 * URLs from urlProvider with custom brands that are saved as JSON in private SharedPreferences:
 * each brand is stored under its id, and the ids are also kept in one string set. The activity
 * pairs its lifecycle calls: onCreate builds the list adapter, onResume starts the adapter's timer
 * and onPause cancels it, and onStart binds TimerService while onStop unbinds it. While bound, the
 * service's update callback makes the presenter reload the list.
 */
package ru.velrevik.labelprinter.presentation.main.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Rect
import android.os.Bundle
import android.os.IBinder
import android.support.design.widget.BaseTransientBottomBar
import android.support.design.widget.Snackbar
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.gson.Gson

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

import ru.velrevik.labelprinter.DodoApplication
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.di.provider.URLProvider
import ru.velrevik.labelprinter.domain.dto.URLDto
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.presentation.BaseActivity
import ru.velrevik.labelprinter.presentation.admin.view.AdminActivity
import ru.velrevik.labelprinter.presentation.component.touchhelper.SImpleTouchHelperOnlySwipeCallback
import ru.velrevik.labelprinter.presentation.main.IngredientsInProcessAdapter
import ru.velrevik.labelprinter.presentation.main.PasswordDialog
import ru.velrevik.labelprinter.presentation.main.dialog.AddBrandDialog
import ru.velrevik.labelprinter.presentation.main.dialog.ChangeBrandDialog
import ru.velrevik.labelprinter.presentation.main.dialog.EMPLOYEES
import ru.velrevik.labelprinter.presentation.main.dialog.EmployeeSelectDialog
import ru.velrevik.labelprinter.presentation.main.presenter.MainPresenter
import ru.velrevik.labelprinter.presentation.printingredient.view.PrintIngredientActivity
import ru.velrevik.labelprinter.presentation.timerservice.TimerService
import ru.velrevik.labelprinter.presentation.util.openUrl
import ru.velrevik.labelprinter.presentation.util.showToast
import ru.velrevik.labelprinter.util.isSpoiled

/**
 * Used only by OffsetItemDecoration to work out which items sit in the last grid column.
 */
private const val COLUMN_COUNT = 3

class MainActivity :
        BaseActivity(),
        MainView,
        EmployeeSelectDialog.EmployeeSelectListener,
        PasswordDialog.PasswordDialogListener,
        AddBrandDialog.AddBrandDialogListener,
        ChangeBrandDialog.ChangeBrandDialogListener
    {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        /**
         * Preference key holding the set of custom brand ids; each id is itself the key of that
         * brand's JSON.
         */
        private const val ID_SET = "ID_SET"
        private const val BRAND_PREFERENCE = "BRAND_PREFERENCE"
    }

    @Inject
    lateinit var urlProvider: URLProvider

    override val needToLogout: Boolean = false

    // Filled by the MVP library through MainActivity$$PresentersBinder, not by Dagger.
    @InjectPresenter
    lateinit var presenter: MainPresenter
    // Assigned in initIngredientsInProcessList during onCreate, so onResume and onPause can rely
    // on it.
    lateinit var ingredientsAdapter: IngredientsInProcessAdapter
    // A new connection is created on every onStart; onStop unbinds whichever one is current.
    lateinit var serviceConnection: ServiceConnection

    // Runs at construction, before onCreate, so urlProvider is already set when menus or dialogs
    // read it.
    init {
        DodoApplication.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        printer.setOnClickListener { presenter.onGoToPrint() }

        initIngredientsInProcessList()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        // The timer runs only while the activity is resumed; onPause cancels it.
        ingredientsAdapter.startTimer()
    }

    override fun onStart() {
        super.onStart()
        bindService()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_action_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item gives a null id and falls through to false.
        return when (item?.itemId) {
            R.id.go_to_print -> {
                presenter.onGoToPrint()
                true
            }
            R.id.go_to_edit -> {
                // If the password dialog succeeds, it calls back onPasswordSuccess, which opens
                // AdminActivity.
                PasswordDialog.getInstance()
                    .show(supportFragmentManager, "edit_ingredient")
                true
            }
            R.id.go_to_dodo_info -> {
                openUrl(this, "http://info.example/standards/")
                true
            }
            R.id.go_to_changing_brand -> {
                showChangeBrandDialog()
                true
            }
            else -> false
        }

    }

    // The dialog's results come back through onChooseBrand, onDeleteBrand and onAddNewBrand.
    private fun showChangeBrandDialog() {
        val brands = arrayListOf<URLDto>()
        brands.addAll(getAllBrands())

        ChangeBrandDialog
            .getInstance(brands)
            .show(supportFragmentManager, "change_brand")
    }

    // Built-in URLs come first, then saved custom brands. The isSelectedUrl flags are reset so
    // that only brands whose id matches the selected URL are marked.
    private fun getAllBrands(): ArrayList<URLDto> {
        val selectedUrl = urlProvider.selectedURL
        val brands = arrayListOf<URLDto>()
        brands.addAll(urlProvider.URLs)
        brands.addAll(getNewBrands())

        // Example: ids "a" and "b" with "b" selected: "a" ends false and "b" ends true. If two
        // entries share the selected id, both end true.
        brands.forEach {
            if (it.isSelectedUrl) {
                it.isSelectedUrl = false
            }

            if (it.id == selectedUrl.id) {
                it.isSelectedUrl = true
            }

        }
        return brands
    }

    // Entries come out in whatever order the stored id set yields.
    private fun getNewBrands(): List<URLDto> {
        val list = arrayListOf<URLDto>()

        val preferences = getSharedPreferences(BRAND_PREFERENCE, Context.MODE_PRIVATE)
        val idSet = preferences.getStringSet(ID_SET, mutableSetOf())
        idSet?.forEach {
            // return@forEach skips only this id when its JSON entry is missing; the loop goes on
            // with the next id.
            val brandGson = preferences.getString(it, null) ?:return@forEach
            list.add(Gson().fromJson(brandGson, URLDto::class.java))
        }

        return list
    }

    // Drops the id from the set and removes the brand's JSON entry in the same edit.
    private fun deleteBrand(brandId: String) {
        val preferences = getSharedPreferences(BRAND_PREFERENCE, Context.MODE_PRIVATE)
        val idSet = preferences.getStringSet(ID_SET, mutableSetOf())
        idSet?.remove(brandId)

        preferences
            .edit()
            .putStringSet(ID_SET, idSet)
            .remove(brandId)
            .apply()
    }

    private fun initIngredientsInProcessList() {
        val listener = object : IngredientsInProcessAdapter.IngredientsInProcessListener {
            // A spoiled item whose alarm is switched off is removed from both the presenter and
            // the adapter. Any other change goes to the presenter.
            override fun onCheckedChanged(ingredientInProcess: IngredientInProcess, needToAlarm: Boolean) {
                if (ingredientInProcess.isSpoiled() && !needToAlarm) {
                    presenter.removeIngredientInProcess(ingredientInProcess)
                    ingredientsAdapter.removeIngredientInProcess(ingredientInProcess)
                } else {
                    presenter.onIngredientInProcessClick(ingredientInProcess, needToAlarm)
                }
            }

            // Reached after a swipe. The presenter keeps the item until the snackbar is dismissed.
            // Undo reinserts the item into the adapter at its old position, and that dismissal is
            // ignored.
            override fun onItemRemove(position: Int, ingredientInProcess: IngredientInProcess) {
                Snackbar
                        .make(ingredientsInProcessRecyclerView,
                                "${getString(R.string.user_removed)} ${ingredientInProcess.ingredient.name}",
                                Snackbar.LENGTH_LONG)
                        .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                super.onDismissed(transientBottomBar, event)
                                // A timeout, a swipe-away or replacement by another snackbar all
                                // remove the item; only the undo action keeps it.
                                if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                                    presenter.removeIngredientInProcess(ingredientInProcess)
                                }
                            }
                        })
                        .setAction(R.string.undo, {
                            ingredientsAdapter.addItem(position, ingredientInProcess)
                        })
                        .show()
            }
        }

        ingredientsAdapter = IngredientsInProcessAdapter(listener)
        ingredientsInProcessRecyclerView.adapter = ingredientsAdapter

        val linearLayoutManager = LinearLayoutManager(this)
        ingredientsInProcessRecyclerView.layoutManager = linearLayoutManager

        val dividerItemDecoration = DividerItemDecoration(ingredientsInProcessRecyclerView.context,
                linearLayoutManager.orientation)
        ingredientsInProcessRecyclerView.addItemDecoration(dividerItemDecoration)

        // Swipe-only handling: a swipe makes the adapter report through onItemRemove.
        ItemTouchHelper(SImpleTouchHelperOnlySwipeCallback(ingredientsAdapter))
                .attachToRecyclerView(ingredientsInProcessRecyclerView)
    }

    // The chosen employee comes back through onEmployeeSelect, which opens the print screen.
    override fun showEmployeesDialog(employees: MutableList<Employee>) {
        EmployeeSelectDialog
                .getInstance(employees)
                .show(supportFragmentManager, EMPLOYEES)
    }

    override fun showError(errorMessageId: Int) {
        showToast(this, errorMessageId, true)
    }

    override fun showIngredientsContent(ingredients: List<IngredientInProcess>) {
        ingredientsAdapter.setIngredients(ingredients)
    }

    override fun onEmployeeSelect(employee: Employee) {
        showPrinter(employee)
    }

    override fun showPrinter(employee: Employee) {
        PrintIngredientActivity.start(this, employee)
    }

    override fun onPasswordSuccess() {
        startActivity(AdminActivity.createIntent(this))
    }

    private fun bindService() {
        serviceConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {}
            // Casts the binder to TimerBinder and registers a listener, so every timer update
            // reloads the ingredients from the presenter.
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                (service as TimerService.TimerBinder).setListener(object : TimerService.TimerServiceListener {
                    override fun updateIngredientInProcess() {
                        presenter.loadIngredientsInProgress()
                    }
                })
            }
        }

        val service = TimerService.createIntent(this)
        // Flags 0 means no BIND_AUTO_CREATE, so this connects only if TimerService is already
        // running.
        bindService(service, serviceConnection, 0)
    }

    override fun onPause() {
        // Cancelled before super.onPause so the timer stops before the activity pauses.
        ingredientsAdapter.cancelTimer()
        super.onPause()
    }

    override fun onStop() {
        // Releases the binding made in onStart.
        unbindService(serviceConnection)
        super.onStop()
    }

    // Spaces out grid items: every item gets top and left padding, and items in the last column
    // also get right padding.
    class OffsetItemDecoration(private val offsetPixelSize: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect?, view: View, parent: RecyclerView?, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            outRect?.top = offsetPixelSize
            outRect?.left = offsetPixelSize
            // Only items in the last column get a right offset
            if (((parent?.getChildAdapterPosition(view) ?: 0) + 1) % COLUMN_COUNT == 0) {
                // Example with 3 columns: position 2 gives (2+1)%3 == 0, so it gets a right
                // offset; position 4 gives 5%3 == 2, so it does not. A null parent counts as
                // position 0, which gives no right offset.
                outRect?.right = offsetPixelSize
            }
        }
    }

    // The brand is stored as JSON under its id, and the id is added to the id set. Saving an id
    // that already exists overwrites its JSON.
    private fun saveBrand(brand: URLDto) {
        val brandGson = Gson().toJson(brand)
        val preferences = getSharedPreferences(BRAND_PREFERENCE, Context.MODE_PRIVATE)
        val idSet = preferences.getStringSet(ID_SET, mutableSetOf())

        preferences
                .edit()
                .also {
                    it.putString(brand.id, brandGson)
                    idSet?.add(brand.id)
                    it.putStringSet(ID_SET, idSet)
                }
                .apply()
    }

    // Persists the new brand, makes it the current URL and forces the presenter to reload data for
    // it.
    override fun onSaveBrand(urlDto: URLDto) {
        saveBrand(urlDto)
        urlProvider.selectURL(urlDto)
        presenter.forceUpdateData()
    }

    override fun onChooseBrand(urlDto: URLDto) {
        urlProvider.selectURL(urlDto)
        presenter.forceUpdateData()
    }

    // Deleting the selected brand falls back to the default URL and refreshes the open dialog.
    // Deleting any other brand only changes storage.
    override fun onDeleteBrand(brand: URLDto, changeBrandDialog: ChangeBrandDialog) {
        deleteBrand(brand.id)
        if (brand.isSelectedUrl) {
            updateChangeBrandDialog(changeBrandDialog)
        }
    }

    private fun updateChangeBrandDialog(changeBrandDialog: ChangeBrandDialog) {
        // Must run before getAllBrands so that the default URL is the one marked as selected.
        urlProvider.selectDefaultURL()
        changeBrandDialog.updateDialog(getAllBrands())
        presenter.forceUpdateData()

    }

    // The new brand comes back through onSaveBrand.
    override fun onAddNewBrand() {
        AddBrandDialog
                .getInstance()
                .show(supportFragmentManager, "add_brand")
    }
}
