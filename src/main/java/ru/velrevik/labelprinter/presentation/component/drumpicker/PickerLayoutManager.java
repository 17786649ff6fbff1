package ru.velrevik.labelprinter.presentation.component.drumpicker;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.velrevik.labelprinter.R;

/**
 * Vertical list of a drum picker. The focused item is the one nearest the centre of the list;
 * after each layout and scroll every item view's DistanceToFocusListener (its tag under
 * VIEW_TAG_DISTANCE_TO_FOCUS_LISTENER) gets the distance in pixels from the item's centre to the
 * list's centre, negative above it. The list is padded by half its height less half an item, and
 * draws into its padding, so the first and the last item can reach the centre too.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    public static final int VIEW_TAG_DISTANCE_TO_FOCUS_LISTENER = R.id.view_tag_distance_to_focus_listener;

    public interface DistanceToFocusListener {
        void onDistanceToFocusChanged(int distance);
    }

    private RecyclerView recyclerView;
    private int paddedForHeight = -1;

    public PickerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        recyclerView.setClipToPadding(false);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
        paddedForHeight = -1;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (recyclerView != null && !state.isPreLayout() && state.getItemCount() > 0 && getHeight() != paddedForHeight) {
            View item = recycler.getViewForPosition(0);
            measureChildWithMargins(item, 0, 0);
            int padding = Math.max(0, (getHeight() - getDecoratedMeasuredHeight(item)) / 2);
            recycler.recycleView(item);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), padding);
            paddedForHeight = getHeight();
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        notifyDistancesToFocus();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        notifyDistancesToFocus();
        return scrolled;
    }

    /**
     * Adapter position of the item nearest the centre; 0 before any item is laid out.
     */
    public int getFocusedItemAdapterPosition() {
        View focused = null;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(distanceToFocus(child));
            if (distance < minDistance) {
                minDistance = distance;
                focused = child;
            }
        }
        return focused == null ? 0 : getPosition(focused);
    }

    private int distanceToFocus(View child) {
        return (getDecoratedTop(child) + getDecoratedBottom(child)) / 2 - getHeight() / 2;
    }

    private void notifyDistancesToFocus() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object listener = child.getTag(VIEW_TAG_DISTANCE_TO_FOCUS_LISTENER);
            if (listener instanceof DistanceToFocusListener) {
                ((DistanceToFocusListener) listener).onDistanceToFocusChanged(distanceToFocus(child));
            }
        }
    }
}
