/*
 * Sends the wallet purchase body as a JSON POST to the given url, routing the reply to the wallet
 * listener and errors to the supplied error listener.
 */
package com.valreza.ticketing.ui

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

/**
 * This class is used to generate ticket the listener for this class is BuyTicketsThroughWalletResponseListener
 */
class BuyTicketWalletRequest(jsonRequest: JSONObject, private val activity: Buy_Ticket_Confirmation_Activity, url: String, listener: BuyTicketWalletListener, errorListener: Response.ErrorListener) : JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // alreadyToken must be set on the activity before Volley builds the headers, since the !!
        // throws otherwise; the returned map holds just this entry.
        headers["fcm-id"]= activity.alreadyToken!!
        return headers
    }

}
