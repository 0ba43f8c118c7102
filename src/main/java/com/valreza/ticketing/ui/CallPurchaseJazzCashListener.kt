/*
 * Shows the outcome of a Jazz Cash purchase, passing on the server's success and retry flags, then
 * dismisses the progress dialog. Any exception, including a null reply, ends in a toast with the
 * server message if it was read, otherwise a fallback.
 */
package com.valreza.ticketing.ui

import android.util.Log
import com.android.volley.Response
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import org.json.JSONObject

/**
 * This class is used as a listener when tickets are ordered successfully using Jazz Cash
 */
class CallPurchaseJazzCashListener constructor(private val activity: Buy_Ticket_Confirmation_Activity, private val user: User) : Response.Listener<JSONObject?> {

    override fun onResponse(resp: JSONObject?) {
        var isSuccess = false
        var allow_retry = false
        var msgResponse = ""
        try {
            if (resp == null)
                // Thrown on purpose so that a null reply takes the catch path and its fallback
                // toast.
                throw NullPointerException()
            // An empty Response is shown as a failure that still allows retry.
            if (resp.getString("Response").equals("", ignoreCase = true)) {
                activity.showPaymentConfirmationMessage(activity, user._User_Name,
                    "Unable to purchase ticket. Please try again.", false, true)
            } else {
                isSuccess = resp.getBoolean("Success")
                allow_retry = resp.getBoolean("AllowRetry")
                // msgResponse is set only after both flags parse, so a missing AllowRetry leaves
                // it empty and the toast falls back to the generic text.
                msgResponse = resp.getString("Response")
                activity.showPaymentConfirmationMessage(activity, user._User_Name,
                    msgResponse, isSuccess, allow_retry)
            }
            activity.dismissDialog()
        } catch (e: Exception) {
            if (StringUtils.isEmpty(msgResponse)) {
                Utils.TOAST_ERROR_RESPONSE(activity, "Unable to purchase ticket.Please try again.")
            } else {
                Utils.TOAST_ERROR_RESPONSE(activity, msgResponse)
            }
            activity.dismissDialog()
            Log.e("Exception", "" + e)
        }
    }
}
