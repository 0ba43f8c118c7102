/*
 * Handles the Easy Paisa purchase reply by first closing the progress dialog and then showing a
 * confirmation whose success flag comes from the server. A null reply is shown as a failed
 * purchase. A reply missing Success, Response or TicketNo throws, which ends in a toast and
 * another dismissal.
 */
package com.valreza.ticketing.ui

import android.util.Log
import com.android.volley.Response
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import org.json.JSONObject

/**
 * This class is used as a listener when tickets are ordered successfully using easy paisa
 */
class CallPurchaseEasyPaisaListener (private val activity: Buy_Ticket_Confirmation_Activity, private val user: User) : Response.Listener<JSONObject?> {

    override fun onResponse(responseObject: JSONObject?)
    {
        // This call is kept in its own try so that a failure here does not stop the message from
        // being shown.
        try {
            activity.dismissDialog()
        } catch (e: Exception) {
            e.message
        }

        var responseMessage: String
        try {
            if (responseObject == null) {
                activity.showPaymentConfirmationMessageForEasyPaisa(activity,
                    user._User_Name, "Unable to purchase ticket. Please try again.", false)
            } else {
                val status = responseObject.getBoolean("Success")
                val msgResponse: String = responseObject.getString("Response")

                val ticket_no_view: String = responseObject.getString("TicketNo")

                responseMessage = msgResponse
                // For Response "Done" and TicketNo "T1" the text becomes "Done" followed by a line
                // with the ticket number; an empty TicketNo leaves "Done" alone.
                if (!StringUtils.isEmpty(ticket_no_view)) {
                    responseMessage = "$msgResponse\n Your ticket number is $ticket_no_view"
                }

                activity.showPaymentConfirmationMessageForEasyPaisa(activity,
                    user._User_Name, responseMessage, status)
            }
        } catch (e: Exception) {
            Utils.TOAST_ERROR_RESPONSE(activity, "Unable to purchase ticket.Please try again.")
            activity.dismissDialog()
            Log.e("Exception", "" + e)
        }
    }
}
