/*
 * Turns the server's reply to a wallet ticket purchase into feedback. A successful reply stores
 * the ticket number on the activity and shows a confirmation. A failed reply shows the server's
 * message, or a fallback, as both an error message and a toast. Any exception while reading the
 * reply is printed and the dialog is dismissed.
 */
package com.valreza.ticketing.ui

import com.android.volley.Response
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import org.json.JSONObject

/**
 * This class is used as a listener when tickets are ordered successfully using wallet
 */
class BuyTicketWalletListener (private val activity: Buy_Ticket_Confirmation_Activity, private val user: User) : Response.Listener<JSONObject> {

    override fun onResponse(response: JSONObject) {
        try {
            val responseSuccess = response.getBoolean("Success")
            var responseMsg = response.getString("Response")
            if (responseSuccess) {
                // A null or missing TicketNo keeps whatever generatedTicketNumber the activity
                // already holds.
                if (!response.isNull("TicketNo")) {
                    activity.generatedTicketNumber = response.getString("TicketNo")
                }
                activity.pDialog!!.dismiss()
                // For Response "Booked" and ticket "T1" the message becomes "Booked", then "Your
                // ticket number is T1", then the thank-you line, each on its own line.
                responseMsg += "\nYour ticket number is " + activity.generatedTicketNumber + "\nThank you for using Daewoo Mobile App."
                activity.showPaymentConfirmationMessage(activity,
                    user._User_Name, responseMsg, true, true)
            } else {
                if (StringUtils.isEmpty(responseMsg)) {
                    responseMsg = "Unable to generate ticket. Please try again."
                }
                activity.displayErrorMessageForWalletTransaction(activity, user._User_Name, responseMsg, false)
                Utils.TOAST_ERROR(activity, "" + responseMsg)
                activity.dismissDialog()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            activity.dismissDialog()

        }

    }
}
