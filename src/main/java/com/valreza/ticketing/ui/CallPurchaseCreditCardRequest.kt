/*
 * Posts the card purchase body as JSON to the given url; replies go to the supplied listener and
 * errors go to the card error listener.
 */
package com.valreza.ticketing.ui

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

class CallPurchaseCreditCardRequest (url: String, jsonRequest: JSONObject, private val activity: Buy_Ticket_Confirmation_Activity, listener: Response.Listener<JSONObject?>, errorListener: CallPurchaseCreditCardErrorListener) : JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // Throws if alreadyToken is still null when Volley asks for the headers.
        headers["fcm-id"]= activity.alreadyToken!!
        return headers
    }
}
