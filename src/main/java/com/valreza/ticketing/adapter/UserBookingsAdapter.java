/*
 * Lists bookings in a RecyclerView and sends delete and buy requests to the hosting context. That
 * context must implement UserBookingListener, or the first click or swipe throws
 * ClassCastException. setBookingData copies the given list, and a null list clears it. The delete
 * button and a swipe dismiss both go through delete; drags reorder the local copy in place.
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
import com.valreza.ticketing.helper.ItemTouchHelperAdapter;
import com.valreza.ticketing.interfaces.UserBookingListener;
import com.valreza.ticketing.model.Booking_Info;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserBookingsAdapter extends RecyclerView.Adapter<UserBookingsAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    private final Context context;
    private final ArrayList<Booking_Info> bookings = new ArrayList<>();

    public UserBookingsAdapter(Context context) {
        this.context = context;
    }

    public void setBookingData(List<Booking_Info> data) {
        bookings.clear();
        if (data != null) {
            bookings.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Hands the booking's keys and its adapter position to the listener; nothing is removed from
     * bookings here.
     */
    private void delete(int position) {
        Booking_Info b = bookings.get(position);
        ((UserBookingListener) context).onDeleteBookingClicked(b.getBOOKM_CODE(), b.getBOOKM_TERMINAL(), b.getBOOKM_BOOKNO(), position);
    }

    /**
     * A null bus type or ETA is sent as an empty string; the other fields go through as stored,
     * along with the booking object itself.
     */
    private void buy(Booking_Info b) {
        ((UserBookingListener) context).onBuyBookingClicked(b.getBOOKM_CODE(), b.getBOOKM_BOOKNO(), b.getBOOKM_ISSUED(),
                b.getBOOKM_CANCEL(), b.getBOOKM_TERMINAL(), b.getDEPARTURE(), b.getARRIVAL(), b,
                b.getBUS_TYPE() == null ? "" : b.getBUS_TYPE(), b.getETA() == null ? "" : b.getETA());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_user_bookings, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Booking_Info b = bookings.get(position);
        holder.txtBookingNo.setText("Booking No " + b.getBOOKM_BOOKNO());
        holder.txtRoute.setText(b.getDEPARTURE() + " - " + b.getARRIVAL());
        holder.txtDate.setText(b.getBOOKM_DATE() + " " + b.getBOOKM_TIME());
        // Delete reads the row's position when clicked, because a drag can move the row after
        // binding; buy keeps the booking bound to this holder, which moves with the row.
        holder.btnDeleteBooking.setOnClickListener(v -> delete(holder.getAdapterPosition()));
        holder.btnBuyBooking.setOnClickListener(v -> buy(b));
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the local copy and animates the move; returning true accepts
        // the move.
        Collections.swap(bookings, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Redraws the swiped row so it comes back into view; the booking stays in the list unless
        // the listener changes the data.
        notifyItemChanged(position);
        delete(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtBookingNo;
        final TextView txtRoute;
        final TextView txtDate;
        final View btnDeleteBooking;
        final View btnBuyBooking;

        ViewHolder(View itemView) {
            super(itemView);
            txtBookingNo = itemView.findViewById(R.id.txtBookingNo);
            txtRoute = itemView.findViewById(R.id.txtRoute);
            txtDate = itemView.findViewById(R.id.txtDate);
            btnDeleteBooking = itemView.findViewById(R.id.btnDeleteBooking);
            btnBuyBooking = itemView.findViewById(R.id.btnBuyBooking);
        }
    }
}
