package com.valreza.ticketing.ui

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

/**
 * This class is used to generate ticket through easy paisa, the listener for this class is CallPurchaseEasyPaisaListener
 */
class CallPurchaseEasyPaisaRequest (url: String, jsonRequest: JSONObject, private val activity: Buy_Ticket_Confirmation_Activity, listener: Response.Listener<JSONObject?>, errorListener: Response.ErrorListener) : JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener) {

    /**
     * Easy Paisa requests use the same fcm-id header as the other payment requests.
     */
    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        // A new map is built on every call, so the token is read each time Volley builds the
        // request.
        val headers = HashMap<String, String>()
        // Throws a NullPointerException if alreadyToken is null.
        headers["fcm-id"]= activity.alreadyToken!!
        // Only fcm-id is returned. No other custom header goes with the Easy Paisa request.
        return headers
    }

}
