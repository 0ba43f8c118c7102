/*
 * Gson reply with a success flag under the key Success and the userBookings list, which stays null
 * if its key is absent.
 */
package com.valreza.ticketing.responses;

import com.google.gson.annotations.SerializedName;
import com.valreza.ticketing.model.Booking_Info;

import java.util.ArrayList;

/** Reply of the held bookings. */
public class UserBookingsResponse {

    /**
     * Null when the reply lacks Success; unboxing a null here throws NullPointerException.
     */
    @SerializedName("Success")
    private Boolean success;
    private ArrayList<Booking_Info> userBookings;

    public Boolean getSuccess() {
        return success;
    }

    public ArrayList<Booking_Info> getUserBookings() {
        return userBookings;
    }
}
