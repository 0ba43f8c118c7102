/*
 * Lists bus schedules between two stops for a chosen date and, when a row is tapped, fetches that
 * bus's seat layout before opening the ticket-buying screen. onCreate reads the route and date
 * range from the launching intent, requests schedules through the app's Volley queue, and builds a
 * horizontal strip of dates from start to end; choosing a date in the strip or tapping the
 * next-date link requests schedules again. Each schedule response is parsed into BusSchedule items
 * that replace availableBuses and are bound to the list adapter, which also feeds the filter
 * sheet. A row tap copies the chosen schedule's details into fields, requests its seats and starts
 * a one-minute timeout, and a successful seat response passes those fields and the parsed seats to
 * Buy_Ticket_Activity. Both requests share one progress dialog and the isResponseAvailable flag.
 */
package com.valreza.ticketing.revamping

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.ProgressHelper
import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.adapter.DepartureDayAdapter
import com.valreza.ticketing.adapter.NewBusesListAdapter
import com.valreza.ticketing.bo.Grid_Updation
import com.valreza.ticketing.interfaces.Click_Bus_Listener
import com.valreza.ticketing.interfaces.FilterOptionClickListener
import com.valreza.ticketing.interfaces.onDepartureDayClick
import com.valreza.ticketing.model.BusSchedule
import com.valreza.ticketing.model.Buy_Ticket
import com.valreza.ticketing.sheets.BusScheduleFilterOptionSheet
import com.valreza.ticketing.ui.Buy_Ticket_Activity
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.DepartureDate
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.find_bus_activity.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the listener for row taps, date-strip taps, filter-sheet results and filter-option
 * clicks, so the adapters and the sheet report back to this activity rather than holding their own
 * state.
 */
