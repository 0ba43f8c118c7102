/*
 * Posts the Jazz Cash purchase body as JSON to the given url, with replies going to the supplied
 * listener and errors going to the Jazz Cash error listener.
 */
package com.valreza.ticketing.ui

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

/**
 * This class is used to help user to pay through Jazz cash
 */
class CallPurchaseJazzCashRequest (url: String, jsonRequest: JSONObject, private val activity: Buy_Ticket_Confirmation_Activity, listener: Response.Listener<JSONObject?>, errorListener: CallPurchaseJazzCashErrorListener) : JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // The !! throws if alreadyToken is unset when Volley asks for the headers.
        headers["fcm-id"]= activity.alreadyToken!!
        return headers
    }

}
