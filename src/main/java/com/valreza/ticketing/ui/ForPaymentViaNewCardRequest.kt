/*
 * Sends the new-card payment body as a JSON POST to the given url; replies reach the supplied
 * listener and errors reach the new-card error listener.
 */
package com.valreza.ticketing.ui

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

class ForPaymentViaNewCardRequest(url: String, jsonRequest: JSONObject, private val activity: Buy_Ticket_Confirmation_Activity, listener: Response.Listener<JSONObject?>, errorListener: ForPaymentViaNewCardErrorListener)

    : JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // alreadyToken must be set before Volley builds the headers, and the map returned holds
        // just this entry.
        headers["fcm-id"]= activity.alreadyToken!!
        return headers
    }

}
