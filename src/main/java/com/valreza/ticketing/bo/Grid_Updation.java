/*
 * Turns a seat reply into an ordered list of grid cells, leaving aisle positions blank according
 * to the bus's seat count. The three reply arrays are first indexed by seat number. Each visible
 * position then takes the next seat number and fills its cell from those indexes.
 */
package com.valreza.ticketing.bo;

import com.valreza.ticketing.model.Buy_Ticket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the cells of the seat grid from a getBusSeats reply. Reply elements:
 * Response[] {"SEAT_NO": int, "SEATS": "M"|"F"|"" (sold to / free), "BERTH": string, optional},
 * SeatQuota[] {"SEAT_NO": int} (seats held in a quota), SeatFare[] {"SEAT_NO": int, "FARE": int}.
 * Seat numbers run 1..busTypeSeats over the visible cells, row by row; the aisle cells (the
 * positions Bus_Ticket_Adapter hides for that layout) get seat number 0. A seat missing from
 * Response is free.
 */
public class Grid_Updation {

    /** Grid positions Bus_Ticket_Adapter hides, per seat count (same lists as its hide_* methods). */
    private static final Map<Integer, int[]> HIDDEN = new HashMap<>();

    static {
        // Keys are seat counts and values are zero-based grid positions; a seat count with no
        // entry hides nothing.
        HIDDEN.put(45, new int[]{2, 7, 12, 17, 22, 27, 32, 37, 42, 47});
        HIDDEN.put(40, new int[]{2, 7, 12, 17, 22, 27, 32, 37, 42, 47});
        HIDDEN.put(49, new int[]{2, 7, 12, 17, 22, 27, 32, 37, 42, 47, 52});
        HIDDEN.put(41, new int[]{2, 7, 12, 17, 22, 27, 32, 37, 42});
        HIDDEN.put(42, new int[]{1, 6, 11, 2, 7, 12, 17, 22, 27, 32, 37, 42, 47});
        HIDDEN.put(37, new int[]{2, 7, 12, 17, 22, 27, 32, 37});
        HIDDEN.put(23, new int[]{1, 2, 3, 6, 7, 8, 11, 12, 13, 16, 17, 18, 21, 22, 23, 26, 27, 28, 31, 32, 33,
                36, 37, 38, 41, 42, 43, 46, 47, 48, 51, 53});
        HIDDEN.put(33, new int[]{1, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 45, 49, 53});
        HIDDEN.put(31, new int[]{1, 5, 9, 13, 17, 21, 25, 29, 33});
        HIDDEN.put(30, new int[]{1, 5, 9, 13, 17, 21, 25, 29, 33, 37});
        HIDDEN.put(34, new int[]{1, 5, 9, 13, 17, 21, 25, 29, 33, 37});
        HIDDEN.put(22, new int[]{1, 2, 5, 6, 9, 10, 13, 14, 17, 18, 21, 22, 25, 26, 29, 30, 33, 34, 37, 38, 41, 42});
        HIDDEN.put(5, new int[]{1});
        HIDDEN.put(29, new int[]{1, 5, 9, 13, 17, 21, 25, 29});
        HIDDEN.put(15, new int[]{2, 3, 4, 9, 13});
        HIDDEN.put(8, new int[]{1, 2, 3, 6});
    }

    /**
     * Appends to into and returns that same list. The loop stops once busTypeSeats seats are
     * placed, so the cell count is busTypeSeats plus the hidden positions passed on the way. With
     * 5 seats and hidden {1}, positions 0, 2, 3, 4 and 5 get seats 1 to 5 and position 1 stays
     * blank, giving six cells. A count of zero or less adds nothing.
     */
    public ArrayList<Buy_Ticket> handle_bus(JSONArray seats, ArrayList<Buy_Ticket> into, JSONArray seatQuota,
                                            int busTypeSeats, JSONArray seatFare, int staffSeats, String busTypeName) {
        Map<Integer, JSONObject> seatsByNumber = byNumber(seats);
        Map<Integer, JSONObject> faresByNumber = byNumber(seatFare);
        Set<Integer> quota = byNumber(seatQuota).keySet();
        Set<Integer> hidden = new HashSet<>();
        int[] positions = HIDDEN.get(busTypeSeats);
        if (positions != null) {
            for (int p : positions) {
                hidden.add(p);
            }
        }
        int seatNumber = 0;
        for (int position = 0; seatNumber < busTypeSeats; position++) {
            Buy_Ticket cell = new Buy_Ticket();
            if (!hidden.contains(position)) {
                seatNumber++;
                fill(cell, seatNumber, seatsByNumber.get(seatNumber), faresByNumber.get(seatNumber),
                        quota.contains(seatNumber));
            }
            // Hidden cells are still added, as a fresh Buy_Ticket, so list positions line up with
            // grid positions.
            into.add(cell);
        }
        return into;
    }

    private static void fill(Buy_Ticket cell, int seatNumber, JSONObject seat, JSONObject fare, boolean inQuota) {
        cell.set_Seat_Number(seatNumber);
        // The value is trimmed and upper-cased, so " m" counts as "M"; a seat with no entry or no
        // SEATS value is "".
        String soldTo = seat == null ? "" : seat.optString("SEATS", "").trim().toUpperCase();
        cell.setSEATS(soldTo);
        cell.setSeatBerth(seat == null ? "" : seat.optString("BERTH", ""));
        cell.setSEATQUOTA_SEAT(inQuota ? "1" : "0");
        if (fare != null) {
            // optInt gives 0 when FARE is absent or not a number; with no fare entry at all, the
            // cell's fare is never set.
            cell.setSeatFare(String.valueOf(fare.optInt("FARE")));
        }
        // A sale wins over the quota: a sold quota seat gets 1 or 2, only an unsold quota seat
        // gets 5, and a free seat outside the quota keeps no gender number.
        if (soldTo.equals("M")) {
            cell.set_Gender_Number(1);
        } else if (soldTo.equals("F")) {
            cell.set_Gender_Number(2);
        } else if (inQuota) {
            cell.set_Gender_Number(5);
        }
    }

    /**
     * Skips non-object elements and those without SEAT_NO; a later duplicate replaces an earlier
     * one, and a null array gives an empty map.
     */
    private static Map<Integer, JSONObject> byNumber(JSONArray array) {
        Map<Integer, JSONObject> map = new HashMap<>();
        if (array == null) {
            return map;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject element = array.optJSONObject(i);
            if (element != null && element.has("SEAT_NO")) {
                map.put(element.optInt("SEAT_NO"), element);
            }
        }
        return map;
    }
}
