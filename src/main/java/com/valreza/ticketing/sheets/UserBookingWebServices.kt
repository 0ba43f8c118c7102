/*
 * Sends a Volley request and parses the answer body into a JSONObject for the listener.
 * parseNetworkResponse runs first and turns the bytes into a JSONObject or a ParseError. Volley
 * then calls deliverResponse with the object, or deliverError with the failure. On a failure with
 * status 500, deliverError reads the body's "reason" and passes it on as the error message, so the
 * error listener sees the server's own text instead of a bare HTTP error.
 */
package com.valreza.ticketing.sheets

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import java.io.UnsupportedEncodingException
import org.json.JSONException
import org.json.JSONObject

/**
 * Volley GET request that parses the body as a JSONObject and rewrites server errors with status
 * 500 before handing them on.
 */
class UserBookingWebServices : Request<JSONObject?> {
    /**
     * Kept next to the ErrorListener given to the superclass, because deliverError is overridden
     * and calls the listeners itself.
     */
    private val mListener: Listener<JSONObject?>?
    private val mErrorListener: ErrorListener?

    constructor(
        method: Int,
        url: String?,
        jsonRequest: JSONObject?,
        listener: Listener<JSONObject?>?,
        errorListener: ErrorListener?
    ) : super(method, url, errorListener) {
        mListener = listener
        mErrorListener = errorListener
    }

    /**
     * Short form for a GET: the method is fixed to Request.Method.GET and no request JSON is
     * passed.
     */
    constructor(
        url: String?,
        listener: Listener<JSONObject?>?,
        errorListener: ErrorListener?
    ) : this(Request.Method.GET, url, null, listener, errorListener)

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject?> {
        return try {
            // Decodes with the platform default charset, not the charset in the response headers.
            val jsonString = String(response.data)
            // The cache entry is built from the response headers by HttpHeaderParser, so Volley's
            // cache follows the server's caching headers.
            Response.success(
                JSONObject(jsonString),
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: UnsupportedEncodingException) {
            Response.error<JSONObject?>(ParseError(e))
        } catch (je: JSONException) {
            Response.error<JSONObject?>(ParseError(je))
        } catch (je: Exception) {
            // Any other exception is wrapped as a ParseError too, so parsing never throws into
            // Volley's dispatcher and the failure reaches deliverError instead.
            Response.error<JSONObject?>(ParseError(je))
        }
    }

    override fun deliverResponse(response: JSONObject?) {
        mListener?.onResponse(response)
    }

    override fun deliverError(error: VolleyError) {
        val httpResponse = error.networkResponse
        if (httpResponse != null) {
            // On a 500, the listener gets a VolleyError whose message is the body's "reason"; if
            // the body is not JSON or has no "reason", the error is printed and the listener
            // gets the original error.
            if (httpResponse.statusCode == 500) {
                try {
                    val json = JSONObject(String(httpResponse.data))
                    // A null error listener makes these calls throw.
                    mErrorListener!!.onErrorResponse(VolleyError(json.getString("reason")))
                } catch (je: JSONException) {
                    je.printStackTrace()
                    mErrorListener!!.onErrorResponse(error)
                }
            } else {
                mErrorListener!!.onErrorResponse(error)
            }
        } else {
            mErrorListener!!.onErrorResponse(error)
        }
    }

    override fun getBodyContentType(): String {
        // Declares a JSON body type even though this request sends no body.
        return "application/json; charset=utf-8"
    }


}
