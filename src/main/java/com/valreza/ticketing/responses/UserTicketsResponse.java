package com.valreza.ticketing.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply of the ticket lists: upcoming and cancelled tickets in "tickets", past ones in "pastTickets". */
public class UserTicketsResponse {

    @SerializedName("Success")
    private Boolean success;
    /**
     * Each list is null, not empty, when its key is missing, so check it before iterating or
     * sizing.
     */
    private ArrayList<TicketsItem> tickets;
    private ArrayList<TicketsItem> pastTickets;

    public Boolean getSuccess() {
        return success;
    }

    public ArrayList<TicketsItem> getTickets() {
        return tickets;
    }

    public ArrayList<TicketsItem> getPastTickets() {
        return pastTickets;
    }
}
