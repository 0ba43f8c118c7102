/*
 * Loads the stored user's tickets with one GET and lists each ticket as a two-line text row, with
 * an empty-state label when there are none. The user id comes from the stored user, so with no
 * user saved the query ends in an empty userId. A reply is parsed with Gson into
 * UserTicketsResponse. A network error goes down the same show path with null, so a failure and an
 * empty result look alike on screen.
 */
package com.valreza.ticketing.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.R;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.responses.TicketsItem;
import com.valreza.ticketing.responses.UserTicketsResponse;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** The user's purchased tickets (E40, as UserConfirmedTicketsActivity loads them). */
public class PurchasedTicketsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_tickets);
        User user = Utils.GET_USER_FROM_SHARED_PREFS(this);
        String url = Config.Base_Url_Phone_API_2 + "api/ticket/getTickets?userId=" + (user == null ? "" : user.getPD_Number());
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> show(new Gson().fromJson(response.toString(), UserTicketsResponse.class).getTickets()),
                error -> show(null)));
    }

    /**
     * Null and an empty list both give zero rows. Zero rows show txtNoPurchasedTickets, and the
     * list still gets an adapter, an empty one, so it shows nothing.
     */
    private void show(List<TicketsItem> tickets) {
        ArrayList<String> rows = new ArrayList<>();
        if (tickets != null) {
            for (TicketsItem t : tickets) rows.add(describe(t));
        }
        ((ListView) findViewById(R.id.lvPurchasedTickets)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.txtNoPurchasedTickets).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** One ticket as a list row; History_Fragment shows its tickets the same way. */
    public static String describe(TicketsItem t) {
        // Fields are joined as they come, so a null getter shows as the text null. For example,
        // ticket 12 from A to B gives "Ticket 12: A to B", then the date, seat and passenger name
        // on a second line.
        return "Ticket " + t.getTicketNumber() + ": " + t.getTicketDeparture() + " to " + t.getTicketArrival()
                + "\n" + t.getTicketFormattedTravelingDate() + ", seat " + t.getTicketDSeat() + ", " + t.getTicketPassengerName();
    }
}
