/*
 * Shows the logged-in user's wallet: a balance from a GET, a transaction list from a POST, and a
 * top-up confirmed in the top-up sheet. onCreate reads the user from shared prefs before queueing
 * both loads, because every URL and parameter set is built from that user. The sheet reports the
 * amount and phone number through TopUpSheetClickListener, and a successful top-up reloads both
 * the balance and the history. Every request goes through send, which fixes its timeout and retry
 * count.
 */
package com.valreza.ticketing.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.interfaces.TopUpSheetClickListener
import com.valreza.ticketing.model.User
import com.valreza.ticketing.sheets.ShowJazzCashTopUpSheet
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.Utils
import com.valreza.ticketing.webservices.WebServices
import org.json.JSONException
import org.json.JSONObject

/** Wallet balance (E31), transactions (E36) and a JazzCash top-up (E33). */
class WalletActivity : AppCompatActivity(), TopUpSheetClickListener {

    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        user = Utils.GET_USER_FROM_SHARED_PREFS(this)
        findViewById<View>(R.id.btnWalletTopUp).setOnClickListener {
            ShowJazzCashTopUpSheet().show(supportFragmentManager, ShowJazzCashTopUpSheet.TAG)
        }
        loadBalance()
        loadHistory()
    }

    /**
     * DefaultRetryPolicy(timeoutMs, 0, 1f) allows one attempt with no retries and no backoff
     * growth, so Volley never sends a top-up POST twice.
     */
    private fun send(request: StringRequest, timeoutMs: Int = 25000) {
        request.retryPolicy = DefaultRetryPolicy(timeoutMs, 0, 1f)
        AppController.getInstance().addToRequestQueue(request)
    }

    /**
     * A body that is not JSON becomes an empty object. The opt reads below then find no "Success",
     * and each listener takes its failure branch instead of throwing.
     */
    private fun json(response: String) = try { JSONObject(response) } catch (e: JSONException) { JSONObject() }

    private fun loadBalance() {
        val url = Config.Base_Url_Phone_API_2 + "api/users/getPoints?pdmNo=" + user?.getPD_Number() + "&userType=" + user?.getUSER_TYPE()
        send(StringRequest(Request.Method.GET, url, { response ->
            val obj = json(response)
            if (obj.optBoolean("Success")) {
                // Only "+", "^", ":" and "," are stripped, so "1,250" shows as 1250 while "12.5"
                // keeps its decimal point.
                val points = obj.optString("Points").replace(Regex("[+^:,]"), "")
                // User type "M" shows the value as points; any other type shows it as a PKR
                // balance.
                findViewById<TextView>(R.id.txtWalletBalance).text =
                    if (user?.getUSER_TYPE() == "M") "Points: $points" else "Balance: $points PKR"
            }
        }, { Utils.TOAST_ERROR_RESPONSE(this, "Unable to get your balance. Please try again.") }))
    }

    private fun loadHistory() {
        send(object : StringRequest(Request.Method.POST, WebServices.BASE_URL(this), Response.Listener { response ->
            val items = ArrayList<String>()
            val obj = json(response)
            val rows = obj.optJSONArray("Response")
            // Rows are read only when "Success" contains "true" and "Response" is an array.
            // Otherwise an empty list replaces the old one and the empty message shows.
            if (obj.optString("Success").contains("true") && rows != null) {
                for (i in 0 until rows.length()) {
                    val row = rows.getJSONObject(i)
                    // Each line is date, amount and status separated by four spaces; a missing key
                    // gives an empty string through optString.
                    items.add(row.optString("TRXDT") + "    " + row.optString("AMT") + "    " + row.optString("STATS"))
                }
            }
            findViewById<ListView>(R.id.lvWalletHistory).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items)
            findViewById<View>(R.id.txtNoWalletHistory).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }, Response.ErrorListener { findViewById<View>(R.id.txtNoWalletHistory).visibility = View.VISIBLE }) {
            override fun getParams(): MutableMap<String, String> =
                WebServices.ATTRIBUTE_WALLET_DETAIL("WalletTransactions", user?.getPD_Number())
        })
    }

    override fun onConfirmInputForJazzCashPayment(amount: String, phoneNumber: String) {
        // Only the phone number is URL-encoded; the amount goes in as the sheet passed it, and
        // emailId is sent empty.
        val url = Config.Base_Url_Phone_API_2 + "api/topup/topupJazz?userID=" + user?.getPD_Number() + "&userType=" + user?.getUSER_TYPE() +
            "&accountMobileNo=" + Uri.encode(phoneNumber) + "&emailId=&topupAmount=" + amount
        Toast.makeText(this, "Please approve the payment on your phone.", Toast.LENGTH_LONG).show()
        // Given 120000 ms instead of the 25000 default, with no retry, which leaves time for the
        // approval the toast asks for.
        send(StringRequest(Request.Method.POST, url, { response ->
            val obj = json(response)
            if (obj.optString("Success").contains("true")) {
                Toast.makeText(this, obj.optString("Response"), Toast.LENGTH_LONG).show()
                loadBalance()
                loadHistory()
            } else {
                Utils._Show_Ok_Dialog(this, "Error", obj.optString("Response"))
            }
        }, { Utils.TOAST_ERROR_RESPONSE(this, "Unable to top up. Please try again.") }), 120000)
    }
}
