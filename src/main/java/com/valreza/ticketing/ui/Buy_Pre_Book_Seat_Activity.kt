/*
 * Takes a booking number and a phone number, with the phone prefilled from the saved user. Once
 * both are filled and a connection is present, it passes them to NetworkManager.verifyBooking,
 * which handles the lookup and whatever screen follows.
 */
package com.valreza.ticketing.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.valreza.ticketing.R
import com.valreza.ticketing.utils.NetworkManager
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils

/** Pays for a held booking: looks it up by number and phone (E23), then opens the confirmation screen. */
class Buy_Pre_Book_Seat_Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_pre_book_seat)
        val user = Utils.GET_USER_FROM_SHARED_PREFS(this)
        val bookingNumber = findViewById<EditText>(R.id.edtPreBookNumber)
        val phone = findViewById<EditText>(R.id.edtPreBookPhone)
        // The phone field starts with the saved user's number; when no user is saved it is left
        // for the user to type.
        phone.setText(user?.get_Cell_Number())
        findViewById<View>(R.id.btnPayPreBooking).setOnClickListener {
            // The checks run in order and stop at the first failure, so an empty booking number is
            // reported even when the phone is empty too, and the connection is tested only after
            // both fields are filled.
            when {
                StringUtils.isEmpty(bookingNumber.text) -> Utils.TOAST_ERROR(this, "Please enter your booking number.")
                StringUtils.isEmpty(phone.text) -> Utils.TOAST_ERROR(this, resources.getString(R.string.enter_phone))
                !Utils.DETECT_INTERNET_CONNECTION(this) -> Utils.TOAST_NO_INTERNET_CONNECTION(this, resources.getString(R.string.no_internet_connection))
                else -> NetworkManager(this).verifyBooking(
                    bookingNumber.text.toString(), phone.text.toString(), user?.get_User_Email().toString(), "", ""
                )
            }
        }
    }
}
