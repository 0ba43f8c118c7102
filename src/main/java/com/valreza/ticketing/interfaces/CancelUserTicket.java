/*
 * Ticket row actions: cancel by code, date, terminal, seat and number, or share the ticket with
 * its departure and arrival times.
 */
package com.valreza.ticketing.interfaces;

import com.valreza.ticketing.responses.TicketsItem;

public interface CancelUserTicket {
    void onCancelTicketClick(String ticketCode, String ticketDate, String terminal, String seat, String ticketNo);

    void onShareTicketClick(TicketsItem ticket, String departureTime, String arrivalTime);
}
