/*
 * Shows the admin screen that lists federal and local ingredients and lets the user add, edit,
 * remove them or mark them as hints. The presenter pushes lists, categories, progress and errors
 * through the view methods, which forward them to IngredientsManagementAdapter. Row menu clicks
 * come back through listener and become dialog opens or presenter updates, and saves from the edit
 * dialog return through onSave.
 */
package ru.velrevik.labelprinter.presentation.admin.view

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.ProgressBar

import com.arellomobile.mvp.presenter.InjectPresenter

import ru.velrevik.labelprinter.DodoApplication
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.infrastracture.analytics.AnalyticsManager
import ru.velrevik.labelprinter.presentation.BaseFragment
import ru.velrevik.labelprinter.presentation.admin.adapter.IngredientsManagementAdapter
import ru.velrevik.labelprinter.presentation.admin.presenter.IngredientsManagementPresenter
import ru.velrevik.labelprinter.presentation.util.showToast

class IngredientsManagementFragment : BaseFragment(), IngredientsManagementView, IngredientEditDialog.IngredientDialogListener {

    init {
        // Injection runs at construction, before any lifecycle callback.
        DodoApplication.component.inject(this)
    }

    lateinit var progressView: ProgressBar
    lateinit var recycler: RecyclerView

    companion object {
        fun newInstance(): IngredientsManagementFragment {
            return IngredientsManagementFragment()
        }
    }

    private val listener =  object : IngredientsManagementAdapter.IngredientsManagmentAdapterListener {

        override fun onAddLocalIngredientClick() {
        }

        // Exactly one of menu_show and menu_hint appears, chosen by isHint, while edit and remove
        // appear only for local ingredients. A federal non-hint row therefore offers just
        // menu_hint.
        override fun onItemMenuClick(view: View, ingredient: Ingredient) {
            val menu = PopupMenu(this@IngredientsManagementFragment.context, view)
            menu.inflate(R.menu.menu_ingredient_list_item)
            menu.menu.findItem(R.id.menu_show).isVisible = ingredient.isHint
            menu.menu.findItem(R.id.menu_hint).isVisible = !ingredient.isHint
            menu.menu.findItem(R.id.menu_remove).isVisible = ingredient.isLocal
            menu.menu.findItem(R.id.menu_edit).isVisible = ingredient.isLocal
            menu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_edit -> editIngredient(ingredient)
                    R.id.menu_hint -> ingredientChangeHint(ingredient, true)
                    R.id.menu_show -> ingredientChangeHint(ingredient, false)
                    R.id.menu_remove -> removeLocalIngredient(ingredient)
                }
                // Returning true marks every item click as handled.
                true
            }
            menu.show()
        }

        override fun onUpdateFederalIngredientsClick() {
            presenter.clickUpdateFederalIngredients()
        }

    }

    /**
     * Stays empty until the presenter calls setCategories; editIngredient passes whatever is held
     * at that moment to the dialog.
     */
    var categoryyList: List<Category> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_ingredients_managment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // recycler and its adapter must be set here before any show, remove or hint method runs,
        // since those cast recycler.adapter.
        progressView = view.findViewById(R.id.progress)
        recycler = view.findViewById(R.id.recycler)

        recycler.addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
        recycler.layoutManager = LinearLayoutManager(this.context)
        recycler.adapter = IngredientsManagementAdapter(listener)

        // Opens the editor for a new local ingredient
        view.findViewById <View>(R.id.fab).setOnClickListener {
            this@IngredientsManagementFragment.editIngredient(Ingredient(0, 0, isLocal = true))
        }
    }

    /**
     * Filled in by the MVP library through the presenter binder, not by this class.
     */
    @InjectPresenter
    lateinit var presenter: IngredientsManagementPresenter

    /**
     * Callback from IngredientEditDialog: new ingredients from the floating button and edits of
     * existing ones alike are logged and then sent to updateLocalIngredient.
     */
    override fun onSave(ingredient: Ingredient) {
        AnalyticsManager().addLocalIngredient(ingredient)
        presenter.updateLocalIngredient(ingredient)
    }

    override fun showFederalIngredients(ingredients: List<Ingredient>) {
        (recycler.adapter as IngredientsManagementAdapter).setFederalIngredients(ingredients)
    }

    override fun showLocalIngredients(ingredients: List<Ingredient>) {
        (recycler.adapter as IngredientsManagementAdapter).setLocalIngredients(ingredients)
    }

    override fun showProgress() {
        progressView.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        progressView.visibility = View.INVISIBLE
    }

    override fun setCategories(categories: List<Category>) {
        categoryyList = categories
    }

    fun editIngredient(ingredient: Ingredient) {
        IngredientEditDialog.getInstance(ingredient, categoryyList).show(childFragmentManager, "edit_ingredient")
    }

    /**
     * The row leaves the adapter at once, before the presenter handles the removal.
     */
    fun removeLocalIngredient(ingredient: Ingredient) {
        (recycler.adapter as IngredientsManagementAdapter).removeLocalIngredient(ingredient)
        presenter.removeLocalIngredient(ingredient)
    }

    /**
     * Mutates the passed object in place, sends it to the local or federal update according to
     * isLocal, then redraws its row through changeIngredient.
     */
    fun ingredientChangeHint(ingredient: Ingredient, isHint: Boolean) {
        ingredient.isHint = isHint
        if (ingredient.isLocal)
            presenter.updateLocalIngredient(ingredient)
        else
            presenter.updateFederalIngredient(ingredient)

        (recycler.adapter as IngredientsManagementAdapter).changeIngredient(ingredient)
    }

    override fun showErrorUpdate() {
        // context!! throws if the fragment is detached when the error arrives.
        showToast(context!!, R.string.failed_to_load_data)
    }

    override fun onResume() {
        super.onResume()
        // The presenter is told on every resume, not just the first.
        presenter.onResume()
    }
}
