package com.valreza.ticketing.model;

import java.util.ArrayList;

/** Contact-us reasons: ids and names at the same positions. */
public class FeedbackReason {

    /**
     * The final lists are filled in place and must stay equal in length, one id per name.
     */
    private final ArrayList<String> reasonID = new ArrayList<>();
    private final ArrayList<String> reasonNames = new ArrayList<>();

    public ArrayList<String> getReasonID() {
        return reasonID;
    }

    public ArrayList<String> getReasonNames() {
        return reasonNames;
    }
}
