/*
 * Lists dependants with their name and gender, plus an edit control on each row. A tap on edit
 * goes to the hosting context, which must implement onEachDependantClick; otherwise the cast fails
 * with ClassCastException on the first tap. The list is held by reference, and null shows no rows.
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
import com.valreza.ticketing.interfaces.onEachDependantClick;
import com.valreza.ticketing.responses.Dependant;

import java.util.List;

public class DepandantListAdapter extends RecyclerView.Adapter<DepandantListAdapter.ViewHolder> {

    private final Context context;
    private final List<Dependant> dependants;

    public DepandantListAdapter(Context context, List<Dependant> dependants) {
        this.context = context;
        this.dependants = dependants;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_depandant_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Dependant dependant = dependants.get(position);
        holder.txtDependantName.setText(dependant.getName());
        holder.txtDependantGender.setText(dependant.getGender());
        // The listener captures this row's Dependant, so the callback receives the item itself
        // rather than a position that could shift.
        holder.btnEditDependant.setOnClickListener(v -> ((onEachDependantClick) context).onEditDependantClicked(dependant));
    }

    @Override
    public int getItemCount() {
        return dependants == null ? 0 : dependants.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDependantName;
        final TextView txtDependantGender;
        final View btnEditDependant;

        ViewHolder(View itemView) {
            super(itemView);
            txtDependantName = itemView.findViewById(R.id.txtDependantName);
            txtDependantGender = itemView.findViewById(R.id.txtDependantGender);
            btnEditDependant = itemView.findViewById(R.id.btnEditDependant);
        }
    }
}
