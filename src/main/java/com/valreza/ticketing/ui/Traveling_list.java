/*
 * Looks up one booking with a single GET, builds a Travel_list for each returned row, and opens
 * PreRedundTravelListActivity with the list as one Gson JSON string, then closes itself. The query
 * joins the stored user's id (empty when no user is stored) with the three extras, placed into the
 * URL as given. A network error, Success false or an empty Response leaves the screen open with a
 * message in txtTravelingListStatus.
 */
package com.valreza.ticketing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.R;
import com.valreza.ticketing.model.Travel_list;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.PreRedundTravelListActivity;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The old refund flow's journey list: fetches the booking (E46) from extras mobile_no, Booking_no and
 * travel_date (yyyyMMdd), then hands the journeys to PreRedundTravelListActivity.
 */
public class Traveling_list extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveling_list);
        TextView status = findViewById(R.id.txtTravelingListStatus);
        User user = Utils.GET_USER_FROM_SHARED_PREFS(this);
        // travel_date is read once and used both in the query and in every journey built below,
        // alongside each row's own BOOKM_DATE.
        String travelDate = getIntent().getStringExtra("travel_date");
        String url = Config.Base_Url_Phone_API_2 + "api/refunds/getBookingData?userID=" + (user == null ? "" : user.getPD_Number())
                + "&bookNo=" + getIntent().getStringExtra("Booking_no") + "&bookDate=" + travelDate
                + "&phoneNo=" + getIntent().getStringExtra("mobile_no");
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    JSONArray rows = response.optJSONArray("Response");
                    // Success true with an empty Response array still counts as nothing found.
                    if (!response.optBoolean("Success") || rows == null || rows.length() == 0) {
                        status.setText("No detail found against the provided information.");
                        return;
                    }
                    ArrayList<Travel_list> journeys = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject r = rows.optJSONObject(i);
                        // The arguments are positional: three slots get empty text because the
                        // reply supplies nothing for them, and optString gives empty text for any
                        // missing key. DEPARTURE and ARRIVAL are read in addition to
                        // BOOKM_DEPARTURE and BOOKM_ARRIVAL.
                        journeys.add(new Travel_list(r.optString("BOOKM_TERMINAL"), r.optString("BOOKM_CODE"), r.optString("BOOKM_BOOKNO"),
                                r.optString("BOOKM_DATE"), r.optString("BOOKM_TIME"), r.optString("BOOKM_ROUTE"), r.optString("BOOKM_DEPARTURE"),
                                r.optString("BOOKM_ARRIVAL"), r.optString("BOOKM_SEATS"), r.optString("BOOKM_QTY"), r.optString("BOOKM_AMOUNT"),
                                r.optString("BOOKM_NAME"), r.optString("BOOKM_PHONE"), r.optString("BOOKM_CANCEL"), r.optString("BOOKM_ISSUED"),
                                travelDate, "", r.optString("DEPARTURE"), r.optString("ARRIVAL"), "", ""));
                    }
                    // The whole list travels as a single JSON string extra under
                    // userTravelingList.
                    startActivity(new Intent(this, PreRedundTravelListActivity.class)
                            .putExtra("userTravelingList", new Gson().toJson(journeys)));
                    // Finishing after the start takes this screen off the back stack, so going
                    // back from the journey list skips it.
                    finish();
                },
                error -> status.setText("Unable to get booking information. Please try again.")));
    }
}
