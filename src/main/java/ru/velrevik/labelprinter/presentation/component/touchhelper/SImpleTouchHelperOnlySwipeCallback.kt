/*
 * Keeps the adapter-backed touch callback behaviour but enables swipe and disables long-press
 * drag, so rows can only be swiped away.
 */
package ru.velrevik.labelprinter.presentation.component.touchhelper

class SImpleTouchHelperOnlySwipeCallback(adapter: ItemTouchHelperAdapter) : SimpleItemTouchHelperCallback(adapter) {

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }
}
