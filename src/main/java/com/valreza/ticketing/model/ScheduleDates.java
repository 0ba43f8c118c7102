package com.valreza.ticketing.model;

import java.util.ArrayList;

/**
 * Bookable dates. The names are the other way round from their content, as the callers use them:
 * get_Date() holds the server dates (yyyyMMdd), get_Server_Date() the display texts.
 */
public class ScheduleDates {

    /**
     * Index i of both lists is the same day. Add to or remove from both together, or the pairing
     * breaks.
     */
    private final ArrayList<String> _Date = new ArrayList<>();
    private final ArrayList<String> _Server_Date = new ArrayList<>();

    public ArrayList<String> get_Date() {
        return _Date;
    }

    public ArrayList<String> get_Server_Date() {
        return _Server_Date;
    }
}
