/*
 * Passes a booking number, phone number, chosen date and a time value so that booking can be
 * loaded.
 */
package com.valreza.ticketing.interfaces;

public interface FetchBookingInfoClickListener {
    void onFetchInformation(String bookingNo, String phoneNumber, String selectedDate, long currentTime);
}
