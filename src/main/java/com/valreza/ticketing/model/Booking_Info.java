/*
 * Plain data holder that Gson fills by reflection. By default Gson matches each JSON key to the
 * private field with the same name. Every field is a String, including seats, quantity and amount,
 * so any numeric use needs parsing by the caller. The getters and setters store and return values
 * unchanged, with no validation.
 */
package com.valreza.ticketing.model;

/**
 * A held booking, as Gson reads it from the bookings reply (field names are the JSON keys).
 * BOOKM_ISSUED and BOOKM_CANCEL are "Y"/"N"; ETA is the travel time text.
 */
public class Booking_Info {

    /**
     * Field names must stay exactly as the JSON keys. Renaming one stops Gson from reading that
     * key and leaves the field null, with no error.
     */
    private String BOOKM_CODE;
    private String BOOKM_BOOKNO;
    private String BOOKM_DATE;
    private String BOOKM_TIME;
    private String BOOKM_TERMINAL;
    /**
     * BOOKM_DEPARTURE and BOOKM_ARRIVAL are separate keys from DEPARTURE and ARRIVAL, and each
     * pair is read on its own. Nothing here derives one pair from the other or keeps them
     * consistent.
     */
    private String BOOKM_DEPARTURE;
    private String BOOKM_ARRIVAL;
    private String DEPARTURE;
    private String ARRIVAL;
    /**
     * Seats, quantity and amount arrive as text. A missing key leaves null rather than zero, so
     * callers must handle null before parsing.
     */
    private String BOOKM_SEATS;
    private String BOOKM_QTY;
    private String BOOKM_AMOUNT;
    /**
     * These flags are kept as text for string comparison; a missing key gives null, not N.
     */
    private String BOOKM_ISSUED;
    private String BOOKM_CANCEL;
    private String BUS_TYPE;
    private String ETA;

    /**
     * Returns the stored value unchanged, which is null when the reply had no such key.
     */
    public String getBOOKM_CODE() {
        return BOOKM_CODE;
    }

    public void setBOOKM_CODE(String BOOKM_CODE) {
        this.BOOKM_CODE = BOOKM_CODE;
    }

    public String getBOOKM_BOOKNO() {
        return BOOKM_BOOKNO;
    }

    public void setBOOKM_BOOKNO(String BOOKM_BOOKNO) {
        this.BOOKM_BOOKNO = BOOKM_BOOKNO;
    }

    public String getBOOKM_DATE() {
        return BOOKM_DATE;
    }

    public void setBOOKM_DATE(String BOOKM_DATE) {
        this.BOOKM_DATE = BOOKM_DATE;
    }

    public String getBOOKM_TIME() {
        return BOOKM_TIME;
    }

    public void setBOOKM_TIME(String BOOKM_TIME) {
        this.BOOKM_TIME = BOOKM_TIME;
    }

    public String getBOOKM_TERMINAL() {
        return BOOKM_TERMINAL;
    }

    public void setBOOKM_TERMINAL(String BOOKM_TERMINAL) {
        this.BOOKM_TERMINAL = BOOKM_TERMINAL;
    }

    public String getBOOKM_DEPARTURE() {
        return BOOKM_DEPARTURE;
    }

    public void setBOOKM_DEPARTURE(String BOOKM_DEPARTURE) {
        this.BOOKM_DEPARTURE = BOOKM_DEPARTURE;
    }

    public String getBOOKM_ARRIVAL() {
        return BOOKM_ARRIVAL;
    }

    public void setBOOKM_ARRIVAL(String BOOKM_ARRIVAL) {
        this.BOOKM_ARRIVAL = BOOKM_ARRIVAL;
    }

    public String getDEPARTURE() {
        return DEPARTURE;
    }

    public void setDEPARTURE(String DEPARTURE) {
        this.DEPARTURE = DEPARTURE;
    }

    public String getARRIVAL() {
        return ARRIVAL;
    }

    public void setARRIVAL(String ARRIVAL) {
        this.ARRIVAL = ARRIVAL;
    }

    public String getBOOKM_SEATS() {
        return BOOKM_SEATS;
    }

    public void setBOOKM_SEATS(String BOOKM_SEATS) {
        this.BOOKM_SEATS = BOOKM_SEATS;
    }

    public String getBOOKM_QTY() {
        return BOOKM_QTY;
    }

    public void setBOOKM_QTY(String BOOKM_QTY) {
        this.BOOKM_QTY = BOOKM_QTY;
    }

    public String getBOOKM_AMOUNT() {
        return BOOKM_AMOUNT;
    }

    public void setBOOKM_AMOUNT(String BOOKM_AMOUNT) {
        this.BOOKM_AMOUNT = BOOKM_AMOUNT;
    }

    public String getBOOKM_ISSUED() {
        return BOOKM_ISSUED;
    }

    public void setBOOKM_ISSUED(String BOOKM_ISSUED) {
        this.BOOKM_ISSUED = BOOKM_ISSUED;
    }

    public String getBOOKM_CANCEL() {
        return BOOKM_CANCEL;
    }

    public void setBOOKM_CANCEL(String BOOKM_CANCEL) {
        this.BOOKM_CANCEL = BOOKM_CANCEL;
    }

    public String getBUS_TYPE() {
        return BUS_TYPE;
    }

    public void setBUS_TYPE(String BUS_TYPE) {
        this.BUS_TYPE = BUS_TYPE;
    }

    public String getETA() {
        return ETA;
    }

    public void setETA(String ETA) {
        this.ETA = ETA;
    }
}
