/*
 * Handles a failed ticket-cancellation request by logging the Volley error and closing the
 * progress dialog on the given HomeFragment.
 */
package com.valreza.ticketing.revampingfragment

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

class CancelTicketErrorListener(
    private val fragment: HomeFragment,
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        Log.e("Daewoo Express App", "error is : $error")
        fragment.dismissProgressDialog()
    }
}
