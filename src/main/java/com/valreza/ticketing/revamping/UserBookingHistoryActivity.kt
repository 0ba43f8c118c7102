/*
 * A screen that lists the signed-in user's pending refund requests and lets them add a refund or
 * check a request's status. On creation it loads the user saved in shared preferences and asks the
 * server for that user's pending refunds, then populateWalletDetail shows either a list or an
 * empty-state layout. Status checks go through a number-entry dialog, and a
 * FetchBookingInfoClickListener callback looks up booking data and passes it as JSON to
 * PreRedundTravelListActivity. Every request goes on the AppController Volley queue with the same
 * retry policy. The pDialog field is shared by two of the requests and closed by scheduleDismiss,
 * while the status check uses its own local dialog.
 */
package com.valreza.ticketing.revamping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.adapter.BookingsHistoryAdapter
import com.valreza.ticketing.adapter.PendingRefundAdapter
import com.valreza.ticketing.databinding.UserBookingHistoryActivityBinding
import com.valreza.ticketing.interfaces.FetchBookingInfoClickListener
import com.valreza.ticketing.model.PendingRefund
import com.valreza.ticketing.model.Travel_list
import com.valreza.ticketing.model.User
import com.valreza.ticketing.responses.BookingHistoryResponse
import com.valreza.ticketing.sheets.ShowAddRefundSheet
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.google.gson.Gson

import java.util.ArrayList

