package com.valreza.ticketing.ui

import com.android.volley.Response
import com.android.volley.VolleyError
import com.valreza.ticketing.R
import com.valreza.ticketing.utils.Utils

class ForPaymentViaNewCardErrorListener  constructor(private val activity: Buy_Ticket_Confirmation_Activity) : Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError) {
        // Timeouts are reported with the no-response message; every other Volley error is reported
        // with its own message.
        if (error.toString().contains("TimeoutError")) {
            Utils.TOAST_ERROR_RESPONSE(activity, "" + activity.resources.getString(R.string.no_response_from_server))
        } else {
            Utils.TOAST_ERROR_RESPONSE(activity, "" + (error.message ?: error.toString()))
        }
    }
}
