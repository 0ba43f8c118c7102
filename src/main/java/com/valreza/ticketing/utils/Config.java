package com.valreza.ticketing.utils;

import com.valreza.ticketing.model.Buy_Ticket;

import java.util.ArrayList;

public class Config {

    /**
     * Read once when Config loads, so the property must be set before first use. Paths are
     * appended with no leading slash, hence the trailing one.
     */
    public static final String SERVER = System.getProperty("ticketing.server", "http://127.0.0.1:8099/");

    public static final String Base_Url_User_2 = SERVER;
    public static final String Base_Url_Phone_API_2 = SERVER;
    public static final String Complain_Base_Url = SERVER;
    public static final String Base_API_KEY_BUY_TICKET = "APIKEY";

    /** "buy", "book" or "" while no booking screen is open. */
    public static String IS_TO_BUY = "";
    public static String Book_Code = "";
    public static String BOOKING_NUMBER = "";
    public static ArrayList<Buy_Ticket> buy_tickets = new ArrayList<>();

    public static String BK_MSG;
    /** Booking hold length in minutes, as the settings reply sends it. */
    public static String BK_TIME;
    public static int IS_BOOKING_ENABLED = 1;
}
