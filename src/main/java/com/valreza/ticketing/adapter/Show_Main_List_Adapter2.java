package com.valreza.ticketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.interfaces.ItemClickListener;
import com.valreza.ticketing.model.Item;

import java.util.ArrayList;

public class Show_Main_List_Adapter2 extends RecyclerView.Adapter<Show_Main_List_Adapter2.ViewHolder> {

    private final Context context;
    private final ArrayList<Item> items;

    public Show_Main_List_Adapter2(Context context, ArrayList<Item> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_show_main_list2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Item item = items.get(position);
        holder.txtTile.setText(item.getLabel());
        holder.imgTile.setImageResource(item.getDrawableRes());
        holder.itemView.setBackgroundColor(item.getColor());
        holder.itemView.setOnClickListener(v -> ((ItemClickListener) context).onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgTile;
        final TextView txtTile;

        ViewHolder(View itemView) {
            super(itemView);
            imgTile = itemView.findViewById(R.id.imgTile);
            txtTile = itemView.findViewById(R.id.txtTile);
        }
    }
}
