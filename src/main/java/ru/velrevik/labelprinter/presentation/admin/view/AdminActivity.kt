/*
 * Hosts two management fragments declared in the activity_admin layout and lets a bottom
 * navigation bar switch between them, showing one and hiding the other in one fragment
 * transaction. onCreate looks up both fragments and the bar before attaching the listener. It
 * shows the ingredient fragment only on a fresh start, so after recreation the fragment manager's
 * restored show and hide state is left alone. The options menu adds an about entry that opens a
 * separate screen.
 */
package ru.velrevik.labelprinter.presentation.admin.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuItem

import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.presentation.BaseActivity
import ru.velrevik.labelprinter.presentation.about.AboutActivity

class AdminActivity : BaseActivity() {

    private lateinit var navigation: BottomNavigationView
    private lateinit var employeeFragment: Fragment
    private lateinit var ingredientFragment: Fragment

    /**
     * Returning true lets the bar mark the tapped item as selected. Any other item id falls
     * through to false, so that item is not highlighted.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_ingredients -> {
                showIngredient()
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_users -> {
                showEmploye()
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, AdminActivity::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.admin_action_menu, menu)
        return true
    }

    /**
     * A null item and every id, including about after it starts the about screen, yield false.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when (item?.itemId) {
        R.id.about -> {
            AboutActivity.startActivity(this)
            false
        }
        else -> false
    }

    /**
     * The show and the hide are committed together, so once the transaction runs, only the
     * ingredient fragment of the two is visible.
     */
    private fun showIngredient() {
        supportFragmentManager.beginTransaction()
            .show(ingredientFragment)
            .hide(employeeFragment)
            .commit()
    }

    private fun showEmploye() {
        supportFragmentManager.beginTransaction()
            .show(employeeFragment)
            .hide(ingredientFragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Both lateinit fragments must be assigned here, before the listener or showIngredient can
        // touch them.
        ingredientFragment = supportFragmentManager.findFragmentById(R.id.ingredient_management)
        employeeFragment = supportFragmentManager.findFragmentById(R.id.employee_management)
        navigation = findViewById(R.id.navigation)

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        if (savedInstanceState == null) {
            showIngredient()
        }
    }
}
