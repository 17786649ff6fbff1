/*
 * A bound background service checks in-process ingredients every five minutes. On each check it
 * loads them all and keeps the spoiled ones. If any spoiled item has notifications enabled, it
 * plays an alarm and posts one notification naming every spoiled item. Spoiled items with
 * notifications disabled are then deleted, the list is reloaded, and the bound listener is told to
 * refresh. All subscriptions share one CompositeDisposable, which is disposed in onDestroy.
 */
package ru.velrevik.labelprinter.presentation.timerservice

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.velrevik.labelprinter.DodoApplication
import ru.velrevik.labelprinter.domain.interactor.GetAllIngredientsInProcessInteractor
import ru.velrevik.labelprinter.domain.interactor.RemoveIngredientsInProcessInteractor
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.util.isSpoiled

class TimerService : Service() {

	companion object {
		fun createIntent(context: Context): Intent {
			return Intent(context, TimerService::class.java)
		}
	}

	@Inject
	lateinit var getAllIngredientsInProcessInteractor: GetAllIngredientsInProcessInteractor

	@Inject
	lateinit var removeIngredientsInProcessInteractor: RemoveIngredientsInProcessInteractor

	var listener: TimerServiceListener? = null

	override fun onBind(intent: Intent?): IBinder = binder

    private val binder = TimerBinder()

    private lateinit var soundNotification: SoundNotification
	private lateinit var viewNotification: TimerViewNotification

	/**
	 * Injection runs at construction, before onCreate, so both interactors are set before the
	 * first timer tick.
	 */
	init {
		DodoApplication.component.inject(this)
	}

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

	override fun onCreate() {
		super.onCreate()

		this.soundNotification = SoundNotification(this)
		this.viewNotification = TimerViewNotification(this)

		compositeDisposable.clear()

		// interval first emits after five minutes, not immediately; the result is delivered on the
		// main thread, where the notifiers run.
		compositeDisposable.add(Observable.interval(5, TimeUnit.MINUTES)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
			checkSpoiledIngredients()
		}, {}))
	}

	private fun checkSpoiledIngredients() {

		compositeDisposable.add(getAllIngredientsInProcessInteractor.execute().subscribe({ ingredients ->

			val spoiledIngredients = ingredients.filter { it.isSpoiled() }.toList()

			if (spoiledIngredients.isNotEmpty()) {
				// At least one spoiled item with notifications enabled triggers both alerts. For
				// example, with spoiled A (notify) and B (silent), the notification reads "A, B",
				// and only B is removed.
				val shouldNotify = spoiledIngredients.firstOrNull { it.isNotifyEnable } != null

				if (shouldNotify) {
					soundNotification.onIngredientDie()
					viewNotification.onIngredientDie(spoiledIngredients.joinToString { it.ingredient.name })
				}

				// This runs whether or not an alert was shown, so silent spoiled items are deleted
				// on every check.
				removeSpoiledIfNeed(spoiledIngredients)
			}


		}, {}))
	}

	// Spoiled items without notifications are removed silently
	private fun removeSpoiledIfNeed(spoiledItems: List<IngredientInProcess>) {
		val needRemove = spoiledItems.filter { !it.isNotifyEnable }.toList()

		if (needRemove.isNotEmpty()) {
			compositeDisposable.add(removeIngredientsInProcessInteractor.execute(needRemove)
					.subscribe({
						// The reloaded list is not used; its emission only signals the listener to
						// refresh after the removal completes.
						compositeDisposable.add(getAllIngredientsInProcessInteractor.execute()
								.subscribe( { _ ->
									listener?.updateIngredientInProcess()
                                }))
						}, {}))
		}
	}

	/**
	 * The listener is cleared on unbind so that updates are not sent to a client that has left.
	 */
	override fun onUnbind(intent: Intent?): Boolean {
		this.listener = null
		return super.onUnbind(intent)
	}

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
        // The current player is released together with the service.
        soundNotification.player.release()
    }

    inner class TimerBinder : Binder() {
        fun setListener(listener: TimerServiceListener) {
            this@TimerService.listener = listener
        }
    }

    interface TimerServiceListener {
        fun updateIngredientInProcess()
    }

}
