package com.valreza.ticketing.model;

import java.util.ArrayList;

/** Complaint or suggestion types (or subtypes): ids and names at the same positions. */
public class Complain {

    /**
     * Keep both lists the same length. The id at index i belongs to the name at index i.
     */
    private final ArrayList<String> complainIDs = new ArrayList<>();
    private final ArrayList<String> complainName = new ArrayList<>();

    public ArrayList<String> getComplainIDs() {
        return complainIDs;
    }

    public ArrayList<String> getComplainName() {
        return complainName;
    }
}
