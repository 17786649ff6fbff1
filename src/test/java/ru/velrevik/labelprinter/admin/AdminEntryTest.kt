/*
 * Drives the admin entry path end to end. The edit menu item on MainActivity opens a password
 * dialog: a wrong password only sets an error, and the accepted one starts AdminActivity.
 * AdminActivity's About screen shows the version text and wraps a mailto intent in a system
 * chooser. A second test advances the paused main looper's virtual clock to check two things:
 * AdminActivity returns to MainActivity after thirty minutes without touches, and a touch restarts
 * that countdown.
 */
package ru.velrevik.labelprinter.admin

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.MotionEvent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.velrevik.labelprinter.AppHost
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.presentation.about.AboutActivity
import ru.velrevik.labelprinter.presentation.admin.view.AdminActivity
import ru.velrevik.labelprinter.presentation.main.PasswordDialog
import ru.velrevik.labelprinter.presentation.main.view.MainActivity
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdminEntryTest {

    @get:Rule
    val host = AppHost()

    @Test
    fun passwordOpensAdminScreenWhoseAboutShowsVersionAndMailsUs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.go_to_edit)
        // The password dialog is shown through a fragment transaction, which runs only once the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("edit_ingredient") as PasswordDialog

        dialog.passwordEditText.setText("4321")
        // Only the text is entered and no button is pressed, so the test waits for the check to
        // set the error.
        host.idleUntil { dialog.passwordEditText.error != null }
        // nextStartedActivity takes the next queued intent, so null means the wrong password
        // started no screen.
        assertNull(shadowOf(main).nextStartedActivity)

        dialog.passwordEditText.setText("1234")
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the intent is captured inside the
        // lambda and not read a second time.
        host.idleUntil { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        assertEquals(AdminActivity::class.java.name, started!!.component!!.className)

        val admin = Robolectric.buildActivity(AdminActivity::class.java, started).setup().get()
        shadowOf(admin).clickMenuItem(R.id.about)
        val aboutIntent = shadowOf(admin).nextStartedActivity
        val about = Robolectric.buildActivity(AboutActivity::class.java, aboutIntent).setup().get()
        assertEquals("v0.9.5", about.findViewById<TextView>(R.id.version_info).text.toString())

        // The phone's system chooser answers ACTION_CHOOSER.
        val chooserActivity = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(about.packageManager).addActivityIfNotPresent(chooserActivity)
        shadowOf(about.packageManager).addIntentFilterForActivity(chooserActivity,
            IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        about.findViewById<TextView>(R.id.write_to_us).performClick()
        val chooser = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual mail intent in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
    }

    @Test
    fun adminScreenReturnsToMainAfterThirtyIdleMinutes() {
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // 29 virtual minutes pass without reaching the 30-minute limit.
        looper.idleFor(29, TimeUnit.MINUTES)
        // A touch restarts the full 30 minutes.
        admin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        looper.idleFor(29, TimeUnit.MINUTES)
        // 58 minutes have passed in total, but only 29 since the touch, so no redirect has
        // happened yet.
        assertNull(shadowOf(admin).nextStartedActivity)

        // One more minute makes 30 since the touch, which triggers the return to MainActivity.
        looper.idleFor(1, TimeUnit.MINUTES)
        assertEquals(MainActivity::class.java.name, shadowOf(admin).nextStartedActivity.component!!.className)
    }
}
