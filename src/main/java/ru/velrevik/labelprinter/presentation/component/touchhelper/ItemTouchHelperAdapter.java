package ru.velrevik.labelprinter.presentation.component.touchhelper;

/**
 * Positions are adapter positions taken from the view holders. SimpleItemTouchHelperCallback
 * ignores the result of onItemMove and always reports the move as accepted, so the adapter must
 * keep its data in step itself.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been dragged far enough to trigger a move. This is called every time
     * an item is shifted, and <strong>not</strong> at the end of a "drop" event.<br/>
     * <br/>
     * Drop related UI updates should actually be put into {@link android.support.v7.widget.helper.ItemTouchHelper.Callback#clearView} method which will always be called when the user
     * drops the view.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   Then resolved position of the moved item.
     * @return True if the item was moved to the new adapter position.
     * @see android.support.v7.widget.RecyclerView.ViewHolder#getAdapterPosition()
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed by a swipe.<br/>
     * <br/>
     * Swipe related UI updates should actually be put into {@link android.support.v7.widget.helper.ItemTouchHelper.Callback#clearView} method which will
     * always be called when a View is inactivated (default).
     *
     * @param position The position of the item dismissed.
     * @see android.support.v7.widget.RecyclerView.ViewHolder#getAdapterPosition()
     */
    void onItemDismiss(int position);
}
