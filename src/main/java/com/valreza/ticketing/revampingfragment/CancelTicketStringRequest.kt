/*
 * Describes a POST request that cancels a ticket. The six ticket and user values given at
 * construction become its form body, and the result goes to the supplied listeners.
 */
package com.valreza.ticketing.revampingfragment

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.webservices.WebServices

class CancelTicketStringRequest(
    url: String,
    private val ticketCode: String,
    private val ticketDate: String,
    private val terminal: String,
    private val seat: String,
    private val daewooNumber: String,
    private val userType: String,
    listener: Response.Listener<String>,
    errorListener: CancelTicketErrorListener
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * Volley calls this when it builds the request body. The map comes straight from WebServices,
     * with the arguments in its declared order.
     */
    override fun getParams(): MutableMap<String, String> {
        return WebServices.ATTRIBUTE_CANCEL_TICKET(
            ticketCode, ticketDate, terminal, seat, daewooNumber, userType
        )
    }
}
