/*
 * Gson reply for booking history: a success flag read from the key Success, and the list read from
 * bookingList.
 */
package com.valreza.ticketing.responses;

import com.google.gson.annotations.SerializedName;
import com.valreza.ticketing.model.Booking_Info;

import java.util.ArrayList;

/** Reply of the past bookings. */
public class BookingHistoryResponse {

    /**
     * A boxed Boolean, so it is null when the key is missing, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("Success")
    private Boolean success;
    private ArrayList<Booking_Info> bookingList;

    public Boolean getSuccess() {
        return success;
    }

    public ArrayList<Booking_Info> getBookingList() {
        return bookingList;
    }
}
