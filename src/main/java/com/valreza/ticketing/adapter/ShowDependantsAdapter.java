/*
 * Lets the user pick one dependant from a list: the selected one is drawn light blue and the rest
 * white. A tap sets the selected flag on the tapped item, clears it on every other item, and
 * redraws, so exactly one item is selected after any tap. The selection is stored in the Dependant
 * objects the caller shares, so the caller can read the choice back from its own list.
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
import com.valreza.ticketing.responses.Dependant;

import java.util.ArrayList;

public class ShowDependantsAdapter extends RecyclerView.Adapter<ShowDependantsAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Dependant> dependants;

    public ShowDependantsAdapter(Context context, ArrayList<Dependant> dependants) {
        this.context = context;
        this.dependants = dependants;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_show_dependants, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Dependant dependant = dependants.get(position);
        holder.txtDependantName.setText(dependant.getName());
        holder.txtDependantGender.setText(dependant.getGender());
        holder.itemView.setBackgroundColor(dependant.isSelected() ? Color.parseColor("#BBDEFB") : Color.WHITE);
        holder.itemView.setOnClickListener(v -> {
            for (Dependant d : dependants) {
                // Compares references, not equals, so only this exact object is selected even if
                // two dependants hold the same data. For example, with three items, tapping the
                // second leaves the flags false, true, false.
                d.setSelected(d == dependant);
            }
            // All rows are redrawn because the previous selection could be anywhere in the list.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return dependants == null ? 0 : dependants.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDependantName;
        final TextView txtDependantGender;

        ViewHolder(View itemView) {
            super(itemView);
            txtDependantName = itemView.findViewById(R.id.txtDependantName);
            txtDependantGender = itemView.findViewById(R.id.txtDependantGender);
        }
    }
}
