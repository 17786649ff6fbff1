/*
 * Shows one employee's ingredient categories and ingredient tiles, and sends print requests to
 * PrintIngredientPresenter. The employee arrives in the intent extra that start fills, and the
 * presenter gets it in onCreate. Category and tile clicks go to the presenter, either directly or
 * after the number picker dialog or CountPopup returns a count. The presenter pushes lists back
 * through the show* view methods. While started, the activity binds ConnectionService, asks for
 * location permission before calling connect, and mirrors the service's connection state in a menu
 * icon. The bind and unbind steps are split across onStop and onDestroy so that a configuration
 * change is handled correctly.
 */
package ru.velrevik.labelprinter.presentation.printingredient.view

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.arellomobile.mvp.presenter.InjectPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.presentation.BaseActivity
import ru.velrevik.labelprinter.presentation.printingredient.adapter.CategoryAdapter
import ru.velrevik.labelprinter.presentation.printingredient.adapter.CategoryListener
import ru.velrevik.labelprinter.presentation.printingredient.adapter.GridSpaceDecorator
import ru.velrevik.labelprinter.presentation.printingredient.adapter.IngredientForPrintListener
import ru.velrevik.labelprinter.presentation.printingredient.adapter.IngredientForPrintTileAdapter
import ru.velrevik.labelprinter.presentation.printingredient.adapter.VerticalSpaceDecorator
import ru.velrevik.labelprinter.presentation.printingredient.dialog.PrintNumberPickerDialog
import ru.velrevik.labelprinter.presentation.printingredient.presenter.PrintIngredientPresenter
import ru.velrevik.labelprinter.presentation.printingredient.service.ConnectionService
import ru.velrevik.labelprinter.presentation.util.showToast
import ru.velrevik.labelprinter.printer.Driver

/**
 * Intent extra key; readEmployee expects an Employee parcelable stored under it.
 */
const val EMPLOYEE = "employee"

class PrintIngredientActivity : BaseActivity(), PrintIngredientView, PrintNumberPickerDialog.OnChooseNumberLister {

    companion object {

        fun start(context: Context, employee: Employee) {
            val intent = Intent(context, PrintIngredientActivity::class.java)
            intent.putExtra(EMPLOYEE, employee)
            context.startActivity(intent)
        }

        /**
         * Request code that onRequestPermissionsResult compares against to recognise this
         * activity's location request.
         */
        private const val LOCATION_PERMISSION = 101

        /**
         * Bundle key used to keep the selected category position across recreation.
         */
        val CATEGORY_SELECTED_POSITION = "category_selected_position"
    }

    @InjectPresenter
    lateinit var presenter: PrintIngredientPresenter

    lateinit var categoryAdapter: CategoryAdapter

    lateinit var ingredientsAdapter: IngredientForPrintTileAdapter

    /**
     * Null until onPrepareOptionsMenu finds the button, so showVisibilitySelector uses a safe
     * call.
     */
    var hideShow: ImageButton? = null

    lateinit var employee: Employee

    var connectionService: ConnectionService? = null

    /**
     * Set in onPrepareOptionsMenu; the show* state methods need it to be initialised first.
     */
    lateinit var printer: ImageView
    lateinit var serviceConnection: ServiceConnection
    private var connectionStateSubscription: Disposable? = null

    /**
     * Sends the count from the popup to the matching presenter.print overload. A parcel that is
     * neither an Ingredient nor an IngredientInProcess is ignored.
     */
    private var countPopup: CountPopup = CountPopup(callback = object : OnPopupFinishCallback {
        override fun onPopupFinish(parcel: Parcelable, count: Int) {
            if (parcel is Ingredient) presenter.print(parcel, count)
            if (parcel is IngredientInProcess) presenter.print(parcel, count)
        }
    })

