/*
 * Collects a complaint or a suggestion from the user and posts it to the complaint service through
 * the app-wide Volley queue. The two radio buttons set isComplain and load the matching type list.
 * Picking a type in ShowComplainDataSheet loads that type's titles and shows its field group
 * through hideLayouts. For complaint types 1, 3, 5 and 8 it also opens GetBookingInformationSheet;
 * the lookup started from onFetchInformation then fills the route, time and location fields.
 * onSubmitClick checks the fields the current type needs and hands off to postComplain or
 * postSuggestion, which read the IDs and booking values held in the activity's fields. One
 * progress dialog, pDialog, is shared by every request, so initializeDialog must run before any
 * fetch starts.
 */
package com.valreza.ticketing.ui

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton

import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.interfaces.FetchBookingInfoClickListener
import com.valreza.ticketing.interfaces.UserDataClickListener
import com.valreza.ticketing.model.Bus_Departure_And_Arrival
import com.valreza.ticketing.model.Complain
import com.valreza.ticketing.model.User
import com.valreza.ticketing.sheets.GetBookingInformationSheet
import com.valreza.ticketing.sheets.ShowComplainDataSheet
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils

import me.drakeet.materialdialog.MaterialDialog

import org.json.JSONException
import org.json.JSONObject

/**
 * Its two overrides, onItemClick and onFetchInformation, write the fields that onSubmitClick and
 * the post methods read later. What gets submitted therefore depends on which of these callbacks
 * have run and in what order, not only on what the visible fields show.
 */
