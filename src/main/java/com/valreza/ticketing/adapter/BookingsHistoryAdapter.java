/*
 * Lists past bookings, one row each, showing the booking number, the route as departure and
 * arrival names, and the date and time. The adapter owns its list: setBookingData copies the given
 * items into it and redraws every row. Later changes to the caller's list therefore show only
 * after setBookingData is called again.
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
import com.valreza.ticketing.model.Booking_Info;

import java.util.ArrayList;
import java.util.List;

public class BookingsHistoryAdapter extends RecyclerView.Adapter<BookingsHistoryAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Booking_Info> bookings = new ArrayList<>();

    public BookingsHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null or an empty list clears the display. The whole data set is reported as changed,
     * so rows are not animated individually.
     */
    public void setBookingData(List<Booking_Info> data) {
        bookings.clear();
        if (data != null) {
            bookings.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_bookings_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Booking_Info b = bookings.get(position);
        // For example, booking number 1234 shows as "Booking No 1234".
        holder.txtBookingNo.setText("Booking No " + b.getBOOKM_BOOKNO());
        // Departure "A" and arrival "B" read "A - B".
        holder.txtRoute.setText(b.getDEPARTURE() + " - " + b.getARRIVAL());
        // Date and time are joined by a single space.
        holder.txtDate.setText(b.getBOOKM_DATE() + " " + b.getBOOKM_TIME());
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtBookingNo;
        final TextView txtRoute;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtBookingNo = itemView.findViewById(R.id.txtBookingNo);
            txtRoute = itemView.findViewById(R.id.txtRoute);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
