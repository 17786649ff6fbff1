/*
 * Holds three static lookup tables that are filled once when the class is initialised and only
 * read after that. The tables map a presenter class to a view state provider, a view class to its
 * list of presenter binders, and a strategy class to a strategy object. Each getter is a plain map
 * lookup, so a class that was never registered gives null instead of an exception, and callers
 * must check for it.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.velrevik.labelprinter.presentation.admin.presenter.EmployeesManagementPresenter;
import ru.velrevik.labelprinter.presentation.admin.presenter.EmployeesManagementPresenter$$ViewStateProvider;
import ru.velrevik.labelprinter.presentation.admin.presenter.IngredientsManagementPresenter;
import ru.velrevik.labelprinter.presentation.admin.presenter.IngredientsManagementPresenter$$ViewStateProvider;
import ru.velrevik.labelprinter.presentation.admin.view.EmployeesManagementFragment;
import ru.velrevik.labelprinter.presentation.admin.view.EmployeesManagementFragment$$PresentersBinder;
import ru.velrevik.labelprinter.presentation.admin.view.IngredientsManagementFragment;
import ru.velrevik.labelprinter.presentation.admin.view.IngredientsManagementFragment$$PresentersBinder;
import ru.velrevik.labelprinter.presentation.main.presenter.MainPresenter;
import ru.velrevik.labelprinter.presentation.main.presenter.MainPresenter$$ViewStateProvider;
import ru.velrevik.labelprinter.presentation.main.view.MainActivity;
import ru.velrevik.labelprinter.presentation.main.view.MainActivity$$PresentersBinder;
import ru.velrevik.labelprinter.presentation.printingredient.presenter.PrintIngredientPresenter;
import ru.velrevik.labelprinter.presentation.printingredient.presenter.PrintIngredientPresenter$$ViewStateProvider;
import ru.velrevik.labelprinter.presentation.printingredient.view.PrintIngredientActivity;
import ru.velrevik.labelprinter.presentation.printingredient.view.PrintIngredientActivity$$PresentersBinder;

/**
 * The lookup tables the Moxy runtime reads: presenter class to its view state provider, view class
 * to its presenter binders, strategy class to the one strategy instance shared by all commands.
 */
public final class MoxyReflector {
	/**
	 * Values are typed Object and cast in getViewState, so each stored value must really be a
	 * ViewStateProvider.
	 */
	private static Map<Class<?>, Object> sViewStateProviders;
	/**
	 * Each view class maps to a one-element list from Arrays.asList, which is fixed-size, so
	 * adding to a returned list throws UnsupportedOperationException.
	 */
	private static Map<Class<?>, List<Object>> sPresenterBinders;
	/**
	 * Keyed by the exact class, so a lookup with a subclass of a registered strategy finds
	 * nothing.
	 */
	private static Map<Class<?>, Object> sStrategies;

	static {
		// Runs once, on first use of the class; the shown code fills the maps nowhere else, so a
		// new presenter, view or strategy must be registered here.
		sViewStateProviders = new HashMap<>();
		sViewStateProviders.put(EmployeesManagementPresenter.class, new EmployeesManagementPresenter$$ViewStateProvider());
		sViewStateProviders.put(IngredientsManagementPresenter.class, new IngredientsManagementPresenter$$ViewStateProvider());
		sViewStateProviders.put(MainPresenter.class, new MainPresenter$$ViewStateProvider());
		sViewStateProviders.put(PrintIngredientPresenter.class, new PrintIngredientPresenter$$ViewStateProvider());

		sPresenterBinders = new HashMap<>();
		sPresenterBinders.put(EmployeesManagementFragment.class, Arrays.<Object>asList(new EmployeesManagementFragment$$PresentersBinder()));
		sPresenterBinders.put(IngredientsManagementFragment.class, Arrays.<Object>asList(new IngredientsManagementFragment$$PresentersBinder()));
		sPresenterBinders.put(MainActivity.class, Arrays.<Object>asList(new MainActivity$$PresentersBinder()));
		sPresenterBinders.put(PrintIngredientActivity.class, Arrays.<Object>asList(new PrintIngredientActivity$$PresentersBinder()));

		sStrategies = new HashMap<>();
		sStrategies.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
		sStrategies.put(OneExecutionStateStrategy.class, new OneExecutionStateStrategy());
	}

	/**
	 * Finds the provider for the exact presenter class and asks it for a view state; for an
	 * unregistered class it returns null without calling any provider.
	 */
	public static Object getViewState(Class<?> presenterClass) {
		ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
		if (viewStateProvider == null) {
			return null;
		}

		return viewStateProvider.getViewState();
	}

	/**
	 * Returns the stored list itself, or null for a view class with no entry; for MainActivity it
	 * holds one MainActivity$$PresentersBinder.
	 */
	public static List<Object> getPresenterBinders(Class<?> delegated) {
		return sPresenterBinders.get(delegated);
	}

	/**
	 * Returns the same instance on every call, or null for any class other than
	 * AddToEndSingleStrategy and OneExecutionStateStrategy.
	 */
	public static Object getStrategy(Class<?> strategyClass) {
		return sStrategies.get(strategyClass);
	}
}
