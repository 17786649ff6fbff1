/*
 * Adds fixed spacing around the cells of a grid with spanCount columns, based on each item's
 * layout position.
 */
package ru.velrevik.labelprinter.presentation.printingredient.adapter

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpaceDecorator(
        val horizontalSpace: Int, val verticalSpace: Int, val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
            outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?
    ) {
        // Throws if the list does not use GridLayoutManager.
        val layoutParameters = view!!.layoutParams as GridLayoutManager.LayoutParams

        val itemPosition = layoutParameters.viewLayoutPosition

        // The last item in a row also gets a right margin
        val isLast = itemPosition % spanCount == spanCount - 1

        // Last cells get space on both sides and the others only on the left, so every gap is
        // horizontalSpace wide. Bottom is 0 because the vertical gaps come from the top offsets.
        if (isLast) {
            outRect!!.top = verticalSpace
            outRect.bottom = 0
            outRect.left = horizontalSpace
            outRect.right = horizontalSpace
        } else {
            outRect!!.top = verticalSpace
            outRect.bottom = 0
            outRect.left = horizontalSpace
            outRect.right = 0
        }
    }

}
