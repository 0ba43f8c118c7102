/*
 * Reuses TicketsAdapterBase unchanged and supplies only R.layout.row_history_tickets as the row
 * layout.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;

import com.valreza.ticketing.R;

public class HistoryTicketsAdapter extends TicketsAdapterBase {

    public HistoryTicketsAdapter(Context context) {
        super(context, R.layout.row_history_tickets);
    }
}
