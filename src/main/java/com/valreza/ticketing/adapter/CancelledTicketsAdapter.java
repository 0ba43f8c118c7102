/*
 * Reuses TicketsAdapterBase unchanged and supplies only R.layout.row_cancelled_tickets as the row
 * layout.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;

import com.valreza.ticketing.R;

public class CancelledTicketsAdapter extends TicketsAdapterBase {

    public CancelledTicketsAdapter(Context context) {
        super(context, R.layout.row_cancelled_tickets);
    }
}
