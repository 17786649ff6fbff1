/*
 * Stand-in for the output of Kotlin's Android Extensions plugin (a Gradle-only compiler plugin):
 * the two views of layout activity_main that MainActivity uses, looked up by id.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View

import ru.velrevik.labelprinter.R

val Activity.printer: View
    get() = findViewById(R.id.printer)

val Activity.ingredientsInProcessRecyclerView: RecyclerView
    get() = findViewById(R.id.ingredientsInProcessRecyclerView)
