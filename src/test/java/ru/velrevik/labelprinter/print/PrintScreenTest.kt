/*
 * Exercises the print screen end to end. phone() prepares Bluetooth, permissions, the printer and
 * storage, and openScreen() opens the screen. Each test then taps tiles, popups or dialogs and
 * checks what the printer received, what storage holds and which drawable the connection indicator
 * shows. openScreen creates ConnectionService first and registers its binder, so the activity's
 * bind reaches that instance; end() tears down the screen before the service and the printer. idle
 * only moves Robolectric's clock, while waitFor also sleeps in real time for app and printer
 * threads. Expected labels are rebuilt with the app's own LabelBuilderImpl and TscCommand and
 * matched against the bytes sent.
 */
package ru.velrevik.labelprinter.print

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import ru.velrevik.labelprinter.AppHost
import ru.velrevik.labelprinter.DodoApplication
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Category
import ru.velrevik.labelprinter.domain.model.Employee
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.presentation.printingredient.service.ConnectionService
import ru.velrevik.labelprinter.presentation.printingredient.view.PrintIngredientActivity
import ru.velrevik.labelprinter.printer.LabelBuilderImpl
import ru.velrevik.labelprinter.printer.PrintSettingsStorage
import ru.velrevik.labelprinter.printer.command.GpCom
import ru.velrevik.labelprinter.printer.command.TscCommand
import ru.velrevik.labelprinter.printer.entity.DefrostPrinterTask
import ru.velrevik.labelprinter.printer.entity.HotLinePrinterTask
import ru.velrevik.labelprinter.printer.entity.PrinterTask
import ru.velrevik.labelprinter.stubs.LabelPrinterStandIn
import java.util.UUID
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * The print screen and the printer connection: PrintIngredientActivity as MainActivity
 * starts it, with its presenter, ConnectionService and PrintDriver, talking over Robolectric's
 * Bluetooth socket to the label-printer stand-in. The phone's part: Bluetooth on, one paired
 * printer, location granted; the Rx timers run on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintScreenTest {

    /**
     * Supplies the application and storage that every test uses.
     */
    @get:Rule
    val host = AppHost()

    /**
     * Root folder handed to the printer when it starts.
     */
    @get:Rule
    val labels = TemporaryFolder()

    private val employee = Employee("e1", "Anna", "Smith")
    private val tomato = Ingredient(1, 1, "Tomato sauce", "TS", 1, 0, h(72), h(24))
    /**
     * Cheese's 12 h and 120 h give the defrost label's dates in the first test: defrosted 12 h
     * from now, expiring 132 h from now.
     */
    private val cheese = Ingredient(2, 2, "Cheese sauce", "CS", 1, h(12), h(120), h(48))
    private val peppers = Ingredient(3, 3, "Peppers", "PE", 2, h(6), h(48), h(12))
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val printerDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
    /**
     * Lazy, so storage is fetched from the host only when a test or phone() first uses it, after
     * the host rule has started.
     */
    private val storage by lazy { host.storage() }
    private lateinit var printer: LabelPrinterStandIn
    /**
     * Nullable so that end() skips teardown for what a test never opened.
     */
    private var service: ServiceController<ConnectionService>? = null
    private var screen: ActivityController<PrintIngredientActivity>? = null

    @Before
    fun phone() {
        // the count popup's 2 s and the indicator's 50 ms debounce run on the main looper's clock
        RxJavaPlugins.setComputationSchedulerHandler { AndroidSchedulers.mainThread() }
        // Bluetooth on, one bonded printer and location granted: the phone every test starts from;
        // some tests change these before calling openScreen.
        shadowOf(adapter).setEnabled(true)
        shadowOf(printerDevice).setName("Printer_001")
        shadowOf(adapter).setBondedDevices(setOf(printerDevice))
        shadowOf(host.app).grantPermissions(ACCESS_FINE_LOCATION)
        // Started here so the printer is listening before any test opens the screen.
        printer = LabelPrinterStandIn(labels.root).also { it.start() }
        storage.run {
            // Categories are stored out of order; the first test expects Sauces listed before
            // Vegetables, after the defrosting entry.
            updateCategories(listOf(Category(2, "Vegetables"), Category(1, "Sauces")))
            updateIngredient(tomato)
            updateIngredient(cheese)
        }
    }

    @After
    fun end() {
        // The activity goes first, then the service it binds to, then the printer and storage; the
        // safe calls skip whatever was never created.
        screen?.pause()?.stop()?.destroy()
        service?.destroy()
        printer.stop()
        storage.close()
        // Undoes the computation-scheduler swap made in phone().
        RxJavaPlugins.reset()
    }

    @Test
    fun tapOnTilePrintsOneLabelAfterTwoSecondsAndPutsItInProcess() {
        val activity = openScreen()
        category(activity, 1)
        val categories = activity.findViewById<RecyclerView>(R.id.category_recycler_view)
        assertEquals(listOf(activity.getString(R.string.on_defrosting), "Sauces", "Vegetables"),
            (0 until categories.childCount).map { categories.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() })
        // The count adds up to 17: the two taps on the tile give 2, then +5, +10, -1 and +1.
        val tile = tile(activity, "Cheese sauce")
        tile.performClick()
        popupView<View>(R.id.plus_5).performClick()
        popupView<View>(R.id.plus_ten_button).performClick()
        popupView<View>(R.id.minus).performClick()
        popupView<View>(R.id.plus).performClick()
        tile.performClick()
        // Taken before the 2 s wait so that assertLabel accepts a label stamped at either end.
        val before = System.currentTimeMillis()
        // At 1.9 s the popup is still open and shows the count; the next 100 ms reach the 2 s
        // timeout that sends the job.
        idle(1900)
        assertEquals("17", popupView<TextView>(R.id.count).text.toString())
        idle(100)
        // Printing runs off the main thread, so this polls in real time.
        waitFor { printer.printCounts.isNotEmpty() }

        assertEquals(listOf(17), printer.printCounts)
        val sent = printer.receivedText
        // Expected header for a 30 x 20 mm label with a 2 mm gap, followed by the bitmap and a
        // single PRINT carrying the whole count.
        assertTrue(sent.contains("SIZE 30 mm,20 mm\r\nGAP 2 mm,0 mm\r\n"))
        assertTrue(sent.contains("CLS\r\nBITMAP 0,0,30,160,0,"))
        assertTrue(sent.contains("\r\nPRINT 17\r\n"))
        // Defrost label: made now, defrosted after cheese's 12 h, expiring 12 + 120 = 132 h from
        // now.
        assertLabel(sent, before) { now ->
            DefrostPrinterTask("Cheese sauce", date(now), date(now + h(12)),
                date(now + h(132)), "Smith A.", 17)
        }
        // The printed ingredient is stored as in process; comparing the whole list also proves
        // there is exactly one entry.
        waitFor { storage.getIngredientsInProcess().map { it.ingredient } == listOf(cheese) }
    }

    @Test
    fun longPressPrintsTheCountChosenOnTheDrum() {
        val activity = openScreen()
        category(activity, 1)
        // a tap whose count popup is cancelled prints nothing
        tile(activity, "Cheese sauce").performClick()
        popupView<View>(R.id.cancel_button).performClick()
        // Lets the cancelled popup's 2 s pass, so a late print would show up in printCounts.
        idle(2000)
        tile(activity, "Tomato sauce").performLongClick()
        idle(100)
        // A long press opens a dialog holding a scrolling drum of numbers.
        val dialog = ShadowDialog.getLatestDialog()
        val drum = dialog.findViewById<RecyclerView>(R.id.numbers)
        waitFor { drum.childCount > 1 }
        // Row pitch is measured from the first two laid-out rows.
        val pitch = drum.getChildAt(1).top - drum.getChildAt(0).top
        // Scrolls by three rows and a third of one; the assertion below expects the drum to yield
        // 3 from this offset.
        drum.scrollBy(0, 3 * pitch + pitch / 3)
        val before = System.currentTimeMillis()
        dialog.findViewById<View>(R.id.select_button).performClick()
        waitFor { printer.printCounts.isNotEmpty() }

        assertEquals(listOf(3), printer.printCounts)
        // Hot-line label for tomato: it has no defrost time, so it is due 24 h (its open lifetime)
        // from now.
        assertLabel(printer.receivedText, before) { now ->
            HotLinePrinterTask("Tomato sauce", date(now), date(now + h(24)), "Smith A.", 3)
        }
    }

    @Test
    fun reprintInProcessCountsDueFromNowOrFromDefrostEnd() {
        val now = System.currentTimeMillis()
        // peppers, defrosting: due in lifetimeOpen from now
        // defrosted 4 h ago, 44 h of life left: due in lifetimeOpen from now
        val mushrooms = Ingredient(4, 4, "Mushrooms", "MU", 2, h(6), h(48), h(12))
        // defrosted 4 h ago, 8 h of life left, less than lifetimeOpen: due at the end of life
        val cream = Ingredient(5, 5, "Cream", "CR", 2, h(6), h(12), h(10))
        // Start times are whole hours before now, so each due time below can be computed exactly.
        storage.updateIngredientInProcess(IngredientInProcess("p", now - h(1), ingredient = peppers))
        storage.updateIngredientInProcess(IngredientInProcess("m", now - h(10), ingredient = mushrooms))
        storage.updateIngredientInProcess(IngredientInProcess("c", now - h(10), ingredient = cream))
        val activity = openScreen()
        val before = System.currentTimeMillis()
        // a tap on another tile prints the previous one at once
        listOf("Peppers", "Mushrooms", "Cream").forEach { tile(activity, it).performClick() }
        // The last tap's 2 s popup timeout prints Cream; the taps that followed Peppers and
        // Mushrooms had already printed those two.
        idle(2000)
        waitFor { printer.printCounts.size == 3 }

        assertEquals(listOf(1, 1, 1), printer.printCounts)
        val sent = printer.receivedText
        assertLabel(sent, before) { HotLinePrinterTask("Peppers", date(it), date(it + h(12)), "Smith A.", 1) }
        assertLabel(sent, before) { HotLinePrinterTask("Mushrooms", date(it), date(it + h(12)), "Smith A.", 1) }
        // Cream's due time is taken from the fixed now, because its end of life doesn't move with
        // the print time.
        assertLabel(sent, before) { HotLinePrinterTask("Cream", date(it), date(now + h(8)), "Smith A.", 1) }
        // Reprinting adds no new in-process entries: there are still three.
        assertEquals(3, storage.getIngredientsInProcess().size)
    }

    @Test
    fun hintedTilesAreHiddenUntilTheToolbarToggleShowsThem() {
        val now = System.currentTimeMillis()
        storage.updateIngredientInProcess(IngredientInProcess("p", now, ingredient = peppers))
        // Cheese is stored as a hint, so its tile starts hidden.
        storage.updateIngredientInProcess(IngredientInProcess("c", now, isHint = true, ingredient = cheese))
        val activity = openScreen()
        // Waits for the tile list to load before reading it.
        tile(activity, "Peppers")
        assertEquals(listOf("Peppers"), tiles(activity).map { it.name() })

        val toggle = activity.findViewById<View>(R.id.image)
        // The toolbar toggle must be visible before it can be tapped.
        assertEquals(View.VISIBLE, toggle.visibility)
        toggle.performClick()
        idle(100)
        assertEquals(setOf("Peppers", "Cheese sauce"), tiles(activity).map { it.name() }.toSet())

        // the eye icon hides Peppers too: with the toggle off no tile is left
        tile(activity, "Peppers").findViewById<View>(R.id.hide_image).performClick()
        // The eye icon marks the item as a hint in storage.
        waitFor { storage.getIngredientsInProcess().all { it.isHint } }
        // Switching the toggle off again hides every hinted tile.
        toggle.performClick()
        waitFor { tiles(activity).isEmpty() }
    }

    @Test
    fun pairedPrinterConnectsAndAnswersStatusAndASimilarNameIsReported() {
        // Bonded alongside the printer; the test expects the app to connect to the printer anyway
        // and to report this device in the Answers log.
        val similar = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66")
        shadowOf(similar).setName("GP-2120TU")
        shadowOf(adapter).setBondedDevices(setOf(similar, printerDevice))
        // Blocks the shadow socket's connect, so the connecting state can be seen before the
        // connection succeeds.
        val socket = shadowOf(printerDevice.createRfcommSocketToServiceRecord(SERIAL_PORT))
        socket.blockConnect()
        val activity = openScreen()
        val indicator = activity.findViewById<ImageView>(R.id.indicator)
        idle(100)
        // createdFromResId tells which drawable resource the indicator was set from.
        assertEquals(R.drawable.connecting, shadowOf(indicator.drawable).createdFromResId)

        socket.unblockConnect()
        waitFor { shadowOf(indicator.drawable).createdFromResId == R.drawable.ok }
        // Exactly one status query follows the connection.
        assertEquals(1, printer.statusRequests)
        // The connected printer's address is saved in the port parameters.
        assertEquals("00:11:22:33:44:55", PrintSettingsStorage(host.app).portParameters.bluetoothAddr)
        // test() subscribes a TestObserver to the driver's printer state.
        val state = DodoApplication.component.driver().printerState.test()
        waitFor { state.valueCount() > 0 }
        assertEquals(GpCom.PrinterState.NO_ERROR, state.values().last())
        assertTrue(ShadowLog.getLogsForTag("Answers").any { it.msg.contains("FindSimilarDevice {Device=GP-2120TU}") })
    }

    @Test
    fun onlyThePrintersOwnDisconnectClosesItsPort() {
        val activity = openScreen()
        val indicator = activity.findViewById<ImageView>(R.id.indicator)
        waitFor { shadowOf(indicator.drawable).createdFromResId == R.drawable.ok }
        // The test relies on this returning the socket the app opened, so that its isConnected
        // reflects the app's port.
        val port = printerDevice.createRfcommSocketToServiceRecord(SERIAL_PORT)
        val headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77")

        // An ACL disconnect from another device must leave the port open.
        host.app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset))
        idle(100)
        assertTrue(port.isConnected)

        host.app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printerDevice))
        idle(100)
        assertFalse(port.isConnected)
    }

    @Test
    fun aRotatedScreenLeavesNoBindingOrIndicatorUpdatesBehind() {
        val old = openScreen()
        waitFor { shadowOf(old.findViewById<ImageView>(R.id.indicator).drawable).createdFromResId == R.drawable.ok }
        // recreate() replaces the activity with a new instance, as a rotation does.
        val activity = screen!!.recreate().get()
        val indicator = activity.findViewById<ImageView>(R.id.indicator)
        waitFor { shadowOf(indicator.drawable).createdFromResId == R.drawable.ok }
        // Only one binding is left after recreation, so the old activity's connection has been
        // released.
        assertEquals(1, shadowOf(host.app).boundServiceConnections.size)

        // With Bluetooth off, the new screen must show the error while the old instance's
        // indicator stays at ok, proving that the old instance gets no more updates.
        shadowOf(adapter).setEnabled(false)
        host.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        waitFor { shadowOf(indicator.drawable).createdFromResId == R.drawable.error }
        assertEquals(R.drawable.ok, shadowOf(old.findViewById<ImageView>(R.id.indicator).drawable).createdFromResId)
    }

    @Test
    fun bluetoothOffAsksToTurnItOnAndShowsDisconnected() {
        shadowOf(adapter).setEnabled(false)
        val activity = openScreen()
        idle(100)
        // The screen asks for Bluetooth with ACTION_REQUEST_ENABLE, started for a result.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        assertEquals(R.drawable.error, shadowOf(activity.findViewById<ImageView>(R.id.indicator).drawable).createdFromResId)
        // No status request reaches the printer while Bluetooth is off.
        assertEquals(0, printer.statusRequests)

        // Refusing the request should produce the "not enabled" toast.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        idle(0)
        assertEquals(activity.getString(R.string.bluetooth_is_not_enabled), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bluetoothSwitchedOffWithoutLocationRetriesOnAWorkerAndAsksByToast() {
        // Without location the screen registers no activity: the service connects on its own.
        shadowOf(host.app).denyPermissions(ACCESS_FINE_LOCATION)
        val activity = openScreen()
        val indicator = activity.findViewById<ImageView>(R.id.indicator)
        waitFor { shadowOf(indicator.drawable).createdFromResId == R.drawable.ok }

        // After the connection succeeds, Bluetooth goes off; the service then asks for it by toast
        // and the indicator turns to error.
        shadowOf(adapter).setEnabled(false)
        host.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.bluetooth_turn_on) }
        waitFor { shadowOf(indicator.drawable).createdFromResId == R.drawable.error }
    }

    private fun openScreen(): PrintIngredientActivity {
        // The service is created first and its binder registered, so the activity's bindService
        // reaches this instance.
        service = Robolectric.buildService(ConnectionService::class.java).create()
        shadowOf(host.app).setComponentNameAndServiceForBindService(
            ComponentName(host.app, ConnectionService::class.java), service!!.get().onBind(Intent()))
        // The screen is started the way MainActivity starts it, so the intent carries the
        // employee; the activity is then built from that intent.
        PrintIngredientActivity.start(host.app, employee)
        screen = Robolectric.buildActivity(PrintIngredientActivity::class.java,
            shadowOf(host.app).nextStartedActivity).setup()
        return screen!!.get()
    }

    /**
     * Clicks the category at this adapter position once its row is bound; position 1 is Sauces,
     * since position 0 is the defrosting entry.
     */
    private fun category(activity: PrintIngredientActivity, position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.category_recycler_view)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle(100)
    }

    /**
     * Returns only the children currently laid out.
     */
    private fun tiles(activity: PrintIngredientActivity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.ingredients_recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun tile(activity: PrintIngredientActivity, name: String): View {
        // Tiles bind asynchronously, so this waits until the named tile exists.
        waitFor { tiles(activity).any { it.name() == name } }
        return tiles(activity).first { it.name() == name }
    }

    private fun View.name() = findViewById<TextView>(R.id.ingredientName).text.toString()

    /** A view of the count popup, a window of its own. */
    private fun <T : View> popupView(id: Int): T =
        WindowManagerGlobal.getInstance().windowViews.mapNotNull { it.findViewById<T>(id) }.last()

    /**
     * Uses the app's own formatter, so the dates match the label text exactly.
     */
    private fun date(time: Long) = DodoApplication.component.dateTimeFormatter().formatDateTime(time)

    /** [sent] holds the label drawn for the task as made [before] or now (the minute may turn). */
    private fun assertLabel(sent: String, before: Long, task: (Long) -> PrinterTask) {
        // Builds the expected command for both timestamps; the sent text must contain one of them.
        val drawn = listOf(before, System.currentTimeMillis()).map { bitmapCommand(task(it)) }
        assertTrue(drawn.any { sent.contains(it) })
        assertTrue(drawn[0].substringAfter("BITMAP 0,0,30,160,0,").trimEnd().any { it != '\u00ff' })
    }

    private fun bitmapCommand(task: PrinterTask): String {
        val command = TscCommand()
        // Uses the same 30 x 20 size and the same builder path as the app, so the expected bytes
        // must match exactly.
        LabelBuilderImpl(30, 20).also { task.buildLabel(it); it.buildIn(command) }
        // ISO-8859-1 maps each byte to exactly one char, so the binary bitmap data survives the
        // conversion to a String for comparison.
        return String(command.command.toByteArray(), Charsets.ISO_8859_1)
    }

    private fun h(hours: Long) = HOURS.toMillis(hours)

    /**
     * Advances only Robolectric's main-looper clock; no real time passes.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(millis, MILLISECONDS)

    /** Runs the main looper on Robolectric's clock while the app's threads and the printer work. */
    private fun waitFor(condition: () -> Boolean) {
        // Allows 10 s of real time; each pass advances the looper clock 10 ms and sleeps 10 ms so
        // app and printer threads can run.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in 10 s")
            idle(10)
            Thread.sleep(10)
        }
    }

    private companion object {
        /**
         * Service record UUID used to fetch the printer's RFCOMM socket shadow.
         */
        val SERIAL_PORT: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
