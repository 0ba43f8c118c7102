/*
 * Lists the buses offered between two stops on one travel date, lets the user change the date or
 * the sort order, and opens the seat screen for a tapped bus. Intent extras seed the bus list, the
 * route labels and the window of selectable days; onCreate builds a horizontal strip of
 * DepartureDate items and binds the list through BusesListAdapter. Each date tap or sort button
 * sends a Volley request to the schedule endpoint and rebuilds the list from its JSON. A row tap
 * copies that schedule's fields into this activity, requests its seat grid, and on success passes
 * everything to Buy_Ticket_Activity. One progress dialog and the isResponseAvailable flag are
 * shared by both requests and by the seat request's timeout.
 */
package com.valreza.ticketing.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.adapter.BusesListAdapter
import com.valreza.ticketing.adapter.DepartureDayAdapter
import com.valreza.ticketing.bo.Grid_Updation
import com.valreza.ticketing.interfaces.Click_Bus_Listener
import com.valreza.ticketing.interfaces.onDepartureDayClick
import com.valreza.ticketing.model.BusSchedule
import com.valreza.ticketing.model.Buy_Ticket
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.DepartureDate
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.github.javiersantos.bottomdialogs.BottomDialog
import com.nhaarman.listviewanimations.appearance.AnimationAdapter
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class  FindBusActivity : AppCompatActivity(), Click_Bus_Listener, onDepartureDayClick {

    /**
     * This field and the ones after it down to arrivalFullName are filled from the tapped row in
     * _Row_Clicked; most of them are then forwarded as extras by go_to_Next_Activity.
     */
    private var mFareY: Int = 0
    private var mScheduleCode: String? = ""
    private var mDepartureSequence = -1
    private var mArrivalSequence = -1
    private var mBusType: Int = 0
    private var timeCode: Int = 0
    private var mAvailability: Int = 0
    private var reserveDates: String? = ""
    private var departureFullName: String? = ""
    private var arrivalFullName: String? = ""
    /**
     * Read from the "value" extra, default 0. When it equals 1, a row tap still records the
     * selection but sends no seat request.
     */
    private var schedule: Int = 0

    /**
     * Server-format date from the "date" extra. It goes out as resDate in the seat query and as
     * Date in the schedule query, marks the matching day in the strip, and is replaced in
     * onDateClick.
     */
    private var mServerDate: String? = null
    private var mDepartureName: String? = ""
    private var mArrivalName: String? = ""
    /**
     * Stop ids from the intent, used unchanged in both the schedule query and the seat query.
     */
    private var departureId: String? = ""
    private var arrivalId: String? = ""

    private var mSelectedBusSchedule: BusSchedule? = null
    /**
     * Stays -1 until a row is tapped, then holds the row index forwarded as selected_bus_postion.
     */
    private var mSelectedPosition = -1
    /**
     * Rows currently shown. It starts as the parcelable list from the intent, which is null when
     * that extra is absent, and is replaced by each successful schedule response; row positions
     * index into it.
     */
    private var availableBuses: ArrayList<BusSchedule>? = null
    private var departureName: String? = null
    private var arrivalName: String? = null
    private var selectedDepartureTime: String? = null
    private var selectedArrivalTime: String? = null
    private var mFare: Int = 0
    private var dynDiscount: Int = 0
    /**
     * Set to false when a seat request is queued and set to true by the handlers of both requests.
     * CancelWebservice reads it 60 seconds after a seat request to decide whether to cancel.
     */
    private var isResponseAvailable: Boolean = false
    private var routeName: String? = null
    private var mStaffSeats: Int = 0
    private var selectedBusTypeSeats: Int = 0
    /**
     * Copy of the tapped row's seat count kept apart from selectedBusTypeSeats. The seat response
     * may rewrite that field from 25 to 29, while this one is forwarded unchanged as
     * _bustype_seats.
     */
    private var buyTypeSeats = -1
    /**
     * Requests are kept in fields so later code can reach them; CancelWebservice cancels
     * buyTicketUrlJson through this reference.
     */
    private var busScheduleUrlJson: JsonObjectRequest? = null
    private var buyTicketUrlJson: JsonObjectRequest? = null
    private var pDialog: SweetAlertDialog? = null
    private var mClientDate: String? = null
    private var bookOrBuy: String? = ""
    /**
     * From the "matchRoot" extra. When true, onCreate fetches fresh schedules at once instead of
     * relying only on the passed list.
     */
    private var flag: Boolean = false
    /**
     * Inclusive bounds of the date strip. setDateRange parses them as "EE, dd MMMM yyyy" in
     * English, so they must use that exact format.
     */
    private var startDate: String? = ""
    private var endDate: String? = ""
    /**
     * Empty unless the tapped row has a discount flag and a parsable discounted amount below its
     * fare; forwarded as dbdFareAmount.
     */
    private var dbdFareAmount: String? = ""
    private var selectedStaffGender: String? = null
    /**
     * Sent as sortBy. The discount button sets "dbd" and the departure button clears it, and the
     * value also stays in effect for later date taps.
     */
    private var sortByFare: String? = ""
    /**
     * One entry per day of the strip. After a date tap exactly one entry has selected set.
     */
    private var departureDates: ArrayList<DepartureDate> = ArrayList()
    /**
     * Horizontal manager of the date strip; the arrow buttons ask it which positions are fully
     * visible.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    private var shortDeparture: String? = ""
    private var shortArrival: String? = ""
    /**
     * Overwritten for every parsed row that has a BUSTYPE, so after parsing these hold the values
     * of the last such row.
     */
    private var via: String? =null
    private var eta: String? =null
    private var routeStepInfo: String? =""
    private var refreshmentStatus = false
    /**
     * Stays null until setDateRange builds at least one date, and the arrow buttons do nothing
     * while it is null.
     */
    private var dayAdapter: DepartureDayAdapter?=null

    /**
     * The order of steps matters: setDialog must run before any request because both requests
     * dereference pDialog, and getDataFromPreviousActivity must run before the ids, dates and
     * labels are read. The list from the intent is bound by setAdapter right away, and any
     * schedule response replaces it later on the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.testlayout)
        setDialog()
        getDataFromPreviousActivity()
        findViewById<TextView>(R.id.select_date).text=mClientDate.toString()
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvDates).layoutManager=linearLayoutManager
        findViewById<RecyclerView>(R.id.rvDates).itemAnimator=DefaultItemAnimator()
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }

        // Reloads the current date sorted with sortBy=dbd. The chosen sort stays set, so later
        // date taps keep it.
        findViewById<LinearLayout>(R.id.btnFilterDiscount).setOnClickListener {
            if (Utils.DETECT_INTERNET_CONNECTION(this)) {
                sortByFare = "dbd"
                call_Buses_Available(departureId, arrivalId, mServerDate)
            } else {
                Toast.makeText(this, "You are not connected to internet.", Toast.LENGTH_SHORT).show()
            }
        }
        // With matchRoot set, the schedule request is sent before the list from the intent is even
        // bound, and its response rebinds the list when it arrives.
        if (flag) {
            call_Buses_Available(departureId, arrivalId, mServerDate)
        }

        findViewById<LinearLayout>(R.id.btnDepartureFilter).setOnClickListener {
            if (Utils.DETECT_INTERNET_CONNECTION(this)) {
                sortByFare = ""
                call_Buses_Available(departureId, arrivalId, mServerDate)
            } else {
                Toast.makeText(this, "You are not connected to internet.", Toast.LENGTH_SHORT).show()
            }
        }

        // Shows the discount info sheet from a bottom dialog; its OK button only writes a log
        // line.
        findViewById<LinearLayout>(R.id.l_dbdinfo).setOnClickListener {
            val inflater = LayoutInflater.from(this)
            val dbdDialog = inflater.inflate(R.layout.dbd_info_dialog_view, null)

            BottomDialog.Builder(this)
                .setCustomView(dbdDialog)
                .setTitle(resources.getString(R.string.dbd_title))
                .setPositiveText("OK")
                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                .setPositiveTextColorResource(android.R.color.white)
                .onPositive {
                    Log.d("BottomDialogs", "Do something!")
                }
                .show()
        }
        setAdapter()
        setDateRange()
        // Steps the strip one day forward from the last fully visible day. For example, with 7
        // dates and position 3 the last one fully visible, the strip scrolls to 4. When no item is
        // fully visible the position is -1, so the strip scrolls to 0.
        findViewById<ImageView>(R.id.btnRightImage).setOnClickListener {
            if (dayAdapter!=null){
                var pos=linearLayoutManager!!.findLastCompletelyVisibleItemPosition()
                if (pos<departureDates.size){
                    pos+=1
                    findViewById<RecyclerView>(R.id.rvDates).scrollToPosition(pos)
                }
            }
        }
        // Steps one day back from the first fully visible day. At position 0, or -1 when no item
        // is fully visible, nothing happens.
        findViewById<ImageView>(R.id.btnLeftImage).setOnClickListener {
            if (dayAdapter!=null){
                var pos=linearLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                if (pos>0){
                    pos-=1
                    findViewById<RecyclerView>(R.id.rvDates).scrollToPosition(pos)
                }
            }
        }


    }

    /**
     * Builds one DepartureDate for every day from startDate to endDate, both included, marks the
     * one equal to mServerDate and binds the strip. A missing or unparsable bound throws inside
     * the try, so the strip stays hidden and dayAdapter stays null.
     */
    private fun setDateRange() {
        try {

            // The weekday label uses the device's default locale, while input parsing is fixed to
            // English.
            val formatter = SimpleDateFormat("E")
            val inputFormat = SimpleDateFormat("EE, dd MMMM yyyy", Locale.ENGLISH)

            var date: Date? = null
            date = inputFormat.parse(startDate!!)
            var date1 = inputFormat.parse(endDate!!)
            // Whole days between the bounds, found by dividing milliseconds by 86,400,000 with
            // integer division that drops any partial day. If the end is 6 days after the start
            // this gives 6, and the loop over 0..6 makes 7 entries.
            val numberOfDays = (date1.time - date.time) / (1000 * 60 * 60 * 24)
            val numOfDaysInt = numberOfDays.toInt()
            var selectedIndex = -1
            for (i in 0..numOfDaysInt) {
                // A fresh Calendar for each day is reset to the start and moved forward i days, so
                // no entry depends on the one before it.
                var cal = Calendar.getInstance()
                cal.setTimeInMillis(date.time)
                cal.add(Calendar.DATE, i)
                val d = DepartureDate()
                d.setClientDate(Utils.GetClientDate(cal!!.getTimeInMillis()));
                d.setServerDate(Utils.GetServerDate(cal!!.getTimeInMillis()));
                d.setWeekDay(formatter.format(cal?.timeInMillis))
                // weekDate is the last two characters of the server date string produced by
                // Utils.GetServerDate.
                d.setWeekDate(d.getServerDate().substring(d.getServerDate().length - 2))
                // Case-insensitive match against the current server date. If no day matches,
                // selectedIndex stays -1 and the strip is not scrolled.
                if (d.getServerDate().equals(mServerDate, ignoreCase = true)) {
                    d.setSelected(true)
                    selectedIndex = i
                } else {
                    d.setSelected(false)
                }
                departureDates.add(d)
            }

            // The adapter is created only when at least one day was built; the strip then scrolls
            // so the selected day is in view.
            if (departureDates != null) {
                if (departureDates.size > 0) {
                    dayAdapter = DepartureDayAdapter(this@FindBusActivity, departureDates)
                    findViewById<RecyclerView>(R.id.rvDates).setVisibility(View.VISIBLE)
                    findViewById<RecyclerView>(R.id.rvDates).setAdapter(dayAdapter)
                    if (selectedIndex!=-1) {
                        findViewById<RecyclerView>(R.id.rvDates).scrollToPosition(selectedIndex)
                    }
                }
            }

        } catch (e: Exception) {
            Log.e("TAG", "setDateRange: "+e)
        }
    }

    /**
     * Called by onCreate and after each schedule response. Offline, it only shows a toast and
     * leaves the current ListView adapter as it is.
     */
    private fun setAdapter() {
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {
            populate_Buses_Available()
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(this, "No Buses Found.")
        }
    }

    /**
     * Reads everything the caller passed. The no-results image is hidden whenever the list extra
     * exists, even when it is empty. The full route labels come from the first schedule in that
     * list, and they are blanked when the list is empty.
     */
    private fun getDataFromPreviousActivity() {

        val _get_Buses = intent
        // This key is also used by go_to_Next_Activity, so the next screen receives the list under
        // the same name.
        availableBuses = _get_Buses.getParcelableArrayListExtra("_Avaliable_Buses")
        if (availableBuses != null) {
            findViewById<ImageView>(R.id.noimage).setVisibility(View.GONE)
        } else {
            findViewById<ImageView>(R.id.noimage).setVisibility(View.VISIBLE)
        }
        try {
            val busSchedules = availableBuses
            if (busSchedules != null) {
                if (busSchedules.size > 0) {
                    findViewById<TextView>(R.id.depar).setText("" + availableBuses!![0].getFULL_DEPARTURE_NAME())
                    findViewById<TextView>(R.id.arrive).setText("" + availableBuses!![0].getFULL_ARRIVAL_NAME())
                } else {
                    findViewById<TextView>(R.id.depar).setText(" ")
                    findViewById<TextView>(R.id.arrive).setText(" ")
                }
            }
        } catch (ex: Exception) {
            ex.message
        }

        refreshmentStatus=intent.getBooleanExtra("refreshmentStatus",false)
        mServerDate = intent.getStringExtra("date")
        mClientDate = intent.getStringExtra("date_String")
        mDepartureName = intent.getStringExtra("depart")
        mArrivalName = intent.getStringExtra("arrival")
        departureId = intent.getStringExtra("departureid")
        arrivalId = intent.getStringExtra("arrivalid")
        schedule = intent.getIntExtra("value", 0)
        bookOrBuy = intent.getStringExtra("bookseat")
        startDate = intent.getStringExtra("s_date")
        endDate = intent.getStringExtra("e_date")
        flag = intent.getBooleanExtra("matchRoot", false)
        shortDeparture = intent.getStringExtra("s_depart")
        shortArrival = intent.getStringExtra("s_arrival")
        routeStepInfo=intent.getStringExtra("RouteStepInfo")
        findViewById<TextView>(R.id.s_depar).setText(shortDeparture)
        findViewById<TextView>(R.id.s_arrive).setText(shortArrival)
    }

    /**
     * Builds the one progress dialog shared by both requests; it cannot be cancelled by the user,
     * so only dismissDialog or the handlers close it.
     */
    private fun setDialog() {
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog!!.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
        pDialog!!.setTitleText("Please Wait ...")
        pDialog!!.setCancelable(false)
    }

    /**
     * Wraps a new BusesListAdapter in a fade-in animation adapter. The wrapper is given the
     * ListView before it is set as that view's adapter, and each call replaces the previous
     * adapter.
     */
    private fun populate_Buses_Available() {
        val _adapter = BusesListAdapter(this, availableBuses)
        val animation_adapter: AnimationAdapter = AlphaInAnimationAdapter(_adapter)
        animation_adapter.setAbsListView(findViewById<ListView>(R.id.list_bus))
        findViewById<ListView>(R.id.list_bus).setAdapter(animation_adapter)
    }

    /**
     * Row tap from the bus list. _POSITION must index the list that is shown now, because the row
     * is read from availableBuses. The method stores the row's values, works out the discounted
     * fare, and then, unless schedule is 1, sends the seat request and starts its timeout.
     * Offline, nothing is stored.
     */
    override fun _Row_Clicked(_POSITION: Int, _SCHEDULE_CODE: String, _DEPARTURE_SEQ: Int, _ARRIVAL_SEQ: Int, _BUSTYPE_SEATS: Int, _STAFF_SEAT: Int, _DEPARTURE_NAME: String, _ARRIVAL_NAME: String, _departure_time: String, _arrival_time: String, _fare: Int, _ROUTE_NAME: String, _BUS_TYPE: Int, _TIME_CODE: Int, _AVAILABILITY: Int, _DATES: String, full_departure_name: String, full_arrival_name: String, _FARE_Y: Int, _STAFF_GENDER: String, isdbdDiscount: String, discountedAmount: String) {
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {
            this.mSelectedBusSchedule = availableBuses!![_POSITION]
            mSelectedPosition = _POSITION
            departureName = _DEPARTURE_NAME
            arrivalName = _ARRIVAL_NAME
            selectedDepartureTime = _departure_time
            selectedArrivalTime = _arrival_time
            // The dynamic discount is copied only for flagged schedules. Otherwise dynDiscount
            // is set to 0.
            if (mSelectedBusSchedule!!.isSetIS_DYN_DISCOUNT) {
                dynDiscount = mSelectedBusSchedule!!.dynDiscountAmount
            } else {
                dynDiscount = 0
            }
            mFare = _fare
            mStaffSeats = _STAFF_SEAT
            selectedBusTypeSeats = _BUSTYPE_SEATS
            mScheduleCode = _SCHEDULE_CODE
            mDepartureSequence = _DEPARTURE_SEQ
            mArrivalSequence = _ARRIVAL_SEQ
            buyTypeSeats = _BUSTYPE_SEATS
            mBusType = _BUS_TYPE
            routeName = _ROUTE_NAME
            timeCode = _TIME_CODE
            mAvailability = _AVAILABILITY
            reserveDates = _DATES
            departureFullName = full_departure_name
            arrivalFullName = full_arrival_name
            mFareY = _FARE_Y
            selectedStaffGender = _STAFF_GENDER

            // Reset on every tap so that a discount from a previously tapped row never carries
            // over.
            dbdFareAmount = ""
            // Example: with a fare of 2000 and discountedAmount "1700", dbdFareAmount becomes
            // "1700". An amount of "2000" or more leaves it empty, and a non-numeric amount throws
            // NumberFormatException, which is caught and also leaves it empty. The flag test
            // ignores case.
            if (!StringUtils.isEmpty(isdbdDiscount) && isdbdDiscount.equals("true", ignoreCase = true)) {
                try {
                    if (!StringUtils.isEmpty(discountedAmount)) {
                        val _discountedAmount = discountedAmount.toInt()
                        if (mFare > _discountedAmount) {
                            dbdFareAmount = "" + discountedAmount.toInt()
                        }
                    }
                } catch (ex: java.lang.Exception) {

                }
            }
            if (schedule != 1) {
                if (mAvailability == 0) {
                    // call_Buy_Ticket resets isResponseAvailable before CancelWebservice starts
                    // its timer, so the later check sees this request's state.
                    call_Buy_Ticket(mServerDate, _SCHEDULE_CODE, _DEPARTURE_SEQ, _ARRIVAL_SEQ, _BUSTYPE_SEATS, _ROUTE_NAME, _BUS_TYPE, departureId, arrivalId, _TIME_CODE)
                    CancelWebservice()
                } else {
                    call_Buy_Ticket(mServerDate, _SCHEDULE_CODE, _DEPARTURE_SEQ, _ARRIVAL_SEQ, _BUSTYPE_SEATS, _ROUTE_NAME, _BUS_TYPE, departureId, arrivalId, _TIME_CODE)
                    CancelWebservice()
                }
            }
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(this, "" + resources.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Passes the seat list and every stored field of the tapped row to Buy_Ticket_Activity. The
     * seat list is also placed in the static Config.buy_tickets, which onResume clears when this
     * screen comes back. The extra keys, including those with spaces, must match what the next
     * screen reads.
     */
    private fun go_to_Next_Activity(_Seat_Available: ArrayList<Buy_Ticket>) {
        val _intent = Intent(this, Buy_Ticket_Activity::class.java)
        val _bundle = Bundle()
        Config.buy_tickets = _Seat_Available
        _bundle.putParcelableArrayList("avaliable_seats", _Seat_Available)
        _bundle.putParcelableArrayList("_Avaliable_Buses", availableBuses)
        _bundle.putParcelable("_Selected_Bus", mSelectedBusSchedule)
        _intent.putExtras(_bundle)
        _intent.putExtra("date_number", mServerDate)
        _intent.putExtra("date_string", mClientDate)
        _intent.putExtra("BUSTYPE SEATS", selectedBusTypeSeats)
        _intent.putExtra("STAFF SEAT", mStaffSeats)
        _intent.putExtra("DEPARTURE NAME", departureName)
        _intent.putExtra("ARRIVAL NAME", arrivalName)
        _intent.putExtra("departure Time", selectedDepartureTime)
        _intent.putExtra("arrival Time", selectedArrivalTime)
        _intent.putExtra("FARE", mFare)
        _intent.putExtra("dynDiscount", dynDiscount)
        _intent.putExtra("FARE_Y", mFareY)
        _intent.putExtra("selected_bus_postion", mSelectedPosition)
        _intent.putExtra("departureid", departureId)
        _intent.putExtra("arrivalid", arrivalId)
        _intent.putExtra("schedual_code", mScheduleCode)
        _intent.putExtra("departure_seq", mDepartureSequence)
        _intent.putExtra("arrival_seq", mArrivalSequence)
        _intent.putExtra("_bustype_seats", buyTypeSeats)
        _intent.putExtra("bookseat", bookOrBuy)
        _intent.putExtra("rout_name", routeName)
        _intent.putExtra("bustype", mBusType)
        _intent.putExtra("time_code", timeCode)
        _intent.putExtra("STAFF_GENDER", selectedStaffGender)
        _intent.putExtra("dbdFareAmount", dbdFareAmount)
        _intent.putExtra("s_depar", shortDeparture)
        _intent.putExtra("s_arrival", shortArrival)
        // ETA comes from the selected schedule and is null when no schedule has been selected.
        _intent.putExtra("eta", mSelectedBusSchedule?.getETA())
        // Forwards this activity's own "size" extra, which is 0 when the caller sent none.
        _intent.putExtra("size", intent.getIntExtra("size", 0))

        startActivity(_intent)
    }

    /**
     * Runs on every return to this screen, and also right after onCreate, emptying the shared seat
     * list. Either static flag in Utils closes the screen. When the pay flag is set, the seat-book
     * flag is also reset first.
     */
    override fun onResume() {
        super.onResume()
        Config.buy_tickets.clear()
        if (Utils._IS_SEAT_BOOK) {
            finish()
        }
        if (Utils._IS_PAY_CLICK) {
            Utils._IS_SEAT_BOOK = false
            finish()
        }
    }

    /**
     * Posts to this thread's looper and runs 60,000 ms later. If no seat response or error has
     * been handled by then, it cancels the request, shows the slow-connection toast and closes the
     * dialog. Any exception thrown there is swallowed.
     */
    private fun CancelWebservice() {
        Handler().postDelayed({
            try {
                // The flag is reset when the seat request is queued and set to true once its
                // response has been handled, so this branch then does nothing.
                if (!isResponseAvailable) {
                    buyTicketUrlJson?.cancel()
                    Utils.TOAST_ERROR_RESPONSE(this@FindBusActivity, "" + resources.getString(R.string.slow_internet))
                    dismissDialog()
                }
            } catch (ex: Exception) {

            }
        }, 60000)
    }

    /**
     * Sends a GET for the tapped schedule's seat grid, with every argument joined into the query
     * string as it is. On success with seats it moves to the next screen; otherwise it shows the
     * server's Info text or a generic error.
     */
    private fun call_Buy_Ticket(date: String?, schedule_code: String?, departure_seq: Int, arrival_seq: Int, _bustype_seats: Int, _rout_name: String?, _bustype: Int, _depart_no: String?, _arrival_no: String?, time_code: Int) {
        // Cleared before the request is queued so the timer armed by CancelWebservice can tell
        // this request has not finished.
        isResponseAvailable = false
        try {
            pDialog!!.show()
        } catch (ex: Exception) {

        }

        val url = Config.Base_Url_Phone_API_2 + "api/schedule/getBusSeats?resDate=" + date + "&tCode=" + time_code + "&schCode=" + schedule_code + "&depSeq=" + departure_seq + "&arrSeq=" + arrival_seq +
                "&busType=" + _bustype + "&depId=" + _depart_no + "&arrId=" + _arrival_no

        val jsonReq = object : Response.Listener<JSONObject> {
            override fun onResponse(json: JSONObject?) {
                try {
                    Log.e("Daewoo Express App", "" + json)
                    val success = json!!.getBoolean("Success")
                    // A row with 25 or 29 seats is handled as 29 both for building the grid and
                    // for the "BUSTYPE SEATS" extra. For example, a 25-seat row sends 29 there but
                    // 25 as _bustype_seats.
                    if (selectedBusTypeSeats == 25 || selectedBusTypeSeats == 29) {
                        selectedBusTypeSeats = 29
                    }
                    if (success) {
                        // Grid_Updation turns the seat, quota and optional fare arrays, the seat
                        // count, the staff seats and the bus type name into the Buy_Ticket list;
                        // an empty result shows the no-seat toast instead of moving on.
                        val grid_Updation = Grid_Updation()
                        val responseArray: JSONArray = json.getJSONArray("Response")
                        val seatQuotaArray: JSONArray = json.getJSONArray("SeatQuota")
                        var seatFareArray: JSONArray? = null
                        // SeatFare is optional and null is passed when it is absent. A missing
                        // Response or SeatQuota throws and ends in the generic error below.
                        if (json.has("SeatFare")) {
                            seatFareArray = json.getJSONArray("SeatFare")
                        }
                        var seat_Available = ArrayList<Buy_Ticket>()
                        seat_Available = grid_Updation.handle_bus(responseArray, seat_Available, seatQuotaArray, selectedBusTypeSeats, seatFareArray, mStaffSeats, mSelectedBusSchedule!!.getBUSTYPE_NAME())
                        if (seat_Available.size > 0) {
                            go_to_Next_Activity(seat_Available)
                        } else {
                            Utils.TOAST_ERROR(this@FindBusActivity, "" + resources.getString(R.string.no_seat))
                        }
                        dismissDialog()
                        isResponseAvailable = true
                    } else {
                        // When Success is false and Info is null, neither the dialog nor the flag
                        // is touched, so the 60-second timer is what closes the dialog.
                        if (!json.isNull("Info")) {
                            Utils.TOAST_ERROR(this@FindBusActivity, "" + json.getString("Info"))
                            dismissDialog()
                            isResponseAvailable = true
                        }
                    }
                } catch (ex: Exception) {
                    Log.e("Daewoo Express App", "exception GET_PICKUP_And_DropOff_Locations: ")
                    Utils.TOAST_ERROR(this@FindBusActivity, "Unable to fetch.Please try again.")
                    dismissDialog()
                    isResponseAvailable = true
                }
            }

        }
        // Called by Volley for network and HTTP failures; it marks the request finished so the
        // timer will not fire its own toast.
        val errorreply = Response.ErrorListener { error ->
            Log.e("Daewoo Express App", "exception GET_PICKUP_And_DropOff_Locations: ")
            dismissDialog()
            isResponseAvailable = true
            Utils.TOAST_ERROR_RESPONSE(this@FindBusActivity, "Unable to fetch.Please try again.")
        }
        // Both requests send the same three headers, and the key and token come from Utils on
        // every send.
        buyTicketUrlJson = object : JsonObjectRequest(Method.GET, url, null, jsonReq, errorreply) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Content-Type"] = "application/json; charset=utf-8"
                headers["ApiKey"] = Utils.ADD_REQUIRED_HEADER()
                headers["TokenId"] = Utils.ADD_Token_Id()
                return headers
            }
        }
        // No retry policy is set here, so this request uses Volley's default policy, unlike the
        // schedule request.
        AppController.getInstance().addToRequestQueue(buyTicketUrlJson!!)
    }

    /**
     * Closes the shared dialog if it is showing; any exception it throws is swallowed. Both
     * request paths and the timer call it.
     */
    fun dismissDialog() {
        try {
            if (pDialog != null) {
                if (pDialog!!.isShowing()) {
                    pDialog!!.dismiss()
                }
            }
        } catch (ex: java.lang.Exception) {

        }
    }

    /**
     * Fetches the schedules for the given stops and date, sorted by sortByFare, and rebuilds the
     * list from the JSON. The user id and type come from the user saved in shared preferences.
     * Rows are coloured by position, and trip status, discount and certificate data are copied
     * onto each BusSchedule. The dialog is shown only if it is not already open.
     */
    private fun call_Buses_Available(departure_code: String?, arrival_code: String?, date: String?) {
        try {
            if (pDialog != null) {
                if (!pDialog!!.isShowing()) {
                    pDialog!!.show()
                }
            }
        }
        catch (ex:java.lang.Exception)
        {
            Log.e("TAG", ""+ex)
        }

        val user: User = Utils.GET_USER_FROM_SHARED_PREFS(this@FindBusActivity)
        val URL: String = Config.Base_Url_Phone_API_2 + "api/schedule/offeredBussesWithDBDV2?UserId=" + user.getPD_Number() + "&UserType=" + user.getUSER_TYPE() + "&Departure=" + departure_code + "&Arrival=" + arrival_code + "&Date=" + date + "&sortBy=" + sortByFare


        val jsonArrReq: JsonObjectRequest =
                object : JsonObjectRequest(Method.GET, URL, null,
                        Response.Listener { response ->
                            val ticket_List: ArrayList<BusSchedule> = ArrayList<BusSchedule>()
                            try {
                                val success = response.getBoolean("Success")
                                if (success) {
                                    val ticketingArray = response.getJSONArray("Response")

                                    // The certificate object is optional. Without it, every row
                                    // gets valid false, proceed true and blank texts.
                                    var covidObj: JSONObject? = null
                                    if (response.has("CovidCertificateConfirmation")){
                                         covidObj = response.getJSONObject("CovidCertificateConfirmation")
                                    }

                                    var covidValid=false
                                    var bookingAllowedNonCertified=true
                                    var covidTitle=""
                                    var covidHeader=""
                                    var covidWarning=""
                                    if (covidObj!=null){

                                        if (covidObj.has("Valid")) {
                                            covidValid = covidObj.optBoolean("Valid")
                                        }
                                        if(covidObj.has("Heading")){
                                            covidHeader = covidObj.optString("Heading")
                                        }
                                        if(covidObj.has("Text")){
                                            covidTitle = covidObj.optString("Text")
                                        }
                                        if(covidObj.has("WarningText")){
                                            covidWarning = covidObj.optString("WarningText")
                                        }
                                        if(covidObj.has("BookingAllowedNonCertified")){
                                            bookingAllowedNonCertified = covidObj.optBoolean("BookingAllowedNonCertified")
                                        }
                                    }
                                    // getJSONArray throws when Response is missing, so that case
                                    // goes to the catch below instead of this else branch.
                                    if (ticketingArray != null && ticketingArray.length() > 0) {
                                        val ticketingCount = ticketingArray.length()
                                        // Declared outside the loop, so a row without BUSTYPE
                                        // reuses the previous row's value when its colour is
                                        // chosen.
                                        var BUS_TYPE = ""
                                        for (i in 0 until ticketingCount) {
                                            val mModel = BusSchedule()
                                            val response_Object = ticketingArray.getJSONObject(i)
                                            // The alias, route step, ETA and BUS_VIA reads use
                                            // getString, which throws when a key is missing. That
                                            // ends parsing for all remaining rows, and the code
                                            // after the catch shows the rows already added.
                                            if (!response_Object.isNull("BUSTYPE")) {
                                                BUS_TYPE = response_Object.getString("BUSTYPE")
                                                mModel.setBUS_TYPE(BUS_TYPE)

                                                var DEPARTURE_NAME_ALIAS=""
                                                DEPARTURE_NAME_ALIAS = response_Object.getString("DEPARTURE_NAME_ALIAS")

                                                var ARRIVAL_NAME_ALIAS=""
                                                ARRIVAL_NAME_ALIAS = response_Object.getString("ARRIVAL_NAME_ALIAS")
                                                var ROUTESTEPINFO=""
                                                ROUTESTEPINFO = response_Object.getString("ROUTESTEPINFO")
                                                mModel.sDep=DEPARTURE_NAME_ALIAS
                                                mModel.sArri=ARRIVAL_NAME_ALIAS
                                                eta = response_Object.getString("ETA")
                                                via=response_Object.getString("BUS_VIA")
                                                mModel.via=via
                                                mModel.routeStepInfo=ROUTESTEPINFO
                                                mModel.setETA(eta)
                                                mModel.setBUS_TYPE(BUS_TYPE)
                                            }
                                            // item color
                                            if (i % 2 == 0) {
                                                if (BUS_TYPE.contains("Discount")) {
                                                    mModel.setROW_COLOR(ContextCompat.getColor(this@FindBusActivity, R.color.discount_color))
                                                } else {
                                                    mModel.setROW_COLOR(ContextCompat.getColor(this@FindBusActivity, R.color.item_one))

                                                }
                                            } else {
                                                if (BUS_TYPE.contains("Discount")) {
                                                    mModel.setROW_COLOR(ContextCompat.getColor(this@FindBusActivity, R.color.discount_color_two))
                                                } else {
                                                    mModel.setROW_COLOR(ContextCompat.getColor(this@FindBusActivity, R.color.item_two))
                                                }
                                            }

                                            if (!response_Object.isNull("RESERVATIONDATE")) {
                                                mModel._RESERVATIONDATE=(response_Object.getString("RESERVATIONDATE"))
                                            }
                                            if (!response_Object.isNull("SCHEDULE_CODE")) {
                                                mModel.setSCHEDULE_CODE(response_Object.getString("SCHEDULE_CODE"))
                                            }
                                            if (!response_Object.isNull("DEPARTURE_SEQ")) {
                                                mModel.setDEPARTURE_SEQ(response_Object.getInt("DEPARTURE_SEQ"))
                                            }
                                            if (!response_Object.isNull("ARRIVAL_SEQ")) {
                                                mModel.setARRIVAL_SEQ(response_Object.getInt("ARRIVAL_SEQ"))
                                            }
                                            if (!response_Object.isNull("SCHEDULE_ROUTE")) {
                                                mModel.setSCHEDULE_ROUTE(response_Object.getInt("SCHEDULE_ROUTE"))
                                            }
                                            if (!response_Object.isNull("SCHEDULE_ROUTE_NAME")) {
                                                mModel.setSCHEDULE_ROUTE_NAME(response_Object.getString("SCHEDULE_ROUTE_NAME"))
                                            }
                                            if (!response_Object.isNull("SCHEDULE_DEPARTURE_TIME")) {
                                                mModel.setSCHEDULE_DEPARTURE_TIME(response_Object.getString("SCHEDULE_DEPARTURE_TIME"))
                                            }
                                            if (!response_Object.isNull("SCHEDULE_ARRIVAL_TIME")) {
                                                mModel.setSCHEDULE_ARRIVAL_TIME(response_Object.getString("SCHEDULE_ARRIVAL_TIME"))
                                            }
                                            if (!response_Object.isNull("SCHEDULE_DEPARTURE_TIME_F")) {
                                                mModel.setFORMATTED_DEPARTURE_TIME_(response_Object.getString("SCHEDULE_DEPARTURE_TIME_F"))
                                            }
                                            if (!response_Object.isNull("SCHEDULE_ARRIVAL_TIME_F")) {
                                                mModel.setFORMATTED_ARRIVAL_TIME_(response_Object.getString("SCHEDULE_ARRIVAL_TIME_F"))
                                            }
                                            if (!response_Object.isNull("TDAY")) {
                                                mModel.time_Dat=(response_Object.getInt("TDAY"))
                                            }
                                            if (!response_Object.isNull("SCHEDULE_TIMECODE")) {
                                                mModel.setSCHEDULE_TIMECODE(response_Object.getInt("SCHEDULE_TIMECODE"))
                                            }
                                            if (!response_Object.isNull("SCHEDULE_BUSTYPE")) {
                                                mModel.setSCHEDULE_BUSTYPE(response_Object.getInt("SCHEDULE_BUSTYPE"))
                                            }
                                            if (!response_Object.isNull("SCHEDULE_EXTRA")) {
                                                mModel.setSCHEDULE_EXTRA(response_Object.getString("SCHEDULE_EXTRA"))
                                            }
                                            if (!response_Object.isNull("DEPARTURE")) {
                                                mModel.setSHORT_DEPARTURE_NAME(response_Object.getString("DEPARTURE"))
                                            }
                                            if (!response_Object.isNull("ARRIVAL")) {
                                                mModel.setSHORT_ARRIVAL_NAME(response_Object.getString("ARRIVAL"))
                                            }
                                            if (!response_Object.isNull("FARE_FARE")) {
                                                mModel.setFARE_FARE(response_Object.getInt("FARE_FARE"))
                                            }
                                            if (!response_Object.isNull("FARE_Y")) {
                                                mModel.fare_Y=(response_Object.getInt("FARE_Y"))
                                            }
                                            if (!response_Object.isNull("BUSTYPE_NAME")) {
                                                mModel.setBUSTYPE_NAME(response_Object.getString("BUSTYPE_NAME"))
                                            }
                                            if (!response_Object.isNull("BUSTYPE_SEATS")) {
                                                mModel.setBUSTYPE_SEATS(response_Object.getInt("BUSTYPE_SEATS"))
                                            }
                                            // When STAFF_SEAT is null and BUSTYPE_SEATS is 34, the
                                            // staff seat count is set to 3; other seat counts
                                            // leave it unset.
                                            if (!response_Object.isNull("STAFF_SEAT")) {
                                                mModel.setSTAFF_SEAT(response_Object.getInt("STAFF_SEAT"))
                                            } else {
                                                if (response_Object.getInt("BUSTYPE_SEATS") == 34) {
                                                    mModel.setSTAFF_SEAT(3)
                                                }
                                            }
                                            if (!response_Object.isNull("RTIME")) {
                                                mModel.r_time=(response_Object.getInt("RTIME"))
                                            }
                                            if (!response_Object.isNull("AVAILABLE")) {
                                                mModel.setAVAILABLE(response_Object.getInt("AVAILABLE"))
                                            }
                                            if (!response_Object.isNull("RESERVED")) {
                                                mModel.setRESERVED(response_Object.getInt("RESERVED"))
                                            }
                                            if (!response_Object.isNull("DELIVERED")) {
                                                mModel.setDELIVERED(response_Object.getInt("DELIVERED"))
                                            }
                                            if (!response_Object.isNull("CURRENT_OPEN")) {
                                                mModel.setCURRENT_OPEN(response_Object.getString("CURRENT_OPEN"))
                                            }
                                            if (!response_Object.isNull("TRIP_STATUS")) {
                                                mModel.setTRIP_STATUS(response_Object.getString("TRIP_STATUS"))
                                            }
                                            // A DROP status replaces the position colour with red.
                                            // The status is read without a null check, so a
                                            // missing TRIP_STATUS throws like the reads above.
                                            if ((response_Object.getString("TRIP_STATUS")) == "DROP") {
                                                mModel.setROW_COLOR(resources.getColor(R.color.red_color))
                                            }

                                            if (!response_Object.isNull("DEPARTURE_NAME")) {
                                                mModel.setFULL_DEPARTURE_NAME(response_Object.getString("DEPARTURE_NAME"))
                                            }
                                            if (!response_Object.isNull("ARRIVAL_NAME")) {
                                                mModel.setFULL_ARRIVAL_NAME(response_Object.getString("ARRIVAL_NAME"))
                                            }

                                            if (!response_Object.isNull("STAFF_GENDER")) {
                                                mModel.setSTAFF_GENDER(response_Object.getString("STAFF_GENDER"))
                                            }
                                            // This block has its own catch: a bad value stops the
                                            // remaining discount and certificate fields for this
                                            // row, but the row is still added.
                                            try {
                                                if (!response_Object.isNull("DBD_ISDISCOUNT")) {
                                                    // Discount values are stored as strings such as
                                                    // "true" or "12", not as booleans or numbers.
                                                    mModel. dbdIsDiscount=("" + response_Object.getBoolean("DBD_ISDISCOUNT"))
                                                }
                                                if (!response_Object.isNull("DBD_SEATSLEFT")) {
                                                    mModel.dbdSeatsLeft=("" + response_Object.getInt("DBD_SEATSLEFT"))
                                                }
                                                if (!response_Object.isNull("DBD_DISCOUNTAMOUNT")) {
                                                    mModel.dbdDiscountedAmount=("" + response_Object.getInt("DBD_DISCOUNTAMOUNT"))
                                                }
                                                if (!response_Object.isNull("IS_DYN_DISCOUNT")) {
                                                    mModel.setSetIS_DYN_DISCOUNT(response_Object.getBoolean("IS_DYN_DISCOUNT"))
                                                }
                                                if (!response_Object.isNull("DYN_DISCOUNT_AMOUNT")) {
                                                    mModel.dynDiscountAmount=(response_Object.getInt("DYN_DISCOUNT_AMOUNT"))
                                                }

                                                ////////////////COVID 19 SECTION//////////////////////////////////
                                                mModel.isCovidProceed = bookingAllowedNonCertified
                                                // The same certificate values, taken once from the
                                                // response, are copied onto every row.
                                                mModel.isCovidValid = covidValid
                                                try{
                                                    mModel.mCovidTitle = covidTitle
                                                    mModel.mCovidHeader = covidHeader
                                                    try{
                                                        mModel.mCovidWarning = covidWarning
                                                    }
                                                    catch (ex:java.lang.Exception){}
                                                }
                                                catch (ex:java.lang.Exception){}

                                            } catch (ex: java.lang.Exception) {
                                            }
                                            ticket_List.add(mModel)
                                        }
                                    } else {
                                        ticket_List.clear()
                                    }
                                    pDialog!!.dismiss()
                                    if (ticket_List.size > 0) {
                                        findViewById<ImageView>(R.id.noimage).setVisibility(View.GONE)
                                        isResponseAvailable = true
                                    } else {
                                        findViewById<ImageView>(R.id.noimage).setVisibility(View.VISIBLE)
                                        Utils.TOAST_ERROR(this@FindBusActivity, "No bus schedule found.")
                                        isResponseAvailable = true
                                        pDialog!!.dismiss()
                                    }
                                    // Replaces the shown list and rebinds it, so row positions
                                    // from now on refer to this new list.
                                    availableBuses = ticket_List
                                    setAdapter()
                                    return@Listener
                                } else {
                                    // When Success is false the placeholder image is shown, but
                                    // availableBuses and the adapter are left unchanged.
                                    findViewById<ImageView>(R.id.noimage).setVisibility(View.VISIBLE)
                                    if (!response.isNull("Info")) {
                                        isResponseAvailable = true
                                        Utils.TOAST_ERROR(this@FindBusActivity, "" + response.getString("Info"))
                                        pDialog!!.dismiss()
                                    }
                                    pDialog!!.dismiss()
                                    return@Listener
                                }
                            } catch (e: java.lang.Exception) {
                                findViewById<ImageView>(R.id.noimage).setVisibility(View.VISIBLE)
                            }
                            // reached only when handling the response failed
                            if (ticket_List.size > 0) {
                                isResponseAvailable = true
                            } else {
                                Utils.TOAST_ERROR(this@FindBusActivity, "No bus schedule found.")
                                isResponseAvailable = true
                                pDialog!!.dismiss()
                            }
                            availableBuses = ticket_List
                            setAdapter()
                            isResponseAvailable = true
                            pDialog!!.dismiss()
                        }, Response.ErrorListener { error ->
                    findViewById<ImageView>(R.id.noimage).setVisibility(View.VISIBLE)
                    if (availableBuses != null) {
                        availableBuses!!.clear()
                        setAdapter()
                    }
                    isResponseAvailable = true
                    Utils.TOAST_ERROR_RESPONSE(this@FindBusActivity, "No bus schedule found.")
                    pDialog!!.dismiss()
                }) {
                    override fun getHeaders(): MutableMap<String, String> {
                        val headers = HashMap<String, String>()
                        headers["Content-Type"] = "application/json; charset=utf-8"
                        headers["ApiKey"] = Utils.ADD_REQUIRED_HEADER()
                        headers["TokenId"] = Utils.ADD_Token_Id()
                        return headers
                    }
                }
        // The retry policy gives a 25,000 ms timeout and one retry. With a backoff multiplier of
        // 1.0, Volley raises the timeout for the retry to 50,000 ms.
        busScheduleUrlJson = jsonArrReq
        busScheduleUrlJson!!.setRetryPolicy(DefaultRetryPolicy(25000, 1, 1.0f))
        AppController.getInstance().addToRequestQueue(busScheduleUrlJson)
    }




    /**
     * Date-strip tap: it updates both date fields, clears the selection on every day, marks the
     * tapped one, refreshes the strip and reloads with the current sort. Offline, only a toast is
     * shown and the selection stays unchanged.
     */
    override fun onDateClick(date: DepartureDate, position: Int) {
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {
            mServerDate = date.getServerDate()
            mClientDate = date.getClientDate()
            if (departureDates != null && departureDates.size > 0) {
                for (i in departureDates) {
                    i.setSelected(false)
                }
            }
            date.setSelected(true)
            findViewById<TextView>(R.id.select_date).text=date.getClientDate().toString()
            dayAdapter?.notifyDataSetChanged()
            call_Buses_Available(departureId, arrivalId, mServerDate)
        } else {
            Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show()
        }

    }
}
