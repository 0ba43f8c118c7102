/*
 * Each getter returns its live, final list, so callers fill and read the data in place. Keeping
 * index i on the same terminal is up to the callers, who must append to all five lists together in
 * one pass.
 */
package com.valreza.ticketing.model;

import java.util.ArrayList;

/** Terminals; the lists share positions. */
public class Bus_Departure_And_Arrival {

    private final ArrayList<String> _TERMINAL_NAME = new ArrayList<>();
    private final ArrayList<String> _TERMINAL_CODE = new ArrayList<>();
    private final ArrayList<String> _TERMINAL_LATITUDE = new ArrayList<>();
    private final ArrayList<String> _TERMINAL_LONGITUDE = new ArrayList<>();
    /**
     * Entries are Boolean objects and may be null, and unboxing a null entry throws.
     */
    private final ArrayList<Boolean> _REFRESHMENT_STATUS = new ArrayList<>();

    public ArrayList<String> get_TERMINAL_NAME() {
        return _TERMINAL_NAME;
    }

    public ArrayList<String> get_TERMINAL_CODE() {
        return _TERMINAL_CODE;
    }

    public ArrayList<String> get_TERMINAL_LATITUDE() {
        return _TERMINAL_LATITUDE;
    }

    public ArrayList<String> get_TERMINAL_LONGITUDE() {
        return _TERMINAL_LONGITUDE;
    }

    public ArrayList<Boolean> get_REFRESHMENT_STATUS() {
        return _REFRESHMENT_STATUS;
    }
}
