/*
 * Same ticket list, actions and swipe handling as UserTicketsAdapter, drawn with the
 * upcoming-tickets row layout.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;

import com.valreza.ticketing.R;

public class UpcomingTicketsAdapter extends UserTicketsAdapter {

    public UpcomingTicketsAdapter(Context context) {
        super(context, R.layout.row_upcoming_tickets);
    }
}
