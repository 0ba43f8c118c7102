/*
 * Hosts Cargo_Fragment in a single container.
 */
package com.valreza.ticketing.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valreza.ticketing.R;
import com.valreza.ticketing.fragment.Cargo_Fragment;

/** Hosts the parcel tracking screen. */
public class CargoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo);
        // After a rotation or a restore, the fragment manager brings back the existing fragment,
        // so a new one is added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.cargoContainer, new Cargo_Fragment()).commit();
        }
    }
}
