/*
 * Callback through which a row's view holder asks for a drag to start.
 */
package com.valreza.ticketing.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
