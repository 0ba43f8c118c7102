/*
 * Immutable record of one search: all five fields are final, set once by the constructor, and
 * exposed through getters only.
 */
package com.valreza.ticketing.model;

/** A recent search: route ids and names, and its date. */
public class Search_history_model {

    private final int departureId;
    private final int arrivalId;
    private final String date;
    private final String departure;
    private final String arrival;

    /**
     * Takes the departure id, arrival id, date, departure name and arrival name in that order.
     * Swapping the two ints or the last two strings still compiles but reverses the route.
     */
    public Search_history_model(int departureId, int arrivalId, String date, String departure, String arrival) {
        this.departureId = departureId;
        this.arrivalId = arrivalId;
        this.date = date;
        this.departure = departure;
        this.arrival = arrival;
    }

    public int getDepartureId() {
        return departureId;
    }

    public int getArrivalId() {
        return arrivalId;
    }

    public String getDate() {
        return date;
    }

    public String getDeparture() {
        return departure;
    }

    public String getArrival() {
        return arrival;
    }
}
