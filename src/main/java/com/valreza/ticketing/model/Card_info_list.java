/*
 * Wraps one final Card_Info list, which the getter hands out for callers to change in place.
 */
package com.valreza.ticketing.model;

import java.util.ArrayList;

/** The user's saved cards. */
public class Card_info_list {

    private final ArrayList<Card_Info> _Cards = new ArrayList<>();

    public ArrayList<Card_Info> get_Cards() {
        return _Cards;
    }
}
