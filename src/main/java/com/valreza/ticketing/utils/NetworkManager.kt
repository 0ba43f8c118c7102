/*
 * Looks up a pre-made bus booking by booking number and phone number. If the booking is unissued
 * and not cancelled, it opens the ticket confirmation screen with the booking's details. The
 * constructor loads the stored user and builds a progress dialog. verifyBooking shows that dialog,
 * sends a GET request through the shared Volley queue and parses the reply in its listener, which
 * writes the add-on fields on AppController. It then derives an arrival time from the departure
 * time plus travelTime and hands everything to call_Buy_Ticket_Confirmation_Activity, which packs
 * it into Intent extras and starts the activity.
 */
package com.valreza.ticketing.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.model.Seat_Info
import com.valreza.ticketing.model.User
import com.valreza.ticketing.ui.Buy_Ticket_Confirmation_Activity
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

/**
 * The given context is used for the dialog, resources, shared-preference reads and starting the
 * confirmation activity.
 */
class NetworkManager(val context: Context) {
    /**
     * Filled in init and read again from shared preferences in the member branch before the email
     * is chosen.
     */
    var mDaewooUser: User? = null
    /**
     * Created once in init, so the same dialog is shown and dismissed by every verifyBooking call
     * on this instance.
     */
    private var pDialog: SweetAlertDialog? = null
    /**
     * Returns as soon as the request is queued; all work on the reply happens later in the Volley
     * listeners. busType and travelTime are forwarded unchanged as extras, and travelTime is also
     * parsed for the arrival time.
     */
    fun verifyBooking(
        _Booking_Number: String,
        _Phone_No: String,
        _Email: String,
        busType: String,
        travelTime: String
    ) {
        // Both values stay false and "" unless the reply has _FareCalulation with a Data object
        // carrying these keys; the listener lambda writes them.
        var isDbdDiscount: Boolean = false
        var dbdFareAmount: String = ""
        // The booking number and phone number are appended to the query string exactly as passed
        // in.
        val Temp_URL =
            (Config.Base_Url_Phone_API_2 + "api/booking/getPreBookingInfo?bookingNo=" + _Booking_Number) + "&bookPhoneNumber=" + _Phone_No
        pDialog?.show()
        val request = object : JsonObjectRequest(Request.Method.GET, Temp_URL, null, Response.Listener { response: JSONObject ->
            val isSuccess: Boolean
            try {
                // A missing Success key throws a JSONException, which is caught at the end of the
                // listener.
                isSuccess = response.getBoolean("Success")
                if (isSuccess) {
                    // getJSONArray throws if Data, Seats or Addon is absent, so all three arrays
                    // are required even when empty.
                    val mJSONArray_bookingDetails = response.getJSONArray("Data")
                    val mJSONArray_Seats_Wise_bookingDetails = response.getJSONArray("Seats")
                    val mJSONArray_Addon = response.getJSONArray("Addon")
                    val fareCaluJson =
                        if (response.has("_FareCalulation")) response.getJSONObject("_FareCalulation") else null
                    // optJSONObject yields null when Data is not an object, which skips both
                    // discount reads below.
                    val fareJson = if (fareCaluJson?.has("Data") == true) fareCaluJson.optJSONObject("Data") else null
                    if (fareJson != null) {
                        if (fareJson.has("IsDBDApplicable")) isDbdDiscount = fareJson.optBoolean("IsDBDApplicable")
                        if (fareJson.has("ActualAmount")) dbdFareAmount = fareJson.optString("ActualAmount")
                    }
                    val wise_seat_Info = ArrayList<Seat_Info>()
                    var mJSONObject_Data: JSONObject? = null
                    // Only the first booking row is used. BoxAllowed is set before the seat loop
                    // so that each Seat_Info gets this booking's flag.
                    if (mJSONArray_bookingDetails.length() > 0) {
                        mJSONObject_Data = mJSONArray_bookingDetails.getJSONObject(0)
                        AppController.BoxAllowed = mJSONObject_Data.getBoolean("ADDON_ALLOWED")
                    }
                    if (mJSONArray_Seats_Wise_bookingDetails.length() > 0) {
                        // Each seat entry must have seatNo, seatGender, addOnQty and addOnPrice as
                        // strings, or the JSONException path is taken.
                        for (i in 0 until mJSONArray_Seats_Wise_bookingDetails.length()) {
                            val seatNo = mJSONArray_Seats_Wise_bookingDetails.getJSONObject(i).getString("seatNo")
                            val seatGender =
                                mJSONArray_Seats_Wise_bookingDetails.getJSONObject(i)
                                    .getString("seatGender")
                            val addOnQty = mJSONArray_Seats_Wise_bookingDetails.getJSONObject(i).getString("addOnQty")
                            val addOnPrice =
                                mJSONArray_Seats_Wise_bookingDetails.getJSONObject(i).getString("addOnPrice")
                            wise_seat_Info.add(
                                Seat_Info(
                                    seatNo,
                                    seatGender,
                                    addOnQty,
                                    addOnPrice,
                                    AppController.BoxAllowed
                                )
                            )
                        }
                    }
                    // Each pass overwrites BoxCode and BoxPrice, so with two add-ons the global
                    // fields end up holding the second one's code and value.
                    if (mJSONArray_Addon.length() > 0) {
                        for (i in 0 until mJSONArray_Addon.length()) {
                            AppController.BoxCode = mJSONArray_Addon.getJSONObject(i).getString("ADDON_CODE")
                            AppController.BoxPrice =
                                mJSONArray_Addon.getJSONObject(i).getString("ADDON_VALUE")
                        }
                    }
                    // The empty-booking check comes after seats and add-ons are parsed, so the
                    // add-on globals may already have been updated when the invalid message shows.
                    if (mJSONArray_bookingDetails.length() <= 0) {
                        pDialog?.dismiss()
                        Utils.TOAST_ERROR_RESPONSE(context, "" + context.resources.getString(R.string.invaild))
                        return@Listener
                    }
                    // This is non-null here because Data had at least one row, which set
                    // mJSONObject_Data above.
                    val Object_Data = mJSONObject_Data!!
                    val STATUS = Object_Data.getString("BOOKM_ISSUED")
                    Object_Data.getString("BOOKM_NAME")
                    val Canceled = Object_Data.getString("BOOKD_CANCEL_YN")
                    // DYN_DISCOUNT_AMOUNT is read only when IS_DYN_DISCOUNT is true; otherwise the
                    // discount string stays empty.
                    val isDyn = Object_Data.getBoolean("IS_DYN_DISCOUNT")
                    var strDynDiscount = ""
                    if (isDyn) {
                        strDynDiscount = Object_Data.getString("DYN_DISCOUNT_AMOUNT")
                    }
                    // Y means the ticket has already been issued, and the user only gets a
                    // message; N continues to the cancellation check.
                    if (STATUS == "Y") {
                        pDialog?.dismiss()
                        Utils.TOAST_ERROR_RESPONSE(context, "" + context.resources.getString(R.string.already_purches))
                    } else if (STATUS == "N") {
                        if (Canceled == "N") {
                            val departureTerminal = Object_Data.getString("DEPARTURETERMINAL")
                            val departureTerminal_short = Object_Data.getString("DEPARTURETERMINAL_ALIAS")
                            val arrivalTerminal = Object_Data.getString("ARRIVALTERMINAL")
                            val arrivalTerminal_short = Object_Data.getString("ARRIVALTERMINAL_ALIAS")
                            val strDepartTime = Object_Data.getString("BOOKM_TIME")
                            Object_Data.getString("BOOKM_TIME")
                            Object_Data.getString("BOOKM_PAYTIME")
                            val total_fare = Object_Data.getString("BOOKM_SET_AMOUNT")
                            val date = Object_Data.getString("BOOKDT")
                            val seats = Object_Data.getString("BOOKM_SET_SEATS")
                            val quantity = Object_Data.getInt("BOOKM_SET_QTY")
                            val userName = Object_Data.getString("BOOKM_NAME")
                            val dat_Match = Object_Data.getString("BOOKM_DATE")
                            val BookingCode = Object_Data.getString("BOOKM_CODE")
                            val strMsg = Object_Data.getString("MSG")
                            // BOOKM_TIME is taken as four digits HHmm, for example "0930" gives
                            // hours "09" and minutes "30", which become "09:30".
                            val strhh = strDepartTime.substring(0, 2)
                            val strmm = strDepartTime.substring(2, 4)
                            val Final_Departure_Time = "$strhh:$strmm"
                            var Final_Arrival_Time = ""
                            // Any parse failure in this block leaves Final_Arrival_Time empty, and
                            // the confirmation screen still opens.
                            try {
                                // Collect the numbers in travelTime (hours, minutes) and add them to the departure time
                                val pattern = Pattern.compile("\\d+")
                                val matcher = pattern.matcher(travelTime)
                                var strtime = ""
                                // Each run of digits is appended with a colon, so "5 hrs 45 mins"
                                // becomes "5:45"; a single number such as "5 hrs" gives "5" with
                                // no colon, and no arrival time is computed.
                                while (matcher.find()) {
                                    val a = matcher.group().toInt()
                                    strtime = if (!StringUtils.isEmpty(strtime)) {
                                        "$strtime:$a"
                                    } else {
                                        "" + a
                                    }
                                    Log.e("NetworkManager", "verifyBooking: $a")
                                }
                                if (strtime.contains(":")) {
                                    val mins = strtime.split(":")
                                    // Example: departure 0930 plus 5:45 gives hour 14 and minute
                                    // 75, which carries to 15 and 15. Departure 2200 plus 3:30
                                    // gives 25:30, which wraps to 1:30.
                                    var arrivalHr = strhh.toInt() + mins[0].toInt()
                                    var arrivalMin = strmm.toInt() + mins[1].toInt()
                                    if (arrivalMin >= 60) {
                                        val cHour = arrivalMin / 60
                                        arrivalHr = arrivalHr + cHour
                                        arrivalMin %= 60
                                    }
                                    if (arrivalHr >= 24) {
                                        arrivalHr %= 24
                                    }
                                    // Zero is shown as "00", but other values are not padded, and
                                    // the parts are joined with " : ", so 1:05 is shown as "1 :
                                    // 5".
                                    Final_Arrival_Time =
                                        (if (arrivalHr == 0) "00" else "" + arrivalHr) + " : " + (if (arrivalMin == 0) "00" else "" + arrivalMin)
                                }
                            } catch (ex: Exception) {
                                Log.e("TAG", "verifyBooking: $ex")
                            }
                            // Guest or member is decided by whether a user is stored at the moment
                            // the reply arrives.
                            call_Buy_Ticket_Confirmation_Activity(
                                departureTerminal,
                                arrivalTerminal,
                                Final_Departure_Time,
                                Final_Arrival_Time,
                                BookingCode,
                                total_fare,
                                date,
                                seats,
                                userName,
                                _Phone_No,
                                _Booking_Number,
                                _Email,
                                if (Utils.GET_USER_FROM_SHARED_PREFS(context) == null) "guest" else "member",
                                quantity,
                                dat_Match,
                                departureTerminal_short,
                                arrivalTerminal_short,
                                strMsg,
                                isDyn,
                                strDynDiscount,
                                wise_seat_Info,
                                isDbdDiscount,
                                dbdFareAmount,
                                busType,
                                travelTime
                            )
                            // The dialog is dismissed only after startActivity has been called for
                            // the confirmation screen.
                            pDialog?.dismiss()
                        } else {
                            pDialog?.dismiss()
                            Utils.TOAST_ERROR_RESPONSE(context, "" + context.resources.getString(R.string.cancel_ticket))
                        }
                    }
                } else {
                    pDialog?.dismiss()
                    Utils.TOAST_ERROR_RESPONSE(context, "" + context.resources.getString(R.string.code_cell))
                }
            } catch (e: JSONException) {
                pDialog?.dismiss()
                e.printStackTrace()
            }
        }, Response.ErrorListener { error: VolleyError ->
            pDialog?.dismiss()
            if (error.toString().contains("TimeoutError")) {
                Utils.TOAST_ERROR_RESPONSE(context, "" + context.resources.getString(R.string.slow_internet))
            }
            Utils.TOAST_ERROR_RESPONSE(context, "" + context.resources.getString(R.string.slow_internet))
        }) {}
        // Each attempt waits up to 25 seconds, with Volley's default retry count and backoff
        // multiplier.
        request.retryPolicy = DefaultRetryPolicy(
            25000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(request)
    }

    /**
     * Turns the parsed booking into Intent extras for Buy_Ticket_Confirmation_Activity and starts
     * it from the stored context.
     */
    private fun call_Buy_Ticket_Confirmation_Activity(
        depert_nam: String,
        arrival_nam: String,
        depart_tim: String,
        arrival_tim: String,
        book_code: String,
        total_fare: String,
        date: String,
        seats: String,
        username: String,
        cell_no: String,
        book_no: String,
        email: String,
        member_or_guest: String,
        quantity: Int,
        datMatch: String,
        shortDepar: String,
        shortArrival: String,
        info: String,
        IsDyn: Boolean,
        strDynDiscount: String,
        wise_seat_info: ArrayList<Seat_Info>,
        IsDbdApplicable: Boolean,
        dbdFareAmount: String,
        busType: String,
        travelTime: String
    ) {
        val i = Intent(context, Buy_Ticket_Confirmation_Activity::class.java)
        i.putExtra("bookcode", book_code)
        i.putExtra("bookno", book_no)
        i.putExtra("full_departure_name", depert_nam)
        i.putExtra("full_arrival_name", arrival_nam)
        i.putExtra("totalfare", total_fare)
        i.putExtra("departure_time", depart_tim)
        i.putExtra("arrival_time", arrival_tim)
        i.putExtra("date", date)
        i.putExtra("seats", seats)
        i.putExtra("seats_size", quantity)
        // Without a dynamic discount, discountedPrice is sent as "0" rather than the empty string.
        if (IsDyn) {
            i.putExtra("discountedPrice", "" + strDynDiscount)
        } else {
            i.putExtra("discountedPrice", "0")
        }
        i.putExtra("dat_match", datMatch)
        i.putExtra("shortDepar", shortDepar)
        i.putExtra("shortArrival", shortArrival)
        i.putExtra("info", info)
        // The per-seat list travels as a parcelable ArrayList under "bookinginfo", so Seat_Info
        // has to be Parcelable.
        val b = Bundle()
        b.putParcelableArrayList("bookinginfo", wise_seat_info)
        i.putExtras(b)
        // The only caller passes "guest" when no user is stored, so the typed email is sent;
        // otherwise the member branch sends the stored user's email.
        if (member_or_guest == "guest") {
            i.putExtra("user_name", username)
            i.putExtra("cell_no", cell_no)
            i.putExtra("email", email)
            i.putExtra("logout", "guest")
        } else {
            // The stored user is read again here, so a user saved after construction is still
            // picked up.
            mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(context)
            i.putExtra("user_name", username)
            i.putExtra("cell_no", cell_no)
            if (mDaewooUser?.get_User_Email() == "") {
                i.putExtra("email", "")
            } else {
                i.putExtra("email", mDaewooUser?.get_User_Email())
            }
            i.putExtra("logout", "member")
        }
        // These four values are sent as strings; the boolean becomes "true" or "false".
        i.putExtra("dbdFareAmount", "" + dbdFareAmount)
        i.putExtra("isDbdDiscount", "" + IsDbdApplicable)
        i.putExtra("busType", "" + busType)
        i.putExtra("eta", "" + travelTime)
        context.startActivity(i)
    }

    /**
     * Runs after the property initializers, so the user and the dialog are ready before
     * verifyBooking can be called.
     */
    init {
        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this.context)
        pDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        pDialog?.progressHelper?.barColor = ContextCompat.getColor(context, R.color.colorPrimary)
        // The dialog cannot be cancelled by the user; only the listener paths dismiss it.
        pDialog?.setTitleText("Please Wait ...")
        pDialog?.setCancelable(false)
    }

    companion object
}
