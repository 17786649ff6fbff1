/*
 * Shows the about screen with a fixed version label and a feedback button. The companion's
 * startActivity opens it. onCreate sets the button to build the mail intent with
 * createSendMailIntnet and to start it only when some activity can handle it.
 */
package ru.velrevik.labelprinter.presentation.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.presentation.BaseActivity

class AboutActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    /**
     * Used as the subject of the feedback mail.
     */
    private val title = "Обратная связь Ромашка принтер v0.9.5"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        findViewById<TextView>(R.id.version_info).text = "v0.9.5"
        findViewById<View>(R.id.write_to_us).setOnClickListener {
            with(createSendMailIntnet()) {
                // If resolveActivity finds no handler, the click does nothing.
                if (resolveActivity(packageManager) != null) {
                    startActivity(this)
                }
            }
        }
    }

    /**
     * Builds a SENDTO intent with a mailto address and the title as subject, then wraps it in a
     * chooser with an empty title.
     */
    fun createSendMailIntnet(): Intent =
             Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", " feedback@printer.example", null)).apply {
                putExtra(Intent.EXTRA_SUBJECT, title)
            }.let {
                Intent.createChooser(it, "")
            }
}
