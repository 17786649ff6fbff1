/*
 * Gives every row equal top and bottom spacing, so two neighbouring rows sit about paddingDp
 * apart.
 */
package ru.velrevik.labelprinter.presentation.printingredient.adapter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class VerticalSpaceDecorator(val paddingDp: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?,
                                state: RecyclerView.State?) {
        val density = parent!!.context.resources.displayMetrics.density
        // Example: paddingDp 8 at density 2.0 gives 16 px, so top and bottom are 8 px each. An odd
        // pixel total loses 1 px.
        val padding = Math.round(paddingDp * density)
        outRect!!.top = padding / 2
        outRect.bottom = outRect.top
    }

}
