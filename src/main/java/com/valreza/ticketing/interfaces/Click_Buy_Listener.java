/*
 * Carries the selected seats, the price text with its discount, and requests for two dialogs. The
 * gender dialog request also gets the clicked seat's number, view id and holder.
 */
package com.valreza.ticketing.interfaces;

import com.valreza.ticketing.adapter.Bus_Ticket_Adapter;
import com.valreza.ticketing.model.Seat_Info;

import java.util.ArrayList;

/** Callbacks of the seat grid (Bus_Ticket_Adapter) to its activity. */
public interface Click_Buy_Listener {
    void _button_Clicked(ArrayList<Seat_Info> seats);

    void set_price(String price, int discountedAmount);

    void showGenderSelectionDialog(String seatNo, int viewId, Bus_Ticket_Adapter.ViewHolder holder);

    void showSelectedSeatDialog(ArrayList<Seat_Info> seats);
}
