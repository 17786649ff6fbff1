/*
 * Base class for screens that handles Up navigation and an inactivity timer. The timer restarts on
 * every user interaction and on resume, and it is cancelled on stop. If thirty minutes pass with
 * no interaction, the screen opens MainActivity, unless a subclass sets needToLogout to false.
 */
package ru.velrevik.labelprinter.presentation

import android.os.Handler
import android.support.v4.app.NavUtils
import android.view.MenuItem
import com.arellomobile.mvp.MvpAppCompatActivity
import java.util.concurrent.TimeUnit
import ru.velrevik.labelprinter.presentation.main.view.MainActivity

abstract class BaseActivity : MvpAppCompatActivity() {
    companion object {
        /**
         * One handler lives in the companion and is shared by all subclasses. removeCallbacks
         * matches the Runnable instance, so each activity cancels only its own callback.
         */
        val disconnectHandler = Handler()
        val DISCONNECT_TIMEOUT = TimeUnit.MINUTES.toMillis(30)
    }

    /**
     * Subclasses override this with false to stay on screen when the timeout fires.
     */
    protected open val needToLogout = true

    // Returns to the main screen after a period without user interaction
    private val disconnectCallback = Runnable {
        if (needToLogout) {
            startActivity(MainActivity.createIntent(this))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                try {
                    // navigateUpFromSameTask throws IllegalArgumentException when the activity has
                    // no parent declared; in that case the screen just closes.
                    NavUtils.navigateUpFromSameTask(this)
                } catch (iae: IllegalArgumentException) {
                    finish()
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun resetDisconnectTimer() {
        // Removing before posting keeps at most one pending callback per activity, so each
        // interaction restarts the full wait.
        disconnectHandler.removeCallbacks(disconnectCallback)
        disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT)
    }

    private fun stopDisconnectTimer() {
        disconnectHandler.removeCallbacks(disconnectCallback)
    }

    override fun onUserInteraction() {
        resetDisconnectTimer()
    }

    override fun onResume() {
        super.onResume()
        resetDisconnectTimer()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here keeps a stopped screen from firing the return to the main screen.
        stopDisconnectTimer()
    }
}
