/*
 * Shows a refund form prefilled from the starting intent's extras and passes every action to
 * static helpers on RefundRequestFragment: spinner setup, date and time pickers, the status query
 * and sending. The public one-View methods each hand one action on or close the screen. Sending
 * does not post the typed form values. Once four fields pass RefundRequestFragment.isComplete,
 * onNextClick builds a body from three ticket extras alone.
 */
package com.valreza.ticketing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valreza.ticketing.R;
import com.valreza.ticketing.fragment.RefundRequestFragment;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.ButterKnife;

/** Bank-refund form for a cancelled ticket, filled from the starter's extras and sent as in RefundRequestFragment. */
public class RefundRequest extends AppCompatActivity {

    LinearLayout bookingLayout, informationLayout, myWalletLayout, travelInfoLayout, noteLayout, transacInfoLayout,
            paymentInfoLayout, daewooMilesPaymentDetailLayout, refundAtLayout, creditCardPaymentDetailLayout,
            jazzCashPaymentDetailLayout, RefundInfoLayout, easyPaisaMobileLayout;
    EditText edtBookingNumber, edtMobileNumber, edtBookingDepartDate, passengerName, passengerPhone, passengerEmail,
            passengerCNIC, edtCardOrderNo, edtEPMobileAOrderNo, edtWalletAccountNumber, edtAdditionalNotes, edtDeparture,
            edtDepartureDate, departureTime, edtArrival, edtSeatNumbers, edtTransactionDate, edtTransactionTime, edtAttempts,
            edtDaewooMileNumber, edtJazzTransactionID, edtBankName, edtCardNumber, edtAmount, edtEasyPaisaTransID;
    Spinner transactionBySpinner, transactionSource, refundAtSpinner, spinnerCardTypes, backRefundSpinner, refundReasonSpinner;
    Button btnCancel, checkRefundRequest;
    Toolbar toolbar;
    ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_request);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // One extra can fill two fields: mobile_no fills both the contact mobile and the passenger
        // phone, and depar_date fills both the booking date and the departure date below.
        edtBookingNumber.setText(intent.getStringExtra("booking_no"));
        edtMobileNumber.setText(intent.getStringExtra("mobile_no"));
        edtBookingDepartDate.setText(intent.getStringExtra("depar_date"));
        passengerName.setText(intent.getStringExtra("Booking_name"));
        passengerPhone.setText(intent.getStringExtra("mobile_no"));
        edtDeparture.setText(intent.getStringExtra("pDeparture"));
        edtArrival.setText(intent.getStringExtra("pArrival"));
        edtDepartureDate.setText(intent.getStringExtra("depar_date"));
        departureTime.setText(intent.getStringExtra("depar_time"));
        edtSeatNumbers.setText(intent.getStringExtra("pSeats"));
        edtAmount.setText(intent.getStringExtra("amount"));
        // The six spinners go to RefundRequestFragment's static setup in this fixed order, after
        // the text fields are filled.
        RefundRequestFragment.setUpSpinners(transactionBySpinner, transactionSource, refundAtSpinner, spinnerCardTypes, backRefundSpinner, refundReasonSpinner);
    }

    /**
     * The picked date goes into edtBookingDepartDate only; edtDepartureDate keeps its depar_date
     * value.
     */
    public void onDepartureDateSelection(View view) {
        RefundRequestFragment.pickDate(edtBookingDepartDate);
    }

    public void onCancelClick(View view) {
        finish();
    }

    /**
     * The status query runs through RefundRequestFragment, with this activity as its context.
     */
    public void setCheckRefundRequestStatus(View view) {
        RefundRequestFragment.askRequestStatus(this);
    }

    /**
     * The transaction date and time pickers write into their own fields, which start empty because
     * no extra fills them.
     */
    public void onTransactionDateSelection(View view) {
        RefundRequestFragment.pickDate(edtTransactionDate);
    }

    public void onTransactionTimeSelection(View view) {
        RefundRequestFragment.pickTime(edtTransactionTime);
    }

    /**
     * Like onCancelClick, this only finishes the screen; nothing typed is kept.
     */
    public void onBackPress(View view) {
        finish();
    }

    public void onNextClick(View view) {
        // The check covers passenger name, passenger phone, bank name and card number. When it
        // fails the method returns early, so nothing is sent and the screen stays open.
        if (!RefundRequestFragment.isComplete(passengerName, passengerPhone, edtBankName, edtCardNumber)) return;
        JSONObject body = new JSONObject();
        // A missing extra is a null value, and JSONObject.put with null removes the key, so that
        // key is left out of the body rather than sent as null.
        try {
            body.put("ticketCode", getIntent().getStringExtra("ticketCode"));
            body.put("ticketNo", getIntent().getStringExtra("ticketNo"));
            body.put("ticketTerminal", getIntent().getStringExtra("ticketTerminal"));
        } catch (JSONException e) {
            // If building the body throws, nothing is sent and no message is shown.
            return;
        }
        // send gets the content root view, the body, and finish as its callback, so the screen
        // closes only when send calls that callback.
        RefundRequestFragment.send(findViewById(android.R.id.content), body, this::finish);
    }
}
