/*
 * Shows saved cards in a ListView-style list. For each Card_Info from the wrapper it fills in the
 * number and type and checks a radio button on the default card. The caller supplies the row
 * layout, which must contain views with ids card_number, card_type and card_default. Every call
 * asks the wrapper for its cards again, so the list follows the wrapper's current contents.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.model.Card_Info;
import com.valreza.ticketing.model.Card_info_list;

public class Card_Information_Adapter extends BaseAdapter {

    private final Context context;
    private final int layout;
    private final Card_info_list cards;

    public Card_Information_Adapter(Context context, int layout, Card_info_list cards) {
        this.context = context;
        this.layout = layout;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.get_Cards().size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get_Cards().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is recycled. A reused row has all three views
            // overwritten below, so nothing from an earlier card shows through.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        Card_Info card = cards.get_Cards().get(position);
        ((TextView) convertView.findViewById(R.id.card_number)).setText(card.get_Card_Number());
        ((TextView) convertView.findViewById(R.id.card_type)).setText(card.getCARDTYPE());
        ((RadioButton) convertView.findViewById(R.id.card_default)).setChecked(card.is_IS_Default_Card_Or_Not());
        return convertView;
    }
}
