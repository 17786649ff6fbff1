package ru.velrevik.labelprinter.main

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import ru.velrevik.labelprinter.AppHost
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Ingredient
import ru.velrevik.labelprinter.domain.model.IngredientInProcess
import ru.velrevik.labelprinter.presentation.main.view.MainActivity
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpoilAlarmTest {

    /** The clock of the service's 5-minute interval (RxJava's computation scheduler). */
    private val clock = TestScheduler()
    /** The app's io work on one thread, so that the test can wait until all of it is done. */
    private val io = Executors.newSingleThreadExecutor()
    private val host = AppHost()

    // The TimerService that the host creates subscribes its interval on the io scheduler: at once
    // here, so that the interval runs on the test clock from the start.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            RxJavaPlugins.setComputationSchedulerHandler { clock }
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        }
        override fun after() = RxJavaPlugins.reset()
    }).around(host)

    @Before
    fun ioOnItsThread() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
    }

    @After
    fun stopIo() = io.shutdown()

    @Test
    fun tickPlaysAlarmNotifiesRemovesSpoiledWithoutAlarmAndReloadsMainScreen() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val notifications = shadowOf(host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val storage = host.storage()
        val now = System.currentTimeMillis()
        fun item(id: String, name: String, start: Long, alarm: Boolean = false) = IngredientInProcess(
            id, start, alarm, ingredient = Ingredient(id = 0, networkId = 1, name = name, lifetime = 7_200_000))
        storage.updateIngredientInProcess(item("1", "Basil", now))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.ingredientsInProcessRecyclerView)
        settle()
        assertEquals(listOf("Basil"), names(list))

        // Nothing spoiled: a tick does nothing.
        clock.advanceTimeBy(5, TimeUnit.MINUTES)
        settle()
        assertTrue(players.isEmpty())
        assertTrue(notifications.allNotifications.isEmpty())
        assertEquals(1, storage.getIngredientsInProcess().size)

        storage.updateIngredientInProcess(item("2", "Cheese", now - 10_800_000, alarm = true))
        storage.updateIngredientInProcess(item("3", "Ham", now - 10_800_000))
        clock.advanceTimeBy(4, TimeUnit.MINUTES)
        settle()
        assertTrue(players.isEmpty())

        // The next tick: the alarm plays, one notification names the spoiled items, the spoiled
        // item without alarm is removed and the bound main screen reloads its list.
        clock.advanceTimeBy(1, TimeUnit.MINUTES)
        settle()
        assertEquals(listOf(R.raw.alarm), players.map { it.sourceResId })
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        val notification = notifications.allNotifications.single()
        assertEquals(setOf("Cheese", "Ham"),
            notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().split(", ").toSet())
        assertEquals(activity.getString(R.string.check_ingredients),
            notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(listOf("1", "2"), storage.getIngredientsInProcess().map { it.id }.sorted())
        assertEquals(listOf("Cheese", "Basil"), names(list))
    }

    /** Runs the main looper and the io thread in turn until the app's chains of work are through. */
    private fun settle() = repeat(4) {
        shadowOf(Looper.getMainLooper()).idle()
        io.submit { }.get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun names(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.ingredientName).text.toString() }
}
