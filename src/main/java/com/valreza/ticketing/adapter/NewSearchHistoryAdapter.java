/*
 * Lists earlier route searches as "departure - arrival" rows. Tapping a row calls
 * fetchParticularSchedule on NewHomeScreen with that saved search. The adapter works only when its
 * context is a NewHomeScreen; any other context fails with ClassCastException on the first tap.
 * The list is held by reference, and null shows no rows.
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
import com.valreza.ticketing.model.Search_history_model;
import com.valreza.ticketing.revamping.NewHomeScreen;

import java.util.ArrayList;

public class NewSearchHistoryAdapter extends RecyclerView.Adapter<NewSearchHistoryAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Search_history_model> history;

    public NewSearchHistoryAdapter(Context context, ArrayList<Search_history_model> history) {
        this.context = context;
        this.history = history;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_new_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Search_history_model model = history.get(position);
        holder.txtRoute.setText(model.getDeparture() + " - " + model.getArrival());
        // The captured model is passed rather than a position, so the search used is the one this
        // row displays.
        holder.itemView.setOnClickListener(v -> ((NewHomeScreen) context).fetchParticularSchedule(model));
    }

    @Override
    public int getItemCount() {
        return history == null ? 0 : history.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtRoute;

        ViewHolder(View itemView) {
            super(itemView);
            txtRoute = itemView.findViewById(R.id.txtRoute);
        }
    }
}
