/*
 * Holds the bank-refund form as a fragment, together with the static helpers that drive it.
 * onCreateView inflates the layout, calls ButterKnife.bind and fills the six spinners. Each public
 * handler that takes a View delegates to pickDate, pickTime or askRequestStatus, or, once
 * isComplete passes, to send. send walks the whole view tree through collect, adds key aliases and
 * posts the object. askRequestStatus reads a request number from a dialog, and trackRequest shows
 * its status. unbinder is set in onCreateView and released in onDestroyView.
 */
package com.valreza.ticketing.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valreza.ticketing.AppController;
import com.valreza.ticketing.R;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.StringUtils;
import com.valreza.ticketing.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The bank-refund form as a fragment. Its static helpers also serve ui.RefundRequest: the form is sent as
 * one JSON object keyed by view id names to refunds/postRefundRequest, and its status comes from E47.
 */
public class RefundRequestFragment extends Fragment {

    LinearLayout bookingLayout, informationLayout, myWalletLayout, travelInfoLayout, noteLayout, transacInfoLayout,
            paymentInfoLayout, daewooMilesPaymentDetailLayout, refundAtLayout, creditCardPaymentDetailLayout,
            jazzCashPaymentDetailLayout, RefundInfoLayout, easyPaisaMobileLayout;
    /**
     * Only the four inputs passed to isComplete are checked before sending. send reads every
     * EditText found in the view tree, not these fields.
     */
    EditText edtBookingNumber, edtMobileNumber, edtBookingDepartDate, passengerName, passengerPhone, passengerEmail,
            passengerCNIC, edtCardOrderNo, edtEPMobileAOrderNo, edtWalletAccountNumber, edtAdditionalNotes, edtDeparture,
            edtDepartureDate, departureTime, edtArrival, edtSeatNumbers, edtTransactionDate, edtTransactionTime, edtAttempts,
            edtDaewooMileNumber, edtJazzTransactionID, edtBankName, edtCardNumber, edtAmount, edtEasyPaisaTransID;
    /**
     * Passed in this order to setUpSpinners, which pairs each spinner with one string-array
     * resource by position.
     */
    Spinner transactionBySpinner, transactionSource, refundAtSpinner, spinnerCardTypes, backRefundSpinner, refundReasonSpinner;
    Button btnCancel, checkRefundRequest;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_refund_request, container, false);
        // The Unbinder is kept for onDestroyView. The spinners are set up after bind because they
        // are read from the bound fields.
        unbinder = ButterKnife.bind(this, view);
        setUpSpinners(transactionBySpinner, transactionSource, refundAtSpinner, spinnerCardTypes, backRefundSpinner, refundReasonSpinner);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings when the view is destroyed, since the fragment instance can
        // outlive its view.
        unbinder.unbind();
    }

    public void onCancelClick(View view) {
        // Leaves the form the same way a back press would.
        requireActivity().onBackPressed();
    }

    public void setCheckRefundRequestStatus(View view) {
        askRequestStatus(requireContext());
    }

    public void onDepartureDateSelection(View view) {
        pickDate(edtBookingDepartDate);
    }

    public void onTransactionDateSelection(View view) {
        pickDate(edtTransactionDate);
    }

    public void onTransactionTimeSelection(View view) {
        pickTime(edtTransactionTime);
    }

    public void onNextClick(View view) {
        // Only name, phone, bank name and account number are required; every other field may be
        // sent empty.
        if (isComplete(passengerName, passengerPhone, edtBankName, edtCardNumber)) {
            // getView is the form's root, so send gathers every field under it. A fresh JSONObject
            // means nothing carries over between submits. The screen closes only after the user
            // taps OK on the success dialog.
            send(getView(), new JSONObject(), () -> requireActivity().onBackPressed());
        }
    }

    /**
     * Arrays and spinners are matched by index, so both lists must keep the same order and length.
     * For example, index 2 gives refundAt the screens_refund_at entries.
     */
    public static void setUpSpinners(Spinner transactionBy, Spinner source, Spinner refundAt, Spinner cardTypes, Spinner backRefund, Spinner reason) {
        int[] arrays = {R.array.screens_transaction_by, R.array.screens_transaction_source, R.array.screens_refund_at,
                R.array.screens_card_types, R.array.screens_refund_back_to, R.array.screens_refund_reasons};
        Spinner[] spinners = {transactionBy, source, refundAt, cardTypes, backRefund, reason};
        for (int i = 0; i < spinners.length; i++) {
            // Each adapter uses its own spinner's context, so the static method needs no fragment
            // or activity reference.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(spinners[i].getContext(), arrays[i], android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinners[i].setAdapter(adapter);
        }
    }

    /**
     * If any of the four is empty, shows one error toast naming all of them, using name's context,
     * and returns false.
     */
    public static boolean isComplete(EditText name, EditText phone, EditText bankName, EditText accountNumber) {
        if (StringUtils.isEmpty(name.getText()) || StringUtils.isEmpty(phone.getText())
                || StringUtils.isEmpty(bankName.getText()) || StringUtils.isEmpty(accountNumber.getText())) {
            Utils.TOAST_ERROR(name.getContext(), "Please enter the passenger name, phone, bank name and account number.");
            return false;
        }
        return true;
    }

    public static void pickDate(EditText target) {
        Calendar c = Calendar.getInstance();
        // DatePicker months are zero-based, hence month + 1, so a picked month index of 0 is
        // written as 01. Locale.ENGLISH keeps the digits ASCII on any device locale.
        new DatePickerDialog(target.getContext(), (picker, year, month, day) ->
                target.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void pickTime(EditText target) {
        Calendar c = Calendar.getInstance();
        // The final true selects 24-hour mode, which matches HOUR_OF_DAY and %02d:%02d; hour 21
        // and minute 5 are written as 21:05.
        new TimePickerDialog(target.getContext(), (picker, hour, minute) ->
                target.setText(String.format(Locale.ENGLISH, "%02d:%02d", hour, minute)),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    /**
     * Adds every EditText and Spinner under root to body, keyed by its id name, plus the keys the server
     * reads (booking_no, mobile_no, seats, bankName, accountNo), and posts it.
     */
    public static void send(View root, JSONObject body, Runnable onSent) {
        Context context = root.getContext();
        try {
            // collect fills body with field values keyed by id name. The aliases below copy from
            // those keys, so they must run after it. optString gives empty text for an absent key,
            // so a missing field sends an empty alias instead of failing.
            collect(root, body);
            body.put("booking_no", body.optString("edtBookingNumber"));
            body.put("mobile_no", body.optString("edtMobileNumber"));
            body.put("seats", body.optString("edtSeatNumbers"));
            body.put("bankName", body.optString("edtBankName"));
            body.put("accountNo", body.optString("edtCardNumber"));
        } catch (JSONException e) {
            // If a JSON error occurs, nothing is sent and no message is shown.
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                Config.Base_Url_Phone_API_2 + "api/refunds/postRefundRequest", body,
                response -> {
                    // On Success, a non-cancelable dialog shows the server's text, so onSent runs
                    // only when OK is tapped. Otherwise the server's Response is toasted, or a
                    // default line if that key is missing.
                    if (response.optBoolean("Success")) {
                        new AlertDialog.Builder(context).setTitle("Refund Request Sent")
                                .setMessage(response.optString("Response"))
                                .setPositiveButton("OK", (d, w) -> onSent.run())
                                .setCancelable(false).show();
                    } else {
                        Utils.TOAST_ERROR_RESPONSE(context, response.optString("Response", "Unable to send the refund request. Please try again."));
                    }
                },
                error -> Utils.TOAST_ERROR_RESPONSE(context, "Unable to send the refund request. Please try again."));
        // A 25 s timeout with zero retries means Volley never resends this POST on its own.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1f));
        AppController.getInstance().addToRequestQueue(request);
    }

    private static void collect(View view, JSONObject body) throws JSONException {
        // Spinner is itself a ViewGroup through AdapterView, so it is excluded here to be read as
        // a value rather than walked.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first in child order. If two fields share an id name, the later
            // one overwrites the earlier one, because put replaces existing keys.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), body);
        } else if (view.getId() != View.NO_ID && (view instanceof EditText || view instanceof Spinner)) {
            // getSelectedItem is null for a spinner with no items, and that null is sent as an
            // empty string.
            Object value = view instanceof EditText ? ((EditText) view).getText() : ((Spinner) view).getSelectedItem();
            body.put(view.getResources().getResourceEntryName(view.getId()), value == null ? "" : value.toString());
        }
    }

    /** Asks for a refund request number and shows its status (E47). */
    public static void askRequestStatus(Context context) {
        EditText input = new EditText(context);
        input.setHint("Enter Refund Request No.");
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(context).setTitle("Refund Status").setView(input)
                .setPositiveButton("OK", (d, w) -> {
                    // An empty entry just closes the dialog without making a request.
                    if (!StringUtils.isEmpty(input.getText())) trackRequest(context, input.getText().toString());
                })
                .setNegativeButton("Cancel", null).show();
    }

    private static void trackRequest(Context context, String number) {
        // The number goes into the query unchanged; the dialog's number input type limits the
        // keyboard to digits.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                Config.Base_Url_Phone_API_2 + "api/refunds/trackRequest?requestNo=" + number, null,
                response -> {
                    // Both Success and Valid must be true for Action_Status to become the title
                    // and Action_Notes the message. Either one false or missing gives the
                    // invalid-id dialog.
                    boolean found = response.optBoolean("Success") && response.optBoolean("Valid");
                    new AlertDialog.Builder(context)
                            .setTitle(found ? response.optString("Action_Status") : "Invalid Request ID")
                            .setMessage(found ? response.optString("Action_Notes") : "Your refund request id is not found.")
                            .setPositiveButton("OK", null).show();
                },
                error -> Utils.TOAST_ERROR_RESPONSE(context, "Unable to get the detail. Please try again."));
        // A 20 s timeout with one retry, so this read-only GET may be sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
