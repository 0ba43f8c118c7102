/*
 * Lists the booking's seats, each with a meal box checkbox. The checkbox is shown only when
 * AppController.BoxAllowed is true and is labelled with the price from AppController.BoxPrice.
 * Ticking or unticking updates that seat's meal flag and box price and recounts the seats that
 * want a box. It then reports the price, the count, AppController.BoxCode and the new state to the
 * hosting context, which must implement UpdateBox.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valreza.ticketing.AppController;
import com.valreza.ticketing.R;
import com.valreza.ticketing.interfaces.UpdateBox;
import com.valreza.ticketing.model.Seat_Info;

import java.util.ArrayList;

public class NewAddsOnAdapter extends RecyclerView.Adapter<NewAddsOnAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Seat_Info> seats;

    public NewAddsOnAdapter(Context context, ArrayList<Seat_Info> seats) {
        this.context = context;
        this.seats = seats;
    }

    /**
     * Returns a whole number: "350.75" becomes 350 by truncation, and null or non-numeric text
     * gives 0.
     */
    private static int boxPrice() {
        try {
            return (int) Double.parseDouble(AppController.BoxPrice);
        } catch (Exception e) {
            return 0;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_new_adds_on, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Seat_Info seat = seats.get(position);
        holder.txtSeatNo.setText("Seat " + seat.get_Seat_Number());
        // The listener must be cleared first. Otherwise setChecked on a recycled row would fire
        // the previous seat's listener and change that seat's meal flag.
        holder.chkMealBox.setOnCheckedChangeListener(null);
        holder.chkMealBox.setVisibility(AppController.BoxAllowed ? View.VISIBLE : View.GONE);
        holder.chkMealBox.setText("Meal box (Rs. " + boxPrice() + ")");
        holder.chkMealBox.setChecked(seat.is_Is_meal_required());
        holder.chkMealBox.setOnCheckedChangeListener((button, checked) -> {
            int price = boxPrice();
            seat.set_Is_meal_required(checked);
            // An unticked seat's box price goes back to 0.
            seat.set_boxprice(checked ? price : 0);
            // Counts across all seats after this seat's flag has been updated. For example, three
            // seats with the first two ticked give 2; unticking one then gives 1.
            int count = 0;
            for (Seat_Info s : seats) {
                if (s.is_Is_meal_required()) {
                    count++;
                }
            }
            ((UpdateBox) context).updatebox(price, count, AppController.BoxCode, checked);
        });
    }

    @Override
    public int getItemCount() {
        return seats == null ? 0 : seats.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtSeatNo;
        final CheckBox chkMealBox;

        ViewHolder(View itemView) {
            super(itemView);
            txtSeatNo = itemView.findViewById(R.id.txtSeatNo);
            chkMealBox = itemView.findViewById(R.id.chkMealBox);
        }
    }
}
