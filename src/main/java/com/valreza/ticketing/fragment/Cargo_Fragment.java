/*
 * Builds the parcel-tracking screen. The button reads the consignment number and shows a wait
 * message, then sends one GET through the app's shared request queue. The reply replaces the wait
 * message with the server's text or with a fixed failure line.
 */
package com.valreza.ticketing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.R;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.StringUtils;

/** Parcel tracking by consignment number: GET api/parcel/trackParcel, showing its Response text. */
public class Cargo_Fragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cargo, container, false);
        EditText number = view.findViewById(R.id.edtConsignmentNumber);
        TextView status = view.findViewById(R.id.txtParcelStatus);
        view.findViewById(R.id.btnTrackParcel).setOnClickListener(v -> {
            // An empty field stops here with a prompt, so no request goes out without a number.
            if (StringUtils.isEmpty(number.getText())) {
                status.setText("Please enter the consignment number.");
                return;
            }
            status.setText("Please wait...");
            // The trimmed number is appended to the query as typed. If Success is false or
            // missing, optBoolean returns false and the not-found line shows. A network or parse
            // error shows the retry line instead.
            AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET,
                    Config.Base_Url_Phone_API_2 + "api/parcel/trackParcel?consignmentNo=" + number.getText().toString().trim(), null,
                    response -> status.setText(response.optBoolean("Success") ? response.optString("Response") : "No parcel found with this number."),
                    error -> status.setText("Unable to track the parcel. Please try again.")));
        });
        return view;
    }
}
