/*
 * Fills three spinners from the server and starts FindBusActivity with the chosen terminals and
 * date. Departures and booking dates are requested as soon as the screen opens. Every departure
 * selection requests that terminal's arrivals and replaces the arrival list. Each spinner is
 * filled from a JSONArray kept in departures, arrivals or dates, so a spinner position is also an
 * index into its array, and search relies on that to read codes and names. The requests finish in
 * any order, so the arrays start empty and search checks every position against them.
 */
package com.valreza.ticketing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.R;
import com.valreza.ticketing.model.BusSchedule;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The old search form: departure (E10), arrival (E11) and date (E12), then ui.FindBusActivity, which
 * fetches the buses itself (matchRoot). Extras read: bookseat ("book"/"buy"), value (int).
 */
public class SelectDepartureArrivalActivity extends AppCompatActivity {

    /**
     * These start empty and are replaced whole by the array each successful reply brings, which
     * keeps each array the same length as its spinner.
     */
    private JSONArray departures = new JSONArray(), arrivals = new JSONArray(), dates = new JSONArray();
    private Spinner departureSpinner, arrivalSpinner, dateSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_departure_arrival);
        departureSpinner = findViewById(R.id.spSearchDeparture);
        arrivalSpinner = findViewById(R.id.spSearchArrival);
        dateSpinner = findViewById(R.id.spSearchDate);
        // Any departure selection, including the first item a spinner selects on its own once an
        // adapter is set, fetches arrivals for that terminal's TERMINAL_CODE.
        departureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fetch("api/terminal/getArrivals?Departure=" + departures.optJSONObject(position).optString("TERMINAL_CODE") + "&doSync=0",
                        list -> arrivals = fill(arrivalSpinner, list, "TERMINAL_NAME"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Departures and booking dates load in parallel; arrivals stay empty until a departure is
        // selected.
        fetch("api/terminal/getDepartures?pDoPFrc=0", list -> departures = fill(departureSpinner, list, "TERMINAL_NAME"));
        fetch("api/schedule/getBookingDates", list -> dates = fill(dateSpinner, list, "sdate"));
        findViewById(R.id.btnSearchBuses).setOnClickListener(v -> search());
    }

    /**
     * onList runs only when Success is true and Response is an array. Any other reply shows a long
     * toast, using the reply's Info text when it has one, and a network error shows a fixed long
     * toast; in both cases the spinner keeps its old items.
     */
    private void fetch(String path, Response.Listener<JSONArray> onList) {
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, Config.Base_Url_Phone_API_2 + path, null,
                response -> {
                    if (response.optBoolean("Success") && response.optJSONArray("Response") != null) {
                        onList.onResponse(response.optJSONArray("Response"));
                    } else {
                        Utils.TOAST_ERROR_RESPONSE(this, response.optString("Info", "Unable to load. Please try again."));
                    }
                },
                error -> Utils.TOAST_ERROR_RESPONSE(this, "Unable to load. Please try again.")));
    }

    private JSONArray fill(Spinner spinner, JSONArray list, String key) {
        ArrayList<String> names = new ArrayList<>();
        // One name per entry, in array order, so spinner position i is entry i of list; a missing
        // key gives an empty name.
        for (int i = 0; i < list.length(); i++) names.add(list.optJSONObject(i).optString(key));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        // The closed spinner uses simple_spinner_item, and the open list uses the dropdown layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return list;
    }

    private void search() {
        // getSelectedItemPosition is -1 when a spinner has no items, for example arrivals before
        // any departure reply.
        int d = departureSpinner.getSelectedItemPosition(), a = arrivalSpinner.getSelectedItemPosition(), t = dateSpinner.getSelectedItemPosition();
        // Positions are checked at both ends. With 5 dates loaded and no arrivals yet, t = 2
        // passes but a = -1 fails, so the toast shows and nothing starts.
        if (d < 0 || a < 0 || t < 0 || d >= departures.length() || a >= arrivals.length() || t >= dates.length()) {
            Utils.TOAST_ERROR(this, "Please select departure, arrival and date.");
            return;
        }
        JSONObject departure = departures.optJSONObject(d), arrival = arrivals.optJSONObject(a), date = dates.optJSONObject(t);
        Intent intent = new Intent(this, FindBusActivity.class);
        // The bus list goes out empty because this screen fetches no buses.
        intent.putParcelableArrayListExtra("_Avaliable_Buses", new ArrayList<BusSchedule>());
        intent.putExtra("matchRoot", true);
        // date carries the entry's date key, and date_String carries its sdate display text.
        intent.putExtra("date", date.optString("date"));
        intent.putExtra("date_String", date.optString("sdate"));
        // s_date and e_date are the first and last booking dates; with 7 dates they come from
        // index 0 and index 6. dates cannot be empty here because t passed the bounds check.
        intent.putExtra("s_date", dates.optJSONObject(0).optString("sdate"));
        intent.putExtra("e_date", dates.optJSONObject(dates.length() - 1).optString("sdate"));
        intent.putExtra("departureid", departure.optString("TERMINAL_CODE"));
        intent.putExtra("arrivalid", arrival.optString("TERMINAL_CODE"));
        // depart and s_depart carry the same name, and so do arrival and s_arrival.
        intent.putExtra("depart", departure.optString("TERMINAL_NAME"));
        intent.putExtra("arrival", arrival.optString("TERMINAL_NAME"));
        intent.putExtra("s_depart", departure.optString("TERMINAL_NAME"));
        intent.putExtra("s_arrival", arrival.optString("TERMINAL_NAME"));
        // The refreshment flag is read from the departure terminal only.
        intent.putExtra("refreshmentStatus", departure.optBoolean("REFRESHMENT_STATUS"));
        // value is passed through unchanged, as 0 when the starter set none.
        intent.putExtra("value", getIntent().getIntExtra("value", 0));
        String bookSeat = getIntent().getStringExtra("bookseat");
        // A missing bookseat extra is sent as book.
        intent.putExtra("bookseat", bookSeat == null ? "book" : bookSeat);
        startActivity(intent);
    }
}
