/*
 * Shows the confirmation screen for a held seat booking and takes the user through paying for it.
 * initializeBasicUI reads the trip and booking details from Intent extras, fills the views,
 * attaches the meal add-on adapter and starts TimerService; for dynamic-fare routes it also asks
 * the server for the fare straight away. The pay button sends a calculateFareV6 request. The
 * choices that follow arrive through callbacks (onItemClick, onDifferentTransactionTypeClick, the
 * onConfirmInput methods, updatebox) and end in one of four purchase requests: JazzCash,
 * EasyPaisa, card or wallet points. Every purchase body is built from the seat list in
 * _seatinfo_new and from discount state held in fields, and all requests share one progress
 * dialog, pDialog. In buy mode a local broadcast receiver shows the remaining hold time and calls
 * the cancel-booking endpoint when time runs out; backing out asks first and then calls the same
 * endpoint.
 */
package com.valreza.ticketing.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.TimerService
import com.valreza.ticketing.adapter.NewAddsOnAdapter
import com.valreza.ticketing.interfaces.AskPaymentSheetClickListener
import com.valreza.ticketing.interfaces.UpdateBox
import com.valreza.ticketing.model.PaymentGateway
import com.valreza.ticketing.model.Seat_Info
import com.valreza.ticketing.model.Ticket_Member_Seat_Information
import com.valreza.ticketing.model.Ticket_Qr_Information
import com.valreza.ticketing.model.User
import com.valreza.ticketing.revamping.NewHomeScreen
import com.valreza.ticketing.sheets.ShowEasyPaisaPaymentSheet
import com.valreza.ticketing.sheets.ShowJazzCashPaymentSheet
import com.valreza.ticketing.sheets.ShowPaymentSheet
import com.valreza.ticketing.sheets.ShowTransactionMethodsSheet
import com.valreza.ticketing.utils.AppUtils
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import libs.mjn.prettydialog.PrettyDialog

import me.drakeet.materialdialog.MaterialDialog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import pl.droidsonroids.gif.GifDrawable

/**
 * The overrides onItemClick, onDifferentTransactionTypeClick, updatebox,
 * onConfirmInputForJazzCashPayment, onConfirmInputForEasyPaisaPayment and onBottomSheetDismiss
 * implement the interfaces listed here. They are the entry points that move the payment flow
 * forward after the first screen is built.
 */
