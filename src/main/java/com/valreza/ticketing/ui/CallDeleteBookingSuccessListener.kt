package com.valreza.ticketing.ui

import android.content.Intent
import com.android.volley.Response
import com.valreza.ticketing.R
import com.valreza.ticketing.revamping.NewHomeScreen
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.Utils
import org.json.JSONObject

/**
 * After a held booking is cancelled (Back, the hold's expiry, or a failed purchase that allows no
 * retry) the user is taken home, as the card payment page does.
 */
class CallDeleteBookingSuccessListener(private val activity: Buy_Ticket_Confirmation_Activity) : Response.Listener<JSONObject?> {

    override fun onResponse(response: JSONObject?) {
        activity.dismissDialog()
        // The success toast needs Success to be true, but the user is taken home whether or not
        // the server confirmed the cancellation.
        if (response != null && response.optBoolean("Success")) {
            Utils.TOAST_ERROR_RESPONSE(activity, activity.resources.getString(R.string.delete_succes))
        }
        // Clears the pending purchase and marks the seat state so the home screen starts from a
        // fresh booking.
        Config.IS_TO_BUY = ""
        Utils._IS_SEAT_BOOK = true
        val intent = Intent(activity, NewHomeScreen::class.java)
        // Clearing the task keeps Back from returning to the confirmation screen of the cancelled
        // hold.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }
}
