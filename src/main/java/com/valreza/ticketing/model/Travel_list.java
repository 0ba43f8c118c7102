/*
 * Immutable value object for one booked journey: the constructor sets all twenty-one strings once,
 * and getters only read them. No field carries a serialized-name annotation, so Gson writes and
 * reads the JSON under the field names exactly as spelled. Renaming a field therefore changes its
 * key, and values stored under the old key are no longer read. The refund list screen builds both
 * its row text and the refund form's extras from these getters.
 */
package com.valreza.ticketing.model;

/**
 * One journey of a booking, offered for a refund; passed on as Gson JSON. The fields keep the
 * names of the booking-data reply; bookDate is the lookup date (yyyyMMdd); extra1..3 are spare.
 */
public class Travel_list {

    private final String BOOKM_TERMINAL;
    private final String BOOKM_CODE;
    private final String BOOKM_BOOKNO;
    private final String BOOKM_DATE;
    private final String BOOKM_TIME;
    private final String BOOKM_ROUTE;
    private final String BOOKM_DEPARTURE;
    private final String BOOKM_ARRIVAL;
    private final String BOOKM_SEATS;
    private final String BOOKM_QTY;
    private final String BOOKM_AMOUNT;
    private final String BOOKM_NAME;
    private final String BOOKM_PHONE;
    private final String BOOKM_CANCEL;
    private final String BOOKM_ISSUED;
    private final String bookDate;
    private final String extra1;
    /**
     * DEPARTURE and ARRIVAL are separate from BOOKM_DEPARTURE and BOOKM_ARRIVAL; the refund list
     * shows and forwards these two, not the BOOKM_ pair.
     */
    private final String DEPARTURE;
    private final String ARRIVAL;
    private final String extra2;
    private final String extra3;

    /**
     * Parameters are positional and all String, so swapping two arguments still compiles. The
     * order is the fifteen BOOKM_ values, then bookDate, extra1, DEPARTURE, ARRIVAL, extra2,
     * extra3, matching the field order. No argument is checked, so any of them may be null.
     */
    public Travel_list(String BOOKM_TERMINAL, String BOOKM_CODE, String BOOKM_BOOKNO, String BOOKM_DATE, String BOOKM_TIME, String BOOKM_ROUTE, String BOOKM_DEPARTURE, String BOOKM_ARRIVAL, String BOOKM_SEATS, String BOOKM_QTY, String BOOKM_AMOUNT, String BOOKM_NAME, String BOOKM_PHONE, String BOOKM_CANCEL, String BOOKM_ISSUED, String bookDate, String extra1, String DEPARTURE, String ARRIVAL, String extra2, String extra3) {
        this.BOOKM_TERMINAL = BOOKM_TERMINAL;
        this.BOOKM_CODE = BOOKM_CODE;
        this.BOOKM_BOOKNO = BOOKM_BOOKNO;
        this.BOOKM_DATE = BOOKM_DATE;
        this.BOOKM_TIME = BOOKM_TIME;
        this.BOOKM_ROUTE = BOOKM_ROUTE;
        this.BOOKM_DEPARTURE = BOOKM_DEPARTURE;
        this.BOOKM_ARRIVAL = BOOKM_ARRIVAL;
        this.BOOKM_SEATS = BOOKM_SEATS;
        this.BOOKM_QTY = BOOKM_QTY;
        this.BOOKM_AMOUNT = BOOKM_AMOUNT;
        this.BOOKM_NAME = BOOKM_NAME;
        this.BOOKM_PHONE = BOOKM_PHONE;
        this.BOOKM_CANCEL = BOOKM_CANCEL;
        this.BOOKM_ISSUED = BOOKM_ISSUED;
        this.bookDate = bookDate;
        this.extra1 = extra1;
        this.DEPARTURE = DEPARTURE;
        this.ARRIVAL = ARRIVAL;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    public String getBOOKM_TERMINAL() {
        return BOOKM_TERMINAL;
    }

    public String getBOOKM_CODE() {
        return BOOKM_CODE;
    }

    /**
     * The refund list sends this one value under two extras, booking_no and ticketNo.
     */
    public String getBOOKM_BOOKNO() {
        return BOOKM_BOOKNO;
    }

    public String getBOOKM_DATE() {
        return BOOKM_DATE;
    }

    public String getBOOKM_TIME() {
        return BOOKM_TIME;
    }

    public String getBOOKM_ROUTE() {
        return BOOKM_ROUTE;
    }

    public String getBOOKM_DEPARTURE() {
        return BOOKM_DEPARTURE;
    }

    public String getBOOKM_ARRIVAL() {
        return BOOKM_ARRIVAL;
    }

    public String getBOOKM_SEATS() {
        return BOOKM_SEATS;
    }

    public String getBOOKM_QTY() {
        return BOOKM_QTY;
    }

    /**
     * The amount stays text here; the refund list prints it unchanged after Rs.
     */
    public String getBOOKM_AMOUNT() {
        return BOOKM_AMOUNT;
    }

    public String getBOOKM_NAME() {
        return BOOKM_NAME;
    }

    public String getBOOKM_PHONE() {
        return BOOKM_PHONE;
    }

    public String getBOOKM_CANCEL() {
        return BOOKM_CANCEL;
    }

    public String getBOOKM_ISSUED() {
        return BOOKM_ISSUED;
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getDEPARTURE() {
        return DEPARTURE;
    }

    public String getARRIVAL() {
        return ARRIVAL;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }
}
