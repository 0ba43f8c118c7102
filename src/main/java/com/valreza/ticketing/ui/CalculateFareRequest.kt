/*
 * Builds a POST JsonObjectRequest for the fare calculation and adds the activity's stored push
 * token as the fcm-id header.
 */
package com.valreza.ticketing.ui

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

/**
 * Posts the booking to the fare calculation; the answer goes to CalculateFareListener.
 */
class CalculateFareRequest(url: String, jsonRequest: JSONObject, private val activity: Buy_Ticket_Confirmation_Activity, listener: Response.Listener<JSONObject?>, errorListener: Response.ErrorListener) : JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // The token is read each time Volley asks for headers, so alreadyToken must be set before
        // the request is queued, or the !! throws.
        headers["fcm-id"] = activity.alreadyToken!!
        return headers
    }
}
