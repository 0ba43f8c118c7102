/*
 * A bottom sheet with two buttons: the update button opens EditProfileActivity and then closes the
 * sheet, and the later button only closes it.
 */
package com.valreza.ticketing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valreza.ticketing.R;
import com.valreza.ticketing.revamping.EditProfileActivity;

/** Asks a user whose profile is incomplete to update it. */
public class OrderDetailBottomSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view to its own
        // window.
        View view = inflater.inflate(R.layout.fragment_order_detail_bottom_sheet, container, false);
        // requireContext is read before dismiss, while the sheet is still attached to its host.
        view.findViewById(R.id.btnOrderDetailUpdate).setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), EditProfileActivity.class));
            dismiss();
        });
        view.findViewById(R.id.btnOrderDetailLater).setOnClickListener(v -> dismiss());
        return view;
    }
}
