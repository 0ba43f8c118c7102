/*
 * Declares one callback through which a tapped bus row is reported, passing its position along
 * with that row's route, fare, seat, timing and label values.
 */
package com.valreza.ticketing.interfaces;

/**
 * Callback for a clicked bus row
 */
public interface Click_Bus_Listener {
    void _Row_Clicked(int position, String cityFrom, int cityTo, int route_id, int stationId, int fare, String busNumber, String availableSeats, String amenities, String date, int totalSeats, String time, int hours, int minutes, int code, String chairType, String arrivalTime, String label, int layoutPosition, String label1, String label2, String label3);
}
