/*
 * Shows the seats chosen so far as "Seat <number> (<gender>)" rows, each with a close control. A
 * close tap passes the Seat_Info to the hosting context through the nested
 * onSeatCloseClickListener, which the host must implement. The adapter does not remove the seat
 * itself; the host has to update the list and call setSeatData or a notify method.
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
import com.valreza.ticketing.model.Seat_Info;

import java.util.ArrayList;

public class SelectedSeatsAdapter extends RecyclerView.Adapter<SelectedSeatsAdapter.ViewHolder> {

    public interface onSeatCloseClickListener {
        void onSeatClose(Seat_Info seatInfo);
    }

    private final Context context;
    private ArrayList<Seat_Info> seats;

    public SelectedSeatsAdapter(Context context, ArrayList<Seat_Info> seats) {
        this.context = context;
        this.seats = seats;
    }

    /**
     * Replaces the list reference rather than copying the contents, so the adapter and the caller
     * share one list. Every row is then redrawn.
     */
    public void setSeatData(ArrayList<Seat_Info> seats) {
        this.seats = seats;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_selected_seats, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Seat_Info seat = seats.get(position);
        // For example, seat 12 reads "Seat 12 (" followed by the seat's gender value and ")".
        holder.txtSeatNo.setText("Seat " + seat.get_Seat_Number() + " (" + seat.get_Gender() + ")");
        holder.btnSeatClose.setOnClickListener(v -> ((onSeatCloseClickListener) context).onSeatClose(seat));
    }

    @Override
    public int getItemCount() {
        return seats == null ? 0 : seats.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtSeatNo;
        final View btnSeatClose;

        ViewHolder(View itemView) {
            super(itemView);
            txtSeatNo = itemView.findViewById(R.id.txtSeatNo);
            btnSeatClose = itemView.findViewById(R.id.btnSeatClose);
        }
    }
}
