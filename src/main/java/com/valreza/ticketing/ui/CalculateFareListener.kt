/*
 * Turns the server's fare calculation into fields on Buy_Ticket_Confirmation_Activity.
 * CalculateFareRequest posts the booking and this listener receives the reply. It first closes the
 * activity's progress dialog, then copies the wallet, JazzCash, discount and cashback values and
 * the gateway list onto the activity, where later payment steps read them. The isShowDialog flag
 * set by the caller decides whether failures are toasted, and whether the result opens the payment
 * choices or only updates the amounts on screen.
 */
package com.valreza.ticketing.ui

import android.view.View
import android.widget.TextView
import com.android.volley.Response
import com.google.gson.Gson
import com.valreza.ticketing.R
import com.valreza.ticketing.model.PaymentGateway
import com.valreza.ticketing.utils.Utils
import org.json.JSONException
import org.json.JSONObject

/**
 * Stores the server's fare calculation on the confirmation screen: wallet, discounts, cashback,
 * the JazzCash discount and the payment gateways. Shown on the screen when the calculation ran
 * silently; otherwise the payment options open.
 */
class CalculateFareListener(
    private val activity: Buy_Ticket_Confirmation_Activity,
    private val isShowDialog: Boolean,
    private val daewooNumber: String?,
    private val bookNo: String?,
    private val cellNumber: String?
) : Response.Listener<JSONObject?> {

    override fun onResponse(response: JSONObject?) {
        activity.dismissDialog()
        try {
            // A reply without a boolean Success throws JSONException and ends in the catch below.
            // A reply with Success false returns here without touching any activity field, so the
            // values from an earlier calculation stay in place.
            if (response == null || !response.getBoolean("Success")) {
                if (isShowDialog) {
                    // optString returns an empty string when Response is absent, so the fixed
                    // fallback text appears only when the whole reply is null.
                    Utils.TOAST_ERROR_RESPONSE(activity, response?.optString("Response") ?: "Unable to purchase ticket.Please try again.")
                }
                return
            }
            // Data, Wallet and JazzCash are all required; if any of them is missing, nothing is
            // copied.
            val data = response.getJSONObject("Data")
            val wallet = response.getJSONObject("Wallet")
            val jazzCash = response.getJSONObject("JazzCash")
            // The fields are assigned one after another. If a later required key is missing, the
            // fields already set keep their new values and the rest keep their old ones.
            activity.WalletPoints = wallet.getString("Points")
            activity.WalletPurchaseMessage = wallet.optString("Message")
            activity.isWalletTransactionAllowed = wallet.getBoolean("IsAllowed")
            activity.isJazzCashDiscountAvailable = jazzCash.getBoolean("IsDiscountAvailable")
            activity.jazzCashDiscountMessage = jazzCash.optString("Message")
            activity.isGeneralDiscountApplicable = data.getBoolean("IsDiscountApplicable")
            activity.isCashbackApplicable = data.getBoolean("IsCashbackApplicable")
            activity.actualPayableAmount = data.getString("ActualAmount")
            activity.amountAfterGeneralDiscount = data.getString("Amount_Discounted")
            activity.generalDiscountedAmount = data.getString("Amount_Discounted_Discount")
            activity.generalDiscountPercentage = data.getString("DiscountPercentage")
            activity.actualPayableCashBackAmount = data.getString("Amount_CashBack")
            activity.cashbackDiscountedAmount = data.getString("CashbackAmount")
            // CoronaDiscount is the only optional Data value and defaults to "0"; the other Data
            // keys are read with getString or getBoolean and must be present.
            activity.coronaDiscountedAmount = data.optString("CoronaDiscount", "0")
            // Gson maps the Gateways array into PaymentGateway objects. Copying them into a new
            // ArrayList gives the activity a list it can resize, since asList returns a fixed-size
            // view.
            activity.ArraylistPaymentGateway = ArrayList(
                Gson().fromJson(response.getJSONArray("Gateways").toString(), Array<PaymentGateway>::class.java).asList()
            )
            if (isShowDialog) {
                activity.showTransactionOptionForPayment(daewooNumber, bookNo, cellNumber, activity.isWalletTransactionAllowed)
            } else {
                // On a silent run both payable labels show ActualAmount, for example "Rs. 2500".
                // The discounted-fare row appears with Amount_Discounted only when
                // IsDiscountApplicable is true, and is hidden otherwise.
                activity.findViewById<TextView>(R.id.payable).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.payable).text = "Rs. " + activity.actualPayableAmount
                activity.findViewById<TextView>(R.id.txtTotalPayableAmount).text = "Rs. " + activity.actualPayableAmount
                activity.findViewById<TextView>(R.id.txtTotalPayableAmount).visibility = View.VISIBLE
                val discounted = if (activity.isGeneralDiscountApplicable) View.VISIBLE else View.GONE
                activity.findViewById<TextView>(R.id.txtDiscountedAmountLabel).visibility = discounted
                activity.findViewById<TextView>(R.id.txtDiscountedAmountFare).visibility = discounted
                activity.findViewById<TextView>(R.id.txtDiscountedAmountFare).text = "Rs. " + activity.amountAfterGeneralDiscount
            }
        } catch (e: JSONException) {
            // A silent run also swallows parse failures; only the stack trace is printed.
            if (isShowDialog) {
                Utils.TOAST_ERROR_RESPONSE(activity, "Unable to purchase ticket.Please try again.")
            }
            e.printStackTrace()
        }
    }
}
