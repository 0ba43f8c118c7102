/*
 * Shows the booking number and user name from the intent extras and leads on to
 * PaymentOptionActivity.
 */
package com.valreza.ticketing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valreza.ticketing.R;

import butterknife.ButterKnife;

/** "Add New Payment Option": shows whose booking is being paid and opens the payment options screen. */
public class Credit_Card_List extends AppCompatActivity {

    TextView _header_number, _header_type, txtTime;
    Button _new_payment_btn;
    ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_list);
        ButterKnife.bind(this);
        _header_number.setText("Booking No. " + getIntent().getStringExtra("book_no"));
        _header_type.setText(getIntent().getStringExtra("username"));
    }

    /**
     * Starts the payment options without extras, so that screen receives nothing about the booking
     * shown here; this screen stays on the back stack.
     */
    public void btn_Payment(View view) {
        startActivity(new Intent(this, PaymentOptionActivity.class));
    }

    /**
     * Closes only this screen.
     */
    public void onBackClick(View view) {
        finish();
    }
}
