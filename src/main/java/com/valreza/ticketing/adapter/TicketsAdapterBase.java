/*
 * Shows a list of tickets in a RecyclerView, using a row layout chosen by the subclass. Each row
 * gets route, date and seat, plus the ticket number where the layout has that view. setTicketData
 * replaces the whole list and redraws it. onBindViewHolder fills the shared views, then calls
 * bindActions so a subclass can attach its own click handling. The context and ticket list are
 * package-visible, so subclasses in this package work on the same state.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.responses.TicketsItem;

import java.util.ArrayList;
import java.util.List;

public abstract class TicketsAdapterBase extends RecyclerView.Adapter<TicketsAdapterBase.ViewHolder> {

    final Context context;
    private final int layout;
    /**
     * setTicketData copies into this list, so later changes to the caller's list do not show until
     * the next call.
     */
    final ArrayList<TicketsItem> tickets = new ArrayList<>();

    TicketsAdapterBase(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * A null list just empties the adapter; every call redraws all rows instead of diffing.
     */
    public void setTicketData(List<TicketsItem> data) {
        tickets.clear();
        if (data != null) {
            tickets.addAll(data);
        }
        notifyDataSetChanged();
    }

    void bindActions(ViewHolder holder, TicketsItem ticket) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TicketsItem ticket = tickets.get(position);
        holder.txtRoute.setText(ticket.getTicketDeparture() + " - " + ticket.getTicketArrival());
        holder.txtDate.setText(ticket.getTicketFormattedTravelingDate());
        holder.txtSeat.setText("Seat " + ticket.getTicketDSeat());
        // findViewById returns null when the row layout lacks this id, so the ticket number is
        // optional; route, date and seat must exist or binding throws.
        if (holder.txtTicketNo != null) {
            holder.txtTicketNo.setText("Ticket No " + ticket.getTicketNumber());
        }
        bindActions(holder, ticket);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Looks each view up once per row; the two button fields are null in layouts without them and
     * are only touched by a subclass's bindActions.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtRoute;
        final TextView txtDate;
        final TextView txtSeat;
        final TextView txtTicketNo;
        final View btnCancelTicket;
        final View btnViewTicket;

        ViewHolder(View itemView) {
            super(itemView);
            txtRoute = itemView.findViewById(R.id.txtRoute);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtSeat = itemView.findViewById(R.id.txtSeat);
            txtTicketNo = itemView.findViewById(R.id.txtTicketNo);
            btnCancelTicket = itemView.findViewById(R.id.btnCancelTicket);
            btnViewTicket = itemView.findViewById(R.id.btnViewTicket);
        }
    }
}
