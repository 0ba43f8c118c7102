/*
 * Adds ticket actions and swipe and drag handling to the shared ticket list. Cancel and view
 * requests go to the context as a UserBookingListener, and the cancel button and a swipe dismiss
 * both go through cancel.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;

import com.valreza.ticketing.R;
import com.valreza.ticketing.helper.ItemTouchHelperAdapter;
import com.valreza.ticketing.interfaces.UserBookingListener;
import com.valreza.ticketing.responses.TicketsItem;

import java.util.Collections;

public class UserTicketsAdapter extends TicketsAdapterBase implements ItemTouchHelperAdapter {

    public UserTicketsAdapter(Context context) {
        this(context, R.layout.row_user_tickets);
    }

    UserTicketsAdapter(Context context, int layout) {
        super(context, layout);
    }

    @Override
    void bindActions(ViewHolder holder, TicketsItem ticket) {
        // Runs on every bind, replacing the listeners left behind by the row's previous ticket.
        holder.btnCancelTicket.setOnClickListener(v -> cancel(ticket));
        holder.btnViewTicket.setOnClickListener(v -> ((UserBookingListener) context).onViewTicketsClick(
                ticket.getTicketCode(), ticket.getTicketDate(), ticket.getTicketTerminal(),
                ticket.getTicketDSeat(), ticket.getTicketNumber()));
    }

    private void cancel(TicketsItem ticket) {
        ((UserBookingListener) context).onDeleteTicketClick(ticket.getTicketCode(), ticket.getTicketDate(),
                ticket.getTicketTerminal(), ticket.getTicketDSeat(), ticket.getTicketNumber());
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the shared list and animates the move.
        Collections.swap(tickets, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Redraws the swiped row back in place; the ticket stays listed unless the listener
        // changes the data.
        notifyItemChanged(position);
        cancel(tickets.get(position));
    }
}