    /**
     * The order of these calls matters. restoreSelectedPosition writes to categoryAdapter, so
     * initCategoryList must run first. The title reads employee, so readEmployee must run before
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_ingredients)
        initCategoryList()
        initIngredientsList()
        restoreSelectedPosition(savedInstanceState)
        readEmployee()

        if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (supportActionBar != null) supportActionBar!!.title = "${employee.firstName} ${employee.lastName}"
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.print_action_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Depends on the menu layout: item 0 holds the hide/show button and item 1 holds the
        // printer indicator.
        printer = menu!!.getItem(1).actionView.findViewById(R.id.indicator)
        hideShow = menu.getItem(0).actionView.findViewById(R.id.image)
        setHideShowImage()
        presenter.onMenuCreated()
        // Each tap flips the selected state. The adapter's hint display and the icon both follow
        // that new state.
        hideShow!!.setOnClickListener {
            hideShow!!.isSelected = !hideShow!!.isSelected
            ingredientsAdapter.showHint(hideShow!!.isSelected)
            setHideShowImage()
        }
        return true
    }

    /**
     * A selected button shows the blind icon; an unselected one shows the hint icon.
     */
    private fun setHideShowImage() {
        if (hideShow!!.isSelected)
            hideShow!!.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.blind))
        else{
            hideShow!!.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.show_hint))
        }
    }

    private fun showConnected() {
        // Below Lollipop the drawable is loaded through AppCompatResources rather than
        // setImageResource. The same split appears in the other two indicator methods.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            printer.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ok))
        } else {
            printer.setImageResource(R.drawable.ok)
        }
    }

    private fun showDisconnected() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            printer.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.error))
        } else {
            printer.setImageResource(R.drawable.error)
        }
    }

    private fun showConnecting() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            printer.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.connecting))
        } else {
            printer.setImageResource(R.drawable.connecting)
        }
    }

    /**
     * Expects the Employee extra that start puts in the intent. The presenter receives the same
     * object that the title uses.
     */
    private fun readEmployee() {
        employee = intent.getParcelableExtra<Employee>(EMPLOYEE)
        presenter.setEmployee(employee)
    }

    /**
     * Binds on every start, because onStop unbinds and disposes the subscription whenever the
     * activity is not changing configuration.
     */
    override fun onStart() {
        super.onStart()
        bindService()
    }

    private fun bindService() {
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The binder must be ConnectionService.PrintBinder; any other binder makes this
                // cast throw.
                connectionService = (service as ConnectionService.PrintBinder).service()
                // Connecting happens only once the service is bound, either here or later after
                // permission or Bluetooth results arrive.
                checkPermission()

                // Each state updates only the printer indicator, on the main thread. Any other
                // state value changes nothing. onStop disposes it; the next start subscribes again.
                connectionStateSubscription = connectionService!!.getConnected()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { state ->
                            if (state == ConnectionService.ConnectionState.CONNECTED) {
                                showConnected()
                            }
                            if (state == ConnectionService.ConnectionState.DISCONNECTED) {
                                showDisconnected()
                            }
                            if (state == ConnectionService.ConnectionState.CONNECTING) {
                                showConnecting()
                            }
                        }
            }

            // Later connect calls go through safe calls and do nothing until the service binds
            // again.
            override fun onServiceDisconnected(name: ComponentName) {
                connectionService = null
            }
        }

        // BIND_AUTO_CREATE creates the service if it is not running, and onServiceConnected fires
        // once the binder is available.
        bindService(ConnectionService.createIntent(this), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun initCategoryList() {
        val list = findViewById<RecyclerView>(R.id.category_recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(VerticalSpaceDecorator(6))

        categoryAdapter = CategoryAdapter(object : CategoryListener {
            override fun onCategorySelect(category: Category) {
                presenter.onCategorySelect(category)
            }
        })

        list.adapter = categoryAdapter
    }

    private fun initIngredientsList() {
        // Both spacings come from dimension resources; the grid decorator below receives them
        // together with the same column count.
        val horizontalSpace = resources.getDimensionPixelSize(R.dimen.tile_horizontal_space)
        val verticalSpace = resources.getDimensionPixelSize(R.dimen.tile_vertical_space)

        var columnCount = 2
        val list = findViewById<RecyclerView>(R.id.ingredients_recycler_view)
        val width = resources.getDimensionPixelSize(R.dimen.tile_width)

        // The labelled run block acts only as a scope; return@loop leaves it early after the count
        // has been clamped.
        run loop@ {
            val screenWidth = resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.category_menu_width)

            // The free width is the display width minus the category menu. A spacing share is
            // removed from it, then the result is divided by the tile width using integer
            // division. Example: with screenWidth 1000, width 200 and verticalSpace 10, the
            // spacing share is 10*1000/200 = 50, and (1000-50)/200 = 4 columns.
            columnCount = (screenWidth - verticalSpace * screenWidth / width) / width

            // Narrow screens still get two columns.
            if (columnCount < 2) {
                columnCount = 2
                return@loop
            }
        }

        // The layout manager and the decorator must use the same columnCount so that the spacing
        // lines up with the columns.
        list.layoutManager = GridLayoutManager(this, columnCount)
        list.addItemDecoration(GridSpaceDecorator(horizontalSpace, verticalSpace, columnCount))

        // A plain tile click opens the number picker dialog, whose result arrives in
        // onChooseNumber. A one-print click opens CountPopup anchored on the tapped view. Hiding
        // an in-process ingredient goes straight to the presenter.
        ingredientsAdapter = IngredientForPrintTileAdapter(object : IngredientForPrintListener {
            override fun onIngredientInProcessClick(ingredient: IngredientInProcess) {
                PrintNumberPickerDialog.getInstance(ingredient).show(supportFragmentManager, "ingredientInProcess")
            }

            override fun onIngredientInProcessOnePrintClick(ingredient: IngredientInProcess, view: View) {
                countPopup.onNewEvent(ingredient, ingredient.ingredient.name, view)
            }

            override fun onIngredientClick(ingredient: Ingredient) {
                PrintNumberPickerDialog.getInstance(ingredient).show(supportFragmentManager, "ingredient")
            }

            override fun onIngredientOnePrintClick(ingredient: Ingredient, view: View) {
                countPopup.onNewEvent(ingredient, ingredient.name, view )
            }

            override fun onHideIngredientInProcessOnePrintClick(ingredient: IngredientInProcess) {
                presenter.onHideIngredient(ingredient)
            }
        }, applicationContext)

        list.adapter = ingredientsAdapter
    }

    /**
     * Runs only when the activity is recreated. The saved position defaults to 0, and both the
     * adapter highlight and the presenter's category selection are restored from it.
     */
    private fun restoreSelectedPosition(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            val position = it.getInt(CATEGORY_SELECTED_POSITION, 0)
            categoryAdapter.selectedPosition = position
            presenter.onCategorySelect(position)
        }
    }

    /**
     * Callback from PrintNumberPickerDialog. Like countPopup, it dispatches on the runtime type of
     * the parcel.
     */
    override fun onChooseNumber(number: Int, parcel: Parcelable) {
        if (parcel is Ingredient) presenter.print(parcel, number)
        if (parcel is IngredientInProcess) presenter.print(parcel, number)
    }

    override fun showIngredients(ingredients: List<Ingredient>) {
        ingredientsAdapter.updateIngredients(ingredients)
    }

    override fun showIngredientsInProcess(ingredients: List<IngredientInProcess>) {
        ingredientsAdapter.showIngredientsInProcess(ingredients)
    }

    override fun showCategories(categories: List<Category>) {
        // A mutable copy is passed, so the adapter never holds the caller's list.
        categoryAdapter.updateCategories(categories.toMutableList())
    }

    override fun showVisibilitySelector(show: Boolean) {
        // INVISIBLE keeps the button's space in the toolbar. The call does nothing if the menu has
        // not yet been prepared.
        hideShow?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the result of the Bluetooth enable request: connect on success, otherwise tell
        // the user that Bluetooth is off.
        if (requestCode == Driver.REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                connectionService?.connect(this)
            } else {
                showToast(this, R.string.bluetooth_is_not_enabled)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by restoreSelectedPosition on recreation.
        outState.putInt(CATEGORY_SELECTED_POSITION, categoryAdapter.selectedPosition)
    }

    override fun onStop() {
        // Skips the unbind during a configuration change, leaving onDestroy to do it. The
        // subscription is disposed in both cases, and the next onStart subscribes again.
        if (!isChangingConfigurations) unbindService(serviceConnection)
        connectionStateSubscription?.dispose()
        super.onStop()
    }

    override fun onDestroy() {
        // The unbind that onStop skipped for a configuration change; the new instance binds its own.
        if (isChangingConfigurations) unbindService(serviceConnection)
        super.onDestroy()
    }

    private fun checkPermission() {
        // Without location permission, the request is made and connecting waits for
        // onRequestPermissionsResult. With permission, connect is called at once.
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(ACCESS_FINE_LOCATION), LOCATION_PERMISSION)
        } else {
            connectionService?.connect(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION) {
            // A cancelled request yields empty grantResults. A denial leaves the service
            // unconnected, and no message is shown.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                connectionService?.connect(this)
            }
        }
    }
}
