/*
 * Lists the user's past tickets. When the view is created it requests the ticket history for the
 * stored user's cell number and parses the reply with Gson into UserTicketsResponse. It then
 * passes the past tickets to show, which fills a plain text list and toggles the empty-state text.
 * A network error also goes through show, with null, so the screen still ends with the no-history
 * message.
 */
package com.valreza.ticketing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.R;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.responses.TicketsItem;
import com.valreza.ticketing.responses.UserTicketsResponse;
import com.valreza.ticketing.ui.PurchasedTicketsActivity;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** Past tickets (E41, as UserTicketsHistoryActivity loads them). */
public class History_Fragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        User user = Utils.GET_USER_FROM_SHARED_PREFS(requireContext());
        // With no stored user, the userId parameter is sent empty and the request is still made.
        String url = Config.Base_Url_Phone_API_2 + "api/ticket/getTicketsHistoryNew?userId=" + (user == null ? "" : user.get_Cell_Number());
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> show(view, new Gson().fromJson(response.toString(), UserTicketsResponse.class).getPastTickets()),
                error -> show(view, null)));
        return view;
    }

    private void show(View view, List<TicketsItem> tickets) {
        // The reply can arrive after the fragment has left its activity, and requireContext would
        // then throw, so the callback returns early.
        if (!isAdded()) return;
        ArrayList<String> rows = new ArrayList<>();
        if (tickets != null) {
            for (TicketsItem t : tickets) rows.add(PurchasedTicketsActivity.describe(t));
        }
        ((ListView) view.findViewById(R.id.lvHistoryTickets)).setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // A null list and an empty list both leave rows empty and show the no-history text.
        view.findViewById(R.id.txtNoHistory).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
