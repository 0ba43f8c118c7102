/*
 * Feeds wallet transactions to an AdapterView, one row each showing date, amount and status text.
 * The list is kept by reference, and a null list shows no rows.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.model.Wallet_Item;

import java.util.ArrayList;

public class Wallet_List_Adapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Wallet_Item> items;

    public Wallet_List_Adapter(Context context, ArrayList<Wallet_Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates only when there is none; all three
        // texts are set again, so no old values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_wallet_list, parent, false);
        }
        Wallet_Item item = items.get(position);
        ((TextView) convertView.findViewById(R.id.txtDate)).setText(item.getT_Date());
        ((TextView) convertView.findViewById(R.id.txtAmount)).setText(item.getT_Amount());
        ((TextView) convertView.findViewById(R.id.txtStatus)).setText(item.getT_Status());
        return convertView;
    }
}
