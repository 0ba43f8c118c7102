/*
 * Handles the reply when paying with a new card, and the progress dialog closes whatever the
 * outcome. A successful reply sends the user to the caller-supplied intent, carrying the server's
 * redirect address and the member's details, and finishes this activity. Other replies get a
 * toast, and a JSONException just dismisses the dialog and prints its trace.
 */
package com.valreza.ticketing.ui

import android.content.Intent
import com.android.volley.Response
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.Utils
import org.json.JSONException
import org.json.JSONObject

/**
 * This class is used as a listener when ticket is ordered successfully through new card payment method
 */
class ForPaymentViaNewCardListener (private val activity: Buy_Ticket_Confirmation_Activity, private val gotoBuyTicketWebview: Intent, private val user: User) : Response.Listener<JSONObject?> {

    override fun onResponse(response: JSONObject?) {
        try {
            val status = response!!.getString("Success")
            activity.dismissDialog()
            // contains("true") on the string form accepts either a JSON boolean true or the text
            // "true".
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
