package com.valreza.ticketing.ui

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

/**
 * Cancels a held booking; the booking is named in the URL's query.
 */
class CallDeleteBookingRequest(url: String, listener: Response.Listener<JSONObject?>, errorListener: Response.ErrorListener) :
    JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener)