class FindBusActivity : AppCompatActivity(), Click_Bus_Listener, onDepartureDayClick,
        BusScheduleFilterOptionSheet.ScheduleFilterClickListener, FilterOptionClickListener{
    /**
     * Current schedule list for the selected date. Each schedule response or error replaces or
     * clears it. It is the list the filter sheet works from, the list a row tap searches by
     * schedule code, and the list sent on to the next screen.
     */
    private var availableBuses: ArrayList<BusSchedule>? = null
    /**
     * Created only when the filter button opens a sheet. onItemClick checks isInitialized before
     * forwarding to it.
     */
    lateinit var filterOptionSheet: BusScheduleFilterOptionSheet

    /**
     * Selected date in the form sent to the server. It goes into both request URLs and is matched
     * against each strip entry's serverDate to mark the selected day.
     */
    private var mServerDate: String? = null
    /**
     * Same selected date in the form shown on screen, kept in step with mServerDate whenever the
     * date changes.
     */
    private var mClientDate: String? = null
    private var departureName: String? = null
    private var arrivalName: String? = null
    private var selectedDepartureTime: String? = null
    private var selectedArrivalTime: String? = null
    private var refreshmentStatus = false
    private var flag = false

    private var pDialog: SweetAlertDialog? = null

    private var busScheduleUrlJson: JsonObjectRequest? = null
    private var buyTicketUrlJson: JsonObjectRequest? = null

    /**
     * Read from the "value" extra. When it equals 1, a row tap stores the schedule details but
     * sends no seat request.
     */
    private var schedule = 0
    private var timeCode = 0

    /**
     * Set to false when a seat request starts and to true by every path that finishes a request.
     * The one-minute timer in cancelWebservice checks it to decide whether to cancel the seat
     * request.
     */
    private var isResponseAvailable = false

    private var mBusListAdapter: NewBusesListAdapter? = null

    private var routeName: String? = null
    private var shortDeparture: String? = null
    private var shortArrival: String? = null
    private var linearLayoutManager: LinearLayoutManager? = null

    private var mDepartureSequence = -1
    private var mArrivalSequence = -1
    private var buyTypeSeats = -1
    private var mBusType = 0
    /**
     * Adapter position of the tapped row, passed on as "selected_bus_postion". Under a filter it
     * indexes the filtered list, not availableBuses.
     */
    private var mSelectedPosition = -1

    private var departureId: String? = ""
    private var arrivalId: String? = ""
    private var mScheduleCode = ""
    private var mSelectedBusSchedule: BusSchedule? = null

    private var bookOrBuy: String? = ""
    private var mStaffSeats = 0
    private var selectedBusTypeSeats = 0
    private var mFare = 0
    private var dynDiscount = 0
    private var mAvailability = 0
    private var reserveDates = ""
    private var departureFullName = ""
    private var arrivalFullName = ""
    private var mFareY = 0
    private var selectedStaffGender: String? = ""
    private var mDepartureName: String? = ""
    private var mArrivalName: String? = ""
    private var startDate: String? = ""
    private var endDate: String? = ""
    /**
     * Discount amount as a string. It stays empty unless the last tapped row passed the checks in
     * _Row_Clicked.
     */
    private var dbdFareAmount = ""
    private var sortByFare = ""
    private var dayAdapter: DepartureDayAdapter? = null
    /**
     * Filled once by setDateRange with one entry per day from startDate to endDate. The strip
     * adapter and setNextDate index into it.
     */
    private var departureDates: ArrayList<DepartureDate>? = ArrayList()
    /**
     * Overwritten by every parsed row that has a BUSTYPE, so after a fetch it holds that last
     * row's ETA. This value is what go_to_Next_Activity sends as "eta".
     */
    private var eta = ""
    private var via: String? = null
    private var routeStepInfo: String? = ""
    /**
     * Index in departureDates of the selected day. It stays -1 if the intent's date matches no
     * strip entry, and setNextDate then offers index 0 as the next date.
     */
    private var mSelectedDatePosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_bus_activity)

        // The dialog must exist before call_Buses_Available tries to show it.
        setDialog()
        // Route ids, dates and the date range must be read from the intent before the first
        // request and setDateRange use them.
        getDataFromPreviousActivity()

        txtSelectedDate.text = mClientDate.toString()

        // A one-span grid laid out horizontally works as a single scrolling row of dates. It is
        // kept in linearLayoutManager, its parent type, so the arrow buttons can query visible
        // positions.
        val mLayoutManager = GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false)
        linearLayoutManager = mLayoutManager
        rvDates.setPadding(5,0,5,0)
        rvDates.layoutManager = mLayoutManager

        btnBack.setOnClickListener { onBackPressed() }


        // The request completes later on the main thread, after setDateRange below has filled
        // departureDates. setNextDate, which the response handlers call, depends on that list and
        // mSelectedDatePosition.
        call_Buses_Available(departureId, arrivalId, mServerDate)

        setDateRange()

        // Scrolls the date strip one step forward from the last fully visible date. For example,
        // with dates 0 to 4 fully visible, it scrolls to position 5.
        btnRightImage.setOnClickListener {
            if (dayAdapter!=null){
                // The !! turns the nullable result into an Int. A layout manager that reports no
                // fully visible item returns RecyclerView.NO_POSITION, which is -1.
                var current = linearLayoutManager?.findLastCompletelyVisibleItemPosition()!!
                if (current<departureDates!!.size){
                    rvDates?.scrollToPosition(current+1)
                }
            }
        }

        // Mirrors the right arrow. It scrolls one step back from the first fully visible date and
        // does nothing when that date is already position 0.
        btnLeftImage.setOnClickListener {
            if (dayAdapter!=null){
                var current = linearLayoutManager?.findFirstCompletelyVisibleItemPosition()!!
                if (current>0){
                    rvDates?.scrollToPosition(current-1)
                }
            }
        }

        // Opens the filter sheet only when the current result list exists and is non-empty. The
        // sheet receives the full availableBuses and reports its filtered list through
        // onSheetItemClick.
        btnFilterOption.setOnClickListener {
            if (availableBuses?.size!=null){
                if (availableBuses?.size!!>0){
                    filterOptionSheet =
                            BusScheduleFilterOptionSheet(this, availableBuses!!)
                    filterOptionSheet?.show(supportFragmentManager, "BusScheduleFilterOptionSheet")
                }
            }
        }


    }

    /**
     * Builds one DepartureDate per calendar day from startDate to endDate inclusive, marks the day
     * that matches mServerDate, and attaches the strip adapter. If parsing or building throws, the
     * exception is logged and the strip gets no adapter, which the arrow buttons check before
     * scrolling.
     */
    private fun setDateRange() {
        try {
            // The weekday label uses the device's default locale, while the parser below is fixed
            // to English so that day and month names in the intent extras parse the same on every
            // device.
            var format = SimpleDateFormat("E")
            val format1 = SimpleDateFormat("EE, dd MMMM yyyy", Locale.ENGLISH)
            var startDateFormat = format1.parse(startDate)
            var endDateFormat = format1.parse(endDate)
            val difference: Long = endDateFormat.time - startDateFormat.time
            // Whole days between the two parsed dates, found by integer division of the
            // millisecond gap by 86,400,000. For a start three days before the end, the difference
            // is 259,200,000 ms, so daysBetween is 3 and total is 4 strip entries.
            val daysBetween = (difference / (1000 * 60 * 60 * 24)).toInt()
            val total = daysBetween + 1

            var defaultPosition = -1

            for (p in 0 until total){
                // Each day starts again from startDate plus p days, rather than adding to the
                // previous day, so every entry is computed independently.
                var cal = Calendar.getInstance()
                cal.setTimeInMillis(startDateFormat.getTime())
                cal.add(Calendar.DATE, p)
                var date = DepartureDate()
                date.clientDate = Utils.GetClientDate(cal.timeInMillis)
                date.serverDate = Utils.GetServerDate(cal.timeInMillis)
                date.weekDay = format.format(cal.time)
                // weekDate takes the last two characters of the server date string, and the strip
                // shows them as the day number.
                var weekDate = date.serverDate.substring(date.serverDate.length-2)
                date.weekDate = weekDate

                // The match ignores case. Only a day whose server date equals mServerDate is
                // selected, and its index becomes both the scroll target and
                // mSelectedDatePosition.
                if (date.serverDate.equals(mServerDate, true)){
                    date.isSelected = true
                    defaultPosition = p
                    mSelectedDatePosition = p
                }else{
                    date.isSelected = false
                }

                // Entries are appended, never cleared first, so this method assumes it runs once
                // per activity instance.
                departureDates?.add(date)
            }
            if (departureDates!=null){
                if (departureDates!!.size>0){
                    dayAdapter = DepartureDayAdapter(this, departureDates!!)
                    rvDates?.visibility = View.VISIBLE
                    rvDates.adapter = dayAdapter

                    // Scrolling happens only if the selected day was found. Otherwise the strip
                    // stays at its start.
                    if (defaultPosition!=-1){
                        rvDates?.scrollToPosition(defaultPosition)
                    }
                }
            }

        }catch (e: Exception){
            Log.e("TAG", "setDateRange: $e", )
        }
    }

    /**
     * Binds availableBuses to the list only when the device reports a connection. Without one, it
     * shows a toast and leaves the previous list on screen.
     */
    private fun setAdapter() {

        if (Utils.DETECT_INTERNET_CONNECTION(this)) {
            populateBusesAvailable()
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(this, "No Buses Found.")
        }
    }

    private fun getDataFromPreviousActivity() {
        val _Intent = intent
        // The incoming list is replaced by the first schedule response, so it only matters if
        // something reads it before that response arrives.
        availableBuses = _Intent.getParcelableArrayListExtra("_Avaliable_Buses")
        refreshmentStatus = _Intent.getBooleanExtra("refreshmentStatus", false)
        mServerDate = _Intent.getStringExtra("date")
        mClientDate = _Intent.getStringExtra("date_String")
        mDepartureName = _Intent.getStringExtra("depart")
        mArrivalName = _Intent.getStringExtra("arrival")
        departureId = _Intent.getStringExtra("departureid")
        arrivalId = _Intent.getStringExtra("arrivalid")
        schedule = _Intent.getIntExtra("value", 0)
        bookOrBuy = _Intent.getStringExtra("bookseat")
        // startDate and endDate must be in the "EE, dd MMMM yyyy" English form that setDateRange
        // parses.
        startDate = _Intent.getStringExtra("s_date")
        endDate = _Intent.getStringExtra("e_date")
        flag = _Intent.getBooleanExtra("matchRoot", false)
        shortDeparture = _Intent.getStringExtra("s_depart")
        shortArrival = _Intent.getStringExtra("s_arrival")
        routeStepInfo = _Intent.getStringExtra("RouteStepInfo")
    }

    /**
     * Builds a single non-cancelable progress dialog. Every request in this activity shows and
     * dismisses this same instance.
     */
    private fun setDialog() {
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        val mProgressHelper: ProgressHelper? = pDialog?.progressHelper
        mProgressHelper?.barColor = ContextCompat.getColor(this, R.color.colorPrimary)
        pDialog?.setTitleText("Please Wait ...")
        pDialog?.setCancelable(false)
    }

    /**
     * Builds a fresh vertical adapter over availableBuses each time it is called, instead of
     * updating the old adapter. A null list makes the !! throw, and the catch only logs it, so the
     * list view keeps its previous content.
     */
    private fun populateBusesAvailable() {
        try {
            val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            rvBusList.layoutManager = mLayoutManager
            rvBusList.itemAnimator = DefaultItemAnimator()
            mBusListAdapter = NewBusesListAdapter(this, availableBuses!!)
            rvBusList?.visibility = View.VISIBLE
            rvBusList.adapter = mBusListAdapter
        } catch (e: Exception) {
            Log.e("populateBusesAvailable", "populateBusesAvailable: $e")
        }
    }

    /**
     * Stores every detail of the tapped schedule in fields for go_to_Next_Activity, then requests
     * the bus's seat map. Without a connection, it stores nothing and shows a toast.
     */
    override fun _Row_Clicked(
        position: Int,
        _Schedule_Code: String,
        _Departure_Seq: Int,
        _Arrival_Seq: Int,
        _BUSTYPE_SEATS: Int,
        _STAFF_SEAT: Int,
        _DEPARTURE_NAME: String,
        _ARRIVAL_NAME: String,
        departureTime: String,
        arrivalTime: String,
        mFare: Int,
        routeName: String,
        mBusType: Int,
        timeCode: Int,
        mAvailability: Int,
        reserveDates: String,
        departureFullName: String,
        arrivalFullName: String,
        fare_y: Int,
        staffGender: String,
        idDbdDiscount: String,
        dbdAmount: String
    ) {
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {
            // The row is found by its schedule code: a list shown after filtering comes from
            // onSheetItemClick and may have different order and size than availableBuses.
            mSelectedBusSchedule = availableBuses!!.first { it.getSCHEDULE_CODE() == _Schedule_Code }
            // first throws NoSuchElementException when no schedule in availableBuses has the
            // tapped code. Nothing here catches that exception.
            mSelectedPosition = position
            departureName = _DEPARTURE_NAME
            arrivalName = _ARRIVAL_NAME
            selectedDepartureTime = departureTime
            selectedArrivalTime = arrivalTime
            // dynDiscount takes the schedule's dynamic discount, or 0 when it has none.
            if (mSelectedBusSchedule!!.isSetIS_DYN_DISCOUNT()) {
                dynDiscount = mSelectedBusSchedule!!.getDynDiscountAmount()
            } else {
                dynDiscount = 0
            }
            // Most parameters are copied into same-named fields with this., because the parameters
            // hide the fields inside this method.
            this.mFare = mFare
            mStaffSeats = _STAFF_SEAT
            selectedBusTypeSeats = _BUSTYPE_SEATS
            mScheduleCode = _Schedule_Code
            mDepartureSequence = _Departure_Seq
            mArrivalSequence = _Arrival_Seq
            buyTypeSeats = _BUSTYPE_SEATS
            this.mBusType = mBusType
            this.routeName = routeName
            this.timeCode = timeCode
            this.mAvailability = mAvailability
            this.reserveDates = reserveDates
            this.departureFullName = departureFullName
            this.arrivalFullName = arrivalFullName
            mFareY = fare_y
            selectedStaffGender = staffGender
            // The discount flag arrives as a string and must equal "true", case ignored.
            // dbdFareAmount is only set when the amount parses as an integer below the fare. For
            // example, fare 2000 and dbdAmount "300" gives "300", while "2500" leaves it empty.
            // A non-numeric amount is silently ignored.
            dbdFareAmount = ""
            if (!StringUtils.isEmpty(idDbdDiscount) && idDbdDiscount.equals(
                    "true",
                    ignoreCase = true
                )
            ) {
                try {
                    if (!StringUtils.isEmpty(dbdAmount)) {
                        val dbdDiscount = dbdAmount.toInt()
                        if (mFare > dbdDiscount) {
                            dbdFareAmount = dbdAmount.toInt().toString() + ""
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // Both availability branches make the same seat request with the current server date
            // and the stop ids from the intent. Each then starts the one-minute watch on that
            // request.
            if (schedule != 1) {
                if (mAvailability == 0) {
                    call_Buy_Ticket(
                        mServerDate,
                        _Schedule_Code,
                        _Departure_Seq,
                        _Arrival_Seq,
                        _BUSTYPE_SEATS,
                        routeName,
                        mBusType,
                        departureId,
                        arrivalId,
                        timeCode
                    )
                    // The timer starts after the request is queued, so buyTicketUrlJson already
                    // holds the request the timer may cancel.
                    cancelWebservice()
                } else {
                    call_Buy_Ticket(
                        mServerDate,
                        _Schedule_Code,
                        _Departure_Seq,
                        _Arrival_Seq,
                        _BUSTYPE_SEATS,
                        routeName,
                        mBusType,
                        departureId,
                        arrivalId,
                        timeCode
                    )
                    cancelWebservice()
                }
            }
        } else {
            // The error text comes from a string resource, unlike the hard-coded toasts elsewhere
            // in this activity.
            Utils.TOAST_NO_INTERNET_CONNECTION(
                this, "" + resources.getString(
                    R.string.no_internet_connection
                )
            )
        }
    }

    /**
     * Opens Buy_Ticket_Activity with the parsed seats and every field stored by the last row tap.
     * It runs only from the success path of call_Buy_Ticket, so these fields always describe the
     * row whose seats were fetched.
     */
    private fun go_to_Next_Activity(_Seat_Available: ArrayList<Buy_Ticket>) {
        val _Intent = Intent(this@FindBusActivity, Buy_Ticket_Activity::class.java)
        val _Bundle = Bundle()
        // The seat list is set on the shared Config field and also placed in the bundle under
        // "avaliable_seats".
        Config.buy_tickets = _Seat_Available
        _Bundle.putParcelableArrayList("avaliable_seats", _Seat_Available)
        _Bundle.putParcelableArrayList("_Avaliable_Buses", availableBuses)
        _Bundle.putParcelable("_Selected_Bus", mSelectedBusSchedule)
        _Intent.putExtras(_Bundle)
        // The extra keys are passed exactly as written, including their spaces and spellings, so
        // any change to a key must match the code that reads it.
        _Intent.putExtra("date_number", mServerDate)
        _Intent.putExtra("date_string", mClientDate)
        _Intent.putExtra("BUSTYPE SEATS", selectedBusTypeSeats)
        _Intent.putExtra("STAFF SEAT", mStaffSeats)
        _Intent.putExtra("DEPARTURE NAME", departureName)
        _Intent.putExtra("ARRIVAL NAME", arrivalName)
        _Intent.putExtra("departure Time", selectedDepartureTime)
        _Intent.putExtra("arrival Time", selectedArrivalTime)
        _Intent.putExtra("FARE", mFare)
        _Intent.putExtra("dynDiscount", dynDiscount)
        _Intent.putExtra("FARE_Y", mFareY)
        _Intent.putExtra("selected_bus_postion", mSelectedPosition)
        _Intent.putExtra("departureid", departureId)
        _Intent.putExtra("arrivalid", arrivalId)
        _Intent.putExtra("schedual_code", mScheduleCode)
        _Intent.putExtra("departure_seq", mDepartureSequence)
        _Intent.putExtra("arrival_seq", mArrivalSequence)
        _Intent.putExtra("_bustype_seats", buyTypeSeats)
        _Intent.putExtra("bookseat", bookOrBuy)
        _Intent.putExtra("rout_name", routeName)
        _Intent.putExtra("bustype", mBusType)
        _Intent.putExtra("time_code", timeCode)
        _Intent.putExtra("STAFF_GENDER", selectedStaffGender)
        _Intent.putExtra("dbdFareAmount", dbdFareAmount)
        _Intent.putExtra("s_depar", shortDeparture)
        _Intent.putExtra("s_arrival", shortArrival)
        _Intent.putExtra("eta", eta)
        startActivity(_Intent)
    }

    override fun onResume() {
        super.onResume()
    }

    /////////////////////////// cancels the seat request if no response has arrived after a minute
    private fun cancelWebservice() {
        // Posts to the main looper so the callback can touch the dialog and show toasts. The
        // posted task is never removed, so it fires 60,000 ms later even after the request has
        // finished.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            try {
                // If any finished request has set the flag by then, the timer does nothing.
                // Otherwise it cancels the pending seat request, shows a slow-connection toast and
                // closes the dialog.
                if (!isResponseAvailable) {
                    buyTicketUrlJson?.cancel()
                    Utils.TOAST_ERROR_RESPONSE(this, "" + resources.getString(R.string.slow_internet))
                    dismissDialog()
                }
            } catch (e: Exception) {
            }
        }, 60000)
    }

    /**
     * Requests the seat map of one schedule with a GET whose query carries the date, time code,
     * schedule code, stop sequences, bus type and stop ids. The success handler parses the seats
     * and moves to the next screen.
     */
    private fun call_Buy_Ticket(
        date: String?,
        schedule_code: String?,
        departure_seq: Int,
        arrival_seq: Int,
        _bustype_seats: Int,
        _rout_name: String?,
        _bustype: Int,
        _depart_no: String?,
        _arrival_no: String?,
        time_code: Int
    ) {
        // Resetting the flag before the request lets the timer started by the caller tell this
        // request's outcome apart from an earlier one.
        isResponseAvailable = false
        try {
            // show() is wrapped because it can throw when the activity window is no longer valid.
            // A failure is ignored and the request still goes out.
            pDialog?.show()
        } catch (e: Exception) {
        }
        // The URL is built by plain concatenation, so a null argument appears in the query as the
        // text "null".
        val _Url =
            (Config.Base_Url_Phone_API_2 + "api/schedule/getBusSeats?resDate=" + date + "&tCode=" + time_code + "&schCode=" + schedule_code
                + "&depSeq=" + departure_seq + "&arrSeq=" + arrival_seq + "&busType=" + _bustype + "&depId=" + _depart_no + "&arrId=" + _arrival_no)
        val _Json_Request = JsonObjectRequest(Request.Method.GET, _Url, null, { response ->
            try {
                Log.e("Daewoo Express App", "" + response)
                // getBoolean throws if "Success" is missing, which sends the handler to the catch
                // below: an error toast, the dialog closed and the flag set.
                val success = response.getBoolean("Success")
                //////////////// seat type ids 25 and 29 map to 29, 100 maps to 33
                if (selectedBusTypeSeats == 25 || selectedBusTypeSeats == 29) {
                    // The normalization writes to the field itself, so later uses keep the mapped
                    // value. For example, 25 becomes 29 and stays 29 for any later tap until the
                    // next tap sets the field again.
                    selectedBusTypeSeats = 29
                }
                if (selectedBusTypeSeats == 100) {
                    selectedBusTypeSeats = 33
                }
                if (success) {
                    val list_bus = response.getJSONArray("Response")
                    // "Response" and "SeatQuota" are required. If either is missing, getJSONArray
                    // throws and the catch reports a fetch failure. "SeatFare" below is optional
                    // and passed as null when absent.
                    val list_seat_quota = response.getJSONArray("SeatQuota")

                    var list_seat_fare: JSONArray? = null
                    if (response.has("SeatFare")) {
                        list_seat_fare = response.getJSONArray("SeatFare")
                    }
                    // Grid_Updation builds the seat list from the bus rows, quotas, optional
                    // fares, normalized seat-type value, staff seat count and the selected
                    // schedule's bus-type name.
                    val grid = Grid_Updation()
                    val parsedSeats: ArrayList<Buy_Ticket> = ArrayList()
                    val seats = grid.handle_bus(
                        list_bus,
                        parsedSeats,
                        list_seat_quota,
                        selectedBusTypeSeats,
                        list_seat_fare,
                        mStaffSeats,
                        mSelectedBusSchedule!!.getBUSTYPE_NAME()
                    )
                    // An empty seat list keeps the user on this screen with a no-seat toast
                    // instead of opening the next activity.
                    if (seats.isNotEmpty()) {
                        go_to_Next_Activity(seats)
                    } else {
                        Utils.TOAST_ERROR(this, "" + resources.getString(R.string.no_seat))
                    }
                    // The flag is set after dismissing, and before the one-minute timer can fire,
                    // so the timer does nothing on this path.
                    dismissDialog()
                    isResponseAvailable = true
                } else {
                    // When Success is false and "Info" is null, this handler closes nothing and
                    // leaves the flag false. The dialog then stays up until the one-minute timer
                    // cancels the request and closes it.
                    if (!response.isNull("Info")) {
                        Utils.TOAST_ERROR(this, "" + response.getString("Info"))
                        dismissDialog()
                        isResponseAvailable = true
                    }
                }
            } catch (e: Exception) {
                // The log message names another operation, but this catch belongs to the seat
                // request.
                Log.e("Daewoo Express App", "exception GET_PICKUP_And_DropOff_Locations: ")
                Utils.TOAST_ERROR(this, "Unable to fetch.Please try again.")
                dismissDialog()
                isResponseAvailable = true
            }
        }, Response.ErrorListener { error ->
            Log.e("Daewoo Express App", "exception GET_PICKUP_And_DropOff_Locations: ")
            // A network or server error closes the dialog and sets the flag, so the pending timer
            // does nothing.
            dismissDialog()
            isResponseAvailable = true
            Utils.TOAST_ERROR_RESPONSE(this, "Unable to fetch.Please try again.")
        })
        // This reference lets cancelWebservice cancel the request later. Each new seat request
        // replaces it.
        buyTicketUrlJson = _Json_Request
        AppController.getInstance().addToRequestQueue(_Json_Request)
    }

    /**
     * Closes the shared dialog only if it exists and is showing. Any exception, such as one from a
     * window already gone, is swallowed.
     */
    fun dismissDialog() {
        try {
            if (pDialog != null && pDialog!!.isShowing()) {
                pDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Fetches the schedules for a stop pair and date, parses each row into a BusSchedule, and
     * rebinds the list. On failure or an empty result, it shows the empty-state layout with a link
     * to the next date.
     */
    private fun call_Buses_Available(departure_code: String?, arrival_code: String?, date: String?) {
        try {
            // The dialog is shown only if it is not already showing, so a refetch started while
            // the dialog is up does not call show() twice.
            if (pDialog != null && !pDialog?.isShowing!!) {
                pDialog?.show()
            }
        } catch (e: Exception) {
            Log.e("TAG", "" + e)
        }
        // The user id and user type come from the user saved in shared preferences and go into the
        // query. sortBy is always sent empty.
        val _User = Utils.GET_USER_FROM_SHARED_PREFS(this)
        val url: String = Config.Base_Url_Phone_API_2+"api/schedule/offeredBussesWithDBDV2?UserId=" + _User.getPD_Number() +
                "&UserType=" + _User.getUSER_TYPE() + "&Departure=" + departure_code + "&Arrival=" + arrival_code + "&Date=" + date + "&sortBy=" + ""
        val _Json_Request = JsonObjectRequest(Request.Method.GET, url, null, Response.Listener<JSONObject> { response ->
            val _Availability = ArrayList<BusSchedule>()
            try {
                val _Status = response.getBoolean("Success")

                // When Success is false the empty-state view and next-date link are shown, and the
                // old list is replaced by an empty one. The dialog is always dismissed.
                if (!_Status) {
                    txtNoDataLayout.visibility = View.VISIBLE
                    setNextDate()
                    isResponseAvailable = true
                    pDialog?.dismiss()
                    if (!response.isNull("Info")) {
                        Utils.TOAST_ERROR(this, "" + response.getString("Info"))
                    }
                    availableBuses = _Availability
                    setAdapter()
                    return@Listener
                }
                // getJSONArray throws if "Response" is missing, which falls to the outer catch and
                // shows the empty state.
                val _Response = response.getJSONArray("Response")

                // _Day is declared outside the loop, so a row whose BUSTYPE is null keeps the
                // previous row's value (or "0" for the first row). That value decides the row's
                // discount colour.
                var _Day = "0"
                var is_covid_certified = false
                var c_title = ""
                var c_header = ""
                var c_warning_text = ""
                var covidTextProceed = true // default to true if response is missing
                val covidCerti: JSONObject?
                if (response.has("CovidCertificateConfirmation")) {
                    covidCerti = response.getJSONObject("CovidCertificateConfirmation")
                } else {
                    covidCerti = null
                }
                // The certificate fields are read once per response and copied onto every parsed
                // schedule in the inner try below. When the object or a key is absent, the
                // defaults above are kept.
                if (response.has("CovidCertificateConfirmation") && covidCerti != null) {
                    if (covidCerti.has("Valid")) {
                        is_covid_certified = covidCerti.optBoolean("Valid")
                    }
                    if (covidCerti.has("Heading")) {
                        c_header = covidCerti.optString("Heading")
                    }
                    if (covidCerti.has("Text")) {
                        c_title = covidCerti.optString("Text")
                    }
                    if (covidCerti.has("WarningText")) {
                        c_warning_text = covidCerti.optString("WarningText")
                    }
                    if (covidCerti.has("BookingAllowedNonCertified")){
                        covidTextProceed = covidCerti.optBoolean("BookingAllowedNonCertified")
                    }
                }
                if (_Response != null && _Response.length() > 0) {
                    for (i in 0.._Response.length() - 1) {
                        val _Item: BusSchedule = BusSchedule()
                        val jsonObject = _Response!!.getJSONObject(i)
                        // The alias, route step, ETA and via keys are read with getString only
                        // when BUSTYPE is present. getString throws if one of them is missing, and
                        // that ends parsing of the whole response.
                        if (!jsonObject.isNull("BUSTYPE")) {
                            _Day = jsonObject.getString("BUSTYPE")
                            _Item.setBUS_TYPE(_Day)
                            val sDepart = jsonObject.getString("DEPARTURE_NAME_ALIAS")
                            val sArrival = jsonObject.getString("ARRIVAL_NAME_ALIAS")
                            val stepInfo = jsonObject.getString("ROUTESTEPINFO")
                            var distance = jsonObject.optString("ROUTE_DISTANCE")
                            _Item.setRouteDistance(distance.replace("\n", ""))
                            _Item.setSDep(sDepart)
                            _Item.setSArri(sArrival)
                            eta = jsonObject.getString("ETA")
                            eta = eta!!.replace("\n", "")
                            via = jsonObject.getString("BUS_VIA")
                            via = via!!.replace("\n", "")
                            _Item.setVia((via)!!)
                            _Item.setRouteStepInfo(stepInfo)
                            _Item.setETA((eta)!!)
                            _Item.setBUS_TYPE(_Day)
                        }
                        // Rows alternate between two colours by index, and each parity has its own
                        // discount colour when the bus type text contains "Discount". For example,
                        // row 0 with type "Discount Business" gets discount_color, and row 1
                        // without it gets item_two.
                        if (i % 2 == 0) {
                            if (_Day.contains("Discount")) {
                                _Item.setROW_COLOR(ContextCompat.getColor(this, R.color.discount_color))
                            } else {
                                _Item.setROW_COLOR(ContextCompat.getColor(this, R.color.item_one))
                            }
                        } else {
                            if (_Day.contains("Discount")) {
                                _Item.setROW_COLOR(ContextCompat.getColor(this, R.color.discount_color_two))
                            } else {
                                _Item.setROW_COLOR(ContextCompat.getColor(this, R.color.item_two))
                            }
                        }
                        if (!jsonObject.isNull("RESERVATIONDATE")) {
                            _Item.set_RESERVATIONDATE(
                                jsonObject.getString(
                                    "RESERVATIONDATE"
                                )
                            )
                        }
                        if (!jsonObject.isNull("SCHEDULE_CODE")) {
                            _Item.setSCHEDULE_CODE(
                                jsonObject.getString(
                                    "SCHEDULE_CODE"
                                )
                            )
                        }
                        if (!jsonObject.isNull("DEPARTURE_SEQ")) {
                            _Item.setDEPARTURE_SEQ(
                                jsonObject.getInt(
                                    "DEPARTURE_SEQ"
                                )
                            )
                        }
                        if (!jsonObject.isNull("ARRIVAL_SEQ")) {
                            _Item.setARRIVAL_SEQ(jsonObject.getInt("ARRIVAL_SEQ"))
                        }
                        if (!jsonObject.isNull("SCHEDULE_ROUTE")) {
                            _Item.setSCHEDULE_ROUTE(
                                jsonObject.getInt(
                                    "SCHEDULE_ROUTE"
                                )
                            )
                        }
                        if (!jsonObject.isNull("SCHEDULE_ROUTE_NAME")) {
                            _Item.setSCHEDULE_ROUTE_NAME(
                                jsonObject.getString(
                                    "SCHEDULE_ROUTE_NAME"
                                )
                            )
                        }
                        if (!jsonObject.isNull("SCHEDULE_DEPARTURE_TIME")) {
                            _Item.setSCHEDULE_DEPARTURE_TIME(
                                jsonObject.getString(
                                    "SCHEDULE_DEPARTURE_TIME"
                                )
                            )
                        }
                        if (!jsonObject.isNull("SCHEDULE_ARRIVAL_TIME")) {
                            _Item.setSCHEDULE_ARRIVAL_TIME(
                                jsonObject.getString(
                                    "SCHEDULE_ARRIVAL_TIME"
                                )
                            )
                        }
                        if (!jsonObject.isNull("SCHEDULE_DEPARTURE_TIME_F")) {
                            _Item.setFORMATTED_DEPARTURE_TIME_(
                                jsonObject.getString("SCHEDULE_DEPARTURE_TIME_F")
                            )
                        }
                        if (!jsonObject.isNull("SCHEDULE_ARRIVAL_TIME_F")) {
                            _Item.setFORMATTED_ARRIVAL_TIME_(
                                jsonObject.getString(
                                    "SCHEDULE_ARRIVAL_TIME_F"
                                )
                            )
                        }
                        if (!jsonObject.isNull("TDAY")) {
                            _Item.setTime_Dat(jsonObject.getInt("TDAY"))
                        }
                        if (!jsonObject.isNull("SCHEDULE_TIMECODE")) {
                            _Item.setSCHEDULE_TIMECODE(
                                jsonObject.getInt(
                                    "SCHEDULE_TIMECODE"
                                )
                            )
                        }
                        if (!jsonObject.isNull("SCHEDULE_BUSTYPE")) {
                            _Item.setSCHEDULE_BUSTYPE(
                                jsonObject.getInt(
                                    "SCHEDULE_BUSTYPE"
                                )
                            )
                        }
                        if (!jsonObject.isNull("SCHEDULE_EXTRA")) {
                            _Item.setSCHEDULE_EXTRA(
                                jsonObject.getString(
                                    "SCHEDULE_EXTRA"
                                )
                            )
                        }
                        if (!jsonObject.isNull("DEPARTURE")) {
                            _Item.setSHORT_DEPARTURE_NAME(
                                jsonObject.getString(
                                    "DEPARTURE"
                                )
                            )
                        }
                        if (!jsonObject.isNull("ARRIVAL")) {
                            _Item.setSHORT_ARRIVAL_NAME(
                                jsonObject.getString(
                                    "ARRIVAL"
                                )
                            )
                        }
                        if (!jsonObject.isNull("FARE_FARE")) {
                            _Item.setFARE_FARE(jsonObject.getInt("FARE_FARE"))
                        }
                        if (!jsonObject.isNull("FARE_Y")) {
                            _Item.setFare_Y(jsonObject.getInt("FARE_Y"))
                        }
                        if (!jsonObject.isNull("BUSTYPE_NAME")) {
                            _Item.setBUSTYPE_NAME(
                                jsonObject.getString(
                                    "BUSTYPE_NAME"
                                )
                            )
                        }
                        if (!jsonObject.isNull("BUSTYPE_SEATS")) {
                            _Item.setBUSTYPE_SEATS(jsonObject.getInt("BUSTYPE_SEATS"))
                        }
                        // When STAFF_SEAT is null, a bus whose BUSTYPE_SEATS is 34 gets 3 staff
                        // seats, and any other bus keeps the model's default. getInt throws here
                        // if BUSTYPE_SEATS is also null.
                        if (!jsonObject.isNull("STAFF_SEAT")) {
                            _Item.setSTAFF_SEAT(jsonObject.getInt("STAFF_SEAT"))
                        } else {
                            if (jsonObject.getInt("BUSTYPE_SEATS") == 34) {
                                _Item.setSTAFF_SEAT(3)
                            }
                        }
                        if (!jsonObject.isNull("RTIME")) {
                            _Item.setR_time(jsonObject.getInt("RTIME"))
                        }
                        if (!jsonObject.isNull("AVAILABLE")) {
                            _Item.setAVAILABLE(jsonObject.getInt("AVAILABLE"))
                        }
                        if (!jsonObject.isNull("RESERVED")) {
                            _Item.setRESERVED(jsonObject.getInt("RESERVED"))
                        }
                        if (!jsonObject.isNull("DELIVERED")) {
                            _Item.setDELIVERED(jsonObject.getInt("DELIVERED"))
                        }
                        if (!jsonObject.isNull("CURRENT_OPEN")) {
                            _Item.setCURRENT_OPEN(
                                jsonObject.getString(
                                    "CURRENT_OPEN"
                                )
                            )
                        }
                        if (!jsonObject.isNull("TRIP_STATUS")) {
                            _Item.setTRIP_STATUS(jsonObject.getString("TRIP_STATUS"))
                        }
                        // The red colour overrides the alternating colour for rows whose trip
                        // status is "DROP". getString throws when the key is missing, which sends
                        // the whole response to the outer catch.
                        if (jsonObject.getString("TRIP_STATUS") == "DROP") {
                            _Item.setROW_COLOR(resources.getColor(R.color.red_color))
                        }
                        if (!jsonObject.isNull("DEPARTURE_NAME")) {
                            _Item.setFULL_DEPARTURE_NAME(
                                jsonObject.getString(
                                    "DEPARTURE_NAME"
                                )
                            )
                        }
                        if (!jsonObject.isNull("ARRIVAL_NAME")) {
                            _Item.setFULL_ARRIVAL_NAME(
                                jsonObject.getString(
                                    "ARRIVAL_NAME"
                                )
                            )
                        }
                        if (!jsonObject.isNull("STAFF_GENDER")) {
                            _Item.setSTAFF_GENDER(jsonObject.getString("STAFF_GENDER"))
                        }
                        // Failures in this block are swallowed per row. The row is still added,
                        // but the setters after the failing one are skipped, including the
                        // certificate values.
                        try {
                            if (!jsonObject.isNull("DBD_ISDISCOUNT")) {
                                _Item.setDbdIsDiscount("" + jsonObject.getBoolean("DBD_ISDISCOUNT"))
                            }
                            if (!jsonObject.isNull("DBD_SEATSLEFT")) {
                                _Item.setDbdSeatsLeft("" + jsonObject.getInt("DBD_SEATSLEFT"))
                            }
                            if (!jsonObject.isNull("DBD_DISCOUNTAMOUNT")) {
                                _Item.setDbdDiscountedAmount("" + jsonObject.getInt("DBD_DISCOUNTAMOUNT"))
                            }
                            if (!jsonObject.isNull("IS_DYN_DISCOUNT")) {
                                _Item.setSetIS_DYN_DISCOUNT(jsonObject.getBoolean("IS_DYN_DISCOUNT"))
                            }
                            if (!jsonObject.isNull("DYN_DISCOUNT_AMOUNT")) {
                                _Item.setDynDiscountAmount(jsonObject.getInt("DYN_DISCOUNT_AMOUNT"))
                            }
                            _Item.setCovidProceed(covidTextProceed)
                            _Item.setCovidValid(is_covid_certified)
                            _Item.setmCovidTitle(c_title)
                            _Item.setmCovidHeader(c_header)
                            _Item.setmCovidWarning(c_warning_text)
                        } catch (e2: Exception) {
                        }
                        // Rows are appended in response order, and the adapter shows them in that
                        // order.
                        _Availability.add(_Item)
                    }
                } else {
                    _Availability.clear()
                }
                // The inner catch repeats the outcome of the outer one, so a failure while
                // updating views still leaves availableBuses and the list rebound.
                try {
                    if (pDialog != null) {
                        pDialog?.dismiss()
                    }
                    // A non-empty result hides the empty state. An empty Response array shows the
                    // empty state, a next-date link and a toast.
                    if (_Availability.size > 0) {
                        txtNoDataLayout.visibility = View.GONE
                        isResponseAvailable = true
                    } else {
                        txtNoDataLayout.visibility = View.VISIBLE
                        setNextDate()
                        Utils.TOAST_ERROR(this, "No schedule found.Please try again.")
                        isResponseAvailable = true
                        if (pDialog != null) {
                            pDialog?.dismiss()
                        }
                    }
                    // availableBuses is replaced only after the colour and empty-state handling,
                    // and setAdapter binds it only when a connection is detected.
                    availableBuses = _Availability
                    setAdapter()
                } catch (e1: Exception) {
                    txtNoDataLayout.visibility = View.VISIBLE
                    setNextDate()
                    if (_Availability.size > 0) {
                        isResponseAvailable = true
                    } else {
                        Utils.TOAST_ERROR(this, "No schedule found. Please try again.")
                        isResponseAvailable = true
                        if (pDialog != null) {
                            pDialog?.dismiss()
                        }
                    }
                    availableBuses = _Availability
                    setAdapter()
                    isResponseAvailable = true
                    if (pDialog != null) {
                        pDialog?.dismiss()
                    }
                }
            } catch (e: Exception) {
                // If parsing stops part way, _Availability holds the rows parsed before the
                // failure. They are still bound to the list, while the empty-state layout is also
                // shown.
                txtNoDataLayout.visibility =View.VISIBLE
                setNextDate()
                if (_Availability.size > 0) {
                    isResponseAvailable = true
                } else {
                    Utils.TOAST_ERROR(this, "No schedule found. Please try again.")
                    isResponseAvailable = true
                    if (pDialog != null) {
                        pDialog?.dismiss()
                    }
                }
                // The flag and the dialog dismissal are repeated after setAdapter, so every catch
                // path ends with the dialog closed.
                availableBuses = _Availability
                setAdapter()
                isResponseAvailable = true
                if (pDialog != null) {
                    pDialog?.dismiss()
                }
            }
        }, Response.ErrorListener { error ->
            txtNoDataLayout.visibility = View.VISIBLE
            // On a network error, availableBuses is cleared in place and rebound, so the list
            // empties while the strip and selected date stay as they were.
            setNextDate()
            // The clear and rebind happen only when a list already exists. Otherwise only the
            // empty state and toast appear.
            if (availableBuses != null) {
                availableBuses!!.clear()
                setAdapter()
            }
            isResponseAvailable = true
            Utils.TOAST_ERROR_RESPONSE(this, "Unable to find schedule.Please try again.")
            if (pDialog != null) {
                pDialog?.dismiss()
            }
        })
        busScheduleUrlJson = _Json_Request
        // 25,000 ms timeout with one retry and a backoff multiplier of 1.0, so a stalled request
        // can take about 50 seconds before the error listener runs.
        _Json_Request.setRetryPolicy(DefaultRetryPolicy(25000, 1, 1.0f))
        AppController.getInstance().addToRequestQueue(_Json_Request)
    }

    /**
     * Shows the next strip date under the empty-state message and sets its click to move the
     * selection there and fetch again. Any exception hides that sub-layout.
     */
    fun setNextDate(){
        try {
            if (departureDates!=null){
                if (departureDates!!.size>0){
                    // The link appears only while a later date exists. For example, with 5 dates
                    // and position 2 selected, it shows index 3. At position 4, the last, the
                    // sub-layout is hidden.
                    if (mSelectedDatePosition<departureDates?.size!!-1){
                        txtNoSubLayout.visibility = View.VISIBLE
                        // When mSelectedDatePosition is -1, because the intent date was outside
                        // the strip, index 0 is offered as the next date.
                        var nextDate: DepartureDate = departureDates!![mSelectedDatePosition+1]
                        txtNextDate?.text = nextDate.clientDate.toString()
                    }else{
                        txtNoSubLayout.visibility = View.GONE
                    }

                    // The click listener is set even when the sub-layout is hidden. On click, it
                    // re-reads the date one past the current position, so repeated clicks step
                    // forward one day at a time.
                    txtNextDate.setOnClickListener {
                        var date: DepartureDate = departureDates!![mSelectedDatePosition+1]
                        txtNextDate?.text = date.clientDate.toString()
                        mServerDate = date.serverDate
                        mClientDate = date.clientDate
                        if (departureDates!=null){
                            if (departureDates!!.size>0){
                                for (i in departureDates!!){
                                    i.isSelected = false
                                }
                            }
                        }
                        date.isSelected = true
                        txtSelectedDate?.text = date.clientDate.toString()
                        // The position is incremented after the date is chosen, so the next empty
                        // result offers the day after this one.
                        mSelectedDatePosition++

                        if (dayAdapter!=null){
                            dayAdapter!!.notifyDataSetChanged()
                        }

                        // The refetch uses the new mServerDate. Its response decides whether the
                        // link is shown again.
                        call_Buses_Available(departureId, arrivalId, mServerDate)
                    }
                }

            }
        }catch (e: Exception){
            txtNoSubLayout.visibility = View.GONE
        }

    }

    /**
     * Handles a tap on a strip date. It selects that day and refetches schedules. Without a
     * connection, it only shows a toast and keeps the previous selection.
     */
    override fun onDateClick(date: DepartureDate, position: Int) {
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {
            mServerDate = date.getServerDate()
            mClientDate = date.getClientDate()
            mSelectedDatePosition = position
            // All entries are unselected before the tapped one is marked, so exactly one day
            // appears selected after notifyDataSetChanged.
            if (departureDates != null) {
                if (departureDates!!.size > 0) {
                    for (items in departureDates!!) {
                        items.isSelected = false
                    }
                }
            }

            // The date object is the strip's own entry, so setting its flag changes what the
            // adapter draws.
            date.isSelected = true
            txtSelectedDate.text = date.clientDate.toString()

            if (dayAdapter != null) {
                dayAdapter!!.notifyDataSetChanged()
            }

            // The refetch replaces availableBuses. Any filtered view from the sheet is lost once
            // the response is bound.
            call_Buses_Available(departureId, arrivalId, mServerDate)
        }else{
            Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Only the displayed adapter changes; availableBuses keeps the full list. An empty result
     * keeps the current view.
     */
    override fun onSheetItemClick(scheduleList: ArrayList<BusSchedule>) {
        // An empty filtered list is ignored, so filtering down to nothing leaves the previous rows
        // visible.
        if (scheduleList!=null){
            if (scheduleList.size>0){
                Log.e("Count ${availableBuses?.size}", "Count: ${scheduleList.size}")
                mBusListAdapter = NewBusesListAdapter(this, scheduleList)
                rvBusList?.visibility = View.VISIBLE
                rvBusList.adapter = mBusListAdapter
            }
        }
    }

    override fun onBottomSheetDismiss() {
        Toast.makeText(this, "Dismiss", Toast.LENGTH_SHORT).show()
    }

    /**
     * Forwards filter-option clicks to the sheet. The isInitialized check avoids the exception
     * that reading an unset lateinit property would throw before the filter button has created a
     * sheet.
     */
    override fun onItemClick(position: Int, busType: String) {
        if (this::filterOptionSheet.isInitialized){
            if(filterOptionSheet!=null){
                filterOptionSheet!!.onItemClick(position, busType)
            }
        }
    }
}
