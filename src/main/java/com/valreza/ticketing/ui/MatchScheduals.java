package com.valreza.ticketing.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valreza.ticketing.R;

/** The page of an ad campaign (extra compaign_id); it leads to the seat search. */
public class MatchScheduals extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_scheduals);
        // Always opens the search in booking mode ("book"); the campaign id extra is not read on
        // this screen.
        findViewById(R.id.btnMatchBookSeat).setOnClickListener(v ->
                startActivity(new Intent(this, SelectDepartureArrivalActivity.class).putExtra("bookseat", "book")));
    }
}
