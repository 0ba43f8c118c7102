package com.valreza.ticketing.helper;

/** An adapter whose rows SimpleItemTouchHelperCallback can move and swipe away. */
public interface ItemTouchHelperAdapter {

    /** A row was dragged from one position to another; true if the adapter moved it. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** A row was swiped away. */
    void onItemDismiss(int position);
}
