package com.valreza.ticketing.interfaces;

/** A pick from a list sheet; dataType tells which list it came from. */
public interface UserDataClickListener {
    /**
     * position indexes the list that dataType names.
     */
    void onItemClick(int position, String terminalName, int dataType);
}
