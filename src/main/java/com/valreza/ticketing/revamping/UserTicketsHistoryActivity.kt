/*
 * Loads and shows the stored user's past tickets. onCreate binds the layout, reads the user from
 * shared preferences and requests the ticket history keyed by that user's phone number. Gson turns
 * the Volley JSON response into a UserTicketsResponse. When the call succeeds and pastTickets is
 * non-empty, the list is passed to a HistoryTicketsAdapter and attached to the recycler. Every
 * other outcome, including a network error, hides the progress bar and shows the no-data text.
 */
package com.valreza.ticketing.revamping

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.adapter.HistoryTicketsAdapter
import com.valreza.ticketing.databinding.UserTicketsHistoryActivityBinding
import com.valreza.ticketing.interfaces.UserBookingListener
import com.valreza.ticketing.model.Booking_Info
import com.valreza.ticketing.model.User
import com.valreza.ticketing.responses.TicketsItem
import com.valreza.ticketing.responses.UserTicketsResponse
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.Utils
import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

class UserTicketsHistoryActivity : AppCompatActivity(), UserBookingListener {
    /**
     * Rebuilt on each getPastUserTickets call and attached to the recycler only when tickets
     * arrive.
     */
    private var userHistoryTicketsAdapter: HistoryTicketsAdapter? = null
    private var mDaewooUser: User? = null
    /**
     * Holds the last parsed response, or null before the first reply.
     */
    var userHistoryTicketsResponse: UserTicketsResponse? = null
    private lateinit var binding : UserTicketsHistoryActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserTicketsHistoryActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this)
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        // With no stored user, the safe call yields null and toString() gives the text "null",
        // which is still sent as userId.
        getPastUserTickets(mDaewooUser?.get_Cell_Number().toString())
    }

    override fun onResume() {
        super.onResume()

    }


    private fun getPastUserTickets(phoneNumber: String) {
        userHistoryTicketsAdapter = HistoryTicketsAdapter(this)
        binding.mProgressBar.visibility = View.VISIBLE
        // The phone number is appended as-is to the query string, with no URL encoding.
        val url: String = Config.Base_Url_Phone_API_2 + "api/ticket/getTicketsHistoryNew?userId=" + phoneNumber
        val myReq: JsonObjectRequest = object : JsonObjectRequest(Request.Method.GET, url, null, Response.Listener<JSONObject> { response ->
            try {
                if (response != null) {
                    // Gson parsing failures are not JSONException, so the catch below does not
                    // cover them.
                    userHistoryTicketsResponse = Gson().fromJson(response.toString(), UserTicketsResponse::class.java)
                    if (userHistoryTicketsResponse != null && userHistoryTicketsResponse?.success == true) {
                        // Expects pastTickets to be non-null whenever success is true, because !!
                        // throws on a null list.
                        if (userHistoryTicketsResponse?.pastTickets?.size!! > 0) {
                            val pastBookingsList: ArrayList<TicketsItem>? = userHistoryTicketsResponse?.pastTickets
                            userHistoryTicketsAdapter?.setTicketData(pastBookingsList)
                            binding.txtNoData.visibility = View.GONE
                            binding.mProgressBar.visibility = View.GONE
                            binding.ticketHistoryRecycler.adapter = userHistoryTicketsAdapter
                            // Leaves the listener so the no-data fallback below is skipped.
                            return@Listener
                        }
                    }
                    // Reached when success is false or the list is empty: the spinner hides and
                    // the no-data text shows.
                    binding.mProgressBar.visibility = View.GONE
                    binding.txtNoData.visibility = View.VISIBLE
                } else {
                    binding.mProgressBar.visibility = View.GONE
                    binding.txtNoData.visibility = View.VISIBLE
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                binding.mProgressBar.visibility = View.GONE
                binding.txtNoData.visibility = View.VISIBLE
            }
        }, Response.ErrorListener { error ->
            binding.mProgressBar.visibility = View.GONE
            binding.txtNoData.visibility = View.VISIBLE
        }) {}
        // 20000 ms timeout with one retry. Volley grows the timeout by timeout × 1.0 per retry, so
        // the retry waits 40000 ms.
        myReq.retryPolicy = DefaultRetryPolicy(
            20000,
            1,
            1.0f
        )
        // Uses the app-wide request queue rather than one per screen.
        AppController.getInstance().addToRequestQueue(myReq)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun onDeleteBookingClicked(
        bookCode: String?,
        bookingTerminal: String?,
        bookingNo: String?,
        position: Int
    ) {
        TODO("Not yet implemented")
    }

    override fun onBuyBookingClicked(
        bookCode: String?,
        bookingNo: String?,
        bookingIssue: String?,
        bookingCanceled: String?,
        bookingTerminal: String?,
        departure: String?,
        arrival: String?,
        info: Booking_Info?,
        busType: String?,
        travelTime: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun onDeleteTicketClick(
        ticketCode: String?,
        ticketDate: String?,
        terminal: String?,
        seat: String?,
        ticketNo: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun onViewTicketsClick(
        ticketCode: String?,
        ticketDate: String?,
        terminal: String?,
        seat: String?,
        ticketNo: String?
    ) {
        TODO("Not yet implemented")
    }

    private fun populateBusesAvailable() {
    }
}
