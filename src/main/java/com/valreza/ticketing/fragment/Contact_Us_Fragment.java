/*
 * Contact screen with two buttons. One opens the phone dialer with a number filled in, and the
 * other starts ContactUsActivity so the user can write a message.
 */
package com.valreza.ticketing.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valreza.ticketing.R;
import com.valreza.ticketing.revamping.ContactUsActivity;

/** Call the help line, or write to it through ContactUsActivity (E54/E55). */
public class Contact_Us_Fragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // ACTION_DIAL only opens the dialer with the number ready and the user still places the
        // call, so no call permission is needed.
        view.findViewById(R.id.btnContactUsCall).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000000000"))));
        view.findViewById(R.id.btnContactUsMessage).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), ContactUsActivity.class)));
        return view;
    }
}
