/*
 * Each callback carries the identifying fields of its booking or ticket. Deleting a booking also
 * passes the row position. Buying passes the whole Booking_Info plus its issue and cancel values,
 * bus type and travel time. Ticket delete and view take the same five values.
 */
package com.valreza.ticketing.interfaces;

import com.valreza.ticketing.model.Booking_Info;

/** Actions on the user's held bookings and tickets. */
public interface UserBookingListener {
    void onDeleteBookingClicked(String bookCode, String terminal, String bookingNo, int position);

    void onBuyBookingClicked(String bookCode, String bookingNo, String bookingIssue, String bookingCanceled,
                             String bookingTerminal, String departure, String arrival, Booking_Info info,
                             String busType, String travelTime);

    void onDeleteTicketClick(String ticketCode, String ticketDate, String terminal, String seat, String ticketNo);

    void onViewTicketsClick(String ticketCode, String ticketDate, String terminal, String seat, String ticketNo);
}
