/*
 * Builds the dashboard's tile grid, where each Item supplies a label, an icon and a background
 * color. A tap is routed by position, not by label, so reordering the items changes what each tile
 * opens. Some tiles click views already on the host activity, such as a bottom bar item found by
 * its text or a drawer menu item. Others start an activity directly, and the rest go to the host's
 * ItemClickListener. The context must therefore be an Activity containing a NavigationView with id
 * navigationView and a view with id spaceNavigationView.
 */
package com.valreza.ticketing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.interfaces.ItemClickListener;
import com.valreza.ticketing.model.Item;
import com.valreza.ticketing.ui.Buy_Pre_Book_Seat_Activity;
import com.valreza.ticketing.ui.ComplainActivity;
import com.valreza.ticketing.ui.PurchasedTicketsActivity;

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
        // The position is read at tap time, so a moved tile is routed by its current slot.
        holder.itemView.setOnClickListener(v -> open(holder.getAdapterPosition()));
    }

    /** A tile opens what the dashboard opens for the same thing (its bottom bar, drawer or own screens); Refund Status goes to onItemClick. */
    private void open(int position) {
        Activity dashboard = (Activity) context;
        // The drawer menu is looked up on every tap rather than cached, so it always comes from
        // the activity's current views.
        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.navigationView)).getMenu();
        ArrayList<View> barItem = new ArrayList<>();
        switch (position) {
            case 0:
            case 1:
                // For positions 0 and 1, this searches the bar for a view whose text is "Book
                // Seats" or "Buy Tickets" and clicks the first match, which runs the bar's own
                // handler.
                dashboard.findViewById(R.id.spaceNavigationView).findViewsWithText(barItem, position == 0 ? "Book Seats" : "Buy Tickets", View.FIND_VIEWS_WITH_TEXT);
                barItem.get(0).performClick();
                break;
            case 2:
                context.startActivity(new Intent(context, Buy_Pre_Book_Seat_Activity.class));
                break;
            case 3:
                // Runs the drawer item's action by id without opening the drawer, so the host's
                // navigation handling reacts as if the user had picked it.
                drawer.performIdentifierAction(R.id.nav_history, 0);
                break;
            case 4:
                context.startActivity(new Intent(context, PurchasedTicketsActivity.class));
                break;
            case 5:
                context.startActivity(new Intent(context, ComplainActivity.class));
                break;
            case 6:
                drawer.performIdentifierAction(R.id.nav_refund, 0);
                break;
            case 8:
                drawer.performIdentifierAction(R.id.nav_fastex, 0);
                break;
            // Reached by position 7, any position from 9 up, and NO_POSITION (-1). The host must
            // implement ItemClickListener.
            default:
                ((ItemClickListener) context).onItemClick(position);
        }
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