import me.drakeet.materialdialog.MaterialDialog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UserBookingHistoryActivity : AppCompatActivity() , FetchBookingInfoClickListener {
    private lateinit var binding: UserBookingHistoryActivityBinding
    /**
     * Stays null until a response holds at least one refund. An empty array leaves it as it was,
     * so the first empty response leads populateWalletDetail to its null branch.
     */
    var pendingRefundList: ArrayList<PendingRefund>? = null
    /**
     * Read once in onCreate. It supplies the cell number for the pending-refund lookup and the
     * user ID sent in fetchUserTravelingInformation.
     */
    private var mDaewooUser: User? = null

    private lateinit var pendRefundAdapter: PendingRefundAdapter

    /**
     * Replaced with a new list each time a booking lookup returns a non-empty array, then
     * serialized to JSON for the next screen.
     */
    private var userTravelingList: ArrayList<Travel_list>? = null


    /**
     * Progress dialog used by getUserPendingRefunds and fetchUserTravelingInformation. Each call
     * replaces it, so scheduleDismiss only closes the most recent one.
     */
    var pDialog: SweetAlertDialog? = null

    var userBookingsResponse : BookingHistoryResponse? = null
    private var bookingsHistoryAdapter: BookingsHistoryAdapter? = null

    /**
     * Assigned a new sheet on each button click, so it is uninitialized until one of the
     * add-refund buttons has been pressed.
     */
    lateinit var addRefundSheet: ShowAddRefundSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserBookingHistoryActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This has to run before getUserPendingRefunds below, which reads the cell number from
        // this user.
        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this)


        binding.btnBack.setOnClickListener {
            onBackPressed()
        }


        // The cell number goes into the requestNo query parameter. If no user is stored, the safe
        // call gives null and toString() sends the text "null".
        getUserPendingRefunds(mDaewooUser?.get_Cell_Number().toString())


        // Both add-refund buttons open an identical sheet. populateWalletDetail shows
        // btnAddNewRefund only when the list has entries.
        binding.btnAddRefund.setOnClickListener {
            addRefundSheet = ShowAddRefundSheet()
            addRefundSheet.setCancelable(true)
            addRefundSheet.show(supportFragmentManager, "ShowJazzCashPaymentSheet")

        }
        binding.btnAddNewRefund.setOnClickListener {
            addRefundSheet = ShowAddRefundSheet()
            addRefundSheet.setCancelable(true)
            addRefundSheet.show(supportFragmentManager, "ShowJazzCashPaymentSheet")
        }

        binding.btnCheckRefundStatus.setOnClickListener {
            GetRefundRequestStatus()
        }
    }
    /**
     * Shows a blocking progress dialog, then GETs the pending refunds for this number and parses a
     * bare JSON array into PendingRefund objects. The dialog is closed by scheduleDismiss in both
     * the success and error listeners.
     */
    private fun getUserPendingRefunds(userCellnumber: String) {
        pDialog = SweetAlertDialog(
            this,
            SweetAlertDialog.PROGRESS_TYPE
        )
        pDialog!!.progressHelper.setBarColor(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )
        pDialog!!.titleText = "Please Wait ..."
        // Not cancelable, so the screen stays blocked until a listener dismisses the dialog.
        pDialog!!.setCancelable(false)
        pDialog!!.show()

        val url: String = Config.Base_Url_Phone_API_2 + "api/refunds/trackPendRefund?requestNo=" + userCellnumber

        // Request a string response from the provided URL
        val stringRequest = object : StringRequest(
            Request.Method.GET,
            url,
            Response.Listener { response ->
                scheduleDismiss()
                // A non-empty array rebuilds pendingRefundList from scratch. An empty array skips
                // the loop and goes straight to populateWalletDetail with the list unchanged.
                if (response != null) {
                    try {
                        val refundList = JSONArray(response)
                        if (refundList.length() > 0) {
                            pendingRefundList = ArrayList()
                            val length = refundList.length()
                            for (i in 0 until length) {
                                val pendingRefund = PendingRefund()
                                val jsonObject = refundList.getJSONObject(i)

                                // optString returns an empty string for a missing key, so an entry
                                // that lacks a field is still added rather than failing the parse.
                                val requestID = jsonObject.optString("REQ_ID")
                                var requestDate = jsonObject.optString("REQ_DATE")
                                val itemDeparture = jsonObject.optString("REQ_DEPARTURE")
                                val itemArrival = jsonObject.optString("REQ_ARRIVAL")


                                // Keep only the date part of a date-time value
                                if (requestDate.contains("T")) {
                                    // A value shaped as date + "T" + time keeps only the text
                                    // before the first "T"; a value with no "T" is used unchanged.
                                    requestDate = requestDate.split("T")[0]
                                }

                                pendingRefund.id = requestID
                                pendingRefund.date = requestDate
                                pendingRefund.departure = itemDeparture
                                pendingRefund.arrival = itemArrival

                                pendingRefundList?.add(pendingRefund)
                            }
                        }
                        // Skipped if the response is not a JSON array, because JSONArray throws
                        // first. In that case the screen keeps whatever visibility it had before.
                        populateWalletDetail()


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }


            },
            Response.ErrorListener { error ->
                scheduleDismiss()
                // Only a timeout produces a toast. Any other Volley error just closes the dialogs
                // without a message.
                binding.mProgressBar.visibility = View.GONE
                if (error.toString().contains("TimeoutError")) {
                    val reason = "" + resources.getString(R.string.no_response_from_server)
                    Utils.TOAST_ERROR_RESPONSE(this, "" + reason)
                }
            }
        ) {}
        // 20000 ms initial timeout, one retry, backoff multiplier 1.0. Volley adds timeout ×
        // multiplier for the retry, so the second attempt waits 40000 ms. The same policy is used
        // by every request in this screen.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            1,
            1.0f
        )

        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    /**
     * Switches between the refund list and the empty-state layout. A null list and an empty list
     * produce the same screen state, and txtNoData is hidden in every branch.
     */
    private fun populateWalletDetail() {


        if (pendingRefundList != null) {
            if (pendingRefundList!!.size > 0) {
                binding.ticketHistoryRecycler.visibility = View.VISIBLE
                binding.btnAddNewRefund.visibility = View.VISIBLE
                binding.noPendingRefundLayout.visibility = View.GONE


                binding.txtNoData.visibility = View.GONE
                // A new adapter is built on every call, so the recycler always shows the latest
                // pendingRefundList.
                pendRefundAdapter =
                    PendingRefundAdapter(this,pendingRefundList!!)
                binding.ticketHistoryRecycler.adapter = pendRefundAdapter


            } else {
                binding.btnAddNewRefund.visibility = View.GONE
                binding.txtNoData.visibility = View.GONE
                binding.ticketHistoryRecycler.visibility = View.GONE
                binding.noPendingRefundLayout.visibility = View.VISIBLE
            }
        } else {
            binding.btnAddNewRefund.visibility = View.GONE
            binding.txtNoData.visibility = View.GONE
            binding.ticketHistoryRecycler.visibility = View.GONE
            binding.noPendingRefundLayout.visibility = View.VISIBLE
        }



    }

    /**
     * Only calls super; nothing is refreshed when the screen resumes.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Fetches recent bookings for a user ID and shows them in the same ticketHistoryRecycler with
     * a BookingsHistoryAdapter. It uses mProgressBar instead of the progress dialog.
     */
    private fun getPastUserTickets(userId: String?) {

        bookingsHistoryAdapter = BookingsHistoryAdapter(this)

        binding.mProgressBar.visibility = View.VISIBLE

        val url: String = Config.Base_Url_Phone_API_2 + "api/booking/getRecentBooking?userId=$userId"

        val postRequest: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.GET,
            url,
            null,
            Response.Listener { response: JSONObject? ->
                try {
                    if (response != null) {


                        // Gson maps the whole body into BookingHistoryResponse. The list is shown
                        // only when success is true and bookingList is non-null and non-empty.
                        userBookingsResponse = Gson().fromJson(
                            response.toString(),
                            BookingHistoryResponse::class.java
                        )


                        if (userBookingsResponse != null) {

                            // Written as == true because success may be nullable; null counts the
                            // same as false.
                            if (userBookingsResponse!!.success == true) {
                                val bookingList = userBookingsResponse!!.bookingList
                                if (bookingList != null) {
                                    if (bookingList.size > 0) {

                                        bookingsHistoryAdapter?.setBookingData(bookingList)

                                        binding.txtNoData.visibility = View.GONE
                                        binding.mProgressBar.visibility = View.GONE
                                        binding.ticketHistoryRecycler.adapter =
                                            bookingsHistoryAdapter
                                    } else {
                                        binding.mProgressBar.visibility = View.GONE
                                        binding.txtNoData.visibility = View.VISIBLE
                                    }
                                } else {
                                    binding.mProgressBar.visibility = View.GONE
                                    binding.txtNoData.visibility = View.VISIBLE
                                }
                            } else {
                                // Every failing check ends the same way: the progress bar is
                                // hidden and txtNoData is shown.
                                binding.mProgressBar.visibility = View.GONE
                                binding.txtNoData.visibility = View.VISIBLE
                            }

                        } else {
                            binding.mProgressBar.visibility = View.GONE
                            binding.txtNoData.visibility = View.VISIBLE
                        }








                    } else {
                        binding.mProgressBar.visibility = View.GONE
                        binding.txtNoData.visibility = View.VISIBLE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    binding.mProgressBar.visibility = View.GONE
                    binding.txtNoData.visibility = View.VISIBLE
                }
            },
            Response.ErrorListener { error: VolleyError? ->
                binding.mProgressBar.visibility = View.GONE
                // Any network or server error shows the no-data text; no message is given to the
                // user.
                binding.txtNoData.visibility = View.VISIBLE
            }
        ) {}
        postRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            1,
            1.0f
        )
        AppController.getInstance().addToRequestQueue(postRequest)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Callback from FetchBookingInfoClickListener. It forwards all four values, but only
     * bookingNo, phoneNumber and currentTime are used in the request.
     */
    override fun onFetchInformation(bookingNo: String, phoneNumber: String, selectedDate: String, currentTime: Long) {
        fetchUserTravelingInformation(bookingNo, phoneNumber, selectedDate, currentTime)
    }
    /**
     * Builds a lookup for one booking from its number, phone and a date taken from currentTime. If
     * the server returns one or more rows, it converts them to Travel_list items and opens
     * PreRedundTravelListActivity.
     */
    fun fetchUserTravelingInformation(bookingNo: String, phoneNumber: String, selectedDate: String, currentTime: Long) {

        pDialog = SweetAlertDialog(
            this,
            SweetAlertDialog.PROGRESS_TYPE
        )
        pDialog!!.progressHelper.setBarColor(
            ContextCompat.getColor(this,
                R.color.colorPrimary)
        )
        pDialog!!.titleText = "Please Wait ..."
        pDialog!!.setCancelable(false)
        pDialog!!.show()



        // The user ID comes from the stored user's get_PD_Number(). The bookDate is currentTime
        // formatted by Utils.getDateFromMilliSecond, not the selectedDate argument.
        val url = Config.Base_Url_Phone_API_2 + "api/refunds/getBookingData?userID=" + mDaewooUser?.get_PD_Number() + "&bookNo=" + bookingNo + "&bookDate=" + Utils.getDateFromMilliSecond(currentTime) + "&phoneNo=" + phoneNumber


        val postRequest: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.GET,
            url,
            null,
            Response.Listener { response ->
                try {
                    // getBoolean throws JSONException when "Success" is missing. The catch below
                    // then only closes the dialog.
                    val SUCCESS: Boolean = response.getBoolean("Success")
                    if (SUCCESS == true) {
                        val responseArray: JSONArray = response.getJSONArray("Response")
                        // An empty "Response" array is the only case that shows a message to the
                        // user; success false and parse errors close the dialog silently.
                        if (responseArray.length() < 1) {
                            scheduleDismiss()
                            Toast.makeText(this, "No detail found against the provided information.", Toast.LENGTH_LONG).show()
                            return@Listener
                        } else {
                            userTravelingList = ArrayList()
                            for (i in 0 until responseArray.length()) {
                                val jsonObject: JSONObject = responseArray.getJSONObject(i)

                                // JSONObject's get operator throws for a missing key, so one row
                                // missing any of these fields aborts the whole list and nothing is
                                // opened.
                                val BOOKM_TERMINAL: String = jsonObject["BOOKM_TERMINAL"].toString()
                                val BOOKM_CODE: String = jsonObject["BOOKM_CODE"].toString()
                                val BOOKM_BOOKNO: String = jsonObject["BOOKM_BOOKNO"].toString()
                                val BOOKM_DATE: String = jsonObject["BOOKM_DATE"].toString()
                                val BOOKM_TIME: String = jsonObject["BOOKM_TIME"].toString()
                                val BOOKM_ROUTE: String = jsonObject["BOOKM_ROUTE"].toString()
                                val BOOKM_DEPARTURE: String = jsonObject["BOOKM_DEPARTURE"].toString()
                                val BOOKM_ARRIVAL: String = jsonObject["BOOKM_ARRIVAL"].toString()
                                val BOOKM_SEATS: String = jsonObject["BOOKM_SEATS"].toString()
                                val BOOKM_QTY: String = jsonObject["BOOKM_QTY"].toString()
                                val BOOKM_AMOUNT: String = jsonObject["BOOKM_AMOUNT"].toString()
                                val BOOKM_NAME: String = jsonObject["BOOKM_NAME"].toString()
                                val BOOKM_PHONE: String = jsonObject["BOOKM_PHONE"].toString()
                                val BOOKM_CANCEL: String = jsonObject["BOOKM_CANCEL"].toString()
                                val BOOKM_ISSUED: String = jsonObject["BOOKM_ISSUED"].toString()

                                val DEPARTURE: String = jsonObject["DEPARTURE"].toString()
                                val ARRIVAL: String = jsonObject["ARRIVAL"].toString()

                                // The arguments are positional and their order must match the
                                // Travel_list constructor. The formatted lookup date fills the
                                // sixteenth slot, and the slots passed as "" stay blank.
                                val travelList = Travel_list(
                                    BOOKM_TERMINAL,
                                    BOOKM_CODE,
                                    BOOKM_BOOKNO,
                                    BOOKM_DATE,
                                    BOOKM_TIME,
                                    BOOKM_ROUTE,
                                    BOOKM_DEPARTURE,
                                    BOOKM_ARRIVAL,
                                    BOOKM_SEATS,
                                    BOOKM_QTY,
                                    BOOKM_AMOUNT,
                                    BOOKM_NAME,
                                    BOOKM_PHONE,
                                    BOOKM_CANCEL,
                                    BOOKM_ISSUED,
                                    Utils.getDateFromMilliSecond(currentTime),
                                    "",
                                    DEPARTURE,
                                    ARRIVAL,
                                    "",
                                    ""
                                )

                                userTravelingList?.add(travelList)
                            }

                            // The dialog is closed before navigating, so it does not stay over
                            // this screen when the user comes back.
                            scheduleDismiss()
                            if (userTravelingList != null) {
                                if (userTravelingList!!.size > 0) {
                                    val userTravelingListJson: String =
                                        Gson().toJson(userTravelingList)

                                    val intent =
                                        Intent(this,
                                            PreRedundTravelListActivity::class.java)
                                    // The list travels as a Gson JSON string under the key
                                    // "userTravelingList", so the receiving activity must read it
                                    // back with that key and type.
                                    intent.putExtra("userTravelingList", userTravelingListJson)
                                    startActivity(intent)
                                }
                            }
                        }
                    } else {
                        // Success false ends the lookup with no message to the user.
                        scheduleDismiss()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    scheduleDismiss()
                }
            },
            Response.ErrorListener { error ->
                scheduleDismiss()
            }
        ) {}
        postRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            1,
            1.0f)
        AppController.getInstance().addToRequestQueue(postRequest)
    }

    /**
     * Null-safe and checks isShowing, so it can be called from any listener path, even after the
     * dialog is already gone.
     */
    private fun scheduleDismiss() {
        if (pDialog != null) {
            if (pDialog!!.isShowing) {
                pDialog!!.dismiss()
            }
        }
    }

    /**
     * Shows a custom dialog asking for a refund request number. An empty entry shows an inline
     * error; otherwise it starts checkRefundStatusWebService and closes the dialog.
     */
    private fun GetRefundRequestStatus() {

        val view: View = LayoutInflater.from(this).inflate(R.layout.refund_request_status_custom_dialog, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        val editText = view.findViewById<EditText>(R.id.et_input)
        val topTitle = view.findViewById<TextView>(R.id.topTitle)
        val error = view.findViewById<TextView>(R.id.error_mobicash)
        val linearLayout = view.findViewById<LinearLayout>(R.id.ll_img)
        val btnCancel = view.findViewById<TextView>(com.app.daewoo.miles.R.id.btnCancel)
        val btnDone = view.findViewById<TextView>(com.app.daewoo.miles.R.id.btnDone)
        topTitle.text = "Refund Status"
        topTitle.visibility = View.VISIBLE
        editText.hint = "Enter Refund Request No."
        // Numeric keyboard only, matching a numeric request number.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        linearLayout.visibility = View.GONE
        // Done clears focusability, so tapping the field makes it focusable again and hides any
        // earlier error.
        editText.setOnClickListener {
            linearLayout.visibility = View.GONE
            editText.isFocusableInTouchMode = true
        }
        val alert = builder.create()
        val window: Window? = alert.window
        // A transparent window lets the inflated layout's own background set the dialog's look.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        btnDone.setOnClickListener {

            val inputText = editText.text.toString()
            editText.isFocusable = false
            // The dialog stays open on empty input so the user can correct it in place.
            if (StringUtils.isEmpty(inputText)) {
                error.text = "Refund request id cannot be empty."
                linearLayout.visibility = View.VISIBLE
            } else {
                checkRefundStatusWebService(inputText)
                alert.dismiss()
            }
        }
        btnCancel.setOnClickListener {
            alert.dismiss()
        }
        alert.show()
    }

    /**
     * Looks up one refund request by number, using a local progress dialog that does not touch the
     * pDialog field. Results and failures both end in ShowErrorDialog or a toast.
     */
    fun checkRefundStatusWebService(number: String) {


        val pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog.progressHelper.barColor = ContextCompat.getColor(this, R.color.colorPrimary)
        pDialog.titleText = "Please Wait ..."
        pDialog.setCancelable(false)


        val url =
            Config.Base_Url_Phone_API_2 + "api/refunds/trackRequest?requestNo=" + number


        pDialog.show()
        val postRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.GET, url, null,
            Response.Listener { response: JSONObject ->
                try {
                    // Dismissed before parsing, so the dialog is already closed when the catch
                    // block dismisses it again.
                    pDialog.dismiss()
                    val SUCCESS: Boolean = response.getBoolean("Success")
                    if (SUCCESS) {

                        // Missing keys make getBoolean or getString throw. The broad catch below
                        // then reports an invalid request number.
                        val Valid = response.getBoolean("Valid")
                        val Action_Status = response.getString("Action_Status")
                        val Action_Notes = response.getString("Action_Notes")

                        // Valid shows the server's status as the title and its notes as the
                        // message. Valid false and Success false both show the same not-found
                        // text.
                        if (Valid) {
                            ShowErrorDialog(this, Action_Status, Action_Notes)
                        } else {
                            ShowErrorDialog(this,"Invalid Request ID","Yours refund request id is not found.")
                        }
                    } else {
                        ShowErrorDialog(this,"Invalid Request ID","Yours refund request id is not found.")
                    }

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Utils.TOAST_ERROR_RESPONSE(this,
                        "Invalid refund request number."
                    )
                    pDialog.dismiss()
                }
            }, Response.ErrorListener { error: VolleyError? ->
                pDialog.dismiss()
                // Network failures get a retry prompt instead of the invalid-number message used
                // for parse failures.
                Utils.TOAST_ERROR_RESPONSE(this,
                    "Unable to get the detail. Please try again."
                )
            }) {}
        postRequest.retryPolicy = DefaultRetryPolicy(20000, 1, 1.0f)
        AppController.getInstance().addToRequestQueue(postRequest)
    }

    /**
     * Shows a one-button dialog for status results and not-found messages, despite the name. When
     * the message is empty, the title is used as the message so the body is never blank.
     */
    fun ShowErrorDialog(context: Context?, title: String?, message: String?) {
        val mMaterialDialog = MaterialDialog(context)
        mMaterialDialog.setTitle(title)
        if (StringUtils.isEmpty(message)) {
            mMaterialDialog.setMessage(title)
        } else {
            mMaterialDialog.setMessage(message)
        }
        // The button only closes the dialog; no further action follows.
        mMaterialDialog.setPositiveButton(
            resources.getString(R.string.ok)
        ) { v ->
            mMaterialDialog.dismiss()
        }
        mMaterialDialog.show()
    }






}
