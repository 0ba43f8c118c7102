/*
 * Feeds bus schedules to a ListView-style widget through BaseAdapter. Row binding and click
 * handling are reused from NewBusesListAdapter, so both lists look and behave the same. Rows are
 * recycled through convertView. The caller's list is used by reference, and null counts as empty.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valreza.ticketing.R;
import com.valreza.ticketing.model.BusSchedule;

import java.util.ArrayList;

public class BusesListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<BusSchedule> buses;

    public BusesListAdapter(Context context, ArrayList<BusSchedule> buses) {
        this.context = context;
        this.buses = buses;
    }

    @Override
    public int getCount() {
        return buses == null ? 0 : buses.size();
    }

    @Override
    public Object getItem(int position) {
        return buses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_buses_list, parent, false);
        }
        BusSchedule bus = buses.get(position);
        NewBusesListAdapter.bind(convertView, bus);
        // The listener is set on every call, so a recycled row reports its current position and
        // bus, not the ones it was first built for.
        convertView.setOnClickListener(v -> NewBusesListAdapter.rowClicked(context, position, bus));
        return convertView;
    }
}
