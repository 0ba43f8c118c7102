/*
 * A last registration screen whose continue button only finishes it, with no data read or saved.
 */
package com.valreza.ticketing.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valreza.ticketing.R;

public class UserRegistrationPhase4Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration_phase4);
        findViewById(R.id.btnRegistrationContinue).setOnClickListener(v -> finish());
    }
}