class NewComplainActivity : AppCompatActivity(),
    FetchBookingInfoClickListener, UserDataClickListener {
    /**
     * The single progress dialog, created in initializeDialog and shown by every network call. Any
     * response or error dismisses it, so when two requests are in flight the first reply hides it
     * while the other is still pending.
     */
    private var pDialog: SweetAlertDialog? = null
    private var mUser: User? = null
    /**
     * Parallel ID and name lists for complaint types. A sheet row is turned back into an ID by its
     * position in the ID list, so IDs and names line up only when every server entry carries both
     * fields.
     */
    private var complainTypes: Complain? = null
    /**
     * Sub-types of the current complaint type, replaced with a fresh Complain on each
     * getComplainTitle call.
     */
    private var complainTitles: Complain? = null
    /**
     * Suggestion titles for the picked suggestion type, replaced on each getSuggesionTitle call.
     */
    private var suggestionsTitles: Complain? = null
    /**
     * Suggestion types loaded at start, on the suggestion radio and from both reset methods.
     */
    private var suggestionsTypes: Complain? = null

    /**
     * True in complaint mode and false in suggestion mode. It picks which lists the sheets show,
     * which branch onItemClick takes and whether onSubmitClick calls postComplain or
     * postSuggestion.
     */
    private var isComplain = false

    /**
     * Selected type ID as decimal text, shared by both modes. Empty and "-1" count as no selection
     * in onSubmitClick, and the values "1" to "10" choose both the field group and the validation
     * rules.
     */
    private var complainID: String? = null
    /**
     * Selected title ID. Empty or "0" makes postComplain send 0 in the detail and the text null as
     * the top-level subtype.
     */
    private var complainTitleID: String? = null
    /**
     * Terminal lists behind the two spinners. A spinner position indexes the name list of the same
     * object that fed its adapter.
     */
    private var busDeparture: Bus_Departure_And_Arrival? = null
    private var busArrival: Bus_Departure_And_Arrival? = null

    /**
     * Set only after a successful booking lookup, to the booking code the user entered.
     */
    private var mBookingNumber: String? = null
    /**
     * Departure and arrival names have three writers: the spinner listeners, the booking lookup
     * and, for cab complaints, the cab address fields. Whichever wrote last is what postComplain
     * sends.
     */
    private var mBookingDeparture: String? = null
    private var mBookingArrival: String? = null
    /**
     * Booking time as returned by the lookup, expected as four characters such as "0930", which
     * postComplain turns into "09:30".
     */
    private var mBookingTime: String? = null
    /**
     * Set by onFetchInformation and required for bus complaints; the lookup also copies it into
     * the departureDate field.
     */
    private var mBookingDate: String? = null
    /**
     * The date that postComplain sends in the detail.
     */
    private var mFormattedBookingDate: String? = null
    /**
     * Date picked in the booking sheet, sent as bookDate in the lookup URL.
     */
    private var userDepartureDate = ""
    /**
     * Becomes "BOOKING NO" after a successful lookup and stays null otherwise, in which case the
     * key is dropped from the post body.
     */
    private var bookTicketType: String? = null
    /**
     * Written by postComplain: the typed registered number, or the stored cell number when that
     * field is empty.
     */
    private var userContactNo: String = ""
    private var edtBookingNumber: EditText? = null
    private var edtMobileNumber: EditText? = null
    private var edtBookingDepartDate: TextView? = null
    val dataType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_complain_new)

        // Get user object from shared prefs.
        mUser = Utils.GET_USER_FROM_SHARED_PREFS(this)
        // Must come before the first fetch, because every fetch calls pDialog!!.show(). It also
        // fills the two terminal spinners and attaches their listeners.
        initializeDialog()
        // When online, the screen starts in suggestion mode by loading suggestion types. When
        // offline, the error dialog's OK closes the screen through onBackPressed.
        if (Utils.DETECT_INTERNET_CONNECTION(this))
            setComplainOrSuggestionOption()
        else
            ShowErrorMessage("No internet connection.")

        // Prefill the registered number so that mobile and website complaints (types 4 and 6) pass
        // validation without typing. An empty stored number leaves the field blank.
        if (!StringUtils.isEmpty(mUser?.get_Cell_Number()))
            findViewById<EditText>(R.id.edtRegisteredNumber).setText(mUser?.get_Cell_Number())

        // This runs before any checked-change listener is attached, so no callback fires here.
        findViewById<AppCompatRadioButton>(R.id.btnComplainRadio).isChecked = false
        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }

        // Suggestion mode. Unchecking the complaint radio fires that radio's listener with false,
        // which also leaves isComplain false, so the two listeners agree.
        findViewById<AppCompatRadioButton>(R.id.btnSuggestionRadio).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (Utils.DETECT_INTERNET_CONNECTION(this)) {
                    findViewById<AppCompatRadioButton>(R.id.btnComplainRadio).isChecked = false
                    isComplain = false
                    findViewById<LinearLayout>(R.id.layoutComplainOrSuggestion).visibility =
                        View.VISIBLE
                    sugessionsTypes()
                    // "-1" matches no type, so every type-specific field group is hidden while
                    // suggestion types load.
                    hideLayouts("-1")
                    findViewById<TextView>(R.id.txtDataType).text = "Select Suggestion Type"
                    findViewById<TextView>(R.id.txtDataTitle).text = "Select Suggestion Title"
                } else
                    ShowErrorMessage("No internet connection.")
            } else {
                // Runs when this radio is unchecked, for example by the complaint radio's
                // listener. That listener sets isComplain back to true after unchecking this one.
                isComplain = false
            }

        }

        // Complaint mode. When offline, the error dialog appears but the mode still switches
        // below.
        findViewById<AppCompatRadioButton>(R.id.btnComplainRadio).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (Utils.DETECT_INTERNET_CONNECTION(this)) {
                    getComplainTypes()
                    hideLayouts("-1")
                } else
                    ShowErrorMessage("No internet connection.")

                // Unchecking the suggestion radio runs its listener, which sets isComplain to
                // false. The assignment of true must come after this call, or complaint mode would
                // be lost.
                findViewById<AppCompatRadioButton>(R.id.btnSuggestionRadio).isChecked = false
                findViewById<LinearLayout>(R.id.layoutComplainOrSuggestion).visibility =
                    View.VISIBLE
                isComplain = true
                findViewById<TextView>(R.id.txtDataType).text = "Select Complain Type"
                findViewById<TextView>(R.id.txtDataTitle).text = "Select Complain Title"

            } else {
                isComplain = false
            }
        }

        // All validation and posting happen in onSubmitClick.
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            onSubmitClick()
        }

        // Opens the type list for the current mode. Nothing opens while the list is empty or still
        // loading. The 0 passed to the sheet is the dataType value onItemClick uses to tell a type
        // pick from a title pick.
        findViewById<LinearLayout>(R.id.btnDataType).setOnClickListener {
            if (isComplain) {
                if ((complainTypes?.getComplainName()?.size ?: 0) > 0) {
                    complainSheet = ShowComplainDataSheet(complainTypes?.getComplainName()!!, 0)
                    complainSheet.show(
                        supportFragmentManager,
                        "SelectDepartureArrivalSheet"
                    )
                }
            } else {
                if ((suggestionsTypes?.getComplainName()?.size ?: 0) > 0) {
                    complainSheet =
                        ShowComplainDataSheet(suggestionsTypes?.getComplainName()!!, 0)
                    complainSheet.show(
                        supportFragmentManager,
                        "SelectDepartureArrivalSheet"
                    )
                }
            }
        }

        // Same for titles, with dataType 1. Titles exist only after a type was picked, or in
        // complaint mode after getComplainTypes preloaded the first type's titles.
        findViewById<LinearLayout>(R.id.btnSubDataType).setOnClickListener {
            if (isComplain) {
                if ((complainTitles?.getComplainName()?.size ?: 0) > 0) {
                    complainSheet =
                        ShowComplainDataSheet(complainTitles?.getComplainName()!!, 1)
                    complainSheet.show(
                        supportFragmentManager,
                        "SelectDepartureArrivalSheet"
                    )
                }
            } else {
                if ((suggestionsTitles?.getComplainName()?.size ?: 0) > 0) {
                    complainSheet =
                        ShowComplainDataSheet(suggestionsTitles?.getComplainName()!!, 1)
                    complainSheet.show(
                        supportFragmentManager,
                        "SelectDepartureArrivalSheet"
                    )
                }
            }
        }
    }


    /**
     * Turns the picked row back into an ID through the list that fed the sheet, chosen by
     * isComplain and dataType. Picking a type also starts the titles request, so the title list
     * can be briefly empty.
     */
    override fun onItemClick(position: Int, terminalName: String?, dataType: Int) {
        if (isComplain) {
            if (dataType == 0) {
                findViewById<TextView>(R.id.txtDataType).text = terminalName
                // position indexes the ID list while the sheet showed the name list, so both lists
                // must have the same length.
                complainID = complainTypes!!.getComplainIDs()[position]
                complainSheet.dismiss()
                // "-1" skips both the titles fetch and the booking sheet. hideLayouts("-1") below
                // then hides every group.
                if (!complainID.equals("-1", true)) {
                    getComplainTitle(complainID)
                    // Types 1, 3, 5 and 8 open the booking sheet while the titles request is still
                    // running. A completed lookup fills the departure, arrival, time and location
                    // fields for these types.
                    if (complainID.equals("1", true) ||
                        complainID.equals("3", true) ||
                        complainID.equals("5", true) ||
                        complainID.equals("8", true)
                    ) {
                        GetBookingInformation()
                    }
                }
                hideLayouts(complainID)
            } else {
                // A title pick only records the ID and starts no request.
                findViewById<TextView>(R.id.txtDataTitle).text = terminalName
                complainTitleID = complainTitles!!.getComplainIDs()[position]
                complainSheet.dismiss()
            }
        } else {
            // Suggestions fetch their titles but have no type-specific fields, so hideLayouts is
            // not called in this branch.
            if (dataType == 0) {
                findViewById<TextView>(R.id.txtDataType).text = terminalName
                complainID = suggestionsTypes!!.getComplainIDs()[position]
                getSuggesionTitle(complainID)
                complainSheet.dismiss()
            } else {
                findViewById<TextView>(R.id.txtDataTitle).text = terminalName
                complainTitleID = suggestionsTitles!!.getComplainIDs()[position]
                complainSheet.dismiss()
            }
        }

    }


    /**
     * Builds the shared progress dialog and also fills and wires the departure and arrival
     * spinners, so it does UI setup beyond the dialog.
     */
    private fun initializeDialog() {
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog?.progressHelper?.barColor = Color.parseColor("#3949AB")
        pDialog?.setTitleText("Please Wait ...")
        // Not cancelable, so the dialog stays up until a response or error listener dismisses it.
        pDialog?.setCancelable(false)

        //  Get departure from shared prefs.
        busDeparture = Utils.GET_DEPARTURE_FROM_SHARED_PREFS(this)
        //  If the object is not null, get size of terminal code array list & check if it is not empty.
        if (busDeparture != null) {
            // Emptiness is judged by the terminal code list while the adapter shows the name list.
            // An empty or missing list in shared prefs falls back to Utils.GetDepartureList().
            if (busDeparture?.get_TERMINAL_CODE()?.size!! > 0) {
                setDepartureSpinner(busDeparture = busDeparture!!)
            } else {
                busDeparture = Utils.GetDepartureList()
                setDepartureSpinner(busDeparture!!)
            }
        } else {
            busDeparture = Utils.GetDepartureList()
            setDepartureSpinner(busDeparture!!)
        }

        // Get arrival list
        busArrival = Utils.GetArrivals()
        //  If the object is not null, get size of terminal code array list & check if it is not empty.
        if (busArrival != null) {
            // There is no fallback for arrivals. If the list is null or empty, the destination
            // spinner gets no adapter and mBookingArrival stays unset until the lookup or the cab
            // branch writes it.
            if (busArrival?.get_TERMINAL_CODE()?.size!! > 0) {
                val mAdapter: ArrayAdapter<String>
                mAdapter =
                    ArrayAdapter(this, R.layout.each_spinner_item, busArrival?.get_TERMINAL_NAME()!!)
                mAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                findViewById<Spinner>(R.id.cargoDestination).adapter = mAdapter
            }
        }


        // A Spinner reports its initial selection once its adapter is laid out, so
        // mBookingDeparture normally holds the first terminal name without a tap. Bus and cargo
        // complaints (types 1 and 2) depend on this value.
        findViewById<Spinner>(R.id.cargoSource).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View,
                    i: Int,
                    l: Long
                ) {
                    // Index i is valid only because the adapter was built from this same name
                    // list.
                    mBookingDeparture = busDeparture?.get_TERMINAL_NAME()?.get(i)
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }

        // Mirrors the departure listener for the destination spinner, writing mBookingArrival from
        // busArrival's names.
        findViewById<Spinner>(R.id.cargoDestination).setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {
                mBookingArrival = busArrival?.get_TERMINAL_NAME()?.get(i)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })

    }


    /**
     * The adapter is built on busDeparture's name list, which is the list the cargoSource listener
     * reads by position.
     */
    private fun setDepartureSpinner(busDeparture: Bus_Departure_And_Arrival) {
        val mAdapter: ArrayAdapter<String>
        mAdapter =
            ArrayAdapter(this, R.layout.each_spinner_item, busDeparture.get_TERMINAL_NAME())
        mAdapter.setDropDownViewResource(R.layout.each_spinner_item)
        findViewById<Spinner>(R.id.cargoSource).adapter = mAdapter
    }

    /**
     * Shows the form area and loads suggestion types. It runs at start and from both reset
     * methods, so either reset also refetches suggestion types.
     */
    private fun setComplainOrSuggestionOption() {
        findViewById<LinearLayout>(R.id.layoutComplainOrSuggestion).visibility = View.VISIBLE
        sugessionsTypes()
    }

    /*  This method is used to get all complain types from the server.   */
    private fun getComplainTypes() {
        // A fresh Complain means a repeat call replaces the old lists instead of appending to
        // them.
        pDialog!!.show()
        complainTypes = Complain()
        val serverUrl = Config.Complain_Base_Url + "api/complaints/v2/getComplainTypes"
        val responseListener = Response.Listener<String?> { response ->
            try {
                // Response cleanup, worked through: a body such as
                // {"CTypes":"[{\"complaint_type_id\":1}]"} first loses its escaping backslashes,
                // giving {"CTypes":"[{"complaint_type_id":1}]"}. The quote before [ and after ]
                // are then removed, giving {"CTypes":[{"complaint_type_id":1}]}, which
                // getJSONArray can read.
                var response_DATA: String?
                response_DATA = response.toString().replace("\\\"", "\"")
                response_DATA = response_DATA.replace("\"[", "[")
                response_DATA = response_DATA.replace("]\"", "]")
                val moluObject = JSONObject(response_DATA)

                // Success is read as text and tested with contains, so any value containing "true"
                // counts as success. A missing key throws JSONException and takes the catch path.
                val success = moluObject.getString("Success")
                if (success.contains("true")) {
                    val namesArray = moluObject.getJSONArray("CTypes")
                    if (namesArray.length() > 0) {
                        for (i in 0 until namesArray.length()) {
                            val station = namesArray.getJSONObject(i)
                            // Each list is filled on its own. IDs and names stay aligned by
                            // position only when every entry has both fields.
                            if (!station.isNull("complaint_type_id")) {
                                // The int ID is stored as text, so 3 becomes "3", matching the
                                // string comparisons in hideLayouts and onSubmitClick.
                                complainTypes!!.getComplainIDs().add("" + station.getInt("complaint_type_id"))
                            }
                            if (!station.isNull("complaint_type_name")) {
                                complainTypes!!.getComplainName().add(station.getString("complaint_type_name"))
                            }
                        }
                        // Preloads titles for the first type so the title sheet has data before
                        // any type is picked. If no ID was added, index 0 throws and the catch
                        // ignores it. This starts a second request on the same pDialog.
                        try {
                            getComplainTitle(complainTypes!!.getComplainIDs()[0].toString())

                        } catch (e: Exception) {
                            e.message
                        }
                    }
                }
                // The dialog is dismissed whatever value Success holds.
                pDialog!!.dismiss()
            } catch (exception: JSONException) {
                exception.printStackTrace()
                pDialog!!.dismiss()
            }

        }

        // On a network or HTTP error the type lists stay empty, so the type sheet will not open.
        val errorListener = Response.ErrorListener {
            pDialog!!.dismiss()
        }

        val getDataRequest =
            object : StringRequest(Request.Method.GET, serverUrl, responseListener, errorListener) {}
        // Volley's DefaultRetryPolicy with its default single retry and multiplier 1: the first
        // try waits 5000 ms and the retry 10000 ms (5000 + 5000 × 1).
        getDataRequest.retryPolicy =
            DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f)
        // Volley delivers responses on the main thread, which is what lets the listeners touch
        // views and dialogs.
        AppController.getInstance().addToRequestQueue(getDataRequest)
    }

    /*  This method is used to get all sub complain titles types from the server.   */
    private fun getComplainTitle(complainID: String?) {
        // Called from getComplainTypes for the first type and from onItemClick for a picked type.
        // Each call replaces complainTitles.
        pDialog?.show()
        complainTitles = Complain()
        // The type ID is appended to the query as is. A null ID becomes the text null in the URL.
        val serverUrl =
            Config.Complain_Base_Url + "api/complaints/v2/getComplainSubTypes?complaintTypeId=" + complainID
        val responseListener = Response.Listener<String?> { response ->
            try {
                var response_DATA: String?
                response_DATA = response.toString().replace("\\\"", "\"")
                response_DATA = response_DATA.replace("\"[", "[")
                response_DATA = response_DATA.replace("]\"", "]")
                val moluObject = JSONObject(response_DATA)
                val success = moluObject.getString("Success")
                if (success.contains("true")) {
                    // The lists are emptied before refilling so that only this response's titles
                    // remain.
                    complainTitles?.getComplainIDs()?.clear()
                    complainTitles?.getComplainName()?.clear()
                    val namesArray = moluObject.getJSONArray("CSubTypes")
                    if (namesArray.length() > 0) {
                        for (i in 0 until namesArray.length()) {
                            val station = namesArray.getJSONObject(i)
                            if (!station.isNull("complaint_subtype_id")) {
                                complainTitles!!.getComplainIDs().add("" + station.getInt("complaint_subtype_id"))
                            }
                            if (!station.isNull("complaint_subtype_title")) {
                                complainTitles!!.getComplainName().add(station.getString("complaint_subtype_title"))
                            }
                        }
                    }
                    pDialog?.dismiss()
                } else {
                    // On a Success value without "true", or on a parse error, the group for this
                    // type is shown again through hideLayouts. The title list stays empty because
                    // complainTitles was replaced above.
                    hideLayouts(complainID)
                    pDialog?.dismiss()
                }
            } catch (exception: JSONException) {
                pDialog?.dismiss()
                hideLayouts(complainID)
                exception.printStackTrace()
            }

        }

        // On a network error the title list stays empty, so the title sheet will not open.
        val errorListener = Response.ErrorListener {
            pDialog!!.dismiss()
        }

        val getDataRequest =
            object : StringRequest(Request.Method.GET, serverUrl, responseListener, errorListener) {}
        getDataRequest.retryPolicy =
            DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f)
        AppController.getInstance().addToRequestQueue(getDataRequest)
    }

    /**
     * Assigned in GetBookingInformation each time a new sheet is opened.
     */
    lateinit var bookingInformationSheet: GetBookingInformationSheet
    /**
     * Opens a new booking lookup sheet. onFetchInformation is the override that takes a booking
     * number, phone and date and starts the lookup.
     */
    private fun GetBookingInformation() {

        bookingInformationSheet = GetBookingInformationSheet()
        // The sheet can be dismissed. If no lookup completes, mBookingTime and mBookingDate stay
        // unset and a bus complaint (type 1) fails validation.
        bookingInformationSheet.isCancelable = true
        bookingInformationSheet.show(
            supportFragmentManager,
            "BusScheduleFilterOptionSheet"
        )

    }


    /*  This method is used to reset the interface data.    */
    fun ResetData() {
        // Rebinds the complaint spinners from the last loaded lists when they are non-empty, then
        // switches the screen to suggestion mode.
        if (complainTypes != null) {
            if (complainTypes?.getComplainName() != null) {
                if (complainTypes?.getComplainName()?.size!! > 0) {
                    val complainTypesAdapter = ArrayAdapter(
                        this, R.layout.each_spinner_item,
                        complainTypes?.getComplainName()!!
                    )
                    complainTypesAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                    findViewById<Spinner>(R.id.complainTypeSpinner).adapter = complainTypesAdapter
                }
            }
        }
        if (complainTitles != null) {
            if (complainTitles?.getComplainName() != null) {
                if (complainTitles?.getComplainName()?.size!! > 0) {
                    val titlesAdapter = ArrayAdapter(
                        this, R.layout.each_spinner_item,
                        complainTitles?.getComplainName()!!
                    )
                    titlesAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                    findViewById<Spinner>(R.id.complainTitleSpinner).adapter = titlesAdapter
                }
            }
        }

        // Setting GONE here is undone by setComplainOrSuggestionOption below, which shows the form
        // area again.
        findViewById<LinearLayout>(R.id.layoutComplainOrSuggestion).visibility = View.GONE
        // Checking the suggestion radio fires its listener only if it was unchecked, and that
        // listener fetches suggestion types. setComplainOrSuggestionOption then fetches them
        // again, so two requests can share pDialog.
        findViewById<AppCompatRadioButton>(R.id.btnSuggestionRadio).isChecked = true
        findViewById<AppCompatRadioButton>(R.id.btnComplainRadio).isChecked = false
        setComplainOrSuggestionOption()
        // Set last, so no listener fired above can leave a different value behind.
        isComplain = false
    }


    /*  This method is used to reset the interface data.    */
    fun ResetData_complain() {
        // Same spinner rebinding as ResetData, but the method ends in complaint mode.
        if (complainTypes != null) {
            if (complainTypes?.getComplainName() != null) {
                if (complainTypes?.getComplainName()?.size!! > 0) {
                    val complainTypesAdapter = ArrayAdapter(
                        this, R.layout.each_spinner_item,
                        complainTypes?.getComplainName()!!
                    )
                    complainTypesAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                    findViewById<Spinner>(R.id.complainTypeSpinner).adapter = complainTypesAdapter
                }
            }
        }

        if (complainTitles != null) {
            if (complainTitles?.getComplainName() != null) {
                if (complainTitles?.getComplainName()?.size!! > 0) {
                    val titlesAdapter = ArrayAdapter(
                        this, R.layout.each_spinner_item,
                        complainTitles?.getComplainName()!!
                    )
                    titlesAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                    findViewById<Spinner>(R.id.complainTitleSpinner).adapter = titlesAdapter
                }
            }
        }

        findViewById<LinearLayout>(R.id.layoutComplainOrSuggestion).visibility = View.GONE
        findViewById<AppCompatRadioButton>(R.id.btnSuggestionRadio).isChecked = false
        // Checking the complaint radio fires its listener, which loads complaint types, while
        // setComplainOrSuggestionOption below still loads suggestion types.
        findViewById<AppCompatRadioButton>(R.id.btnComplainRadio).isChecked = true
        setComplainOrSuggestionOption()
        isComplain = true
    }


    /*  This method shows the layout matching the complain type and hides the rest.    */
    fun hideLayouts(complainID: String?) {
        // Mapping: 1 bus, 2 cargo, 3 staff, 4 and 6 mobile, 5 terminal, 7 refunds, 8 tuck shop, 9
        // mile card, 10 cab. Each branch sets all nine groups, so the result does not depend on
        // what was visible before.
        if (complainID.equals("1", true)) {
            // Bus Layout
            findViewById<LinearLayout>(R.id.bus_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cab_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cargo_layout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.staff_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.terminal_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tuckShop_layout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.refunds_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mileCard_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mobile_layout)
                .visibility = View.GONE
        } else if (complainID.equals("2", true)) {
            // Cargo layout
            findViewById<LinearLayout>(R.id.bus_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cab_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cargo_layout).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.staff_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.terminal_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tuckShop_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.refunds_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mileCard_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mobile_layout).visibility = View.GONE
        } else if (complainID.equals("3", true)) {
            // STAFF complain
            findViewById<LinearLayout>(R.id.bus_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cab_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cargo_layout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.staff_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.terminal_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tuckShop_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.refunds_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mileCard_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mobile_layout).visibility = View.GONE
        } else if (complainID.equals("4", true) || complainID.equals("6", true)) {
            findViewById<LinearLayout>(R.id.bus_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cab_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cargo_layout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.staff_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.terminal_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tuckShop_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.refunds_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mileCard_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mobile_layout)
                .visibility = View.VISIBLE
        } else if (complainID.equals("5", true)) {
            findViewById<LinearLayout>(R.id.bus_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cab_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cargo_layout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.staff_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.terminal_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.tuckShop_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.refunds_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mileCard_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mobile_layout)
                .visibility = View.GONE
        } else if (complainID.equals("7", true)) {
            findViewById<LinearLayout>(R.id.bus_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cab_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cargo_layout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.staff_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.terminal_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tuckShop_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.refunds_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mileCard_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mobile_layout)
                .visibility = View.GONE
        } else if (complainID.equals("8", true)) {
            findViewById<LinearLayout>(R.id.bus_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cab_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cargo_layout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.staff_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.terminal_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tuckShop_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.refunds_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mileCard_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mobile_layout)
                .visibility = View.GONE
        } else if (complainID.equals("9", true)) {
            findViewById<LinearLayout>(R.id.bus_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cab_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cargo_layout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.staff_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.terminal_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tuckShop_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.refunds_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mileCard_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mobile_layout)
                .visibility = View.GONE
        } else if (complainID.equals("10", true)) {
            findViewById<LinearLayout>(R.id.bus_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cab_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cargo_layout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.staff_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.terminal_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tuckShop_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.refunds_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mileCard_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mobile_layout)
                .visibility = View.GONE
        } else {
            // "-1", null and any unlisted value hide all nine groups. Kotlin's equals on a null
            // String returns false for every comparison above, so null always reaches this branch.
            findViewById<LinearLayout>(R.id.bus_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cab_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cargo_layout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.staff_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.terminal_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tuckShop_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.refunds_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mileCard_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mobile_layout)
                .visibility = View.GONE
        }
    }

    /*  This method is used to show a confirmation dialog and go back on OK.  */
    private fun showConfirmationDialog(msg: String) {
        val confirmationBooking = MaterialDialog(this)
        confirmationBooking.setTitle(resources.getString(R.string.Conirmation_booking_title))
        confirmationBooking.setMessage(msg)
        // OK also hides pDialog and leaves the screen. The try stops an exception from these calls
        // from escaping the click handler.
        confirmationBooking.setPositiveButton(resources.getString(R.string.ok)) {
            try {
                pDialog?.dismiss()
                confirmationBooking.dismiss()
                onBackPressed()
            } catch (e: Exception) {
                e.message
            }

        }
        confirmationBooking.show()
    }

    /*  This method is used to show dialog to user whenever an error occurred.  */
    fun ShowErrorMessage(msg: String) {
        val confirmationBooking = MaterialDialog(this)
        confirmationBooking.setTitle(resources.getString(R.string.Conirmation_booking_title))
        confirmationBooking.setMessage(msg)
        confirmationBooking.setPositiveButton(resources.getString(R.string.ok)) {
            // pDialog!! needs initializeDialog to have run, which onCreate does before it can show
            // this dialog.
            pDialog!!.dismiss()
            confirmationBooking.dismiss()
            // OK leaves the screen through onBackPressed, so the form cannot be continued from
            // this dialog.
            onBackPressed()
        }
        confirmationBooking.show()
    }


    /*  This method is used to show dialog to user whenever an error occurred.  */
    fun ShowAlertError(msg: String) {
        val confirmationBooking = MaterialDialog(this)
        confirmationBooking.setTitle("Error")
        confirmationBooking.setMessage(msg)
        confirmationBooking.setPositiveButton(resources.getString(R.string.ok)) {
            // Unlike ShowErrorMessage, OK only closes the dialog and keeps the form.
            confirmationBooking.dismiss()
        }
        confirmationBooking.show()
    }

    /**
     * Reads every field up front, then checks only those the selected type needs, in a fixed
     * order. The first empty one shows a toast and nothing is posted.
     */
    fun onSubmitClick() {
        val edtComplainMessage =
            findViewById<EditText>(R.id.edtComplainMessage).text.toString()
        val edtRegisteredNumber =
            findViewById<EditText>(R.id.edtRegisteredNumber).text.toString()
        val edtConsignmentNumber =
            findViewById<EditText>(R.id.consignmentNumber).text.toString()
        val edtRefundNumber =
            findViewById<EditText>(R.id.edtRefundNumber).text.toString()
        val staffTerminalLocation =
            findViewById<EditText>(R.id.staffTerminalLocation).text.toString()
        val tuckShopLocation =
            findViewById<EditText>(R.id.tuckShopLocation).text.toString()
        val terminalLocation =
            findViewById<EditText>(R.id.terminalLocation).text.toString()
        val mileCardNumber =
            findViewById<EditText>(R.id.edtMileCardNumber).text.toString()
        val cabNumber =
            findViewById<EditText>(R.id.cabNumber).text.toString()
        val cabSource =
            findViewById<EditText>(R.id.cabSource).text.toString()
        val cabDestination =
            findViewById<EditText>(R.id.cabDestination).text.toString()

        if (isComplain) {
            // An empty complainID or "-1" means no type was picked.
            if (!StringUtils.isEmpty(complainID) && !complainID.equals("-1", true)) {
                // Departure and arrival can come from the spinners, but date and time are set only
                // by onFetchInformation and the lookup, so a bus complaint needs a completed
                // booking search.
                if (complainID.equals("1", true)) {
                    if (StringUtils.isEmpty(mBookingDeparture))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Bus Departure cannot be empty.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(mBookingArrival))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Bus Arrival cannot be empty.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(mBookingDate))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Booking date cannot be empty.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(mBookingTime))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Booking time cannot be empty.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(edtComplainMessage))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Add some remarks.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else
                        postComplain(edtComplainMessage)
                } else if (complainID.equals("2", true)) {
                    // Cargo relies on the spinner selections for the route and on the typed
                    // consignment number.
                    if (StringUtils.isEmpty(mBookingDeparture))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Bus Departure cannot be empty.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(mBookingArrival))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Bus Arrival cannot be empty.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(edtConsignmentNumber))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Please enter your consignment number.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(edtComplainMessage))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Add some remarks.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else
                        postComplain(edtComplainMessage)
                } else if (complainID.equals("3", true)) {
                    // The staff location is prefilled from the lookup's departure name, since type
                    // 3 opens the booking sheet.
                    if (StringUtils.isEmpty(staffTerminalLocation))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Enter your departure location/terminal.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(edtComplainMessage))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Add some remarks.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else
                        postComplain(edtComplainMessage)
                } else if (complainID.equals("4", true) || complainID.equals("6", true)) {
                    // The registered number is prefilled in onCreate, so this check passes unless
                    // the field was cleared or the stored number is empty.
                    if (StringUtils.isEmpty(edtRegisteredNumber))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Please enter your registered mobile number for your mobile/website.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(edtComplainMessage))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Add some remarks.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else
                        postComplain(edtComplainMessage)
                } else if (complainID.equals("5", true)) {
                    // Prefilled from the lookup for type 5, like the staff and tuck-shop
                    // locations.
                    if (StringUtils.isEmpty(terminalLocation))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Enter your departure location/terminal.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(edtComplainMessage))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Add some remarks.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else
                        postComplain(edtComplainMessage)
                } else if (complainID.equals("7", true)) {
                    // Refund, mile card and cab types open no booking sheet, so their fields must
                    // be typed.
                    if (StringUtils.isEmpty(edtRefundNumber))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Enter your refund request ID",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(edtComplainMessage))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Add some remarks.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else
                        postComplain(edtComplainMessage)
                } else if (complainID.equals("8", true)) {
                    if (StringUtils.isEmpty(tuckShopLocation))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Enter your departure location/terminal.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(edtComplainMessage))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Add some remarks.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else
                        postComplain(edtComplainMessage)
                } else if (complainID.equals("9", true)) {
                    if (StringUtils.isEmpty(mileCardNumber))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Enter your mile card number.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(edtComplainMessage))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Add some remarks.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else
                        postComplain(edtComplainMessage)
                } else if (complainID.equals("10", true)) {
                    if (StringUtils.isEmpty(cabSource))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Enter cab starting address.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(cabDestination))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Enter cab ending address.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(cabNumber))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Enter cab number.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else if (StringUtils.isEmpty(edtComplainMessage))
                        Toast.makeText(
                            this@NewComplainActivity,
                            "Add some remarks.",
                            Toast.LENGTH_SHORT
                        ).show()
                    else {
                        // The cab addresses are copied into the departure and arrival fields
                        // because postComplain reads only those. This overwrites any spinner or
                        // lookup values.
                        mBookingDeparture = cabSource
                        mBookingArrival = cabDestination
                        postComplain(edtComplainMessage)
                    }
                } else if (StringUtils.isEmpty(edtComplainMessage))
                    // Types outside 1 to 10 need only the remarks.
                    Toast.makeText(
                        this@NewComplainActivity,
                        "Add some remarks.",
                        Toast.LENGTH_SHORT
                    ).show()
                else
                    postComplain(edtComplainMessage)
            } else
                Toast.makeText(
                    this@NewComplainActivity,
                    "Select complain type.",
                    Toast.LENGTH_SHORT
                ).show()
        } else {
            // Suggestions check only the type and the remarks. The title is optional, and an unset
            // complainTitleID drops complaint_subtype_id from the body.
            if (!StringUtils.isEmpty(complainID) && !complainID.equals("-1", true)) {
                if (StringUtils.isEmpty(edtComplainMessage))
                    Toast.makeText(
                        this@NewComplainActivity,
                        "Add some remarks.",
                        Toast.LENGTH_SHORT
                    ).show()
                else
                    postSuggestion(edtComplainMessage)
            } else
                Toast.makeText(
                    this@NewComplainActivity,
                    "Select suggestion type.",
                    Toast.LENGTH_SHORT
                ).show()
        }
    }

    /*  This method is used to get all suggestion types from the server.   */
    private fun sugessionsTypes() {
        // Replaced on each call. The lists fill only after the response, so the type sheet stays
        // closed until then.
        pDialog!!.show()
        suggestionsTypes = Complain()
        val serverUrl = Config.Complain_Base_Url + "api/complaints/v2/getSuggestionTypes"
        val responseListener = Response.Listener<String?> { response ->
            try {
                var response_DATA: String?
                response_DATA = response.toString().replace("\\\"", "\"")
                response_DATA = response_DATA.replace("\"[", "[")
                response_DATA = response_DATA.replace("]\"", "]")
                val moluObject = JSONObject(response_DATA)

                val success = moluObject.getString("Success")
                if (success.contains("true")) {
                    // Suggestion types use the same complaint_type_id and complaint_type_name keys
                    // as complaint types, under CSuggTypes.
                    val namesArray = moluObject.getJSONArray("CSuggTypes")
                    if (namesArray.length() > 0) {
                        for (i in 0 until namesArray.length()) {
                            val station = namesArray.getJSONObject(i)
                            if (!station.isNull("complaint_type_id")) {
                                suggestionsTypes!!.getComplainIDs().add("" + station.getInt("complaint_type_id"))
                            }
                            if (!station.isNull("complaint_type_name")) {
                                suggestionsTypes!!.getComplainName().add(station.getString("complaint_type_name"))
                            }
                        }
                    }
                } else {
                    // OK calls ResetData, which runs this fetch again, so the user can retry from
                    // this dialog.
                    val confirmationBooking = MaterialDialog(this)
                    confirmationBooking.setTitle("Error")
                    confirmationBooking.setMessage("Unable to fetch suggestion types.")
                    confirmationBooking.setPositiveButton(resources.getString(R.string.ok)) {
                        ResetData()
                        confirmationBooking.dismiss()
                    }
                    confirmationBooking.show()
                }
                // Dismissed after either branch; on success the lists are ready for the type
                // sheet.
                pDialog!!.dismiss()
            } catch (exception: JSONException) {
                exception.printStackTrace()
                pDialog!!.dismiss()
            }

        }

        val errorListener = Response.ErrorListener {
            pDialog!!.dismiss()
        }

        val getDataRequest =
            object : StringRequest(Request.Method.GET, serverUrl, responseListener, errorListener) {}
        // A first timeout of 10000 ms, so with the single default retry and multiplier 1 the
        // second try waits 20000 ms.
        getDataRequest.retryPolicy =
            DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f)
        AppController.getInstance().addToRequestQueue(getDataRequest)
    }

    /*  This method is used to get all suggestion titles from the server.   */
    private fun getSuggesionTitle(complainID: String?) {
        // Called from onItemClick with the picked suggestion type. It replaces suggestionsTitles,
        // so a failed response leaves the title sheet unable to open.
        pDialog!!.show()
        suggestionsTitles = Complain()
        val serverUrl =
            Config.Complain_Base_Url + "api/complaints/v2/getSuggestionSubTypes?complaintTypeId=" + complainID
        val responseListener = Response.Listener<String?> { response ->
            try {
                var response_DATA: String?
                response_DATA = response.toString().replace("\\\"", "\"")
                response_DATA = response_DATA.replace("\"[", "[")
                response_DATA = response_DATA.replace("]\"", "]")
                val moluObject = JSONObject(response_DATA)
                val success = moluObject.getString("Success")
                if (success.contains("true")) {
                    // Titles reuse the complaint sub-type keys, under CSugSubTypes.
                    val namesArray = moluObject.getJSONArray("CSugSubTypes")
                    if (namesArray.length() > 0) {
                        for (i in 0 until namesArray.length()) {
                            val station = namesArray.getJSONObject(i)
                            if (!station.isNull("complaint_subtype_id")) {
                                suggestionsTitles!!.getComplainIDs().add("" + station.getInt("complaint_subtype_id"))
                            }
                            if (!station.isNull("complaint_subtype_title")) {
                                suggestionsTitles!!.getComplainName().add(station.getString("complaint_subtype_title"))
                            }
                        }
                    }
                    pDialog?.dismiss()
                } else
                    pDialog?.dismiss()
                pDialog?.dismiss()
            } catch (exception: JSONException) {
                exception.printStackTrace()
                pDialog?.dismiss()
            }

        }

        val errorListener = Response.ErrorListener {
            pDialog!!.dismiss()
        }

        val getDataRequest =
            object : StringRequest(Request.Method.GET, serverUrl, responseListener, errorListener) {}
        getDataRequest.retryPolicy =
            DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f)
        AppController.getInstance().addToRequestQueue(getDataRequest)
    }


    /**
     * Looks up one booking by user PD number, booking code, date and phone on the phone API base.
     * The values go into the query as they are.
     */
    private fun getBookingInformation(date: String, bookingCode: String, phoneNumber: String) {
        pDialog!!.show()
        val getDataUrl =
            "${Config.Base_Url_Phone_API_2}api/refunds/getBookingData?userID=${mUser?.getPD_Number()}&bookNo=${bookingCode}&bookDate=${date}&phoneNo=${phoneNumber}"
        val responseListener = Response.Listener<String?> { response ->
            try {
                // This body is parsed directly, without the quote cleanup. optBoolean treats a
                // missing Success as false.
                val jsonObject = JSONObject(response!!)
                val success = jsonObject.optBoolean("Success")
                if (success) {
                    val jsonArrayResponse = jsonObject.getJSONArray("Response")
                    // Only the first element of Response is used. An empty array or a missing key
                    // throws JSONException, and the catch only hides the dialog.
                    val jsonObjectResponse = jsonArrayResponse.getJSONObject(0)
                    mBookingDeparture = jsonObjectResponse.getString("DEPARTURE")
                    mBookingArrival = jsonObjectResponse.getString("ARRIVAL")
                    mBookingTime = jsonObjectResponse.getString("BOOKM_TIME")
                    // Marks the post as tied to a booking; postComplain sends it as
                    // book_ticket_type.
                    bookTicketType = "BOOKING NO"

                    // The departure name is copied into every location field and the route fields,
                    // so the staff, terminal and tuck-shop checks in onSubmitClick pass without
                    // typing. The user can still edit these fields.
                    findViewById<EditText>(R.id.terminalLocation).setText(mBookingDeparture)
                    findViewById<EditText>(R.id.staffTerminalLocation).setText(mBookingDeparture)
                    findViewById<EditText>(R.id.tuckShopLocation).setText(mBookingDeparture)
                    findViewById<EditText>(R.id.fromTerminal).setText(mBookingDeparture)
                    findViewById<EditText>(R.id.toTerminal).setText(mBookingArrival)
                    findViewById<EditText>(R.id.departureTime).setText(mBookingTime)
                    // mBookingDate was set by onFetchInformation before this request started.
                    findViewById<EditText>(R.id.departureDate).setText(mBookingDate)
                    // Stored only on success, so after a failed lookup ticket_no, booking_no and
                    // book_ticket_no are left out of the post.
                    mBookingNumber = bookingCode

                } else {
                    val errorMessage = MaterialDialog(this)
                    errorMessage.setTitle("Error")
                    errorMessage.setMessage("Unable to get booking information.Please try again.")
                    errorMessage.setPositiveButton(resources.getString(R.string.ok)) {
                        // OK switches the screen back to suggestion mode through ResetData.
                        ResetData()
                        errorMessage.dismiss()
                    }
                    errorMessage.show()
                }
                pDialog!!.dismiss()

            } catch (exception: JSONException) {
                exception.printStackTrace()
                pDialog!!.dismiss()
            }

        }

        val errorListener = Response.ErrorListener {
            pDialog!!.dismiss()
        }

        val getDataRequest =
            object : StringRequest(Request.Method.GET, getDataUrl, responseListener, errorListener) {}
        getDataRequest.retryPolicy =
            DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f)
        AppController.getInstance().addToRequestQueue(getDataRequest)
    }


    /*  This method is used to upload suggestion to the server.   */
    private fun postSuggestion(description: String) {
        try {
            pDialog!!.show()
            val params = JSONObject()
            // With org.json, put with a null value removes the key. So an unset title, and
            // complaint_status, book_ticket_type and ComplaintDetail below, are absent from the
            // body.
            params.put("complaint_subtype_id", complainTitleID)
            params.put("complaint_id", 0)
            params.put("complaint_no", 0)
            params.put("complaint_image", 0)
            params.put(
                "complaint_add_date",
                Utils.GetServerDate(System.currentTimeMillis())
            )
            // Sent as text here, while postComplain converts it to an int.
            params.put("complaint_type_id", complainID)
            params.put("complaint_add_user_type", "M")
            params.put("complaint_add_user_id", 0)
            params.put("complaint_add_user_name", mUser!!.get_User_Name())
            params.put("complaint_add_user_contact", mUser!!.get_Cell_Number())
            params.put("complaint_add_user_email", mUser!!.get_User_Email())
            params.put("complaint_add_source", "ANDROID")
            params.put("complaint_status", null)
            params.put("complaint_add_ip", "0.0.0.0")
            params.put("complaint_add_pc", "API")
            params.put("complaint_description", description)
            // 2 marks a suggestion; postComplain sends 1.
            params.put("complaint_suggestions", 2)
            params.put("book_ticket_no", 0)
            params.put("book_ticket_type", null)
            params.put("ComplaintDetail", null)


            Log.e("RefundRequest", "" + params)
            val postUrl =
                Config.Complain_Base_Url + "api/complaints/v2/postComplaint?APIKEY=COMPLAINT_API_KEY"

            val postRequest = object : JsonObjectRequest(
                Request.Method.POST,
                postUrl,
                params,
                { response ->
                    try {
                        // The same quote cleanup as the fetches, applied to the text of the
                        // already parsed response, which is then parsed again.
                        var response_DATA: String?
                        response_DATA = response.toString().replace("\\\"", "\"")
                        response_DATA = response_DATA.replace("\"[", "[")
                        response_DATA = response_DATA.replace("]\"", "]")
                        val jsonObject = JSONObject(response_DATA)

                        val success = jsonObject.getBoolean("Success")
                        if (success) {
                            // The tracking number is CNO of the first PostComplaint entry. A
                            // missing key throws and falls to the catch, which shows the failure
                            // toast.
                            val complainNo = jsonObject.getJSONArray("PostComplaint")
                                .getJSONObject(0).getString("CNO")
                            pDialog?.dismiss()

                            // The Done button of showConfirmationMessage finishes the activity.
                            showConfirmationMessage(
                                R.drawable.ic_success_mark, "Suggestion Sent",
                                "Your suggestion has been successfully received and forwarded to the relevant department. Your suggestion tracking number is " + complainNo + ". We will get back to you soon."
                            )
                        } else {
                            Utils.TOAST_ERROR_RESPONSE(this, "Unable to add suggestion. Please try again.")
                            pDialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        Utils.TOAST_ERROR_RESPONSE(this, "Unable to add suggestion. Please try again.")
                        pDialog?.dismiss()
                    }
                    Log.e("Final Call", response.toString())
                },
                { error ->
                    Utils.TOAST_ERROR_RESPONSE(
                        this,
                        "Unable to add suggestion. Please try again."
                    )
                    pDialog!!.dismiss()
                    Log.d("TAG", error.message + "," + error)
                }) {}

            // A first timeout of 20000 ms with Volley's default single retry and multiplier 1, so
            // a retry waits 40000 ms.
            postRequest.retryPolicy = DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            Log.e("TAG", postRequest.headers.toString())
            AppController.getInstance().addToRequestQueue(postRequest)
        } catch (e: Exception) {

        }

    }


    /*  This method is used to upload complain to the server.   */
    private fun postComplain(description: String) {
        try {
            // pDialog is shown first so the outer catch can hide it if building the body throws.
            // This happens, for example, with a booking time shorter than four characters (indices
            // 0 to 3 are read below), a missing stored user or a non-numeric complainID.
            pDialog!!.show()

            // Booking time comes as HHmm and is sent as HH:mm.
            val bookingTime: String?
            bookingTime = if (!StringUtils.isEmpty(mBookingTime)) {
                "" + mBookingTime!![0] + mBookingTime!![1] + ":" + mBookingTime!![2] + mBookingTime!![3]
            } else
                null

            // Prefers the typed registered number and falls back to the stored cell number.
            userContactNo =
                if (StringUtils.isEmpty(findViewById<EditText>(R.id.edtRegisteredNumber).text))
                    mUser!!.get_Cell_Number()
                else
                    findViewById<EditText>(R.id.edtRegisteredNumber).text.toString()
            // When no lookup supplied a date, a fixed fallback value is sent instead.
            if (StringUtils.isEmpty(mFormattedBookingDate))
                mFormattedBookingDate = "2023/11/27"

            val params = JSONObject()

            val complaintDetail = JSONObject()
            // A title ID of "0" or an empty one sends 0. Any other value must parse as an int, so
            // "12" becomes 12.
            if (!StringUtils.isEmpty(complainTitleID) && !complainTitleID.equals("0", true))
                complaintDetail.put("complaint_id", complainTitleID!!.toInt())
            else complaintDetail.put("complaint_id", 0)
            // Departure is sent as departure_name, and as location_name for the types without a
            // location field. For cab complaints it holds the cab start address copied in onSubmitClick.
            complaintDetail.put("departure_name", mBookingDeparture)
            // This put removes complaint_image. Unset departure, arrival, time or booking values
            // are dropped from the detail the same way.
            complaintDetail.put("complaint_image", null)
            complaintDetail.put("arrival_name", mBookingArrival)
            complaintDetail.put("date", mFormattedBookingDate)
            complaintDetail.put("time", bookingTime)
            complaintDetail.put("ticket_no", mBookingNumber)
            complaintDetail.put("booking_no", mBookingNumber)
            complaintDetail.put("cargo_type", "")
            complaintDetail.put(
                "cosignment_no",
                findViewById<EditText>(R.id.consignmentNumber).text.toString()
            )
            // The same contact resolved above, sent again as the registered user ID.
            complaintDetail.put("registered_user_id", userContactNo)
            complaintDetail.put(
                "refund_req_no",
                findViewById<EditText>(R.id.edtRefundNumber).text.toString()
            )
            complaintDetail.put("location_name", when (complainID) {
                "3" -> findViewById<EditText>(R.id.staffTerminalLocation).text.toString()
                "5" -> findViewById<EditText>(R.id.terminalLocation).text.toString()
                "8" -> findViewById<EditText>(R.id.tuckShopLocation).text.toString()
                else -> mBookingDeparture
            })
            complaintDetail.put(
                "miles_card_number",
                findViewById<EditText>(R.id.edtMileCardNumber).text.toString()
            )
            complaintDetail.put(
                "cab_number",
                findViewById<EditText>(R.id.cabNumber).text.toString()
            )

            // At the top level the subtype is an int, or the four-letter string null when no title
            // was picked. Unlike a real null, that string stays in the body.
            params.put("complaint_subtype_id", if (!StringUtils.isEmpty(complainTitleID) && !complainTitleID.equals("0", true))
                    complainTitleID!!.toInt() else "null")
            params.put("complaint_id", 0)
            params.put("complaint_no", null)
            params.put("complaint_add_date", Utils.GetServerDate(System.currentTimeMillis()))
            // complainID was checked non-empty and not "-1" in onSubmitClick, and server IDs were
            // stored as decimal text, so "7" becomes 7.
            params.put("complaint_type_id", complainID!!.toInt())
            params.put("complaint_add_user_type", "M")
            params.put("complaint_add_user_id", 0)
            params.put("complaint_add_user_name", mUser!!.get_User_Name())
            params.put("complaint_add_user_contact", userContactNo)
            params.put("complaint_add_user_email", mUser!!.get_User_Email())
            params.put("complaint_add_source", "ANDROID")
            params.put("complaint_status", null)
            params.put("complaint_add_ip", "0.0.0.0")
            params.put("complaint_add_pc", "API")
            params.put("complaint_description", description)
            // 1 marks a complaint; postSuggestion sends 2.
            params.put("complaint_suggestions", 1)
            params.put("book_ticket_no", mBookingNumber)
            // "BOOKING NO" after a successful lookup; otherwise null, which drops the key.
            params.put("book_ticket_type", bookTicketType)
            params.put("ComplaintDetail", complaintDetail)


            Log.e("RefundRequest", "" + params)
            val postUrl =
                Config.Complain_Base_Url + "api/complaints/v2/postComplaint?APIKEY=COMPLAINT_API_KEY"

            val postRequest = object : JsonObjectRequest(
                Request.Method.POST,
                postUrl,
                params,
                { response ->
                    try {
                        var response_DATA: String?
                        response_DATA = response.toString().replace("\\\"", "\"")
                        response_DATA = response_DATA.replace("\"[", "[")
                        response_DATA = response_DATA.replace("]\"", "]")
                        val jsonObject = JSONObject(response_DATA)

                        val success = jsonObject.getBoolean("Success")
                        if (success) {
                            // Get the CNO:
                            val complainNo = jsonObject.getJSONArray("PostComplaint")
                                .getJSONObject(0).getString("CNO")
                            pDialog?.dismiss()
                            // On success the result dialog takes over, and its Done button closes
                            // this screen.
                            showConfirmationMessage(
                                R.drawable.ic_success_mark, "Complain Sent",
                                "Your complaint has been successfully received and forwarded to the relevant department. Your complaint tracking number is " + complainNo + ". We will get back to you soon."
                            )
                        } else
                            Utils.TOAST_ERROR_RESPONSE(this, "Unable to add complain. Please try again.")

                        // Reached after success and after the failure toast alike, so the dialog
                        // is always hidden once parsing ends.
                        pDialog!!.dismiss()
                    } catch (e: Exception) {
                        Utils.TOAST_ERROR_RESPONSE(this, "Unable to add complain. Please try again.")
                        pDialog!!.dismiss()
                    }
                    Log.e("Final Call", response.toString())
                },
                { error ->
                    Utils.TOAST_ERROR_RESPONSE(
                        this,
                        "Unable to add complain. Please try again."
                    )
                    // On a network or HTTP error the form stays filled, so submitting again
                    // resends the same data.
                    pDialog!!.dismiss()
                    Log.d("TAG", error.message + "," + error)
                }) {}

            postRequest.retryPolicy = DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            Log.e("TAG", postRequest.headers.toString())
            AppController.getInstance().addToRequestQueue(postRequest)
        } catch (e: Exception) {
            pDialog?.dismiss()
            Log.e("Complain", e.toString())
        }
    }

    /**
     * Set just before each sheet is shown and dismissed in onItemClick. Reading it before any
     * sheet was opened throws UninitializedPropertyAccessException.
     */
    lateinit var complainSheet: ShowComplainDataSheet

    /**
     * Shows the result dialog after a post. Done finishes the activity, while Cancel only closes
     * the dialog and leaves the filled form open.
     */
    fun showConfirmationMessage(imageResource: Int, title: String, message: String) {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.show_done_dialog, null)
        dialogBuilder.setView(dialogView)

        val dialogImage: AppCompatImageView = dialogView.findViewById(R.id.dialogImage)
        val btnDone: TextView = dialogView.findViewById(com.app.daewoo.miles.R.id.btnDone)
        val btnCancel: TextView = dialogView.findViewById(com.app.daewoo.miles.R.id.btnCancel)

        val txtDialogTitle: TextView = dialogView.findViewById(R.id.txtDialogTitle)
        val txtDialogMessage: TextView = dialogView.findViewById(R.id.txtDialogMessage)
        txtDialogTitle.text = title
        txtDialogMessage.text = message

        dialogImage.setImageResource(imageResource)

        val alertDialog = dialogBuilder.create()

        // A transparent window background, so only the inflated layout's own background is
        // visible.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        btnDone.setOnClickListener {
            alertDialog.dismiss()
            finish()
        }

        btnCancel.setOnClickListener {
            alertDialog.dismiss()
        }


        alertDialog.show()


    }

    /**
     * Receives the booking number, phone, picked date and a timestamp. Utils formats the timestamp
     * two ways: mBookingDate for display and validation, mFormattedBookingDate for the post.
     * selectedDate is what the lookup sends as bookDate.
     */
    override fun onFetchInformation(
        bookingNo: String,
        phoneNumber: String,
        selectedDate: String,
        currentTime: Long
    ) {
        userDepartureDate = selectedDate
        mBookingDate = Utils.getDateLeadingDate(currentTime)
        mFormattedBookingDate = Utils.getDateLeadingYear(currentTime)
        // The date fields are set before the request so the response handler can copy mBookingDate
        // into departureDate.
        getBookingInformation(
            date = userDepartureDate,
            bookingCode = bookingNo,
            phoneNumber = phoneNumber
        )

    }

}
