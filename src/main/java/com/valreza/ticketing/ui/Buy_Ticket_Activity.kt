/*
 * Shows a bus seat map for one trip, collects the seats the user picks, checks how many were
 * picked, and sends a booking request; a successful booking opens the confirmation screen.
 * onCreate reads the trip details from the launching intent into fields. It then builds the seat
 * grid, with a column count and a trimmed seat list that depend on the bus type's seat count. Seat
 * picking and gender or dependant choice pass back and forth between the grid adapter, a bottom
 * sheet and a strip of selected seats through the listener methods this activity implements.
 * Booking runs checkBookingBefore, then BookSeats, which fills the comma-joined seat, gender and
 * dependant strings and the left/right counts, then nowCallBuyTicketWebservice, which reads those
 * fields. Because of this shared state, BookSeats must run before the request is built.
 */
package com.valreza.ticketing.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.adapter.Bus_Ticket_Adapter
import com.valreza.ticketing.adapter.SelectedSeatsAdapter
import com.valreza.ticketing.bo.Grid_Updation
import com.valreza.ticketing.interfaces.Click_Buy_Listener
import com.valreza.ticketing.model.BusSchedule
import com.valreza.ticketing.model.Buy_Ticket
import com.valreza.ticketing.model.Seat_Info
import com.valreza.ticketing.sheets.ShowAddDependentSheet
import com.valreza.ticketing.sheets.ShowSeatConfirmationDialog
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.DaewooUtils
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.valreza.ticketing.webservices.WebServices
import com.google.android.material.button.MaterialButton
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the listener for the grid adapter, the seat confirmation sheet, the selected-seats
 * strip and the dependant sheet; most callbacks are forwarded to bus_ticket_adapter, and the seat
 * list that comes back enters the booking flow.
 */
