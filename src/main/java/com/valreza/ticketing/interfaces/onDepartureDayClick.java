/*
 * Reports a picked departure date and its position in the list.
 */
package com.valreza.ticketing.interfaces;

import com.valreza.ticketing.utils.DepartureDate;

public interface onDepartureDayClick {
    void onDateClick(DepartureDate date, int position);
}
