package com.valreza.ticketing.ui

import com.android.volley.Response
import com.android.volley.VolleyError
import com.valreza.ticketing.R
import com.valreza.ticketing.utils.Utils

/**
 * The hold could not be cancelled: the user stays on the screen and is told why.
 */
class CallDeleteBookingErrorListener(private val activity: Buy_Ticket_Confirmation_Activity) : Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError) {
        // The dialog closes before the message, so the user can retry cancelling from the same
        // screen.
        activity.dismissDialog()
        // A timeout is recognised by the error's class name in its text. Every other Volley error
        // gets the slow-internet message.
        if (error.toString().contains("TimeoutError")) {
            Utils.TOAST_ERROR_RESPONSE(activity, "" + activity.resources.getString(R.string.no_response_from_server))
        } else {
            Utils.TOAST_ERROR_RESPONSE(activity, "" + activity.resources.getString(R.string.slow_internet))
        }
    }
}