class Buy_Ticket_Activity : AppCompatActivity(), Click_Buy_Listener,
    ShowSeatConfirmationDialog.SeatDialogClickListener,
    SelectedSeatsAdapter.onSeatCloseClickListener, ShowAddDependentSheet.ItemClickListener {
    companion object {

    }

    var i = 1
    /**
     * Read from the intent in onCreate; sent as departureId/arrivalId in the booking body and
     * passed on to the confirmation screen.
     */
    private var departureId: String? = ""
    private var arrivalId: String? = ""
    /**
     * Seat count of the bus type, from the "BUSTYPE SEATS" extra; it picks the grid column count
     * and list trimming, and BookSeats splits seats into left and right counts only when it is 29
     * or 42.
     */
    private var _Bustype_Seats = 0
    private var _departure_Time: String? = null
    private var _arrival_Time: String? = null
    private var Is_response = false
    private var _Date: String? = null
    private var _Arrival_Name: String? = null
    /**
     * Holds the server's "Message" from the last booking response, or the default failure text; it
     * is forwarded to the confirmation screen as "info".
     */
    var Info: String? = null
    private var _Departure_Name: String? = null
    /**
     * These three strings are rebuilt from scratch on each BookSeats call and read later by the
     * request builder and the confirmation launcher, so they always reflect the last seat list
     * that was booked.
     */
    private var seat_Nunmber_comma_seperated: String = ""
    private var dependents_comma_seperated: String = ""
    private var genders_comma_seperated: String = ""
    private var _buy_url: JsonObjectRequest? = null
    /**
     * Required exact seat count when positive. onCreate overwrites this default with the "size"
     * extra, which falls back to 0 (no exact count enforced).
     */
    private var size = 1
    /**
     * Read from the intent and handed on unchanged to the confirmation screen in its bundle; it
     * stays null if reading the extra threw.
     */
    private var avaliableBuses: java.util.ArrayList<BusSchedule>? = null
    /**
     * Non-cancelable progress dialog created in onCreate; the booking request shows it, and each
     * response path dismisses it.
     */
    private var pDialog: SweetAlertDialog? = null
    private var _Schedule_Code: String? = ""
    private var _Date_s: String? = null
    private var _Departure_Seq = -1
    private var _Arrival_Seq = -1
    private var _BUSTYPE_SEATS = -1
    /**
     * The "bookseat" extra; only the exact value "buy" selects the bookMode "2" request body, and
     * any other value, including null, selects bookMode "1".
     */
    private var _book_or_buy: String? = ""
    private var _Rout_Name: String? = ""
    private var s_depar: String? = ""
    private var s_arrival: String? = ""
    /**
     * Counts of selected seats on each side, reset and recomputed by BookSeats and sent as
     * lSeats/rSeats; both stay 0 for bus types other than 29 and 42.
     */
    var leftSeats = 0
    var rightSeats = 0
    /**
     * Token returned by Send_Android_Id during onCreate.
     */
    var alreadyToken = ""
    private var _Bus_Buy_Ticket_Url_Json: JsonObjectRequest? = null
    /**
     * Set through set_price and forwarded to the confirmation screen as "totalfare" and
     * "discountedPrice"; amount stays null if set_price is never called.
     */
    private var amount: String? = null
    /**
     * Passed to the grid adapter together with the seat list.
     */
    private var staffGender: String? = null
    private var discountedPrice = 0
    /**
     * Bus chosen on the previous screen; the request builder and confirmation launcher dereference
     * it with !!, so the "_Selected_Bus" extra has to be present.
     */
    private var _Selected_Bus: BusSchedule? = null
    /**
     * Sent as pdmVaccinated in every booking body; it starts as "N".
     */
    private var covidOption = "N"

    /**
     * Sets up the screen from intent extras, builds the grid when a connection is detected, and
     * wires both confirm buttons to the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newgrid)
        // Runs the token registration check once per screen creation and keeps the token.
        alreadyToken = Send_Android_Id()
        // Resets the shared box values so nothing from an earlier booking remains set until a
        // successful booking response here sets them again.
        AppController.BoxPrice = "0"
        AppController.BoxAllowed = false
        AppController.BoxCode = "9"
        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }
        // The progress dialog is configured once here and reused for every request made from this
        // screen.
        pDialog = SweetAlertDialog(this@Buy_Ticket_Activity, SweetAlertDialog.PROGRESS_TYPE)
        pDialog?.progressHelper?.barColor =
            ContextCompat.getColor(this@Buy_Ticket_Activity, R.color.colorPrimary)
        pDialog?.setTitleText("Please Wait ...")
        pDialog?.setCancelable(false)
        // This local i holds the launching intent and shadows the class property of the same name
        // inside onCreate.
        val i = intent
        // The seat list prepared before this screen opened; populateBusSeatsGridView may remove
        // entries from it in place.
        val buy_Ticket_List = Config.buy_tickets
        _Selected_Bus =
            i.getParcelableExtra("_Selected_Bus")
        // When a positive exact seat count is passed, the main button is relabelled, and
        // checkBookingBefore then requires exactly that many seats.
        size = i.getIntExtra("size", 0)
        if (size > 0) {
            findViewById<Button>(R.id.buy_ticket).text = "Shift Tickets"
        }
        // If reading the parcelable list throws, the exception is only evaluated for its message
        // and discarded, so avaliableBuses stays null and creation continues.
        try {
            avaliableBuses = i.getParcelableArrayListExtra<BusSchedule>("_Avaliable_Buses")
        } catch (e: Exception) {
            e.message
        }
        staffGender = i.getStringExtra("STAFF_GENDER")
        _Date = i.getStringExtra("date_number")
        _Date_s = i.getStringExtra("date_string")
        _Bustype_Seats = i.getIntExtra("BUSTYPE SEATS", 0)
        _Staff_Seats = i.getIntExtra("STAFF SEAT", 0)
        _Departure_Name = i.getStringExtra("DEPARTURE NAME")
        _Arrival_Name = i.getStringExtra("ARRIVAL NAME")
        _departure_Time = i.getStringExtra("departure Time")
        _arrival_Time = i.getStringExtra("arrival Time")
        // These fare, bus type and time values are stored in fields declared lower in the class;
        // Fare, Fare_y and _Staff_Seats also feed the grid adapter and request body.
        dbdFareAmount = i.getStringExtra("dbdFareAmount")
        Fare = i.getIntExtra("FARE", 0)
        dynDiscount = i.getIntExtra("dynDiscount", 0)
        Fare_y = i.getIntExtra("FARE_Y", 0)
        departureId = i.getStringExtra("departureid")
        arrivalId = i.getStringExtra("arrivalid")
        _Schedule_Code = i.getStringExtra("schedual_code")
        _Arrival_Seq = i.getIntExtra("arrival_seq", 0)
        _Departure_Seq = i.getIntExtra("departure_seq", 0)
        _BUSTYPE_SEATS = i.getIntExtra("_bustype_seats", 0)
        _book_or_buy = i.getStringExtra("bookseat")
        Bus_Type = i.getIntExtra("bustype", 0)
        _Rout_Name = i.getStringExtra("rout_name")
        Time_Code = i.getIntExtra("time_code", 0)
        s_depar = i.getStringExtra("s_depar")
        // Parentheses in the full departure name become spaces before capitalization, so "A (B)"
        // becomes "A  B "; the departure time goes on a second line, and a null name or time is
        // concatenated as text.
        findViewById<TextView>(R.id.departure_name_full).setText(
            DaewooUtils.capitalizeFirstLetterOfEachWord(
                _Selected_Bus?.getFULL_DEPARTURE_NAME()?.replace("(", " ")
                    ?.replace(")", " ")
            )
                    + '\n' + _departure_Time + ""
        )
        s_arrival = i.getStringExtra("s_arrival")
        eta = i.getStringExtra("eta")
        findViewById<TextView>(R.id.arrival_name_full).setText(
            DaewooUtils.capitalizeFirstLetterOfEachWord(
                _Selected_Bus?.getFULL_ARRIVAL_NAME()?.replace("(", " ")
                    ?.replace(")", " ")
            )
                    + '\n' + _arrival_Time + ""
        )

        // The grid and its adapter are created only when a connection is detected; otherwise
        // bus_ticket_adapter stays null and the button handlers below do nothing.
        if (Utils.DETECT_INTERNET_CONNECTION(this@Buy_Ticket_Activity)) {
            populateBusSeatsGridView(buy_Ticket_List, findViewById(R.id.grid))
        }
        // Both buttons make the same adapter call; the ?. skips it when no grid was built.
        findViewById<Button>(R.id.buy_ticket).setOnClickListener {
            bus_ticket_adapter?.get_Ticket_List()
        }

        findViewById<MaterialButton>(R.id.btnConfirmSelection).setOnClickListener {
            bus_ticket_adapter?.get_Ticket_List()
        }
        findViewById<TextView>(R.id.txtDepartureDateTime).text = _Date_s
    }

    /**
     * Sets the grid's column count for the bus seat count, trims the seat list for some counts,
     * and installs a new Bus_Ticket_Adapter over the list, replacing any earlier adapter.
     */
    private fun populateBusSeatsGridView(_Seat_Available: ArrayList<Buy_Ticket>, gridView: GridView) {
        // Seat counts not listed here leave both the column count and the list unchanged.
        when (_Bustype_Seats) {
            40 -> {
                gridView.numColumns = 5
            }
            41 -> {
                gridView.numColumns = 5
            }
            42 -> {
                gridView.numColumns = 5
            }
            45 -> {
                gridView.numColumns = 5
            }
            49 -> {
                gridView.numColumns = 5
            }
            23 -> {
                gridView.numColumns = 5
            }
            37 -> {
                gridView.numColumns = 5
                // For 37 the list is cut to its first 45 entries, so a 50-entry list loses indices
                // 49 down to 45.
                removeLastSeatsFromBus37(_Seat_Available)
            }
            33 -> {
                gridView.numColumns = 4
                // Counts 33 and 34 share the same trim and keep the first 44 entries.
                removeLastSeatsFromBus34(_Seat_Available)
            }
            31 -> {
                gridView.numColumns = 4
                removeLastSeatsFromBus31(_Seat_Available)
            }
            30 -> {
                gridView.numColumns = 4
                // Counts 30 and 31 share the same trim and keep the first 40 entries.
                removeLastSeatsFromBus31(_Seat_Available)
            }
            29 -> {
                gridView.numColumns = 4
                removeLastSeatsFromBus29(_Seat_Available)
            }
            34 -> {
                gridView.numColumns = 4
                removeLastSeatsFromBus34(_Seat_Available)
            }
            22 -> {
                gridView.numColumns = 4
                removeLastSeatsFromBus22(_Seat_Available)
            }
            5 -> {
                gridView.numColumns = 3
                removeLastSeatsFromBus5(_Seat_Available)
            }
            15 -> {
                gridView.numColumns = 4
            }
            8 -> {
                gridView.numColumns = 3
            }
        }
        // The adapter receives the possibly trimmed list together with staff seats, seat count,
        // date, both fares, the selected bus and staff gender.
        bus_ticket_adapter = Bus_Ticket_Adapter(
            this@Buy_Ticket_Activity, _Seat_Available,
            _Staff_Seats, _Bustype_Seats, _Date_s, Fare, _Selected_Bus, Fare_y,
            staffGender
        )

        /*
         * We attach an animation adapter to the grid view.
         */
        val alphaAdapter = AlphaInAnimationAdapter(bus_ticket_adapter!!)
        alphaAdapter.setAbsListView(gridView)
        // bus_ticket_adapter is what the later callbacks (selection, dismiss, seat removal) are
        // forwarded to, so it must be the adapter bound here.
        gridView.adapter = bus_ticket_adapter
    }



    /**
     * Keeps only the first 6 entries; removing from the highest index downward keeps the remaining
     * indices valid, e.g. 10 entries lose 9, 8, 7 and 6. With 6 or fewer entries the range is
     * empty and nothing is removed.
     */
    private fun removeLastSeatsFromBus5(_Seat_Available: ArrayList<Buy_Ticket>) {
        val size = _Seat_Available.size
        for (j in size-1 downTo 6) {
            _Seat_Available.removeAt(j)
        }
    }

    /**
     * Keeps only the first 45 entries, removing from the end downward; shorter lists are
     * untouched.
     */
    private fun removeLastSeatsFromBus37(_Seat_Available: ArrayList<Buy_Ticket>) {
        val size = _Seat_Available.size
        for (j in size-1 downTo 45) {
            _Seat_Available.removeAt(j)
        }
    }

    /**
     * Keeps only the first 40 entries, removing from the end downward; shorter lists are
     * untouched.
     */
    private fun removeLastSeatsFromBus31(_Seat_Available: ArrayList<Buy_Ticket>) {
        val size = _Seat_Available.size
        for (j in size-1 downTo 40) {
            _Seat_Available.removeAt(j)
        }
    }

    /**
     * Keeps only the first 32 entries, e.g. a 40-entry list loses indices 39 to 32; shorter lists
     * are untouched.
     */
    private fun removeLastSeatsFromBus29(_Seat_Available: ArrayList<Buy_Ticket>) {
        val size = _Seat_Available.size
        for (j in size-1 downTo 32) {
            _Seat_Available.removeAt(j)
        }
    }

    /**
     * Keeps only the first 44 entries, removing from the end downward; shorter lists are
     * untouched.
     */
    private fun removeLastSeatsFromBus34(_Seat_Available: ArrayList<Buy_Ticket>) {
        val size = _Seat_Available.size
        for (j in size-1 downTo 44) {
            _Seat_Available.removeAt(j)
        }
    }

    /**
     * Keeps only the first 44 entries, like the 34 trim, even though it is used for seat count 22.
     */
    private fun removeLastSeatsFromBus22(_Seat_Available: ArrayList<Buy_Ticket>) {
        val size = _Seat_Available.size
        for (j in size-1 downTo 44) {
            _Seat_Available.removeAt(j)
        }
    }

    private fun removeLastSeatsFromBus33(_Seat_Available: ArrayList<Buy_Ticket>) {
        val size = _Seat_Available.size
        for (j in size-1 downTo 40) {
            _Seat_Available.removeAt(j)
        }
    }

    /**
     * Listener entry point that receives the selected seats and sends them through the same
     * validation as the other booking paths.
     */
    override fun _button_Clicked(save_Seat_Info: ArrayList<Seat_Info>) {
        checkBookingBefore(save_Seat_Info)
    }

    /**
     * Validates before booking: a connection must be detected, at least one seat must be selected,
     * and when size is positive the selection must match size exactly.
     */
    fun checkBookingBefore(save_Seat_Info: ArrayList<Seat_Info>) {
        if (Utils.DETECT_INTERNET_CONNECTION(this@Buy_Ticket_Activity)) {
            if (save_Seat_Info.size > 0) {
                // With size 2, selecting 3 seats shows the "greater" toast, 1 seat shows the
                // "less" toast, and exactly 2 proceeds to BookSeats.
                if (size > 0) {
                    if (save_Seat_Info.size > size) {
                        Toast.makeText(
                            this@Buy_Ticket_Activity, "Selected seats cannot be greater then " + size,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (save_Seat_Info.size < size) {
                        Toast.makeText(
                            this@Buy_Ticket_Activity, "Selected seats cannot be less then " + size,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        BookSeats(save_Seat_Info)
                    }
                } else {
                    BookSeats(save_Seat_Info)
                }
            } else {
                // An empty selection never reaches BookSeats from here.
                Toast.makeText(this@Buy_Ticket_Activity, "No seat selected.", Toast.LENGTH_SHORT).show()
            }
        } else
            Utils.TOAST_NO_INTERNET_CONNECTION(
                this@Buy_Ticket_Activity,
                "" + resources
                    .getString(R.string.slow_internet)
            )
    }

    /**
     * Builds the comma-joined seat, gender and dependant strings and the left/right counts from
     * the selected seats, then starts the booking request, which reads these fields.
     */
    fun BookSeats(save_Seat_Info: ArrayList<Seat_Info>) {
        // The counts and strings are cleared first, so a retry after a failed booking does not add
        // to the previous values.
        leftSeats = 0
        rightSeats = 0
        if (save_Seat_Info.size > 0) {
            seat_Nunmber_comma_seperated = ""
            genders_comma_seperated = ""
            dependents_comma_seperated = ""
            for (h in save_Seat_Info.indices) {
                val dependantID = save_Seat_Info[h].getDependantID()
                val _name: String = save_Seat_Info[h].get_Seat_Number()
                val gender = save_Seat_Info[h].get_Gender()
                // Each seat number must parse as an integer; toInt throws NumberFormatException
                // otherwise, and nothing in this method catches it.
                val number = _name.toInt()
                // A comma is added after every item except the last, so seats "3" and "10" give
                // "3,10", and genders and dependants are joined the same way in the same order.
                if (h == save_Seat_Info.size - 1) {
                    seat_Nunmber_comma_seperated = seat_Nunmber_comma_seperated + _name
                    genders_comma_seperated = genders_comma_seperated + gender
                    dependents_comma_seperated = dependents_comma_seperated + dependantID
                } else {
                    seat_Nunmber_comma_seperated = "$seat_Nunmber_comma_seperated$_name,"
                    genders_comma_seperated = "$genders_comma_seperated$gender,"
                    dependents_comma_seperated = "$dependents_comma_seperated$dependantID,"
                }
                // For 29, seats 3, 6, 9, up to 24, count as left and every other seat as right;
                // seats 3 and 10 give leftSeats 1 and rightSeats 1.
                if (_Bustype_Seats == 29) {
                    if (number == 3 || number == 6 || number == 9 || number == 12 || number == 15 || number == 18 || number == 21 || number == 24) {
                        leftSeats++
                    } else
                        rightSeats++
                } else if (_Bustype_Seats == 42) {
                    // For 42, seats 1 to 9 count as left and higher numbers as right, so 5 and 12
                    // give one of each.
                    when (number) {
                        1, 2, 3, 4, 5, 6, 7, 8, 9 -> leftSeats++
                        else -> rightSeats++
                    }
                }
            }

            // The request is built only after the loop has finished filling the strings and
            // counts.
            nowCallBuyTicketWebservice(save_Seat_Info)
        } else {
            // An empty list shows this message through the connection-error toast helper, and no
            // request is sent.
            Utils.TOAST_NO_INTERNET_CONNECTION(this@Buy_Ticket_Activity, "No Seat Selected.")
        }
    }

    private fun showCovidConfirmationDialog(list: ArrayList<Seat_Info>) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.covid_confirmation_dialog, null)
        val dialogBuilder = AlertDialog.Builder(this).setView(dialogView)
        val mCovidHeader = dialogView.findViewById<TextView>(R.id.mCovidHeader)
        val mCovidTitle = dialogView.findViewById<TextView>(R.id.mCovidTitle)
        val mCovidWarning = dialogView.findViewById<TextView>(R.id.mCovidWarning)
        val btnPartiallyVaccinated = dialogView.findViewById<TextView>(R.id.btnPartiallyVaccinated)
        val btnFullyVaccinated = dialogView.findViewById<TextView>(R.id.btnFullyVaccinated)
        val btnNotVaccinated = dialogView.findViewById<TextView>(R.id.btnNotVaccinated)
        val btnUnder18Vaccinated = dialogView.findViewById<TextView>(R.id.btnUnder18Vaccinated)
        val btnCancelNow = dialogView.findViewById<TextView>(R.id.btnCancelNow)
        if(StringUtils.isEmpty(_Selected_Bus!!.getmCovidHeader())) {
            mCovidHeader.text = "Are you Covid-19 Vaccinated?"
        } else {
            mCovidHeader.text = "" + _Selected_Bus!!.getmCovidHeader()
        }

        if(StringUtils.isEmpty(_Selected_Bus!!.getmCovidTitle())) {
            mCovidTitle.text = "Please confirm if you are Covid-19 Vaccinated (above the age of 18 years) ?"
        } else {
            mCovidTitle.text = "" + _Selected_Bus!!.getmCovidTitle()
        }

        if(StringUtils.isEmpty(_Selected_Bus!!.getmCovidWarning())) {
            mCovidWarning.text = "You have to show the proof of vaccination certificate at the time of boarding."
        } else {
            mCovidWarning.text = "" + _Selected_Bus!!.getmCovidWarning()
        }
        val alertDialog = dialogBuilder.create()
        alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        btnNotVaccinated.setOnClickListener {
            alertDialog.dismiss()
            covidOption = "N"
            if(_Selected_Bus!!.isCovidProceed) {
                checkBookingBefore(list)
            } else {
                showNotVaccinatedDialog(list)
            }
        }

        btnCancelNow.setOnClickListener {
            alertDialog.dismiss()
            covidOption = "N"
        }

        btnFullyVaccinated.setOnClickListener {
            covidOption = "F"
            alertDialog.dismiss()
            checkBookingBefore(list)
        }

        btnPartiallyVaccinated.setOnClickListener {
            covidOption = "P"
            alertDialog.dismiss()
            checkBookingBefore(list)
        }

        btnUnder18Vaccinated.setOnClickListener {
            covidOption = "U"
            alertDialog.dismiss()
            checkBookingBefore(list)
        }

        alertDialog.show()
    }

    private fun showNotVaccinatedDialog(list: ArrayList<Seat_Info>) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.not_vaccinated_dialog, null)
        val dialogBuilder = AlertDialog.Builder(this).setView(dialogView)
        val btnDone = dialogView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnDone)
        val alertDialog = dialogBuilder.create()
        alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        btnDone.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Called with the price of the current selection; the values are kept for the confirmation
     * screen and logged at error level.
     */
    override fun set_price(price: String, discountedAmount: Int) {
        amount = price
        discountedPrice = discountedAmount
        Log.e("Price Tag", "Original $amount" + "Discounted $discountedAmount")
    }

    /**
     * Set by showGenderSelectionDialog; onSheetDismissed reads it, so using it before any sheet
     * was shown throws UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheetDialog: ShowSeatConfirmationDialog
    /**
     * Opens a new confirmation sheet for one seat on each call; the sheet's answer comes back
     * through onDataSelection and onBottomSheetDismiss.
     */
    override fun showGenderSelectionDialog(
        seatNo: String?,
        viewID: Int,
        viewHolder: Bus_Ticket_Adapter.ViewHolder?
    ) {
        bottomSheetDialog =
            ShowSeatConfirmationDialog(seatNo, viewID, viewHolder)
        bottomSheetDialog.show(supportFragmentManager, "SelectDepartureArrivalSheet")
    }


    private fun cancelWebService() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (!Is_response) {
                _buy_url!!.cancel()
                Utils.TOAST_ERROR_RESPONSE(
                    this@Buy_Ticket_Activity,
                    "" + resources.getString(R.string.slow_internet)
                )
                pDialog!!.dismiss()
            }
        }, 60000)
    }

    /**
     * Builds the booking JSON from the fields set by onCreate, BookSeats, the user saved in shared
     * preferences, and the selected bus, then posts it with Volley. On success it moves to the
     * confirmation screen; otherwise it shows the server message.
     */
    private fun nowCallBuyTicketWebservice(save_Seat_Info: ArrayList<Seat_Info>) {
        // The progress dialog is shown before the body is built; each response path dismisses it,
        // the parse-failure path included.
        pDialog!!.show()
        val _user = Utils.GET_USER_FROM_SHARED_PREFS(this@Buy_Ticket_Activity)
        var URL_HERE: String? = null

        // Both modes post to the same endpoint; the difference is carried by the bookMode field in
        // the body.
        URL_HERE = if (_book_or_buy == "buy") {
            Config.Base_Url_Phone_API_2 +
                    "api/booking/stdBookingV4?APIKEY="
        } else {
            Config.Base_Url_Phone_API_2 +
                    "api/booking/stdBookingV4?APIKEY="
        }
        val jobject = JSONObject()
        // The "buy" body uses bookMode "2" and sends userName untrimmed.
        if (_book_or_buy == "buy") {
            val seats = JSONArray()
            try {
                jobject.put("APIKEY", "")
                jobject.put("pdmNo", _user.getPD_Number())
                jobject.put("departureDate", _Selected_Bus!!.get_RESERVATIONDATE())
                jobject.put("departureTime", _Selected_Bus!!.getSCHEDULE_DEPARTURE_TIME())
                jobject.put("scheduleCode", _Selected_Bus!!.getSCHEDULE_CODE())
                jobject.put("timeCode", _Selected_Bus!!.getSCHEDULE_TIMECODE())
                jobject.put("routeCode", _Selected_Bus!!.getSCHEDULE_ROUTE())
                jobject.put("departureId", departureId)
                jobject.put("arrivalId", arrivalId)
                jobject.put("departureSeq", _Selected_Bus!!.getDEPARTURE_SEQ())
                jobject.put("arrivalSeq", _Selected_Bus!!.getARRIVAL_SEQ())
                jobject.put("fare", Fare)
                jobject.put("fareY", Fare_y)
                jobject.put("busType", _Selected_Bus!!.getSCHEDULE_BUSTYPE())
                jobject.put("seats", seat_Nunmber_comma_seperated)
                jobject.put("seatQty", save_Seat_Info.size)
                jobject.put("lSeats", leftSeats)
                jobject.put("rSeats", rightSeats)
                jobject.put("genders", genders_comma_seperated)
                jobject.put("dependants", dependents_comma_seperated)
                jobject.put("remarks", "nmb")
                // Trimming removes leading and trailing characters at or below a space, such as
                // spaces, tabs and newlines.
                jobject.put("userMobile", _user.get_Cell_Number().trim { it <= ' ' })
                jobject.put("userCNIC", _user.get_Cnic().trim { it <= ' ' })
                jobject.put("userName", _user.get_User_Name())
                jobject.put("bookMode", "2")
                jobject.put("bookExtra", "0|")
                jobject.put("pdmType", _user.getUSER_TYPE())
                jobject.put("pdmVaccinated", covidOption)
                // seatList repeats the selection as objects with integer seatNo, gender and
                // dependant, in the same order as the comma strings.
                for (i in save_Seat_Info.indices) {
                    val seatObject = JSONObject()
                    val one = save_Seat_Info[i].get_Seat_Number().toInt()
                    seatObject.put("seatNo", one)
                    seatObject.put("seatGender", save_Seat_Info[i].get_Gender())
                    seatObject.put("dependants", save_Seat_Info[i].dependantID)
                    seats.put(seatObject)
                }
                jobject.put("seatList", seats)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // The other body matches the "buy" body except that bookMode is "1" and userName is
            // trimmed.
            val seats = JSONArray()
            try {
                jobject.put("APIKEY", "")
                jobject.put("pdmNo", _user.getPD_Number())
                jobject.put("departureDate", _Selected_Bus!!.get_RESERVATIONDATE())
                jobject.put("departureTime", _Selected_Bus!!.getSCHEDULE_DEPARTURE_TIME())
                jobject.put("scheduleCode", _Selected_Bus!!.getSCHEDULE_CODE())
                jobject.put("timeCode", _Selected_Bus!!.getSCHEDULE_TIMECODE())
                jobject.put("routeCode", _Selected_Bus!!.getSCHEDULE_ROUTE())
                jobject.put("departureId", departureId)
                jobject.put("arrivalId", arrivalId)
                jobject.put("departureSeq", _Selected_Bus!!.getDEPARTURE_SEQ())
                jobject.put("arrivalSeq", _Selected_Bus!!.getARRIVAL_SEQ())
                jobject.put("fare", Fare)
                jobject.put("fareY", Fare_y)
                jobject.put("busType", _Selected_Bus!!.getSCHEDULE_BUSTYPE())
                jobject.put("seats", seat_Nunmber_comma_seperated)
                jobject.put("seatQty", save_Seat_Info.size)
                jobject.put("lSeats", leftSeats)
                jobject.put("rSeats", rightSeats)
                jobject.put("genders", genders_comma_seperated)
                jobject.put("dependants", dependents_comma_seperated)
                jobject.put("remarks", "nmb")
                jobject.put("userMobile", _user.get_Cell_Number().trim { it <= ' ' })
                jobject.put("userCNIC", _user.get_Cnic().trim { it <= ' ' })
                jobject.put("userName", _user.get_User_Name().trim { it <= ' ' })
                jobject.put("bookMode", "1")
                jobject.put("bookExtra", "0|")
                jobject.put("pdmType", _user.getUSER_TYPE())
                jobject.put("pdmVaccinated", covidOption)
                for (i in save_Seat_Info.indices) {
                    val seatObject = JSONObject()
                    val one = save_Seat_Info[i].get_Seat_Number().toInt()
                    seatObject.put("seatNo", one)
                    seatObject.put("seatGender", save_Seat_Info[i].get_Gender())
                    seatObject.put("dependants", save_Seat_Info[i].dependantID)
                    seats.put(seatObject)
                }
                jobject.put("seatList", seats)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // The full request body, including user mobile and ID number, is written to the log at
        // error level.
        Log.e("TAG", "" + jobject)
        val JSON_URL = URL_HERE!!.trim { it <= ' ' } // Phone Network
        // The anonymous subclass exists only to override getHeaders; the response listener runs on
        // the main thread and reads save_Seat_Info and the comma strings captured from this call.
        _buy_url = object : JsonObjectRequest(Request.Method.POST, JSON_URL, jobject,
            Response.Listener<JSONObject> { response ->
                AppController.addonArrayList1 = ArrayList<String>()
                // getBoolean and getString throw JSONException when a key is missing or has the
                // wrong type; the catch below then only logs and dismisses the dialog, with no
                // message to the user.
                try {
                    val status = response.getBoolean("Success") // Success
                    Info = response.getString("Message")
                    // Two levels: Success reports whether the call was processed, and IsBooked
                    // reports whether the seats were actually taken.
                    if (status == true) {
                        val seat = response.getBoolean("IsBooked")
                        if (seat == true) {
                            val _size = save_Seat_Info.size
                            val booking_String_Response = response.getString("Response")
                            val book_code = response.getString("BookCode")
                            // The box values and book code from the response are stored in the
                            // shared AppController, replacing the defaults set in onCreate.
                            AppController.BoxAllowed = response.getBoolean("BoxAllowed")
                            AppController.BookCode1 = response.getString("BookCode")
                            AppController.BoxPrice = response.getString("BoxPrice")
                            AppController.BoxCode = response.getString("BoxCode")
                            // Starts the confirmation screen and finishes this one, so the seat
                            // grid is no longer on the back stack.
                            call_Buy_Ticket_Confirmation_Activity(
                                book_code,
                                booking_String_Response,
                                seat_Nunmber_comma_seperated,
                                _size,
                                save_Seat_Info
                            )
                        } else {
                            // The request succeeded but the seats were not booked, so the server's
                            // Message is shown and the user stays on the grid.
                            _Show_Ok_Dialog(Info)
                        }
                        pDialog!!.dismiss()
                        Is_response = true
                    } else {
                        // An empty or null Message is replaced by a generic failure text before it
                        // is shown.
                        if (StringUtils.isEmpty(Info)) {
                            Info =
                                "Unable to book/buy seat. Please try again."
                        }
                        _Show_Ok_Dialog(Info)
                        pDialog!!.dismiss()
                        Refresh_Layout()
                        Is_response = true
                    }
                } catch (e: Exception) {
                    // Reached when the response does not have the expected keys or types; the user
                    // gets no dialog, only a dismissed progress indicator.
                    Log.e("Coach Booking App", "exception for seat already booked ")
                    Is_response = true
                    pDialog?.dismiss()
                }
            },
            Response.ErrorListener { error ->
                pDialog!!.dismiss()
                // Network or server errors, after Volley's retries, all show the same
                // seat-unavailable toast whatever the cause.
                Utils.TOAST_ERROR(
                    this@Buy_Ticket_Activity,
                    "Seat is not available."
                )
            })
        {
            // Each request sends a JSON content type and the API key from Config as headers, in
            // addition to the query string.
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> =
                    HashMap()
                params["Content-Type"] = "application/json"
                params["APIKEY"] = Config.Base_API_KEY_BUY_TICKET
                return params
            }
        }
        // Timeout starts at 20000 ms, with Volley's default retry count and backoff multiplier.
        _buy_url!!.setRetryPolicy(DefaultRetryPolicy(
            20000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ))
        // The request is added to the app-wide queue held by AppController.
        AppController.getInstance().addToRequestQueue(_buy_url)
    }

    private fun call_Buy_Ticket(
        date: String?, schedule_code: String?, departure_seq: Int,
        arrival_seq: Int, _bustype_seats: Int, _rout_name: String?, _bustype: Int, _depart_no: String?,
        _arrival_no: String?, t_code: Int
    ) {
        pDialog!!.show()
        val URLSTRING = WebServices.BUS_BUY_TICKET_URL(
            this@Buy_Ticket_Activity, date, schedule_code,
            departure_seq, arrival_seq, _rout_name, _bustype, _depart_no, _arrival_no, t_code
        )
        _Bus_Buy_Ticket_Url_Json = object : JsonObjectRequest(Request.Method.GET, URLSTRING, null,
            Response.Listener<JSONObject> { response ->
                try {
                    val seat_Fare_Array: JSONArray?
                    val status = response.getBoolean("Success") // Success
                    if (status == true) {
                        val seat_Buy_Array = response.getJSONArray("Response")
                        val seat_Quota_Array = response.getJSONArray("SeatQuota")
                        seat_Fare_Array =
                            if (response.has("SeatFare")) response.getJSONArray("SeatFare") else null
                        val grid_updation = Grid_Updation()
                        val seat_ArrayList =
                            grid_updation.handle_bus(
                                seat_Buy_Array,
                                java.util.ArrayList<Buy_Ticket>(),
                                seat_Quota_Array,
                                _bustype_seats,
                                seat_Fare_Array,
                                _Staff_Seats,
                                _Selected_Bus!!.getBUSTYPE_NAME()
                            )
                        // Filled Seats From API
                        if (seat_ArrayList.size > 0) {
                            bus_ticket_adapter?.clear_save_Seat_Info()

                            populateBusSeatsGridView(seat_ArrayList, findViewById(R.id.grid))
                        } else Utils.TOAST_ERROR(
                            this@Buy_Ticket_Activity,
                            "" + resources.getString(R.string.no_seat)
                        )
                        pDialog!!.dismiss()
                        Is_response = true
                    } else {
                        if (!response.isNull("Info")) {
                            Utils.TOAST_ERROR(this@Buy_Ticket_Activity, "Seat is not available.")
                            pDialog!!.dismiss()
                            Refresh_Layout()
                            Is_response = true
                        }
                    }
                } catch (e: Exception) {
                    Log.e("Coach Booking App", "exception GET_PICKUP_And_DropOff_Locations: ")
                    pDialog!!.dismiss()
                    Is_response = true
                }
            },
            Response.ErrorListener { error ->
                Log.e("Coach Booking App", "exception GET_PICKUP_And_DropOff_Locations: ")
                Utils.TOAST_ERROR(this@Buy_Ticket_Activity, "Seat is not available.")
                pDialog!!.dismiss()
                Is_response = true
            })
        {}
        _Bus_Buy_Ticket_Url_Json!!.setRetryPolicy(DefaultRetryPolicy(
            20000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ))
        AppController.getInstance().addToRequestQueue(_Bus_Buy_Ticket_Url_Json)
    }

    /**
     * Packs the booking result, trip details, prices, user contact data from shared preferences,
     * and both parcelable lists into the intent for the confirmation screen, then finishes this
     * activity.
     */
    private fun call_Buy_Ticket_Confirmation_Activity(
        book_code: String,
        book_no: String,
        seat_Nunmber_comma_seperated: String,
        size_seats: Int,
        save_Seat_Info: ArrayList<Seat_Info>
    ) {
        val intent = Intent(this@Buy_Ticket_Activity, Buy_Ticket_Confirmation_Activity::class.java)
        // The two lists go into a separate bundle that putExtras merges into the intent's extras
        // along with the individually put values.
        val bundle = Bundle()
        intent.putExtra("bookcode", book_code)
        intent.putExtra("dbdFareAmount", dbdFareAmount)
        intent.putExtra("bookno", book_no)
        intent.putExtra("isDbdDiscount", _Selected_Bus!!.dbdIsDiscount)
        intent.putExtra(
            "full_departure_name",
            _Selected_Bus!!.getFULL_DEPARTURE_NAME()
        )
        intent.putExtra("full_arrival_name", _Selected_Bus!!.getFULL_ARRIVAL_NAME())
        // amount stays null if set_price was never called, and discountedPrice is sent as a
        // string, e.g. 0 becomes "0".
        intent.putExtra("totalfare", amount)
        intent.putExtra("discountedPrice", "" + discountedPrice)
        intent.putExtra("departureid", departureId)
        intent.putExtra("arrivalid", arrivalId)
        intent.putExtra("departure_time", _departure_Time)
        bundle.putParcelableArrayList("_Avaliable_Buses", avaliableBuses)
        bundle.putParcelableArrayList("bookinginfo", save_Seat_Info)
        intent.putExtra("shortDepar", s_depar)
        intent.putExtra("shortArrival", s_arrival)
        intent.putExtras(bundle)
        // When the selected bus reports 1 here, the arrival time gets a "+1d" suffix, so "06:30"
        // is sent as "06:30 +1d"; any other value sends it unchanged.
        if (_Selected_Bus!!.getTime_Dat() == 1) {
            intent.putExtra("arrival_time", "$_arrival_Time +1d")
        } else {
            intent.putExtra("arrival_time", _arrival_Time)
        }
        intent.putExtra("date", _Date_s)
        intent.putExtra("seats", seat_Nunmber_comma_seperated)
        intent.putExtra("seats_size", size_seats)
        intent.putExtra("dat_match", _Date)
        intent.putExtra("bookseat", _book_or_buy)
        intent.putExtra("isFromMain", true)
        // Shared preferences are read separately for each of the name, cell number and email
        // extras.
        intent.putExtra(
            "user_name",
            Utils.GET_USER_FROM_SHARED_PREFS(this@Buy_Ticket_Activity).get_User_Name()
        )
        intent.putExtra(
            "cell_no",
            Utils.GET_USER_FROM_SHARED_PREFS(this@Buy_Ticket_Activity).get_Cell_Number()
        )
        intent.putExtra(
            "email",
            Utils.GET_USER_FROM_SHARED_PREFS(this@Buy_Ticket_Activity).get_User_Email()
        )
        intent.putExtra("logout", "member")
        intent.putExtra("info", Info)
        intent.putExtra("eta", eta)
        intent.putExtra("busType", _Selected_Bus?.getBUS_TYPE())
        startActivity(intent)
        // finish() after startActivity means Back from the confirmation screen does not return to
        // this grid.
        finish()
    }

    /**
     * Shows the given message in a custom error-styled dialog; both of its buttons only dismiss
     * it, and nothing else happens on closing.
     */
    fun _Show_Ok_Dialog(message: String?) {
        val alertDialog = AlertDialog.Builder(this@Buy_Ticket_Activity)
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.show_done_dialog, null)
        alertDialog.setView(dialogView)
        val dialogImage = dialogView.findViewById<AppCompatImageView>(R.id.dialogImage)
        val btnDone = dialogView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnDone)
        val btnCancel = dialogView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnCancel)
        val dialogTitle = dialogView.findViewById<TextView>(R.id.txtDialogTitle)
        val dialogMessage = dialogView.findViewById<TextView>(R.id.txtDialogMessage)
        dialogImage.setImageResource(R.drawable.ic_error_mark)
        dialogTitle.text = "Dear Customer"
        dialogTitle.text = "Dear Customer"
        dialogMessage.text = message
        val dialog = alertDialog.create()
        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        if (dialog.window != null) dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        btnDone.setOnClickListener { dialog.dismiss() }
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Sends the stored token for registration when it is non-empty and not yet marked as sent, and
     * returns the token in either case.
     */
    private fun Send_Android_Id(): String {
        val token = Utils.GetUserToken(this@Buy_Ticket_Activity)
        if (!StringUtils.isEmpty(token) && !Utils.isTokenSendToServer(this@Buy_Ticket_Activity)) {
            Utils.sendRegistrationToServer(
                token,
                this@Buy_Ticket_Activity
            )
        }
        return token
    }

    private fun Refresh_Layout() {
    }

    /**
     * Passes the gender, seat-for and dependant choice from the confirmation sheet straight to the
     * grid adapter, which owns the selection state.
     */
    override fun onDataSelection(
        seatNo: String?,
        viewID: Int,
        viewHolder: Bus_Ticket_Adapter.ViewHolder?,
        selectedGender: String,
        seatFor: String,
        selectedDependantID: String
    ) {
        bus_ticket_adapter?.onDataSelection(
            seatNo, viewID, viewHolder, selectedGender,
            seatFor, selectedDependantID
        )
    }

    /**
     * Shows or refreshes the selected-seats strip; an empty list leaves the strip as it was.
     */
    override fun showSelectedSeatDialog(seatInfoArrayList: ArrayList<Seat_Info>) {
        if (seatInfoArrayList.size > 0) {
            setSeatsAdapter(seatInfoArrayList)
        }
    }

    /**
     * Tells the grid adapter whether the sheet closed with a valid choice for the seat view
     * identified by viewID.
     */
    override fun onBottomSheetDismiss(isValidSelection: Boolean, viewID: Int) {
        bus_ticket_adapter?.onBottomSheetDismiss(isValidSelection, viewID)
    }

    /**
     * Built on the first non-empty selection in setSeatsAdapter; later code checks isInitialized
     * before using it.
     */
    private lateinit var selectedSeatsAdapter: SelectedSeatsAdapter
    /**
     * These fields are filled in onCreate from intent extras; Fare, Fare_y and _Staff_Seats feed
     * the grid adapter, and Fare and Fare_y also feed the booking body.
     */
    private var dbdFareAmount: String? = null
    private var Fare = 0
    private var eta: String? = ""
    private var Bus_Type = 0
    private var Fare_y = 0
    private var Time_Code = 0
    private var dynDiscount = 0
    private var _Staff_Seats = 0

    /**
     * Replaced each time populateBusSeatsGridView runs and null until then; all selection
     * callbacks go through it.
     */
    private var bus_ticket_adapter: Bus_Ticket_Adapter? = null
    /**
     * The first call creates the adapter and a horizontal RecyclerView setup, and later calls only
     * swap the data; both paths make the seat information layout visible.
     */
    private fun setSeatsAdapter(seatList: ArrayList<Seat_Info>) {
        if (this::selectedSeatsAdapter.isInitialized) {
            selectedSeatsAdapter.setSeatData(seatList)
            findViewById<LinearLayout>(R.id.seatInformationLayout).visibility = View.VISIBLE
        } else {
            selectedSeatsAdapter = SelectedSeatsAdapter(this@Buy_Ticket_Activity, seatList)
            val gridLayoutManager =
                LinearLayoutManager(this@Buy_Ticket_Activity, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.selectedSeatsRecycler).layoutManager = gridLayoutManager
            findViewById<RecyclerView>(R.id.selectedSeatsRecycler).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.selectedSeatsRecycler).adapter = selectedSeatsAdapter
            findViewById<LinearLayout>(R.id.seatInformationLayout).visibility = View.VISIBLE
        }

    }

    /**
     * Removes the seat from the grid adapter's selection, refreshes the strip, and hides it when
     * the adapter's seatsList is null or empty; if the strip was never built, only the removal
     * happens.
     */
    override fun onSeatClose(seatInfo: Seat_Info) {
        bus_ticket_adapter?.removeSeatFromSelection(seatInfo)
        if (this::selectedSeatsAdapter.isInitialized) {
            selectedSeatsAdapter.notifyDataSetChanged()
            val seatsList = bus_ticket_adapter?.seatsList
            if (seatsList == null || seatsList.size == 0)
                findViewById<LinearLayout>(R.id.seatInformationLayout).visibility = View.GONE

        }
    }

    /**
     * Asks the last confirmation sheet to reload the user's dependants; showGenderSelectionDialog
     * must have run before this callback.
     */
    override fun onSheetDismissed() {
        bottomSheetDialog.getUserDependants(true)
    }
}
