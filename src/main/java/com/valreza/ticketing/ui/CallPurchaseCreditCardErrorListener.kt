package com.valreza.ticketing.ui

import com.android.volley.Response
import com.android.volley.VolleyError
import com.valreza.ticketing.R
import com.valreza.ticketing.utils.Utils

/**
 * This class is used as a listener when tickets could not be generated through debit/credit card payment method
 */
class CallPurchaseCreditCardErrorListener constructor(private val activity: Buy_Ticket_Confirmation_Activity) : Response.ErrorListener {

    /**
     * A timeout is recognised by the error's class name in its text. The dialog is left as it is
     * here.
     */
    override fun onErrorResponse(error: VolleyError) {
        // Only timeout errors produce a toast; other failures do not show the user anything.
        if (error.toString().contains("TimeoutError")) {
            Utils.TOAST_ERROR_RESPONSE(activity, "" + activity.resources.getString(R.string.no_response_from_server))
        }
    }
}