class Buy_Ticket_Confirmation_Activity : AppCompatActivity(), UpdateBox,
    ShowPaymentSheet.ItemClickListener, AskPaymentSheetClickListener,
    ShowTransactionMethodsSheet.TransactionTypeClickListener {
    /**
     * Held booking code taken from the "bookcode" extra. The fare request, the discount request,
     * every purchase body and the cancel request all read this field.
     */
    private var bookCode: String? = null
    private var departureTime: String? = null
    private var arrivalTime: String? = null
    private var bookingDate: String? = null
    private var _Seats: String? = null
    private var shortdepar: String? = null
    private var shortArrival: String? = null
    var Date_Selected: String? = null
    private var daewoo: String? = null
    private var Cards_Count = 0
    private var Jazz_Count = 0
    private var Password_daewoo: String? = null
    private var fullDepartureName: String? = null
    private var fullArrivalName: String? = null
    /**
     * Fare string from the "totalfare" extra. It is overwritten with discountedPrice when that is
     * positive and is parsed with toInt in several places, so it must stay a whole-number string.
     */
    internal var totalFare: String? = null
    var custom_font: Typeface? = null
    /**
     * Starts at "2". showDbdDiscountAvailableConfirmationDialog sets it to "1" unless
     * dbdFareAmount equals that method's sentinel string, in which case it stays "2".
     */
    private var buyMode = "2"
    private var bookOrBuyOption: String? = null
    /**
     * True only when the "bookseat" extra equals "buy", ignoring case. It shows the hold-time
     * text, registers the timer receiver and makes back navigation ask before cancelling.
     */
    private var ticketBuying = false
    private var isFromMain = false
    /**
     * Fare amount from the "dbdFareAmount" extra. When isDbdDiscount is set, updatebox adds the
     * meal-box cost to this value instead of to totalFare.
     */
    internal var dbdFareAmount: String? = null
    var Info: String? = null
    private var User_Type: String? = ""
    /**
     * Set from totalFare before each fare or discount request.
     * checkDaewooWalletPointsForTransaction declares its own local fare and does not touch this
     * field.
     */
    internal var fare = 0
    /**
     * Fare plus meal-box cost, last written by updatebox or by
     * checkDaewooWalletPointsForTransaction when boxes are counted.
     */
    private var includefare = 0
    internal var points = 0
    var Daewoo_For_Standard: String? = ""
    private var bookingNumber: String? = null
    private var discountedPrice: String? = null
    private var totalDiscountedFare: String? = null
    /**
     * True only when the "isDbdDiscount" extra reads "true", ignoring case. It triggers a silent
     * fare request on start, makes updatebox use dbdFareAmount, and forces discountMode "none" in
     * every purchase builder except genrate_fornew_card.
     */
    internal var isDbdDiscount = false
    private var isDbdDiscountAvailable: String? = "false"
    /**
     * Shared progress dialog. initializeProgressDialog swaps in a new instance, so callers either
     * dismiss the old one first or replace it only when it is not showing; otherwise the old
     * window would stay on screen with no reference to it.
     */
    var pDialog: SweetAlertDialog? = null
    /**
     * "0" code and quantity mean no meal box. updatebox overwrites both, and they are sent in the
     * fare and JazzCash discount request bodies.
     */
    var addOnCode = "0"
    var addOnQty = "0"
    private var departureId: String? = ""
    private var arrivalId: String? = ""
    /**
     * These amount strings start empty. onDifferentTransactionTypeClick and
     * checkDaewooWalletPointsForTransaction parse some of them with toInt, so they must hold whole
     * numbers before those run, or a NumberFormatException escapes.
     */
    internal var actualPayableAmount = ""
    internal var amountAfterGeneralDiscount = ""
    internal var cashbackDiscountPercentage = ""
    internal var actualPayableCashBackAmount = ""
    internal var generalDiscountedAmount = ""
    internal var coronaDiscountedAmount = ""
    internal var cashbackDiscountedAmount = ""
    internal var generalDiscountPercentage = ""
    internal var jazzCashDiscountMessage = ""
    private var userCellNumber: String? = null
    private var _Email_Address: String? = null
    private var userName: String? = null
    internal var userPdmNumber: String? = null
    /**
     * Filled from the Data object of the JazzCash discount reply and handed to
     * ShowJazzCashPaymentSheet. Until that reply arrives they stay false and empty.
     */
    var jDiscountApplicable = false
    var jActualAmount = ""
    var jDiscountAmount = ""
    var jAmountAfterDiscount = ""
    var jDiscountPercentage = ""
    var estimatedTimeTravel = ""
    var busType = ""
    var user: User? = null
    /**
     * Unit price of a meal box, from the last updatebox call. Multiplied by counteraddon, it is
     * added to the base fare for display and for the wallet balance check.
     */
    private var pricebox = 0
    var counteraddon = 0
    internal var isJazzCashDiscountAvailable = false
    internal var isCoronaDiscountAvailable = false
    internal var isCashbackApplicable = false
    internal var isGeneralDiscountApplicable = false
    /**
     * Read with !!.toInt() in checkDaewooWalletPointsForTransaction, so a whole-number string must
     * be stored here before that check runs.
     */
    internal var WalletPoints: String? = null
    internal var WalletPurchaseMessage: String? = null
    private var Logout: String? = null
    internal var generatedTicketNumber: String? = null
    var btnSubmit: Button? = null
    var alertDialog: AlertDialog? = null
    var builder: AlertDialog.Builder? = null
    internal var alreadyToken: String? = null
    /**
     * Seats from the "bookinginfo" extra. Every purchase builder turns each entry into one
     * seatList element and dereferences the list with !!.
     */
    private var _seatinfo_new: ArrayList<Seat_Info>? = null
    private var addOnAdapter: NewAddsOnAdapter? = null
    internal var isWalletTransactionAllowed = false
    /**
     * Starts at 1 and is replaced by onDifferentTransactionTypeClick. The values 1 and 2 choose
     * which amount field the wallet check uses and which discountMode is sent; any other value
     * falls to the defaults.
     */
    var selectedTransactionType = 1
    var ticket_member_seat_information: Ticket_Member_Seat_Information? = null
    var ticket_qr_information: Ticket_Qr_Information? = null
    private var seats_size = 0
    private var coronaCheckBox: RadioButton? = null
    /**
     * Only the first entry is ever read: its loading text and id style the card progress dialog,
     * and its URL becomes the new-card endpoint.
     */
    internal var ArraylistPaymentGateway: ArrayList<PaymentGateway>? = null
    internal var flag12 = false
    private var flag11 = false
    internal var GatewayName: String? = null
    internal var GatewayId: String? = null
    internal var GatewayURL: String? = null
    internal var GatewayImage: String? = null
    internal var GatewayLoadingText: String? = null
    private var mBottomSheetDialog: BottomSheetMenuDialog? = null
    private var reviewInfo: ReviewInfo? = null
    var gifFromResource: GifDrawable? = null
    internal var url: String? = null
    /**
     * Holds the most recent wallet purchase request queued by buyTicketsThroughWallet.
     */
    private var Points_Info_Request_To_Server: JsonObjectRequest? = null
    /**
     * Registered in onResume only in buy mode. It listens on the timer action for two kinds of
     * extras: an end-of-hold flag, or the time value shown in txtTime.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // At the end of the hold the countdown text is cleared and the held booking is
            // cancelled. user must not be null here, or the !! throws.
            if (intent.getBooleanExtra("timefinished", false)) {
                findViewById<TextView>(R.id.txtTime).text = ""
                Toast.makeText(
                    this@Buy_Ticket_Confirmation_Activity,
                    "Your booking has been expired",
                    Toast.LENGTH_SHORT
                )
                    .show()
                callDeleteBookingAPI(user!!.daewoo_no, bookCode, "86", true)
            } else {
                // The -1 default shows "0 min, 0 sec", because both conversions truncate toward
                // zero. For example, 125000 ms gives toMinutes 2 and toSeconds 125, and 125 minus
                // 120 leaves "2 min, 5 sec".
                val timer = intent.getLongExtra("spenttime", -1)
                findViewById<TextView>(R.id.txtTime).text = "" + String.format(
                    "%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes(timer),
                    TimeUnit.MILLISECONDS.toSeconds(timer) -
                            TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(timer)
                            )
                )
            }
        }
    }

    /**
     * The dialog must exist before initializeBasicUI runs, because that method can show it through
     * calculateFareForBookingV6 on dynamic-fare routes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_ticket_confirmation2)
        initializeProgressDialog()
        initializeBasicUI()
    }

    override fun onResume() {
        // Config.Book_Code carries this screen's held booking to the card page, which cancels it
        // when the hold runs out.
        Config.Book_Code = bookCode
        // Unregistering first keeps repeated resumes from registering the receiver twice. With
        // LocalBroadcastManager, a receiver registered twice would get each tick twice.
        if (ticketBuying) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
            LocalBroadcastManager.getInstance(this).registerReceiver(
                mMessageReceiver,
                IntentFilter("com.app.daewoo.miles.schedule.timer")
            )
            // Config.IS_TO_BUY is reset to "book" on every resume outside buy mode, and
            // onBackPressed clears it to "" when leaving that way.
            Config.IS_TO_BUY = "buy"
        } else {
            Config.IS_TO_BUY = "book"
        }
        super.onResume()
    }

    /**
     * The receiver is only unregistered in buy mode, matching the one place it gets registered.
     */
    override fun onDestroy() {
        if (ticketBuying) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        }
        // A dialog left showing when the activity is destroyed is dismissed here; any exception
        // from the dismiss is ignored.
        try {
            if (pDialog != null) {
                if (pDialog!!.isShowing) {
                    pDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {

        }
        super.onDestroy()
    }

    /**
     * Reads every extra into fields, fills the views, then wires the buttons. The order of the
     * later calls matters: the fare display in the non-dynamic branch uses totalFare only after it
     * may have been replaced by discountedPrice.
     */
    private fun initializeBasicUI() {

        user = Utils.GET_USER_FROM_SHARED_PREFS(this)
        // Returns the stored push token and sends it to the server if it has not been sent yet;
        // the result is kept in alreadyToken.
        alreadyToken = sendAndroidDeviceId()
        val intent = intent
        shortArrival = intent.getStringExtra("shortArrival")
        shortdepar = intent.getStringExtra("shortDepar")

        dbdFareAmount = intent.getStringExtra("dbdFareAmount")
        isFromMain = intent.getBooleanExtra("isFromMain", false)
        bookCode = intent.getStringExtra("bookcode")
        bookingNumber = intent.getStringExtra("bookno")
        fullDepartureName = intent.getStringExtra("full_departure_name")
        fullArrivalName = intent.getStringExtra("full_arrival_name")
        totalFare = intent.getStringExtra("totalfare")
        discountedPrice = intent.getStringExtra("discountedPrice")
        departureId = intent.getStringExtra("departureid")
        arrivalId = intent.getStringExtra("arrivalid")
        departureTime = intent.getStringExtra("departure_time")
        arrivalTime = intent.getStringExtra("arrival_time")
        bookingDate = intent.getStringExtra("date")
        _Seats = intent.getStringExtra("seats")
        seats_size = intent.getIntExtra("seats_size", 0)
        Date_Selected = intent.getStringExtra("dat_match")
        Logout = intent.getStringExtra("logout")
        userName = intent.getStringExtra("user_name")
        isDbdDiscountAvailable = intent.getStringExtra("isDbdDiscount")
        // A missing "eta" or "busType" extra shows "N/A". A present extra is passed through
        // toString, so a present but null value appears as the text "null".
        if (intent.hasExtra("eta")) {
            estimatedTimeTravel = intent.getStringExtra("eta").toString()
            findViewById<TextView>(R.id.txtTravelTime).text =
                "" + estimatedTimeTravel
        } else {
            findViewById<TextView>(R.id.txtTravelTime).text = "N/A"
        }
        if (intent.hasExtra("busType")) {
            busType = intent.getStringExtra("busType").toString()
            findViewById<TextView>(R.id.txtBusType).text = "" + busType
        } else {
            findViewById<TextView>(R.id.txtBusType).text = "N/A"
        }
        // Only "true", in any case, sets the flag; null, an empty string or any other text leaves
        // it false. For example, "TRUE" gives true and "yes" gives false.
        isDbdDiscount =
            !StringUtils.isEmpty(isDbdDiscountAvailable) && isDbdDiscountAvailable.equals(
                "true",
                ignoreCase = true
            )
        userCellNumber = intent.getStringExtra("cell_no")
        _Email_Address = intent.getStringExtra("email")
        bookOrBuyOption = intent.getStringExtra("bookseat")
        Info = intent.getStringExtra("info")
        // Only for arrivals marked isFromMain. Info and bookingNumber must both be non-null here,
        // or the !! throws.
        if (isFromMain) {
            AppUtils.saveAndShowMessage(this, Info!!, bookingNumber!!)
        }
        findViewById<TextView>(R.id.ticket_no_full).text = "" + Info
        findViewById<TextView>(R.id.txtBookingNo).text = "" + bookingNumber


        _seatinfo_new = intent.getParcelableArrayListExtra("bookinginfo")

        // The two label texts depend only on the AppController.BoxAllowed flag; the add-on list
        // below is attached either way.
        if (AppController.BoxAllowed) {
            findViewById<TextView>(R.id.txt).text = "Do you want to add meal box to your tickets?"
            findViewById<TextView>(R.id.txtTotalAmountLabel).text =
                "Total Payable (Incl. Meal Boxes)"
        } else {
            findViewById<TextView>(R.id.txtTotalAmountLabel).text = "Total Payable"
            findViewById<TextView>(R.id.txt).text = "Here are your seats list"
        }
        // A null or empty "bookseat" extra behaves like book mode: no countdown text and no timer
        // receiver.
        if (!StringUtils.isEmpty(bookOrBuyOption)) {
            if (bookOrBuyOption.equals("buy", ignoreCase = true)) {
                ticketBuying = true
                findViewById<TextView>(R.id.txtTime).visibility = View.VISIBLE
            } else {
                ticketBuying = false
                findViewById<TextView>(R.id.txtTime).visibility = View.GONE
            }
        } else {
            ticketBuying = false
            findViewById<TextView>(R.id.txtTime).visibility = View.GONE
        }
        findViewById<TextView>(R.id.departure_name_full).text = fullDepartureName
        findViewById<TextView>(R.id.arrival_name_full).text = fullArrivalName
        findViewById<TextView>(R.id.departure_time_full).text = departureTime
        if (StringUtils.isEmpty(arrivalTime)) {
            findViewById<TextView>(R.id.arrival_time_full).text = "N/A"
        } else {
            findViewById<TextView>(R.id.arrival_time_full).text = arrivalTime
        }
        // When discountedPrice parses above zero, the original fare is struck through and the
        // discounted one shown beside it. If discountedPrice is null or not numeric, the exception
        // is swallowed: neither branch runs and totalFare keeps its extra value.
        try {
            if (discountedPrice!!.toInt() > 0) {
                findViewById<TextView>(R.id.txtTotalFareAmount).setText(
                    "Rs. " + totalFare, TextView.BufferType.SPANNABLE
                )
                // The span covers the whole text, from 0 to its length, so the "Rs. " prefix is
                // struck through as well.
                val span = StrikethroughSpan()
                val spannable = findViewById<TextView>(R.id.txtTotalFareAmount).text as Spannable
                span.let {
                    spannable.setSpan(
                        it,
                        0,
                        findViewById<TextView>(R.id.txtTotalFareAmount).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                findViewById<TextView>(R.id.txtTotalFareAmount).text = spannable
                findViewById<TextView>(R.id.txtDiscountedFare).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtDiscountedFare).text = "Rs. $discountedPrice"
                findViewById<TextView>(R.id.txtTotalFareAmount).visibility = View.VISIBLE
                // From here on, every fare calculation uses the discounted figure. For example,
                // totalfare "2000" with discountedPrice "1800" shows "Rs. 2000" struck through and
                // "Rs. 1800", and totalFare becomes "1800".
                totalFare = discountedPrice
            } else {
                findViewById<TextView>(R.id.txtTotalFareAmount).text = totalFare
                findViewById<TextView>(R.id.txtTotalFareAmount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtDiscountedFare).visibility = View.GONE
                findViewById<TextView>(R.id.txtDiscountedAmountLabel).visibility = View.GONE
            }
        } catch (e: Exception) {

        }
        // Each "%20" is removed, not turned into a space, so "A%20B" shows as "AB". A missing
        // "user_name" extra makes the !! throw.
        findViewById<TextView>(R.id.user_name_full).text =
            userName!!.replace("%20", "")
        findViewById<TextView>(R.id.date_full).text = bookingDate
        findViewById<TextView>(R.id.seat_q_full).text = _Seats
        user = Utils.GET_USER_FROM_SHARED_PREFS(this)
        User_Type = user?.useR_TYPE.toString()


        // The adapter receives the activity and the seat list. Add-on count changes come back to
        // this class through the UpdateBox interface.
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        addOnAdapter = NewAddsOnAdapter(this, _seatinfo_new)
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = addOnAdapter
        findViewById<TextView>(R.id.txtTotalTickets).text = "" + seats_size
        userPdmNumber = user?.getPDNUMBER_FOR_LOGIN()
        // Utils._IS_SEAT_BOOK is set after onBackPressed. In buy mode that call only opens the
        // confirmation dialog, so the flag is set even if the user stays.
        findViewById<Button>(R.id.home).setOnClickListener {
            onBackPressed()
            Utils._IS_SEAT_BOOK = true
        }


        // Passing true for isShowDialog makes a failed fare request show an error toast; the
        // automatic request at start passes false and fails silently.
        findViewById<MaterialButton>(R.id.buy_ticket_pay).setOnClickListener {
            if (Utils.DETECT_INTERNET_CONNECTION(this@Buy_Ticket_Confirmation_Activity)) {
                calculateFareForBookingV6(userPdmNumber, bookCode, userCellNumber, true)
            } else {
                Toast.makeText(
                    this@Buy_Ticket_Confirmation_Activity,
                    "Please check your internet connection and try again.",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

        findViewById<LinearLayout>(R.id.discountbanner)?.setOnClickListener {
            if (Utils.DETECT_INTERNET_CONNECTION(this@Buy_Ticket_Confirmation_Activity)) {
                calculateFareForBookingV6(userPdmNumber, bookCode, userCellNumber, true)
            } else {
                Toast.makeText(
                    this@Buy_Ticket_Confirmation_Activity,
                    "Please check your internet connection and try again.",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

        // If the dialog has a message to show, it appears before the timer service starts, the
        // review flow is requested and the optional silent fare request goes out.
        showDbdDiscountAvailableConfirmationDialog()

        // The timer service is started in both book and buy mode, but only buy mode registers a
        // receiver for its broadcasts.
        startService(Intent(this@Buy_Ticket_Confirmation_Activity, TimerService::class.java))

        askForReview()
        // Dynamic-fare routes wait for the server's fare. Otherwise the payable views show
        // totalFare as it stands after the discount swap, and the discount rows are hidden.
        if (isDbdDiscount) {
            calculateFareForBookingV6(userPdmNumber, bookCode, userCellNumber, false)
        } else {
            findViewById<TextView>(R.id.payable).visibility = View.VISIBLE
            findViewById<TextView>(R.id.payable).text =
                "Rs. $totalFare"
            findViewById<TextView>(R.id.txtTotalPayableAmount).text =
                "Rs. $totalFare"
            findViewById<TextView>(R.id.txtTotalPayableAmount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtDiscountedAmountLabel).visibility =
                View.GONE
            findViewById<TextView>(R.id.txtDiscountedAmountFare).visibility =
                View.GONE
        }

        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Builds a fresh progress-type SweetAlertDialog that cannot be cancelled. This also clears any
     * JazzCash, card or EasyPaisa text and image set on the previous instance.
     */
    private fun initializeProgressDialog() {
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        val pdlgColor = ContextCompat.getColor(this, R.color.colorPrimary)
        pDialog?.progressHelper?.barColor = pdlgColor
        pDialog?.titleText = "Please Wait ..."
        pDialog?.setCancelable(false)
    }

    /**
     * Requests the fare for the held booking with the current meal add-on choice. The three
     * passthrough arguments go to CalculateFareListener, and isShowDialog decides whether a
     * network failure is reported to the user.
     */
    private fun calculateFareForBookingV6(
        daewoo_number: String?,
        book_no: String?,
        cell_number: String?,
        isShowDialog: Boolean
    ) {
        // This line sits outside any try, so a null or non-numeric totalFare throws out of the
        // click handler that called it.
        fare = totalFare!!.toInt()
        daewoo = user!!.daewoo_no
        Daewoo_For_Standard = daewoo
        Password_daewoo = user!!.password
        Cards_Count = user!!.get_Card_Count()
        Jazz_Count = user!!.get_Jazz_Count()
        // The dialog is replaced only when it is not already showing. This stops a second request
        // from orphaning a visible dialog.
        if (pDialog != null) {
            if (!pDialog!!.isShowing) {
                initializeProgressDialog()
                pDialog!!.show()
            }
        }
        // A JSONException while building the body is only logged; the request is still sent with
        // whatever keys were added.
        val obj = JSONObject()
        try {
            obj.put("bookTerminal", AppController.BOOKM_TERMINAL)
            obj.put("bookCode", bookCode)
            obj.put("userType", user!!.useR_TYPE)
            obj.put("userId", user!!.pD_Number)
            obj.put("addOnCode", addOnCode)
            obj.put("addOnQty", addOnQty)
            obj.put("isDynamicFareRoute", isDbdDiscount)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val url = Config.Base_Url_Phone_API_2 + "api/ticket/v6/calculateFareV6"
        val successListener: Response.Listener<JSONObject?> =
            CalculateFareListener(this, isShowDialog, daewoo_number, book_no, cell_number)
        val errorListener =
            Response.ErrorListener { e ->
                dismissDialog()
                if (isShowDialog) {
                    Utils.TOAST_ERROR_RESPONSE(
                        this@Buy_Ticket_Confirmation_Activity,
                        "Unable to purchase ticket.Please try again."
                    )
                }
                Log.e("Exception", "" + e)
            }
        val daewooRequest: JsonObjectRequest =
            CalculateFareRequest(url, obj, this, successListener, errorListener)
        // A negative retry count means Volley gives up after the first 60-second timeout and makes
        // no second attempt.
        val socketTimeout = 60000
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            -1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        daewooRequest.retryPolicy = policy
        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(daewooRequest)
    }

    /**
     * Hands the sheet a snapshot of the current amount and discount fields. WalletPoints and
     * WalletPurchaseMessage go through toString, so a null arrives as the text "null".
     */
    internal fun showTransactionOptionForPayment(
        daewoo_number: String?,
        book_no: String?,
        cell_number: String?,
        isWalletPurchaseAllowed: Boolean
    ) {
        val showTransactionMethodsSheet: BottomSheetDialogFragment =
            ShowTransactionMethodsSheet(
                this, daewoo_number, book_no, cell_number,
                isWalletPurchaseAllowed, actualPayableAmount,
                generalDiscountedAmount, cashbackDiscountedAmount, amountAfterGeneralDiscount,
                pricebox, counteraddon, coronaDiscountedAmount, addOnQty, actualPayableCashBackAmount,
                isGeneralDiscountApplicable, isCashbackApplicable, WalletPoints.toString(), WalletPurchaseMessage.toString()
            )
        showTransactionMethodsSheet.show(supportFragmentManager, "ShowTransactionMethodsSheet")
    }

    /**
     * Same request body as calculateFareForBookingV6, sent to the JazzCash discount endpoint. A
     * successful reply stores the j fields and then opens the JazzCash number sheet.
     */
    private fun checkAndVerifyJazzDiscountAvailable(
        daewoo_number: String?,
        book_no: String?,
        cell_number: String?,
        isShowDialog: Boolean
    ) {
        fare = totalFare!!.toInt()
        daewoo = user!!.daewoo_no
        Daewoo_For_Standard = daewoo
        Password_daewoo = user!!.password
        Cards_Count = user!!.get_Card_Count()
        Jazz_Count = user!!.get_Jazz_Count()
        if (pDialog != null) {
            if (!pDialog!!.isShowing) {
                initializeProgressDialog()
                pDialog!!.show()
            }
        }
        val obj = JSONObject()
        try {
            obj.put("bookTerminal", AppController.BOOKM_TERMINAL)
            obj.put("bookCode", bookCode)
            obj.put("userType", user!!.useR_TYPE)
            obj.put("userId", user!!.pD_Number)
            obj.put("addOnCode", addOnCode)
            obj.put("addOnQty", addOnQty)
            obj.put("isDynamicFareRoute", isDbdDiscount)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val url = Config.Base_Url_Phone_API_2 + "api/ticket/v6/calculateJazzdisc"
        val successListener1 =
            Response.Listener<JSONObject> { response ->
                try {
                    // The dialog is dismissed only after Success has been read. If the key is
                    // missing, the catch block below dismisses it instead.
                    val success = response.getBoolean("Success")
                    dismissDialog()
                    if (success) {
                        // A missing key in Data raises a JSONException, which skips the sheet. The
                        // j fields read before the failing key keep their new values.
                        val dataJsonObj = response.getJSONObject("Data")
                        jDiscountApplicable = dataJsonObj.getBoolean("IsDiscountApplicable")
                        jActualAmount = dataJsonObj.getString("ActualAmount")
                        jAmountAfterDiscount = dataJsonObj.getString("Amount_Discounted")
                        jDiscountAmount =
                            dataJsonObj.getString("Amount_Discounted_Discount")
                        jDiscountPercentage = dataJsonObj.getString("DiscountPercentage")
                        // The JazzCash sheet opens whether or not the server reports an applicable
                        // discount.
                        getJazzNumberFromUserForPayment(
                            userPdmNumber,
                            bookCode,
                            userCellNumber,
                            _Email_Address
                        )
                    } else {
                        // When Success is false, the server's Response text is shown and no sheet
                        // opens.
                        Utils.TOAST_ERROR_RESPONSE(
                            this@Buy_Ticket_Confirmation_Activity,
                            response.getString("Response").toString()
                        )
                    }
                } catch (e: JSONException) {
                    dismissDialog()
                    e.printStackTrace()
                }
            }
        val errorListener =
            Response.ErrorListener { e ->
                dismissDialog()
                if (isShowDialog) {
                    Utils.TOAST_ERROR_RESPONSE(
                        this@Buy_Ticket_Confirmation_Activity,
                        "Unable to purchase ticket.Please try again."
                    )
                }
                Log.e("Exception", "" + e)
            }
        val daewooRequest: JsonObjectRequest =
            CheckJazzDiscountRequest(url, obj, this, successListener1, errorListener)
        val socketTimeout = 60000
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            -1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        daewooRequest.retryPolicy = policy
        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(daewooRequest)
    }

    /**
     * Stores the chosen type first, because the amount picked in
     * checkDaewooWalletPointsForTransaction and the discountMode in the builders both read
     * selectedTransactionType. The non-wallet branch parses actualPayableAmount and throws if it
     * is still empty.
     */
    override fun onDifferentTransactionTypeClick(
        isWalletTransaction: Boolean,
        transactionType: Int
    ) {
        selectedTransactionType = transactionType
        if (isWalletTransaction) {
            generallyCheckDaewooWalletPoints(userPdmNumber, bookOrBuyOption, userCellNumber)
        } else {
            checkDaewooWalletPointsForTransaction(
                daewoo,
                bookingNumber,
                userCellNumber,
                actualPayableAmount.toInt()
            )
        }
    }

    /**
     * Index 0 opens JazzCash, 1 opens EasyPaisa and 2 starts the card purchase; any other index
     * does nothing.
     */
    override fun onItemClick(itemPosition: Int) {
        when (itemPosition) {
            0 -> {
                // The discount check runs only for type 1 with isJazzCashDiscountAvailable set;
                // every other combination goes straight to the number sheet with the j fields as
                // they are.
                if (selectedTransactionType == 1) {
                    if (isJazzCashDiscountAvailable) {
                        checkAndVerifyJazzDiscountAvailable(
                            userPdmNumber,
                            bookCode,
                            userCellNumber,
                            true
                        )
                    } else {
                        getJazzNumberFromUserForPayment(
                            userPdmNumber,
                            bookCode,
                            userCellNumber,
                            _Email_Address
                        )
                    }
                } else {
                    getJazzNumberFromUserForPayment(
                        userPdmNumber,
                        bookCode,
                        userCellNumber,
                        _Email_Address
                    )
                }
            }
            1 -> {
                getEasyPaisaNumberFromUserForPayment(
                    userPdmNumber,
                    bookCode,
                    userCellNumber,
                    _Email_Address
                )
            }
            2 -> {
                callPurchaseTicketThroughDebitCreditCardApi(
                    userPdmNumber,
                    bookCode,
                    userCellNumber,
                    _Email_Address
                )
            }
        }
    }

    /**
     * The sheet is built from the current meal-box and JazzCash discount fields. The number the
     * user enters comes back through onConfirmInputForJazzCashPayment.
     */
    private fun getJazzNumberFromUserForPayment(
        daewo_no: String?,
        booking_number: String?,
        phone_no: String?,
        email: String?
    ) {
        val bottomSheetDialog: BottomSheetDialogFragment =
            ShowJazzCashPaymentSheet(
                pricebox, counteraddon,
                jDiscountApplicable, jActualAmount, jDiscountAmount, generalDiscountPercentage,
                jDiscountPercentage, jAmountAfterDiscount, addOnQty, user
            )
        bottomSheetDialog.show(supportFragmentManager, "ShowJazzCashPaymentSheet")
    }

    /**
     * The entered phone number becomes accountMobileNo in the JazzCash body; bookMobileNo stays
     * userCellNumber.
     */
    override fun onConfirmInputForJazzCashPayment(phoneNumber: String) {
        callPurchaseTicketThroughJazzCashApi(
            bookingNumber,
            _Email_Address,
            userPdmNumber,
            userName,
            phoneNumber
        )
    }

    /**
     * The account number and email from the EasyPaisa sheet become accountMobileNo and
     * accountEmailId.
     */
    override fun onConfirmInputForEasyPaisaPayment(phoneNumber: String, email: String) {
        callPurchaseTicketThroughEasyPaisaApi(bookingNumber, phoneNumber, email)
    }

    /**
     * Sends the JazzCash purchase and leaves the progress dialog showing the MPIN prompt until a
     * listener dismisses it. The userID comes from the daewoo field, which is set only by the
     * fare, discount or points requests.
     */
    private fun callPurchaseTicketThroughJazzCashApi(
        booking_number: String?,
        email: String?,
        daewoo_Number: String?,
        s: String?,
        cell_no: String?
    ) {
        // This local user shadows the field and is reloaded from shared preferences on every call.
        val user: User = Utils.GET_USER_FROM_SHARED_PREFS(this)
        try {
            // The same dialog instance is dismissed and shown again with the JazzCash text and
            // image; if that throws, the request is still sent.
            dismissDialog()
            changeProgressDialogForJazzCash()
        } catch (e: Exception) {
        }
        val url = Config.Base_Url_Phone_API_2 + "api/ticket/v6/buyTicketJazzV6"
        // When daewoo is still null, JSONObject.put drops the userID key instead of storing a
        // null.
        val obj: JSONObject = generateJSONForJazzcash(daewoo, user.useR_TYPE, cell_no, bookCode)
        val stringReqat = CallPurchaseJazzCashListener(this, user)
        val successListener1: Response.Listener<JSONObject?> =
            stringReqat
        val errorListener = CallPurchaseJazzCashErrorListener(this)

        // Adding request to request queue
        val customVolleyRequest1: JsonObjectRequest =
            CallPurchaseJazzCashRequest(url, obj, this, successListener1, errorListener)
        // Sixty-second timeout with no retry, as in the fare request.
        val socketTimeout = 60000
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            -1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        customVolleyRequest1.retryPolicy = policy
        AppController.getInstance().addToRequestQueue(customVolleyRequest1)
    }

    /**
     * Opens the EasyPaisa input sheet with no arguments; its result arrives in
     * onConfirmInputForEasyPaisaPayment.
     */
    private fun getEasyPaisaNumberFromUserForPayment(
        daewo_no: String?,
        booking_number: String?,
        phone_no: String?,
        email: String?
    ) {
        val bottomSheetDialog: BottomSheetDialogFragment =
            ShowEasyPaisaPaymentSheet()
        bottomSheetDialog.show(supportFragmentManager, "ShowJazzCashPaymentSheet")
    }

    /**
     * Builds the body before touching the dialog, then switches the dialog to the EasyPaisa
     * approval prompt and queues the request. This request has no retry.
     */
    private fun callPurchaseTicketThroughEasyPaisaApi(
        booking_number: String?,
        accountNo: String?,
        email: String?
    ) {
        val user: User = Utils.GET_USER_FROM_SHARED_PREFS(this)
        val obj: JSONObject =
            generateJSONForEasyPaisa(daewoo, user.useR_TYPE, accountNo, bookCode, email)
        val url = Config.Base_Url_Phone_API_2 + "api/ticket/v6/buyTicketEPayMAV6"
        // A failure here is ignored, and the purchase request is still queued.
        try {
            dismissDialog()
            changeProgressDialogForEasyPaisa()
        } catch (e: Exception) {
            val eMessage = e.message
        }

        val customVolleyRequest2 = CallPurchaseEasyPaisaListener(this, user)
        val successListener1: Response.Listener<JSONObject?> =
            customVolleyRequest2
        // Every network error is reported with the same generic message; the dialog is dismissed
        // only if it is still showing.
        val errorListener =
            Response.ErrorListener { e ->
                if (pDialog != null) {
                    if (pDialog!!.isShowing) {
                        dismissDialog()
                    }
                }
                Utils.TOAST_ERROR_RESPONSE(
                    this@Buy_Ticket_Confirmation_Activity,
                    "Unable to purchase ticket.Please try again."
                )
                Log.e("Exception", "" + e)
            }

        // Adding request to request queue
        val stringReqat1: JsonObjectRequest =
            CallPurchaseEasyPaisaRequest(url, obj, this, successListener1, errorListener)
        val socketTimeout = 60000
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            -1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        stringReqat1.retryPolicy = policy
        AppController.getInstance().addToRequestQueue(stringReqat1)
    }

    /**
     * Queues the wallet purchase. A progress dialog is already open when this runs, so it is
     * dismissed and rebuilt, which drops any payment-specific text, before being shown again.
     */
    private fun buyTicketsThroughWallet(
        daewoo: String?,
        book_no: String?,
        cell_number: String?
    ) {
        val user: User = Utils.GET_USER_FROM_SHARED_PREFS(this)
        val obj1: JSONObject =
            generateJsonForWalletPayment(daewoo, user.useR_TYPE, cell_number, book_no)
        dismissDialog()
        initializeProgressDialog()
        pDialog!!.show()
        val url = Config.Base_Url_Phone_API_2 + "/api/ticket/v6/buyTicketWalletV6"
        val stringReqat = BuyTicketWalletListener(this, user)
        val errorListener = Response.ErrorListener { error ->
            Log.e(
                "Daewoo Express App",
                "exception in Login User Login_Activity: "
            )
            // Only errors whose text contains TimeoutError produce a toast; other failures just
            // close the dialog.
            if (error.toString().contains("TimeoutError")) {
                Utils.TOAST_ERROR_RESPONSE(
                    this@Buy_Ticket_Confirmation_Activity,
                    "" + resources.getString(R.string.slow_internet)
                )
            }
            dismissDialog()
        }
        val jsonObjectRequest = BuyTicketWalletRequest(
            obj1,
            this,
            url,
            stringReqat,
            errorListener
        )
        Points_Info_Request_To_Server = jsonObjectRequest
        // One retry with the default backoff multiplier of 1, so the second attempt waits 40000 ms
        // after a first attempt of 20000 ms.
        val MY_SOCKET_TIMEOUT_MS = 20000
        Points_Info_Request_To_Server?.retryPolicy = DefaultRetryPolicy(
            MY_SOCKET_TIMEOUT_MS,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(Points_Info_Request_To_Server)
    }

    /**
     * Result dialog for purchases that allow retry control. On a failure, Done cancels the held
     * booking only when isRetryAllowed is false; on success, Done opens NewHomeScreen and closes
     * this screen.
     */
    fun showPaymentConfirmationMessage(
        context: Context, _User_Name: String, message: String,
        isSuccess: Boolean, isRetryAllowed: Boolean
    ) {
        Utils._IS_SEAT_BOOK = true
        val dialogBuilder = AlertDialog.Builder(this@Buy_Ticket_Confirmation_Activity)
        val inflater = this@Buy_Ticket_Confirmation_Activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.show_ticket_generated_dialog, null)
        dialogBuilder.setView(dialogView)
        val dialogImage: AppCompatImageView =
            dialogView.findViewById(R.id.dialogImage) as AppCompatImageView
        val btnDone: TextView = dialogView.findViewById(com.app.daewoo.miles.R.id.btnDone) as TextView
        val btnCancel: TextView = dialogView.findViewById(com.app.daewoo.miles.R.id.btnCancel) as TextView
        val txtDialogTitle: TextView = dialogView.findViewById(R.id.txtDialogTitle) as TextView
        val txtDialogMessage: TextView = dialogView.findViewById(R.id.txtDialogMessage) as TextView
        txtDialogTitle.text = "Dear $_User_Name"
        txtDialogMessage.text = message
        if (isSuccess) {
            dialogImage.setImageResource(R.drawable.ic_success_mark)
        } else {
            dialogImage.setImageResource(R.drawable.ic_error_mark)
        }
        val b: AlertDialog = dialogBuilder.create()
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        if (b.window != null) {
            b.window!!
                .setBackgroundDrawableResource(android.R.color.transparent)
        }
        btnDone.setOnClickListener {
            b.dismiss()
            if (isSuccess) {
                Utils._IS_PAY_CLICK = true
                startActivity(Intent(this, NewHomeScreen::class.java))
                finish()
            } else {
                if (!isRetryAllowed) {
                    callDeleteBookingAPI(user!!.daewoo_no, bookCode, "86", true)
                }
            }
        }
        btnCancel.setOnClickListener {
            b.dismiss()
        }
        b.show()
    }

    /**
     * Same layout and success path as showPaymentConfirmationMessage, but a failed result never
     * cancels the booking: Done only closes the dialog.
     */
    fun showPaymentConfirmationMessageForEasyPaisa(
        context: Context, _User_Name: String, message: String,
        isSuccess: Boolean
    ) {
        Utils._IS_SEAT_BOOK = true
        val dialogBuilder = AlertDialog.Builder(this@Buy_Ticket_Confirmation_Activity)
        val inflater = this@Buy_Ticket_Confirmation_Activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.show_ticket_generated_dialog, null)
        dialogBuilder.setView(dialogView)
        val dialogImage: AppCompatImageView =
            dialogView.findViewById(R.id.dialogImage) as AppCompatImageView
        val btnDone: TextView = dialogView.findViewById(com.app.daewoo.miles.R.id.btnDone) as TextView
        val btnCancel: TextView = dialogView.findViewById(com.app.daewoo.miles.R.id.btnCancel) as TextView
        val txtDialogTitle: TextView = dialogView.findViewById(R.id.txtDialogTitle) as TextView
        val txtDialogMessage: TextView = dialogView.findViewById(R.id.txtDialogMessage) as TextView
        txtDialogTitle.text = "Dear $_User_Name"
        txtDialogMessage.text = message
        if (isSuccess) {
            dialogImage.setImageResource(R.drawable.ic_success_mark)
        } else {
            dialogImage.setImageResource(R.drawable.ic_error_mark)
        }
        val b: AlertDialog = dialogBuilder.create()
        if (b.window != null) {
            b.window!!
                .setBackgroundDrawableResource(android.R.color.transparent)
        }
        btnDone.setOnClickListener {
            b.dismiss()
            if (isSuccess) {
                Utils._IS_PAY_CLICK = true
                startActivity(Intent(this, NewHomeScreen::class.java))
                finish()
            }
        }
        btnCancel.setOnClickListener {
            b.dismiss()
        }
        b.show()
    }

    /**
     * Wallet result dialog. It behaves like showPaymentConfirmationMessageForEasyPaisa: success
     * goes home, failure only closes.
     */
    internal fun displayErrorMessageForWalletTransaction(
        context: Context?,
        _User_Name: String?,
        message: String?,
        isSuccess: Boolean
    ) {
        Utils._IS_SEAT_BOOK = true
        val dialogBuilder = AlertDialog.Builder(this@Buy_Ticket_Confirmation_Activity)
        val inflater = this@Buy_Ticket_Confirmation_Activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.show_ticket_generated_dialog, null)
        dialogBuilder.setView(dialogView)
        val dialogImage: AppCompatImageView =
            dialogView.findViewById(R.id.dialogImage) as AppCompatImageView
        val btnDone: TextView = dialogView.findViewById(com.app.daewoo.miles.R.id.btnDone) as TextView
        val btnCancel: TextView = dialogView.findViewById(com.app.daewoo.miles.R.id.btnCancel) as TextView
        val txtDialogTitle: TextView = dialogView.findViewById(R.id.txtDialogTitle) as TextView
        val txtDialogMessage: TextView = dialogView.findViewById(R.id.txtDialogMessage) as TextView
        txtDialogTitle.text = "Dear $_User_Name"
        txtDialogMessage.text = message
        if (isSuccess) {
            dialogImage.setImageResource(R.drawable.ic_success_mark)
        } else {
            dialogImage.setImageResource(R.drawable.ic_error_mark)
        }
        val b: AlertDialog = dialogBuilder.create()
        if (b.window != null) {
            b.window!!
                .setBackgroundDrawableResource(android.R.color.transparent)
        }
        btnDone.setOnClickListener {
            b.dismiss()
            if (isSuccess) {
                Utils._IS_PAY_CLICK = true
                startActivity(Intent(this, NewHomeScreen::class.java))
                finish()
            }
        }
        btnCancel.setOnClickListener {
            b.dismiss()
        }
        b.show()
    }

    /**
     * Requests the user's point balance with a GET whose query carries the stored pdmNo and
     * userType. The reply goes to GetPointsListener.
     */
    private fun generallyCheckDaewooWalletPoints(
        daewoo_number: String?,
        book_no: String?,
        cell_number: String?
    ) {
        daewoo = user!!.daewoo_no
        Daewoo_For_Standard = daewoo
        Password_daewoo = user!!.password
        Cards_Count = user!!.get_Card_Count()
        Jazz_Count = user!!.get_Jazz_Count()
        if (pDialog != null) {
            if (!pDialog!!.isShowing) {
                initializeProgressDialog()
                pDialog!!.show()
            }
        }
        val url =
            (Config.Base_Url_Phone_API_2 + "api/users/getPoints?pdmNo=" + user!!.pD_Number
                    + "&userType=" + user!!.useR_TYPE)
        val wallet_balance = GetPointsListener(this)
        val successListener1: Response.Listener<String?> = wallet_balance
        val errorListener = Response.ErrorListener { error ->
            dismissDialog()
            // Only timeouts are reported to the user; other errors just close the dialog.
            if (error.toString().contains("TimeoutError")) {
                Utils.TOAST_ERROR_RESPONSE(
                    this@Buy_Ticket_Confirmation_Activity,
                    "" + resources.getString(R.string.no_response_from_server)
                )
            }
        }
        val stringRequest = GetPointsRequest(url, successListener1, errorListener)
        val MY_SOCKET_TIMEOUT_MS = 25000
        stringRequest.retryPolicy = DefaultRetryPolicy(
            MY_SOCKET_TIMEOUT_MS,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    /**
     * Works out the points needed and shows either an insufficient-balance notice or a purchase
     * confirmation. Type 1 uses amountAfterGeneralDiscount and type 2 uses
     * actualPayableCashBackAmount; any other type uses amountAfterGeneralDiscount on dynamic-fare
     * routes and the argument i otherwise.
     */
    private fun checkDaewooWalletPointsForTransaction(
        daewoo: String?,
        book_no: String?,
        cell_number: String?,
        i: Int
    ) {
        var fare = 0
        fare =
            if (selectedTransactionType == 1) {
                amountAfterGeneralDiscount.toInt()
            } else if (selectedTransactionType == 2) {
                actualPayableCashBackAmount.toInt()
            } else {
                if (isDbdDiscount) {
                    amountAfterGeneralDiscount.toInt()
                } else {
                    i
                }
            }
        try {
            // Meal boxes are added on top. For example, type 1 with amountAfterGeneralDiscount
            // "1800", two boxes at 300 and WalletPoints "2000" needs 2400 points, which is more
            // than 2000, so the insufficient dialog appears.
            if (counteraddon > 0) {
                val boxeprice = counteraddon * pricebox
                includefare = boxeprice + fare
                fare = includefare
            }
        } catch (e: Exception) {
            val eMessage = e.message
        }
        points = WalletPoints!!.toInt()
        // An equal balance counts as enough: 2400 points against a need of 2400 leads to the
        // confirmation dialog.
        if (fare > points) {
            showWalletPurchasingConfirmationMessage(R.drawable.ic_error_mark,
                "Insufficient Balance",
                "Dear Customer, you currently have " + points + " Points and you need "
                        + fare + " points to purchase these tickets.",
                "Okay",
                "",
                false,
                daewoo,
                book_no,
                cell_number)
        } else {
            showWalletPurchasingConfirmationMessage(R.drawable.ic_wallet_mark,
                "Wallet Purchase",
                "Dear Customer, you currently have " + points + " points and you need "
                        + fare + " points to purchase these tickets.Are you sure you want to purchase?",
                "User Credit",
                "Cancel",
                true,
                daewoo,
                book_no,
                cell_number)
        }
    }

    /**
     * Generic wallet dialog. An empty cancel text hides the second button, and Done starts
     * buyTicketsThroughWallet only when isWalletPurchase is true, so the insufficient-balance
     * variant just closes.
     */
    fun showWalletPurchasingConfirmationMessage(
        imageResource: Int, title: String, message: String,
        confirmButtonText: String, cancelButtonText: String, isWalletPurchase: Boolean,
        daewoo: String?, book_no: String?, cell_number: String?
    ) {
        val dialogBuilder = AlertDialog.Builder(this@Buy_Ticket_Confirmation_Activity)
        val inflater = this@Buy_Ticket_Confirmation_Activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.show_done_dialog, null)
        dialogBuilder.setView(dialogView)
        val dialogImage: AppCompatImageView =
            dialogView.findViewById(R.id.dialogImage) as AppCompatImageView
        val txtDialogTitle: TextView = dialogView.findViewById(R.id.txtDialogTitle) as TextView
        val txtDialogMessage: TextView = dialogView.findViewById(R.id.txtDialogMessage) as TextView
        val btnDone: TextView = dialogView.findViewById(com.app.daewoo.miles.R.id.btnDone) as TextView
        val btnCancel: TextView = dialogView.findViewById(com.app.daewoo.miles.R.id.btnCancel) as TextView
        dialogImage.setImageResource(imageResource)
        txtDialogTitle.text = title
        txtDialogMessage.text = message
        btnDone.text = confirmButtonText
        btnCancel.text = cancelButtonText
        if (!StringUtils.isEmpty(cancelButtonText)) {
            btnCancel.visibility = View.VISIBLE
        } else {
            btnCancel.visibility = View.GONE
        }
        val b: AlertDialog = dialogBuilder.create()
        if (b.window != null) {
            b.window!!
                .setBackgroundDrawableResource(android.R.color.transparent)
        }
        btnDone.setOnClickListener {
            b.dismiss()
            if (isWalletPurchase) {
                buyTicketsThroughWallet(daewoo, book_no, cell_number)
            }
        }
        btnCancel.setOnClickListener {
            b.dismiss()
        }
        b.show()
    }

    /**
     * Safe to call whether or not the dialog exists or is showing; any exception from dismiss is
     * ignored.
     */
    internal fun dismissDialog() {
        try {
            if (pDialog != null) {
                if (pDialog!!.isShowing) {
                    pDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Changes the text and image of the current dialog instance and shows it. The changes last
     * until initializeProgressDialog replaces the instance.
     */
    private fun changeProgressDialogForJazzCash() {
        if (pDialog != null) {
            pDialog!!.setContentText(
                "Please verify your MPIN.\n Once MPIN successfully verified \n your transaction will be completed.  "
            )
        }
        if (pDialog != null) {
            pDialog!!.setCustomImage(R.drawable.jazz_cash_new)
        }
        if (pDialog != null) {
            pDialog!!.show()
        }
    }

    /**
     * Needs ArraylistPaymentGateway to hold at least one entry; otherwise the !! or the index
     * throws, which its caller catches. A gateway id of "5" after trimming picks one logo, and any
     * other id picks the other icon.
     */
    private fun changeProgressDialogForCreditCard() {
        if (pDialog != null) {
            pDialog!!.setContentText(ArraylistPaymentGateway!![0].getGatewayLoadingText().toString())
        }
        val strGatewayId: String = ArraylistPaymentGateway!![0].getGatewayId()
        if (strGatewayId.trim { it <= ' ' } == "5") {
            if (pDialog != null) {
                pDialog!!.setCustomImage(R.drawable.logo_alfala)
            }
        } else {
            if (pDialog != null) {
                pDialog!!.setCustomImage(R.drawable.ic_new_e_icon)
            }
        }
        if (pDialog != null) {
            pDialog!!.show()
        }
    }

    /**
     * Same pattern as the JazzCash variant, with the EasyPaisa approval prompt and icon.
     */
    private fun changeProgressDialogForEasyPaisa() {
        if (pDialog != null) {
            pDialog!!.setContentText(
                "Transaction waiting for an action.\nTo continue ticket purchase, open your EasyPaisa mobile application and approve the pending payment request."
            )
        }
        if (pDialog != null) {
            pDialog!!.setCustomImage(R.drawable.ic_new_e_icon)
        }
        if (pDialog != null) {
            pDialog!!.show()
        }
    }

    /**
     * Confirmation shown when leaving during a buy. OK cancels the held booking through
     * callDeleteBookingAPI; Cancel only closes, and the user stays on this screen.
     */
    private fun Call_Dialog_For_back_(message: String) {
        val materialdialog = MaterialDialog(this@Buy_Ticket_Confirmation_Activity)
        materialdialog.setTitle(resources.getString(R.string.Conirmation_booking_title))
        materialdialog.setMessage(message)
        materialdialog.setPositiveButton(
            resources.getString(R.string.ok),
            {
                callDeleteBookingAPI(user!!.daewoo_no, bookCode, "86", true)
                materialdialog.dismiss()
            }
        )
        materialdialog.setNegativeButton("Cancel") { materialdialog.dismiss() }
        materialdialog.show()
    }

    /**
     * In buy mode, back never leaves directly; it goes through the cancel confirmation. In book
     * mode it clears Config.IS_TO_BUY before closing.
     */
    override fun onBackPressed() {
        if (ticketBuying) {
            Call_Dialog_For_back_("Are you sure you want to go back ? Your booking will be no longer available.")
        } else {
            Config.IS_TO_BUY = ""
            super.onBackPressed()
            finish()
        }
    }

    /**
     * Sends the card purchase to the fixed card endpoint and passes the prepared web-view Intent
     * to CallPurchaseCreditCardListener. The card progress dialog is shown first when a gateway
     * entry exists.
     */
    private fun callPurchaseTicketThroughDebitCreditCardApi(
        daewo_no: String?,
        booking_number: String?,
        phone_no: String?,
        email: String?
    ) {
        val user: User = Utils.GET_USER_FROM_SHARED_PREFS(this@Buy_Ticket_Confirmation_Activity)
        val payIntent =
            Intent(this@Buy_Ticket_Confirmation_Activity, Pay_Ticket_Amount_WebView_Activity::class.java)
        var emailN = user.get_User_Email()
        if (emailN == "" || emailN == "nil") {
            emailN = email
        }
        try {
            dismissDialog()
            changeProgressDialogForCreditCard()
        } catch (e: Exception) {
            val eMessage = e.message
        }
        val url: String
        url = (Config.Base_Url_Phone_API_2 + "api/ticket/v6/buyTicketAlfaCCV6")
        val obj: JSONObject =
            generateJSONForCreditCart(daewoo, user.useR_TYPE, phone_no, bookCode)

        val stringReqat = CallPurchaseCreditCardListener(this, payIntent, user)
        val successListener1: Response.Listener<JSONObject?> =
            stringReqat
        val errorListener = CallPurchaseCreditCardErrorListener(this)

        // Adding request to request queue
        val stringReqat1: JsonObjectRequest =
            CallPurchaseCreditCardRequest(url, obj, this, successListener1, errorListener)
        // One retry with backoff multiplier 1, so the timeouts are 25000 ms and then 50000 ms.
        val socketTimeout = 25000
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        stringReqat1.retryPolicy = policy
        AppController.getInstance().addToRequestQueue(stringReqat1)
    }

    /**
     * List sheet of payment options. The chosen item is routed by comparing its title text,
     * ignoring case, so renaming an item changes where it goes. The wallet label depends on
     * whether User_Type is "M".
     */
    internal fun showPaymentMethodsBottomSheet(
        daewoo_number: String?,
        fare: Int,
        points: Int,
        user: User?,
        book_no: String?,
        cell_number: String?
    ) {
        // The booking number is stored in Config before the sheet opens, and the booking code is
        // stored again on each item click.
        Config.BOOKING_NUMBER = book_no
        val wallet_value: String
        var str = ""
        if (User_Type == "M") {
            wallet_value = resources.getString(R.string.wallet_m)
        } else {
            wallet_value = resources.getString(R.string.wallet_s)
        }
        val dialoguewe: BottomSheetMenuDialog = BottomSheetBuilder(this)
            .setMode(BottomSheetBuilder.MODE_LIST)
            .addTitleItem("Choose Payment Option")
            .addDividerItem()
            .addItem(0, "Jazz Cash", R.drawable.jazz_cash_new)
            .addItem(1, "Easy Paisa Mobile Account", R.drawable.ic_new_e_icon)
            .addItem(2, "Credit/Debit Card", R.drawable.logo_alfala)
            .addDividerItem()
            .addItem(3, wallet_value, R.drawable.ic_wallet_icon)
            .expandOnStart(true)
            .setItemClickListener { item ->
                Config.Book_Code = bookCode
                // Titles that match none of the branches, including the wallet entry, fall to the
                // final else and run the points check with the fare argument.
                str = item.getTitle().toString()
                if (str.equals("Jazz Cash", ignoreCase = true)) {
                    getJazzNumberFromUserForPayment(daewoo_number, book_no, cell_number, _Email_Address)
                } else if (str.equals("Credit Card", ignoreCase = true)) {
                    ForPaymentViaNewCard(
                        daewoo_number,
                        "RECURRENCE_ID",
                        book_no,
                        cell_number
                    )
                } else if (str.equals("Easy Paisa Mobile Account", ignoreCase = true)) {
                    getEasyPaisaNumberFromUserForPayment(daewoo_number, book_no, cell_number, _Email_Address)
                } else if (str.equals("Credit/Debit Card", ignoreCase = true)) {
                    callPurchaseTicketThroughDebitCreditCardApi(
                        daewoo_number,
                        book_no,
                        cell_number,
                        _Email_Address
                    )
                } else if (str.equals("Add New Payment Option", ignoreCase = true)) {
                    val Credit_Card_List = Intent(this, Credit_Card_List::class.java)
                    Credit_Card_List.putExtra("cell_no", cell_number)
                    Credit_Card_List.putExtra("book_no", book_no)
                    Credit_Card_List.putExtra("username", userName)
                    Credit_Card_List.putExtra("Daewoo_no", daewoo_number)
                    Credit_Card_List.putExtra("email", _Email_Address)
                    startActivity(Credit_Card_List)
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                } else {
                    checkDaewooWalletPointsForTransaction(daewoo, bookingNumber, userCellNumber, fare)
                }
            }
            .createDialog()
        mBottomSheetDialog = dialoguewe
        if (mBottomSheetDialog != null) {
            // Cancelling the sheet runs an empty listener, so nothing else happens on cancel.
            mBottomSheetDialog!!.setOnCancelListener { dialog: DialogInterface? -> }
        }
        try {
            if (mBottomSheetDialog != null) {
                mBottomSheetDialog!!.show()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Nothing happens when a sheet is dismissed.
     */
    override fun onBottomSheetDismiss() {
    }

    /**
     * Records the meal-box choice and updates the payable total. For example, totalFare "2000",
     * price 300 and count 2 give "Rs. 2600"; on a dynamic-fare route the base is dbdFareAmount
     * instead.
     */
    override fun updatebox(
        price: Int,
        count: Int,
        boxcode: String,
        isAdd: Boolean
    ) {
        try {
            counteraddon = count
            addOnCode = boxcode
            addOnQty = count.toString()
            pricebox = price
            // Integer.valueOf fails on a null or non-numeric base, and the catch leaves the
            // displayed total unchanged even though the count, code, quantity and price fields
            // above have already been updated.
            if (isDbdDiscount) {
                includefare = Integer.valueOf(dbdFareAmount) + pricebox * counteraddon
            } else {
                includefare = Integer.valueOf(totalFare) + pricebox * counteraddon
            }
            if (count > 0) {
                findViewById<TextView>(R.id.txtTotalPayableAmount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtTotalPayableAmount).text =
                    "Rs. " + includefare
            } else {
                findViewById<TextView>(R.id.txtTotalPayableAmount).text =
                    "Rs. " + includefare
                findViewById<TextView>(R.id.txtTotalPayableAmount).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Builds the JazzCash purchase body: booking and user keys, isDynamicFare and a discountMode,
     * then one seatList entry per seat. The code reads the bookCode field, not the bookcode
     * parameter.
     */
    private fun generateJSONForJazzcash(s: String?, user_Type: String, cell_Number: String?, bookcode: String?): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("bookTerminalCode", AppController.BOOKM_TERMINAL)
            jsonObject.put("bookCode", bookCode)
            jsonObject.put("bookMobileNo", userCellNumber)
            jsonObject.put("accountMobileNo", cell_Number)
            jsonObject.put("platform", "Android")
            jsonObject.put("userID", s)
            jsonObject.put("userType", user_Type)
            jsonObject.put("isDynamicFare", isDbdDiscount)
            // Dynamic-fare routes always send "none". This builder does not check the
            // applicability flags, so type 1 sends "discount", type 2 sends "cashback", and
            // anything else sends "discount".
            if (isDbdDiscount) {
                jsonObject.put("discountMode", "none")
            } else {
                if (selectedTransactionType == 1) {
                    jsonObject.put("discountMode", "discount")
                } else if (selectedTransactionType == 1 && isWalletTransactionAllowed) {
                    jsonObject.put("discountMode", "")
                } else if (selectedTransactionType == 2) {
                    jsonObject.put("discountMode", "cashback")
                } else {
                    jsonObject.put("discountMode", "discount")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val array = JSONArray()
        var obj = JSONObject()
        // Each seat yields seatNo, seatGender and a per-seat add-on. For example, seat "12" with a
        // meal and a box price of 300.0 yields seatNo 12, addOnQty "1" and addOnPrice 300.0; a
        // seat without a meal sends "0" for both.
        for (i in _seatinfo_new!!.indices) {
            val strSeatNumber = _seatinfo_new!![i].get_Seat_Number()
            val strGender = _seatinfo_new!![i].get_Gender()
            // This parse is outside the try, so a seat number that is not a whole number throws
            // out of the builder, and the purchase request is never queued.
            val seatNo = strSeatNumber.toInt()
            try {
                obj = JSONObject()
                obj.put("seatNo", seatNo)
                obj.put("seatGender", strGender)
                if (_seatinfo_new!![i].is_Is_meal_required()) {
                    obj.put("addOnQty", "1")
                    val boxprice: Double = _seatinfo_new!![i].get_boxprice()
                    obj.put("addOnPrice", boxprice)
                } else {
                    obj.put("addOnQty", "0")
                    obj.put("addOnPrice", "0")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            array.put(obj)
        }
        try {
            jsonObject.put("seatList", array)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * Body for the new-card request. It has the same shape as the card body but sends no
     * isDynamicFare key and never sends discountMode "none".
     */
    private fun genrate_fornew_card(s: String?, user_Type: String, cell_Number: String?, bookcode: String?): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("bookTerminalCode", AppController.BOOKM_TERMINAL)
            jsonObject.put("bookCode", bookCode)
            jsonObject.put("bookMobileNo", userCellNumber)
            jsonObject.put("accountMobileNo", cell_Number)
            jsonObject.put("platform", "Android")
            jsonObject.put("userID", s)
            jsonObject.put("userType", user_Type)
            // The discount keys depend on the applicability flags: type 1 sends "discount" only
            // when isGeneralDiscountApplicable is set, type 2 sends "cashback" only when
            // isCashbackApplicable is set, an empty mode needs isWalletTransactionAllowed, and
            // every other case sends "discount".
            if (selectedTransactionType == 1 && isGeneralDiscountApplicable) {
                jsonObject.put("discountMode", "discount")
            } else if (selectedTransactionType == 1 && isWalletTransactionAllowed) {
                jsonObject.put("discountMode", "")
            } else if (selectedTransactionType == 2 && isCashbackApplicable) {
                jsonObject.put("discountMode", "cashback")
            } else {
                jsonObject.put("discountMode", "discount")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val array = JSONArray()
        var obj = JSONObject()
        for (i in _seatinfo_new!!.indices) {
            val strSeatNumber = _seatinfo_new!![i].get_Seat_Number()
            val strGender = _seatinfo_new!![i].get_Gender()
            val seatNo = strSeatNumber.toInt()
            try {
                obj = JSONObject()
                obj.put("seatNo", seatNo)
                obj.put("seatGender", strGender)
                if (_seatinfo_new!![i].is_Is_meal_required()) {
                    obj.put("addOnQty", "1")
                    val boxprice: Double = _seatinfo_new!![i].get_boxprice()
                    obj.put("addOnPrice", boxprice)
                } else {
                    obj.put("addOnQty", "0")
                    obj.put("addOnPrice", "0")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            array.put(obj)
        }
        try {
            jsonObject.put("seatList", array)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }


    /**
     * Body for the card endpoint, with the same keys and seat list as the other builders.
     */
    private fun generateJSONForCreditCart(s: String?, user_Type: String, cell_Number: String?, bookcode: String?): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("bookTerminalCode", AppController.BOOKM_TERMINAL)
            jsonObject.put("bookCode", bookCode)
            jsonObject.put("bookMobileNo", userCellNumber)
            jsonObject.put("accountMobileNo", cell_Number)
            jsonObject.put("platform", "Android")
            jsonObject.put("userID", s)
            jsonObject.put("userType", user_Type)
            jsonObject.put("isDynamicFare", isDbdDiscount)
            // Dynamic-fare routes send "none". Otherwise the mode follows the same flag rules as
            // genrate_fornew_card: type 2 without cashback, for example, sends "discount".
            if (isDbdDiscount) {
                jsonObject.put("discountMode", "none")
            } else {
                if (selectedTransactionType == 1 && isGeneralDiscountApplicable) {
                    jsonObject.put("discountMode", "discount")
                } else if (selectedTransactionType == 1 && isWalletTransactionAllowed) {
                    jsonObject.put("discountMode", "")
                } else if (selectedTransactionType == 2 && isCashbackApplicable) {
                    jsonObject.put("discountMode", "cashback")
                } else {
                    jsonObject.put("discountMode", "discount")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val array = JSONArray()
        var obj = JSONObject()
        for (i in _seatinfo_new!!.indices) {
            val strSeatNumber = _seatinfo_new!![i].get_Seat_Number()
            val strGender = _seatinfo_new!![i].get_Gender()
            val seatNo = strSeatNumber.toInt()
            try {
                obj = JSONObject()
                obj.put("seatNo", seatNo)
                obj.put("seatGender", strGender)
                if (_seatinfo_new!![i].is_Is_meal_required()) {
                    obj.put("addOnQty", "1")
                    val boxprice: Double = _seatinfo_new!![i].get_boxprice()
                    obj.put("addOnPrice", boxprice)
                } else {
                    obj.put("addOnQty", "0")
                    obj.put("addOnPrice", "0")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            array.put(obj)
        }
        try {
            jsonObject.put("seatList", array)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * Same shape as the card body plus accountEmailId, taken from the email entered in the
     * EasyPaisa sheet.
     */
    private fun generateJSONForEasyPaisa(s: String?, user_Type: String, cell_Number: String?, bookcode: String?, email: String?): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("bookTerminalCode", AppController.BOOKM_TERMINAL)
            jsonObject.put("bookCode", bookCode)
            jsonObject.put("bookMobileNo", userCellNumber)
            jsonObject.put("accountMobileNo", cell_Number)
            jsonObject.put("platform", "Android")
            jsonObject.put("userID", s)
            jsonObject.put("userType", user_Type)
            jsonObject.put("accountEmailId", email)
            jsonObject.put("isDynamicFare", isDbdDiscount)
            if (isDbdDiscount) {
                jsonObject.put("discountMode", "none")
            } else {
                if (selectedTransactionType == 1 && isGeneralDiscountApplicable) {
                    jsonObject.put("discountMode", "discount")
                } else if (selectedTransactionType == 1 && isWalletTransactionAllowed) {
                    jsonObject.put("discountMode", "")
                } else if (selectedTransactionType == 2 && isCashbackApplicable) {
                    jsonObject.put("discountMode", "cashback")
                } else {
                    jsonObject.put("discountMode", "discount")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val array = JSONArray()
        var obj = JSONObject()
        for (i in _seatinfo_new!!.indices) {
            val strSeatNumber = _seatinfo_new!![i].get_Seat_Number()
            val strGender = _seatinfo_new!![i].get_Gender()
            val seatNo = strSeatNumber.toInt()
            try {
                obj = JSONObject()
                obj.put("seatNo", seatNo)
                obj.put("seatGender", strGender)
                if (_seatinfo_new!![i].is_Is_meal_required()) {
                    obj.put("addOnQty", "1")
                    val boxprice: Double = _seatinfo_new!![i].get_boxprice()
                    obj.put("addOnPrice", boxprice)
                } else {
                    obj.put("addOnQty", "0")
                    obj.put("addOnPrice", "0")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            array.put(obj)
        }
        try {
            jsonObject.put("seatList", array)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * Wallet purchase body. Its discountMode rules match the card builder, so the discount and
     * cashback amounts shown in the wallet check line up with the mode sent.
     */
    private fun generateJsonForWalletPayment(s: String?, user_Type: String, cell_Number: String?, bookcode: String?): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("bookTerminalCode", AppController.BOOKM_TERMINAL)
            jsonObject.put("bookCode", bookCode)
            jsonObject.put("bookMobileNo", userCellNumber)
            jsonObject.put("accountMobileNo", cell_Number)
            jsonObject.put("platform", "Android")
            jsonObject.put("userID", s)
            jsonObject.put("userType", user_Type)
            jsonObject.put("isDynamicFare", isDbdDiscount)
            if (isDbdDiscount) {
                jsonObject.put("discountMode", "none")
            } else {
                if (selectedTransactionType == 1 && isGeneralDiscountApplicable) {
                    jsonObject.put("discountMode", "discount")
                } else if (selectedTransactionType == 1 && isWalletTransactionAllowed) {
                    jsonObject.put("discountMode", "")
                } else if (selectedTransactionType == 2 && isCashbackApplicable) {
                    jsonObject.put("discountMode", "cashback")
                } else {
                    jsonObject.put("discountMode", "discount")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val array = JSONArray()
        var obj = JSONObject()
        for (i in _seatinfo_new!!.indices) {
            val strSeatNumber = _seatinfo_new!![i].get_Seat_Number()
            val strGender = _seatinfo_new!![i].get_Gender()
            val seatNo = strSeatNumber.toInt()
            try {
                obj = JSONObject()
                obj.put("seatNo", seatNo)
                obj.put("seatGender", strGender)
                if (_seatinfo_new!![i].is_Is_meal_required()) {
                    obj.put("addOnQty", "1")
                    val boxprice: Double = _seatinfo_new!![i].get_boxprice()
                    obj.put("addOnPrice", boxprice)
                } else {
                    obj.put("addOnQty", "0")
                    obj.put("addOnPrice", "0")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            array.put(obj)
        }
        try {
            jsonObject.put("seatList", array)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * Asks the in-app review API for a review flow each time this screen is built and launches it
     * as soon as the request succeeds. Play decides whether the card actually appears, and both
     * outcomes are ignored here.
     */
    private fun askForReview() {
        val reviewManager = ReviewManagerFactory.create(this)
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                reviewInfo = task.result as ReviewInfo
                val flow = reviewManager.launchReviewFlow(this, reviewInfo!!)
                flow.addOnFailureListener {

                }
                flow.addOnCompleteListener {

                }
            } else {
                // There was some problem, continue regardless of the result.
                reviewInfo = null
            }
        }
    }

    /**
     * Reads the stored push token and sends it to the server only when it is non-empty and not yet
     * marked as sent; the token is returned either way.
     */
    private fun sendAndroidDeviceId(): String {
        var alredyToken = ""
        alredyToken = Utils.GetUserToken(this)
        if (!StringUtils.isEmpty(alredyToken) && !Utils.isTokenSendToServer(this)) {
            Utils.sendRegistrationToServer(alredyToken, this)
        }
        return alredyToken
    }

    /**
     * Shows an early-purchase discount notice when there is something to show. A dbdFareAmount
     * equal to the sentinel string returns with buyMode "2"; any other value, null included, sets
     * buyMode "1" before the message is built.
     */
    private fun showDbdDiscountAvailableConfirmationDialog() {
        val message: String
        if (!StringUtils.isEmpty(dbdFareAmount)) {
            if (dbdFareAmount.equals("-99999999999999", ignoreCase = true)) {
                buyMode = "2"
                return
            }
        }
        buyMode = "1"
        if (!StringUtils.isEmpty(totalDiscountedFare)) {
            // For example, totalFare "2000" and totalDiscountedFare "1800" give "Rs. 200
            // discount". An empty totalDiscountedFare leaves the message empty, and no dialog is
            // shown.
            val discountedAmount = totalFare!!.toInt() - totalDiscountedFare!!.toInt()
            message =
                ("Buy Ticket now and get Rs. $discountedAmount discount.\n\n")
        } else {
            message = ""
        }
        if (StringUtils.isEmpty(message)) {
            return
        }
        val dialog = PrettyDialog(this)
            .setTitle("Advance Ticket Discount")
            .setTitleColor(R.color.colorPrimary)
            .setAnimationEnabled(false)
            .setIcon(
                R.drawable.ic_info_outline_white_18dp
            )
            .setMessage(message + "Discount may not be available if you buy later.\n")
            .setTypeface(
                Typeface.createFromAsset(
                    resources.assets,
                    "fonts/Montserrat-Light.otf"
                )
            )
        // The dialog cannot be dismissed by tapping outside, so Okay is the only way to close it.
        dialog.setCancelable(false)
        dialog.addButton(
            "Okay",  // button text
            R.color.pdlg_color_white,  // button text color
            R.color.pdlg_color_blue // button background color
        ) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
            }
        }
        dialog.show()
    }

    /**
     * Builds a plain ticket-generated message from string resources and the given values; what OK
     * does is left to BookingConfirmationClickListener.
     */
    private fun BOOKING_CONFIRMATION(
        context: Context,
        _User_Name: String,
        cell_number: String,
        ticket_Number: String,
        seat: String,
        depart: String,
        arrival: String
    ) {
        Utils._IS_SEAT_BOOK = true
        val materialdialog = MaterialDialog(context)
        materialdialog.setTitle("Daewoo Miles")
        materialdialog.setMessage(context.resources.getString(R.string.dear) + " " + _User_Name
                        + " " + context.resources.getString(R.string.your_ticket) + " "
                        + ticket_Number + " " + context.resources.getString(R.string.Seat)
                        + "  " + seat + "  " + context.resources.getString(R.string.generated)
                        + " " + depart + " to " + arrival + "."
        )
        materialdialog.setPositiveButton(
            context.resources.getString(R.string.ok),
            BookingConfirmationClickListener(materialdialog, this)
        )
        materialdialog.show()
    }

    /**
     * Sends a new-card purchase to the first gateway's URL, or to the fixed v5 endpoint when no
     * gateway list exists. A list that exists but is empty throws on the index.
     */
    private fun ForPaymentViaNewCard(
        pd_no: String?,
        recurrence_id: String,
        book_no: String?,
        cell_number: String?
    ) {
        val user: User = Utils.GET_USER_FROM_SHARED_PREFS(this)
        val payIntent =
            Intent(this, Pay_Ticket_Amount_WebView_Activity::class.java)
        var emailN = user.get_User_Email()
        if (emailN == "" || emailN == "nil") {
            emailN = cell_number
        }
        val url = if (ArraylistPaymentGateway != null) {
            ArraylistPaymentGateway!![0].getGatewayURL()
        } else {
            Config.Base_Url_Phone_API_2 + "api/ticket/v5/buyTicketTelenorCCV5"
        }
        // Both the account and booking mobile numbers in this body come from userCellNumber, not
        // from the cell_number argument.
        val obj: JSONObject = genrate_fornew_card(daewoo, user.useR_TYPE, userCellNumber, bookCode)

        val stringReqat = ForPaymentViaNewCardListener(this, payIntent, user)
        val successListener1: Response.Listener<JSONObject?> =
            stringReqat
        val errorListener = ForPaymentViaNewCardErrorListener(this)

        // Adding request to request queue
        val stringReqat1: JsonObjectRequest =
            ForPaymentViaNewCardRequest(url, obj, this, successListener1, errorListener)
        val socketTimeout = 25000
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        stringReqat1.retryPolicy = policy
        AppController.getInstance().addToRequestQueue(stringReqat1)
    }

    /**
     * Cancels the held booking with a GET whose query carries the pdm number and booking code; the
     * outcome is handled by CallDeleteBookingSuccessListener and CallDeleteBookingErrorListener.
     */
    private fun callDeleteBookingAPI(daewoo_number: String, bookm_code: String?, bookm_terminal: String, isBack: Boolean) {
        val url = (Config.Base_Url_Phone_API_2 + "api/booking/stdCancelBooking01?pdmNO="
                + daewoo_number + "&bookCode=" + bookm_code)
        // Any open dialog, such as the JazzCash prompt, is closed and replaced by a plain progress
        // dialog while the cancel request runs.
        dismissDialog()
        initializeProgressDialog()
        pDialog!!.show()
        val successListener: Response.Listener<JSONObject?> =
            CallDeleteBookingSuccessListener(this)
        val errorListener: Response.ErrorListener = CallDeleteBookingErrorListener(this)
        val myReq: JsonObjectRequest = CallDeleteBookingRequest(url, successListener, errorListener)
        val MY_SOCKET_TIMEOUT_MS = 25000
        myReq.retryPolicy = DefaultRetryPolicy(
            MY_SOCKET_TIMEOUT_MS,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(myReq)
    }
}
