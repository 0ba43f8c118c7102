package com.valreza.ticketing.interfaces;

/** The meal boxes changed: price of one box, number of boxes now chosen. */
public interface UpdateBox {
    /**
     * boxcode and isAdd are passed along with the price and count.
     */
    void updatebox(int price, int count, String boxcode, boolean isAdd);
}
