/*
 * Empty open base class for the app's fragments, adding nothing to MvpAppCompatFragment.
 */
package ru.velrevik.labelprinter.presentation

import com.arellomobile.mvp.MvpAppCompatFragment

open class BaseFragment : MvpAppCompatFragment() {

}
