/*
 * A plain holder for one day of the strip: the display text, the yyyyMMdd value for the server,
 * the weekday, the day number, and whether this is the chosen day. It has no logic, and its fields
 * stay null or false until set.
 */
package com.valreza.ticketing.utils;

/** One day of the date strip on the bus list. */
public class DepartureDate {

    private String clientDate;
    /** yyyyMMdd */
    private String serverDate;
    private String weekDay;
    /** Two-digit day of month. */
    private String weekDate;
    /**
     * This is only a flag; nothing here keeps a single day selected at a time.
     */
    private boolean selected;

    public String getClientDate() {
        return clientDate;
    }

    public void setClientDate(String clientDate) {
        this.clientDate = clientDate;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getWeekDate() {
        return weekDate;
    }

    public void setWeekDate(String weekDate) {
        this.weekDate = weekDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
