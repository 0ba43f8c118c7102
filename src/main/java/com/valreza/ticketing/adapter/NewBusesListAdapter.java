/*
 * Binds bus schedules to RecyclerView rows and turns a row tap into a single call to the host's
 * Click_Bus_Listener, passing the schedule's fields. BusesListAdapter also uses the static bind
 * and rowClicked, so any change to them changes both lists. bind fills in the row color, departure
 * and arrival times, fare, bus type and seats left. rowClicked replaces null strings with empty
 * text before passing them on.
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
import com.valreza.ticketing.interfaces.Click_Bus_Listener;
import com.valreza.ticketing.model.BusSchedule;

import java.util.ArrayList;

public class NewBusesListAdapter extends RecyclerView.Adapter<NewBusesListAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<BusSchedule> buses;

    public NewBusesListAdapter(Context context, ArrayList<BusSchedule> buses) {
        this.context = context;
        this.buses = buses;
    }

    /**
     * Every field is set on each call, background color included, so a recycled row carries
     * nothing over from an earlier bus.
     */
    static void bind(View row, BusSchedule bus) {
        row.setBackgroundColor(bus.getROW_COLOR());
        ((TextView) row.findViewById(R.id.txtDepartureTime)).setText(bus.getFORMATTED_DEPARTURE_TIME_());
        String arrival = bus.getFORMATTED_ARRIVAL_TIME_();
        ((TextView) row.findViewById(R.id.txtArrivalTime)).setText(bus.getTime_Dat() == 1 ? arrival + " +1d" : arrival);
        ((TextView) row.findViewById(R.id.txtFare)).setText("Rs. " + bus.getFARE_FARE());
        ((TextView) row.findViewById(R.id.txtBusType)).setText(bus.getBUSTYPE_NAME());
        ((TextView) row.findViewById(R.id.txtSeats)).setText(bus.getAVAILABLE() + " seats");
    }

    /**
     * Only string arguments pass through here; numeric getters are passed as they are.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * The context must implement Click_Bus_Listener, or the cast fails on tap. The argument order
     * must match _Row_Clicked exactly, because many of the parameters share a type and a swap
     * would not fail to compile.
     */
    static void rowClicked(Context context, int position, BusSchedule bus) {
        ((Click_Bus_Listener) context)._Row_Clicked(position, text(bus.getSCHEDULE_CODE()), bus.getDEPARTURE_SEQ(),
                bus.getARRIVAL_SEQ(), bus.getBUSTYPE_SEATS(), bus.getSTAFF_SEAT(), text(bus.getSHORT_DEPARTURE_NAME()),
                text(bus.getSHORT_ARRIVAL_NAME()), text(bus.getFORMATTED_DEPARTURE_TIME_()),
                text(bus.getFORMATTED_ARRIVAL_TIME_()), bus.getFARE_FARE(), text(bus.getSCHEDULE_ROUTE_NAME()),
                bus.getSCHEDULE_BUSTYPE(), bus.getSCHEDULE_TIMECODE(), bus.getAVAILABLE(), text(bus.get_RESERVATIONDATE()),
                text(bus.getFULL_DEPARTURE_NAME()), text(bus.getFULL_ARRIVAL_NAME()), bus.getFare_Y(),
                text(bus.getSTAFF_GENDER()), text(bus.getDbdIsDiscount()), text(bus.getDbdDiscountedAmount()));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_new_buses_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BusSchedule bus = buses.get(position);
        bind(holder.itemView, bus);
        // The position is read at tap time, but the bus is the one bound to this row.
        holder.itemView.setOnClickListener(v -> rowClicked(context, holder.getAdapterPosition(), bus));
    }

    @Override
    public int getItemCount() {
        return buses == null ? 0 : buses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
