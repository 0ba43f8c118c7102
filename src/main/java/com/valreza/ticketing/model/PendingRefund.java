/*
 * Plain holder for a refund request's id, date and route ends, all Strings that stay null until
 * set.
 */
package com.valreza.ticketing.model;

/** A refund request that is still open. */
public class PendingRefund {

    private String id;
    /**
     * The date is kept as text, with no parsing or format check here.
     */
    private String date;
    private String departure;
    private String arrival;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getArrival() {
        return arrival;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }
}
