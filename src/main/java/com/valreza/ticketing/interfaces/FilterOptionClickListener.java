/*
 * Reports the clicked filter option's position and its bus type.
 */
package com.valreza.ticketing.interfaces;

public interface FilterOptionClickListener {
    void onItemClick(int position, String busType);
}
