/*
 * Reports only the position of a clicked list item.
 */
package com.valreza.ticketing.interfaces;

public interface ItemClickListener {
    void onItemClick(int position);
}
