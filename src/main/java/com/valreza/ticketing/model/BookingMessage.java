/*
 * Mutable holder that pairs a notification's text and booking code with its time, kept both as a
 * long and as display text.
 */
package com.valreza.ticketing.model;

/** A stored booking notification. */
public class BookingMessage {

    /**
     * mTime and formattedTime are set separately, so nothing here keeps them in step.
     */
    private long mTime;
    private String formattedTime;
    private String mText;
    /**
     * Set and read as-is with no check; it stays null until setMBookingCode is called.
     */
    private String mBookingCode;

    public long getMTime() {
        return mTime;
    }

    public void setMTime(long mTime) {
        this.mTime = mTime;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    public String getMText() {
        return mText;
    }

    public void setMText(String mText) {
        this.mText = mText;
    }

    public String getMBookingCode() {
        return mBookingCode;
    }

    public void setMBookingCode(String mBookingCode) {
        this.mBookingCode = mBookingCode;
    }
}
