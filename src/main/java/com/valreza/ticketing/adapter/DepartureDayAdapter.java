/*
 * Draws a strip of departure dates, each showing the week day and the date. The selected date gets
 * white text on blue; the others get dark grey text on a transparent background. Taps go to the
 * hosting context, which must implement onDepartureDayClick. The adapter never changes selection
 * itself, so the highlight moves only when the host updates isSelected and notifies the adapter.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.interfaces.onDepartureDayClick;
import com.valreza.ticketing.utils.DepartureDate;

import java.util.ArrayList;

public class DepartureDayAdapter extends RecyclerView.Adapter<DepartureDayAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<DepartureDate> dates;

    public DepartureDayAdapter(Context context, ArrayList<DepartureDate> dates) {
        this.context = context;
        this.dates = dates;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_departure_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DepartureDate date = dates.get(position);
        holder.txtWeekDay.setText(date.getWeekDay());
        holder.txtWeekDate.setText(date.getWeekDate());
        // Colors and background are set on every bind, because a recycled row would otherwise keep
        // the selected look of an earlier date.
        int text = date.isSelected() ? Color.WHITE : Color.DKGRAY;
        holder.txtWeekDay.setTextColor(text);
        holder.txtWeekDate.setTextColor(text);
        holder.itemView.setBackgroundColor(date.isSelected() ? Color.parseColor("#1565C0") : Color.TRANSPARENT);
        // getAdapterPosition is read at tap time, so the host gets the row's current position even
        // if items have moved since binding. It can be NO_POSITION (-1) while the row is being
        // removed.
        holder.itemView.setOnClickListener(v ->
                ((onDepartureDayClick) context).onDateClick(date, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtWeekDay;
        final TextView txtWeekDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtWeekDay = itemView.findViewById(R.id.txtWeekDay);
            txtWeekDate = itemView.findViewById(R.id.txtWeekDate);
        }
    }
}
