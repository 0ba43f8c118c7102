/*
 * Connects RecyclerView's ItemTouchHelper to an ItemTouchHelperAdapter. Vertical drags become
 * onItemMove calls, and horizontal swipes become onItemDismiss calls with the swiped row's
 * position. A null adapter turns off both gestures and returns no movement flags.
 */
package com.valreza.ticketing.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Long-press drag and sideways swipe for a list whose adapter is an ItemTouchHelperAdapter. */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press drag is enabled only when there is an adapter to receive the move.
        return adapter != null;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return adapter != null;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (adapter == null) {
            return 0;
        }
        // UP and DOWN allow reordering. START and END allow swiping both ways and follow layout
        // direction, so they also work in right-to-left layouts.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Rows of different view types are never swapped, so a row cannot be dropped onto a row of
        // another type.
        if (adapter == null || source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter's boolean return tells ItemTouchHelper whether the move actually happened.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (adapter != null) {
            adapter.onItemDismiss(viewHolder.getAdapterPosition());
        }
    }
}
