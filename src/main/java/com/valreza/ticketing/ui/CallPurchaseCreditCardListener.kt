/*
 * Reacts to the card payment reply by first dismissing the progress dialog. On success the
 * server's redirect address and the member's details are put on the caller-supplied intent, which
 * is started while this activity finishes. A failed reply only shows a toast, and a JSONException
 * dismisses the dialog and prints the trace.
 */
package com.valreza.ticketing.ui

import android.content.Intent
import com.android.volley.Response
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.Utils
import org.json.JSONException
import org.json.JSONObject

/**
 * This class is used as a listener when tickets are ordered through debit/credit card successfully
 */
class CallPurchaseCreditCardListener (private val activity: Buy_Ticket_Confirmation_Activity, private val gotoBuyTicketWebview: Intent, private val user: User) : Response.Listener<JSONObject?> {

    override fun onResponse(response: JSONObject?) {
        try {
            val status = response!!.getString("Success")
            activity.dismissDialog()
            // Success is read as a string, so both a JSON true and the text "true" pass this
            // check.
            if (status.contains("true")) {
                activity.url = response.getString("RedirectTo")
                gotoBuyTicketWebview.putExtra("web_url", activity.url)
                gotoBuyTicketWebview.putExtra("guest", "member")
                gotoBuyTicketWebview.putExtra("member_id", user.daewoo_no)
                gotoBuyTicketWebview.putExtra("member_name", user._User_Name)
                gotoBuyTicketWebview.putExtra("email", user._User_Email)
                activity.startActivity(gotoBuyTicketWebview)
                activity.finish()
            } else {
                Utils.TOAST_ERROR_RESPONSE(activity, "Unable to buy ticket. Please try again.")
            }
        } catch (e: JSONException) {
            activity.dismissDialog()
            e.printStackTrace()
        }

    }
}
