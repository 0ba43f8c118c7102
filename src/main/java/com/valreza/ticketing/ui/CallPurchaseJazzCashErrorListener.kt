package com.valreza.ticketing.ui

import com.android.volley.Response
import com.android.volley.VolleyError
import com.valreza.ticketing.R
import com.valreza.ticketing.utils.Utils

/**
 * This class is used to listen errors coming from server while via Jazz Cash
 */
class CallPurchaseJazzCashErrorListener (private val activity: Buy_Ticket_Confirmation_Activity) : Response.ErrorListener {

    /**
     * A timeout is recognised by the error's class name in its text. The dialog is not closed
     * here.
     */
    override fun onErrorResponse(error: VolleyError) {
        // Only timeouts are reported; other Volley errors are ignored without any message to the
        // user.
        if (error.toString().contains("TimeoutError")) {
            Utils.TOAST_ERROR_RESPONSE(activity, "" + activity.resources.getString(R.string.no_response_from_server))
        }
    }
}
