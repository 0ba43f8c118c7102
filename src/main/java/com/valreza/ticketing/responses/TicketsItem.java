/*
 * Read-only ticket record filled by Gson: it has only getters, and any key missing from the reply
 * leaves its string null. Dates, times and seats all arrive as text and are returned unparsed.
 */
package com.valreza.ticketing.responses;

/** One ticket (Gson; the field names are the JSON keys). */
public class TicketsItem {

    private String ticketCode;
    /** The QR text. */
    private String ticketNumber;
    private String ticketDate;
    private String ticketTerminal;
    /** Seat number(s). */
    private String ticketDSeat;
    private String ticketDeparture;
    private String ticketArrival;
    /**
     * Kept apart from ticketDate; the getter returns it exactly as the server formatted it.
     */
    private String ticketFormattedTravelingDate;
    private String ticketPassengerName;
    /** Departure time, HHmm. */
    private String ticketTime;
    /** Travel time with two-digit hours and minutes, e.g. "05:30". */
    private String eta;
    /**
     * Free text from the server, returned as sent.
     */
    private String busType;

    public String getTicketCode() {
        return ticketCode;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getTicketDate() {
        return ticketDate;
    }

    public String getTicketTerminal() {
        return ticketTerminal;
    }

    public String getTicketDSeat() {
        return ticketDSeat;
    }

    public String getTicketDeparture() {
        return ticketDeparture;
    }

    public String getTicketArrival() {
        return ticketArrival;
    }

    public String getTicketFormattedTravelingDate() {
        return ticketFormattedTravelingDate;
    }

    public String getTicketPassengerName() {
        return ticketPassengerName;
    }

    public String getTicketTime() {
        return ticketTime;
    }

    public String getEta() {
        return eta;
    }

    public String getBusType() {
        return busType;
    }
}
