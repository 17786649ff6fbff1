/*
 * Bound Android service that keeps a Bluetooth printer driver connected and publishes its
 * connection state. On creation it gets the driver, listens for Bluetooth connection-state
 * broadcasts and starts connecting, and each broadcast triggers another connect attempt. The state
 * lives in a BehaviorSubject that starts at DISCONNECTED, and a new driver attempt begins only
 * from that state. A failed attempt calls connect again unless a disconnect is postponed. Clients
 * bind through PrintBinder and may hand over an Activity, which the driver uses and which receives
 * the Bluetooth enable request; unbinding clears it.
 */
package ru.velrevik.labelprinter.presentation.printingredient.service

import android.app.Activity
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.IBinder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import ru.velrevik.labelprinter.DodoApplication
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.presentation.util.showToast
import ru.velrevik.labelprinter.printer.Driver

class ConnectionService : Service() {
    companion object {
        /**
         * Extra key: a start intent that carries it stops the service and skips the default start
         * handling.
         */
        const val STOP_SERVICE = "stop_service"

        fun createIntent(context: Context) = Intent(context, ConnectionService::class.java)
    }

    enum class ConnectionState {
        CONNECTED, CONNECTING, DISCONNECTED
    }

    private val binder: PrintBinder = PrintBinder()
    private lateinit var driver: Driver
    private val subscriptions = CompositeDisposable()
    /**
     * Starting at DISCONNECTED gives subscribers a value at once and lets the first connect() pass
     * its DISCONNECTED check.
     */
    private val connectionSubject: BehaviorSubject<ConnectionState> = BehaviorSubject.createDefault(ConnectionState.DISCONNECTED)
    private val bluetoothConnectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reacts to every Bluetooth connection-state change; connect() does nothing new unless
            // the state is DISCONNECTED.
            connect()
        }

    }

    override fun onCreate() {
        super.onCreate()
        driver = DodoApplication.component.driver()
        registerBluetoothConnectionReceiver()
        connect()
    }

    /**
     * Emits a state only after it has held for 50 ms, so a quick DISCONNECTED then CONNECTING run
     * reaches subscribers as CONNECTING alone.
     */
    fun getConnected(): Observable<ConnectionState> =
        connectionSubject
            .debounce( 50, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())

    private var postponedDisconnect = false
    private var activity: Activity? = null

    /**
     * A null activity keeps any activity stored earlier and only retries the connection.
     */
    fun connect(activity: Activity?) {
        if (activity != null) {
            driver.registerActivity(activity)
            this.activity = activity
        }
        connect()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.hasExtra(STOP_SERVICE)) {
            stopSelf()
            return START_NOT_STICKY
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun connect() {
        // With no adapter, or with Bluetooth off, asks for Bluetooth to be enabled and reports
        // DISCONNECTED without touching the driver.
        if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled) {
                requestBluetoothOn()
                connectionSubject.onNext(ConnectionState.DISCONNECTED)
            return
        }

        // Any state other than DISCONNECTED means an attempt is already running or done, so
        // parallel driver connections are not started.
        if (connectionSubject.value == ConnectionState.DISCONNECTED) {
            connectionSubject.onNext(ConnectionState.CONNECTING)
            subscriptions.add(driver.connect().subscribe({
                if (it) {
                    connectionSubject.onNext(ConnectionState.CONNECTED)
                    // A disconnect requested during the attempt is carried out now that the link
                    // is up, and the flag is then reset.
                    if (postponedDisconnect) {
                        disconnectDriver()
                        postponedDisconnect = false
                    }
                } else {
                    connectionSubject.onNext(ConnectionState.CONNECTING)
                }
            }) {
                // The state falls back to DISCONNECTED first so the recursive connect() passes its
                // guard, which makes errors retry until success or a postponed disconnect.
                connectionSubject.onNext(ConnectionState.DISCONNECTED)
                if (!postponedDisconnect) connect()
            })
        }
    }

    private fun requestBluetoothOn() {
        if (activity != null) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The enable result is delivered to the activity under Driver.REQUEST_ENABLE_BT, not
            // to this service.
            activity!!.startActivityForResult(intent, Driver.REQUEST_ENABLE_BT)
        }
        else {
            showToast(applicationContext, R.string.bluetooth_turn_on, true)
        }
    }


    private fun registerBluetoothConnectionReceiver() {
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        registerReceiver(bluetoothConnectionReceiver, filter)
    }

    private fun unregisterBluetoothConnectionReceiver() {
        unregisterReceiver(bluetoothConnectionReceiver)
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // With the activity cleared, a later Bluetooth-off case shows a toast instead of an enable
        // request.
        activity = null
        driver.unregisterActivity()
        return super.onUnbind(intent)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        disconnectDriver()
        subscriptions.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        disconnectDriver()
        subscriptions.dispose()
        unregisterBluetoothConnectionReceiver()
    }

    private fun disconnectDriver() {
        // During a pending attempt only the flag is set; the success handler performs the
        // disconnect, and the error handler stops retrying.
        if (connectionSubject.value == ConnectionState.CONNECTING) {
            postponeDisconnect()
        } else {
            driver.disconnect()
            connectionSubject.onNext(ConnectionState.DISCONNECTED)
        }
    }

    // The disconnect is carried out once the pending connection attempt succeeds
    private fun postponeDisconnect() {
        postponedDisconnect = true
    }

    inner class PrintBinder : Binder() {
        /**
         * Returns this service instance so bound clients in the same process can call its methods
         * directly.
         */
        fun service(): ConnectionService = this@ConnectionService
    }
}
