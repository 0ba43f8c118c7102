package com.valreza.ticketing.responses;

import java.util.ArrayList;

/** Reply of the family members (dependants); also stored locally as Gson JSON. */
public class UserDependantsResponse {

    /**
     * Null, not empty, when the key is absent from the reply.
     */
    private ArrayList<Dependant> userDependants;

    public ArrayList<Dependant> getUserDependants() {
        return userDependants;
    }
}
