/*
 * Settles a vertical list so that the laid-out child nearest its centre scrolls onto that centre.
 * findSnapView picks the child with the smallest absolute distanceToCenter.
 * calculateDistanceToFinalSnap returns that same signed distance as the vertical scroll, with 0
 * horizontally.
 */
package ru.velrevik.labelprinter.presentation.component.drumpicker;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Settles the item nearest the centre of a vertical list on that centre after a scroll or fling.
 */
public class PickerSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return new int[]{0, distanceToCenter(layoutManager, targetView)};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View closest = null;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(distanceToCenter(layoutManager, child));
            // Strict less-than keeps the first child on a tie, and with no children the result
            // stays null.
            if (distance < minDistance) {
                minDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private static int distanceToCenter(RecyclerView.LayoutManager layoutManager, View child) {
        int childCenter = (layoutManager.getDecoratedTop(child) + layoutManager.getDecoratedBottom(child)) / 2;
        // A negative result means the child's centre is above the list's centre: decorated top 100
        // and bottom 200 in a 400 px list give 150 - 200 = -50.
        return childCenter - layoutManager.getHeight() / 2;
    }
}
