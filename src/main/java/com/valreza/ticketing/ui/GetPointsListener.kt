/*
 * Handles the reply to a points lookup by parsing it as JSON and, when its "Success" field
 * contains "true", storing the whole-number points on the activity, clearing its j-prefixed
 * discount fields and opening a ShowPaymentSheet. The progress dialog is dismissed before the
 * success check, so it closes on both branches. A failed reply or unparseable points ends with an
 * error toast, and malformed JSON only logs a stack trace.
 */
package com.valreza.ticketing.ui

import android.content.Context
import android.widget.Toast

import com.android.volley.Response
import com.valreza.ticketing.sheets.ShowPaymentSheet
import com.valreza.ticketing.utils.Utils

import org.json.JSONException
import org.json.JSONObject

class GetPointsListener(private val activity: Buy_Ticket_Confirmation_Activity) : Response.Listener<String?> {

    override fun onResponse(response: String?) {
        try {
            val responseObj = JSONObject(response)
            val success = responseObj.getString("Success")

            activity.dismissDialog()
            // This is a substring test, so any "Success" value that contains "true" takes the
            // payment path.
            if (success.contains("true")) {
                val points = responseObj.getString("Points")
                // Cuts off any decimal part, then strips a plus sign and separators before parsing, so
                // "1,250" becomes 1250, "-1,250" becomes -1250 and "12.5" becomes 12; a non-numeric value still throws
                // NumberFormatException, which is handled by its own catch below.
                val pointsString = points.replace("\\..*".toRegex(), "").replace("[+.^:,]".toRegex(), "")
                activity.points = Integer.parseInt(pointsString)

                // Only transaction type 1 sets the uplift flag passed to the sheet.
                val isUplift = activity.selectedTransactionType == 1

                // All discount values on the activity are reset to false or empty before the sheet
                // opens.
                activity.jDiscountApplicable = false
                activity.jActualAmount = ""
                activity.jDiscountAmount = ""
                activity.jAmountAfterDiscount = ""
                activity.jDiscountPercentage = ""

                try {
                    ShowPaymentSheet(
                        activity.isJazzCashDiscountAvailable,
                        isUplift,
                        activity.jazzCashDiscountMessage
                    ).show(
                        activity.getSupportFragmentManager(),
                        "ShowPaymentSheet"
                    )
                } catch (e: Exception) {
                    // If showing the sheet throws, the user gets a toast and the exception is not
                    // rethrown.
                    Toast.makeText(
                        activity as Context,
                        "Unable to purchase.Please try again.",
                        Toast.LENGTH_LONG
                    ).show()
                }

            } else {
                Utils.TOAST_ERROR_RESPONSE(activity, "Unable to buy ticket. Please try again.")
            }
        } catch (e: JSONException) {
            // The JSON error may occur before the dismissal above, so the dialog is closed here as
            // well, and no message is shown.
            activity.dismissDialog()
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            // The dialog was already dismissed before the points were parsed, so only the toast is
            // needed here.
            e.printStackTrace()
            Utils.TOAST_ERROR_RESPONSE(activity, "Unable to buy ticket. Please try again.")
        }

    }
}
