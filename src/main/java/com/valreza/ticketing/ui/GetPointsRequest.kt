/*
 * Issues a Volley GET to the given URL and passes the reply body as a string to the listener.
 */
package com.valreza.ticketing.ui

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class GetPointsRequest(url: String, listener: Response.Listener<String?>, errorListener: Response.ErrorListener) :
    StringRequest(Method.GET, url, listener, errorListener)
