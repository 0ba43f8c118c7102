/*
 * Builds a home screen with three parts: a route search form, the user's bookings and tickets, and
 * a map that can preset the departure terminal. The form's departures, arrivals and dates come
 * from three server lists, and the user changes them through bottom sheets. Departures load first
 * and chain into arrivals. The search button or a recent-trip card hands the chosen codes, names
 * and dates to FindBusActivity. All selection state lives in fields shared by the fetch callbacks,
 * the sheet callback, swap, history and the nearest-terminal lookup. That lookup runs only after
 * both a device location and the departure list are present, whichever arrives second.
 */
package com.valreza.ticketing.revampingfragment

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import androidx.viewpager.widget.ViewPager.PageTransformer
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.AppUtils
import com.valreza.ticketing.R
import com.valreza.ticketing.adapter.NewSearchHistoryAdapter
import com.valreza.ticketing.adapter.UserBookingsAdapter
import com.valreza.ticketing.adapter.UserTicketsAdapter
import com.valreza.ticketing.databinding.CancelledDepartureLayoutBinding
import com.valreza.ticketing.databinding.ShowDeleteBookingDialogBinding
import com.valreza.ticketing.helper.OnStartDragListener
import com.valreza.ticketing.helper.SimpleItemTouchHelperCallback
import com.valreza.ticketing.model.Booking_Info
import com.valreza.ticketing.model.Bus_Departure_And_Arrival
import com.valreza.ticketing.model.DaewooTerminal
import com.valreza.ticketing.model.ScheduleDates
import com.valreza.ticketing.model.Search_history_model
import com.valreza.ticketing.model.SliderImage
import com.valreza.ticketing.model.User
import com.valreza.ticketing.responses.UserBookingsResponse
import com.valreza.ticketing.responses.UserTicketsResponse
import com.valreza.ticketing.revamping.FindBusActivity
import com.valreza.ticketing.sheets.SelectDepartureArrivalSheet
import com.valreza.ticketing.sheets.SelectDepartureDatesSheet
import com.valreza.ticketing.ui.CardAdapter
import com.valreza.ticketing.ui.CardAdapter2
import com.valreza.ticketing.ui.NotificationActivity
import com.valreza.ticketing.ui.RefundRequest
import com.valreza.ticketing.ui.WalletActivity
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.Config.Base_Url_Phone_API_2
import com.valreza.ticketing.utils.DaewooUtils.capitalizeFirstLetterOfEachWord
import com.valreza.ticketing.utils.DialogUtils.createProgressDialog
import com.valreza.ticketing.utils.NetworkManager
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.valreza.ticketing.utils.Utils.DETECT_INTERNET_CONNECTION
import com.valreza.ticketing.utils.Utils.GET_USER_FROM_SHARED_PREFS
import com.valreza.ticketing.utils.Utils.TOAST_ERROR
import com.valreza.ticketing.utils.Utils.TOAST_ERROR_RESPONSE
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import me.drakeet.materialdialog.MaterialDialog
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * A fragment that is also its own map-ready callback. Location fixes come through the
 * LocationCallback built in onMapReady, not through the LocationListener overrides, which are
 * empty, as is onStartDrag.
 */
class HomeFragment : Fragment(), OnStartDragListener, OnMapReadyCallback ,
    LocationListener {
    /**
     * Created on the main looper by scheduleTimer so that timer ticks, which fire on the Timer's
     * own thread, can touch the ViewPager; stopHandler clears whatever it still holds.
     */
    private var handler: Handler? = null
    var serverSliderImage: SliderImage? = null
    /**
     * Next slide index for the auto-scroll runnable; the page change listener also overwrites it
     * when a page is selected.
     */
    private var currentPage = 0
    /**
     * Number of server slides; the auto-scroll runnable wraps back to 0 when currentPage reaches
     * it.
     */
    private var imageCount = 0
    var cnicIssueDate = ""
    var selectedFilePath = ""
    var coronaDialog: Dialog? = null
    /**
     * Which picker is open: 0 departure, 1 arrival, 2 date, matching the cases in
     * onSheetItemClick. fetchData loads anything only while it is 0, which holds when setUI runs.
     */
    var dataType = 0
    var userTicketsAdapter: UserTicketsAdapter? = null
    var mDaewooUser: User? = null
    /**
     * Kept so onSheetItemClick can dismiss the same sheet once the user has picked a terminal.
     */
    private var bottomSheetDialog: SelectDepartureArrivalSheet? = null
    private var datesBottomSheetDialog: SelectDepartureDatesSheet? = null
    var mAdapter: UserBookingsAdapter? = null

    /**
     * Set once a departure or arrival has been filled in, by a fetch default or a sheet pick; swap
     * does nothing until both are true.
     */
    private var isDepartureSelected = false
    private var isArrivalSelected = false

    /**
     * Parallel lists of terminal names, codes, coordinates and refreshment flags; entry i of each
     * list belongs to the same terminal, and onSheetItemClick and fetchAddress rely on that
     * alignment.
     */
    private var mSelectedDeparture: Bus_Departure_And_Arrival? = null
    private var mSelectedArrival: Bus_Departure_And_Arrival? = null
    private var mDates: ScheduleDates? = null
    /**
     * The current selection read by moveToFindBusActivity; fetch defaults, sheet picks, swap,
     * history cards and the nearest-terminal lookup all write these.
     */
    private var mDepartureCode = ""
    private var mDepartureName = ""
    private var mArrivalName = ""
    private var mArrivalCode = ""
    private var mStartDate = ""
    private var mEndDate = ""
    /**
     * pickUpDateString holds the display "date" field and pickUpDateNumber the matching "sdate"
     * field of the same entry; both are sent to FindBusActivity.
     */
    private var pickUpDateString = ""
    private var pickUpDateNumber = ""
    /**
     * One shared progress dialog for every request; loaderVisibility checks isInitialized because
     * callbacks may run before onCreate has set it.
     */
    private lateinit var dialog: Dialog
    private var mHistoryArrayList: ArrayList<Search_history_model>? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * Assigned in onMapReady before the permission check, so onRequestPermissionsResult can call
     * onMapReady with it again after a grant.
     */
    private lateinit var googleMap: GoogleMap
    /**
     * Initialized only in the branch that shows the map; onDestroyView touches it only when
     * locationCallback is set, which only happens on that branch.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Latest fix from the location callback; fetchArrivals uses it to start the nearest-terminal
     * lookup if the location came first.
     */
    private var currentLocation: Location? = null
    /**
     * Set in fetchAddress, so the city lookup is tried at most once per fragment once a city name
     * has come back. A failed or blank city lookup leaves it false, so the next location update
     * tries again.
     */
    private var isNearestTerminalTried = false

    /**
     * Echoed back in onRequestPermissionsResult to recognize this fragment's location request.
     */
    private val locationPermissionRequestCode = 1001
    private var locationCallback: LocationCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored user is read once here and kept for the screen's lifetime; it can be null,
        // and most reads use safe calls.
        mDaewooUser = GET_USER_FROM_SHARED_PREFS(activity)
        dialog = createProgressDialog(requireContext(), false)
    }

    /**
     * Inflating with a null parent means the root layout params in the XML are not applied against
     * a container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_home_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUI runs before the map setup because it wires the form and starts the departure,
        // date, history and slider requests.
        setUI()
        // The map is hidden for this one account number
        if (!mDaewooUser?.get_Cell_Number().toString().equals("03001234567", ignoreCase = true)){
            // For every other account the map container is shown, the location client is made, and
            // the map loads asynchronously into onMapReady. If GPS is off, both a dialog and an
            // inline warning appear.
            requireView().findViewById<FrameLayout>(R.id.mMapView).visibility = View.VISIBLE
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
            mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
            mapFragment?.getMapAsync(this)
            if (!isGPSEnabled()) {
                showGPSWarningDialog()
                requireView().findViewById<LinearLayout>(R.id.warningLayout).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txtWarningMessage).text =
                    "GPS is disable.Kindly enable gps to find the nearest terminal."
            }
        }else{
            requireView().findViewById<FrameLayout>(R.id.mMapView).visibility = View.GONE
        }
        // The inline warning's button opens location settings while GPS is off. Once GPS is on, it
        // opens this app's details page only if both fine and coarse permissions are missing;
        // otherwise it does nothing.
        requireView().findViewById<AppCompatButton>(R.id.btnOpenSetting).setOnClickListener {
            if (!isGPSEnabled()) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }else{
                if (ActivityCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.parse("package:" + activity?.packageName)
                    intent.data = uri
                    startActivity(intent)

                }
            }
        }
        sendAndroidId();
    }
    /**
     * Sends the stored token only when it is non-empty and not already marked as sent, so repeated
     * view creation does not resend it; any exception is swallowed.
     */
    private fun sendAndroidId(){
        try {
            val androidID = Utils.GetUserToken(activity)
            if (!StringUtils.isEmpty(androidID) && !Utils.isTokenSendToServer(
                    activity
                )
            ) {
                Utils.sendRegistrationToServer(androidID, activity)
            }
        } catch (e: Exception) {
        }
    }
     /**
      * Checks only the GPS provider, so location from the network provider alone still counts as
      * disabled here.
      */
     fun isGPSEnabled(): Boolean {
        val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
    /**
     * The dialog is shown before its buttons get listeners; that is harmless since clicks arrive
     * later. Done also opens the system location settings.
     */
    fun showGPSWarningDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.show_warning_dialog, null)
        builder.setView(view)
        val btnDone = view.findViewById<TextView>(com.app.daewoo.miles.R.id.btnDone)
        val btnCancel = view.findViewById<TextView>(com.app.daewoo.miles.R.id.btnCancel)

        // Initialize AlertDialog
        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.show()
        btnDone?.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        btnCancel?.setOnClickListener {
            dialog.dismiss()
        }
    }
    /**
     * Quietly does nothing offline. Otherwise it sets up an empty SliderImage at once and fills it
     * in the response. Meanwhile setUI's next call to loadSliderImages sees zero URLs and shows
     * the bundled images, which this response later replaces.
     */
    private fun loadImageSliderFromServer() {
        if (!DETECT_INTERNET_CONNECTION(requireContext())) return
        serverSliderImage = SliderImage()
        val getHS1 = AppUtils.getHS1
        val responseListener = Response.Listener { response: String ->
            try {
                val jsonObject = JSONObject(response)
                if (jsonObject.getBoolean("Success")) {
                    val jsonArray = jsonObject.getJSONArray("HS")
                    if (jsonArray.length() > 0) {
                        run {
                            var i = 0
                            val len = jsonArray.length()
                            while (i < len) {
                                val jsonObject1 = jsonArray.getJSONObject(i)
                                // optString does not throw on a missing key, so each server entry
                                // adds exactly one element to all three lists and index i stays
                                // aligned across them; onRelease relies on this for hyperLinkUrls.
                                val imageUrl = jsonObject1.optString("sc_image_path")
                                val pageToGo = jsonObject1.optString("sc_image_hyperlink")
                                val youTubeUrl = jsonObject1.optString("sc_youtube_link")
                                serverSliderImage?.imageUrls?.add(imageUrl)
                                serverSliderImage?.hyperLinkUrls?.add(pageToGo)
                                serverSliderImage?.youTubeUrls?.add(youTubeUrl)
                                i++
                            }
                        }
                        // The response can arrive after the view is gone, so the slider is rebuilt
                        // only while a view exists and at least one URL was parsed.
                        if (view != null && serverSliderImage != null && serverSliderImage!!.imageUrls.size > 0) {
                            imageCount = serverSliderImage!!.imageUrls.size
                            loadSliderImages()
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Failures are ignored, leaving the bundled images on screen.
        val errorListener = Response.ErrorListener { }
        val getImageSliderRequest =
            object : StringRequest(Request.Method.GET, getHS1, responseListener, errorListener) {}
        // Volley's DefaultRetryPolicy adds the current timeout times the backoff multiplier on
        // each retry; with the default single retry and multiplier 1, this gives a 5000 ms try
        // then a 10000 ms one.
        getImageSliderRequest.retryPolicy =
            DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        AppController.getInstance().addToRequestQueue(getImageSliderRequest)
    }

    private var localSliderImages: ArrayList<Int>? = null
    /**
     * Server URLs go to CardAdapter2 and start auto-scroll through loadSlider. Otherwise the
     * ViewPager gets four bundled drawables through CardAdapter and no auto-scroll is started.
     */
    private fun loadSliderImages() {
        if (serverSliderImage != null && serverSliderImage!!.imageUrls.size > 0) {
            val cardAdapter =
                CardAdapter2(
                    requireContext(),
                    serverSliderImage!!.imageUrls
                )
            requireView().findViewById<ViewPager>(R.id.imageViewPager).setAdapter(cardAdapter)
            requireView().findViewById<ViewPager>(R.id.imageViewPager).setCurrentItem(0, true)
            loadSlider()
        } else {
            localSliderImages = ArrayList()
            localSliderImages?.clear()
            localSliderImages?.add(R.drawable.psw_bus)
            localSliderImages?.add(R.drawable.new_daewoo_express)
            localSliderImages?.add(R.drawable.call_cen)
            localSliderImages?.add(R.drawable.valvo)
            val cardArary = CardAdapter(activity, localSliderImages)
            requireView().findViewById<ViewPager>(R.id.imageViewPager).setAdapter(cardArary)
            requireView().findViewById<ViewPager>(R.id.imageViewPager).setCurrentItem(0, true)
        }
    }

    /**
     * Scale range for the page transformer: side pages shrink to 0.85 and the centred page grows
     * to 1.15.
     */
    val mMinimumScale = .85f
    val mMaximumScale = 1.15f

    private fun sliderViewPager() {
        requireView().findViewById<ViewPager>(R.id.imageViewPager).offscreenPageLimit = 3
        val mPageTransformer = PageTransformer { page: View, position: Float ->
            val myView = page.parent as ViewPager
            val width = myView.width.toFloat()
            val scale: Float
            val activePosition = width / (width - paddingPx * 2) / 2f
            if (position + 0.5f < activePosition - 0.5f) {
                scale = mMinimumScale
            } else {
                if (position > activePosition) {
                    scale = mMinimumScale
                } else {
                    if (position + 0.5f < activePosition) {
                        scale =
                            (position + 0.5f - (activePosition - 0.5f)) / 0.5f * (mMaximumScale - mMinimumScale) + mMinimumScale
                    } else {
                        scale =
                            (activePosition - position) / 0.5f * (mMaximumScale - mMinimumScale) + mMinimumScale
                    }
                }
            }
            page.scaleX = scale
            page.scaleY = scale
        }
        requireView().findViewById<ViewPager>(R.id.imageViewPager).setClipToPadding(false)
        requireView().findViewById<ViewPager>(R.id.imageViewPager).setPageTransformer(false, mPageTransformer)
    }

    /**
     * Each call adds another page change listener to the same ViewPager; every listener only
     * stores the selected position in currentPage. The timer is stopped before being rescheduled
     * so only one ticks at a time.
     */
    private fun loadSlider() {
        if (serverSliderImage != null && serverSliderImage!!.imageUrls != null && serverSliderImage!!.imageUrls.size > 0) {
            imageCount = serverSliderImage!!.imageUrls.size
            requireView().findViewById<ViewPager>(R.id.imageViewPager).setCurrentItem(0, true)
            requireView().findViewById<ViewPager>(R.id.imageViewPager)
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageSelected(position: Int) {
                        currentPage = position
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }
                })
            // Auto start of viewpager
            stopSliding()
            scheduleTimer()
        }
    }

    /**
     * Every 1500 ms, starting at once since delay is 0, the timer thread posts one step to the
     * main thread. The step shows currentPage and then increments it; once currentPage equals
     * imageCount it is reset to 0 first, so with 3 images the index passed to setCurrentItem stays
     * within 0 to 2.
     */
    private fun scheduleTimer() {
        handler = Handler(Looper.getMainLooper())
        val Update = Runnable {
            if (currentPage == imageCount) {
                currentPage = 0
                requireView().findViewById<ViewPager>(R.id.imageViewPager).setCurrentItem(currentPage++, true)
            } else {
                requireView().findViewById<ViewPager>(R.id.imageViewPager).setCurrentItem(currentPage++, true)
            }
        }
        // A cancelled java.util.Timer cannot schedule again, so a fresh one is created on every
        // call.
        swipeTimer = Timer()
        // Each tick is posted to the main thread
        swipeTimer.schedule(object : TimerTask() {
            override fun run() {
                handler?.post(Update)
            }
        }, delay, 1500)
    }

    /**
     * Used by the transformer formula as the padding removed from each side of the ViewPager's
     * width.
     */
    private val paddingPx = 60
    /**
     * Created with the fragment so stopSliding can always cancel something, even before the first
     * scheduleTimer.
     */
    private var swipeTimer = Timer()
    private val delay: Long = 0

    /**
     * cancel stops future ticks and purge drops cancelled tasks from the queue. Steps already
     * posted to the handler still run unless stopHandler is called too.
     */
    private fun stopSliding() {
        swipeTimer.cancel()
        swipeTimer.purge()
    }

    /**
     * Only posts already queued are cleared here; the timer itself runs until stopSliding.
     */
    override fun onStop() {
        super.onStop()
        stopHandler()
    }

    /**
     * Stops the slider timer, clears posted steps and removes location updates, so no callback
     * touches the map or a destroyed view. Nulling the callback stops a second call from removing
     * it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopSliding()
        stopHandler()
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationCallback = null
    }

    /**
     * A null token removes every pending callback and message on this handler, not just the slider
     * step.
     */
    fun stopHandler() {
        if (handler == null) return
        handler!!.removeCallbacksAndMessages(null)
    }

    fun setUI() {
        // The greeting uses only the first space-separated word of the name; split always returns
        // at least one element, so the elvis fallback matters only when the name itself is null.
        if (StringUtils.isEmpty(mDaewooUser?.get_User_Name())) {
            requireView().findViewById<TextView>(R.id.txtUserName).text =
                "Welcome to Daewoo"
        } else {
            requireView().findViewById<TextView>(R.id.txtUserName).text = "Hi, " + capitalizeFirstLetterOfEachWord(
                mDaewooUser?.get_User_Name()?.split(
                    " "
                )?.get(0) ?: mDaewooUser?.get_User_Name()
            )
        }
        // Sets dataType before the null check, and opens the sheet only once departures have
        // loaded and are non-empty; the tap is silently ignored until then.
        requireView().findViewById<LinearLayout>(R.id.btnSelectDeparture).setOnClickListener { view12: View? ->
            dataType = 0
            if (mSelectedDeparture == null) return@setOnClickListener
            if (mSelectedDeparture!!.get_TERMINAL_NAME() != null && mSelectedDeparture!!.get_TERMINAL_NAME()
                    .size > 0
            ) {
                bottomSheetDialog =
                    SelectDepartureArrivalSheet(
                        mSelectedDeparture!!.get_TERMINAL_NAME(), dataType
                    )
                bottomSheetDialog!!.show(
                    activity?.supportFragmentManager!!,
                    "SelectDepartureArrivalSheet"
                )
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btnSelectArrival).setOnClickListener { view1: View? ->
            dataType = 1
            if (mSelectedArrival == null) return@setOnClickListener
            if (mSelectedArrival!!.get_TERMINAL_NAME() != null && mSelectedArrival!!.get_TERMINAL_NAME()
                    .size > 0
            ) {
                bottomSheetDialog =
                    SelectDepartureArrivalSheet(
                        mSelectedArrival!!.get_TERMINAL_NAME(), dataType
                    )
                bottomSheetDialog!!.show(
                    activity?.supportFragmentManager!!,
                    "SelectDepartureArrivalSheet"
                )
            }
        }
        // Opens only when the display date list is non-empty, but hands the sheet the server date
        // list; the chosen row's index later picks from both lists in onSheetItemClick.
        requireView().findViewById<LinearLayout>(R.id.btnSelectDate).setOnClickListener { view13: View? ->
            dataType = 2
            if (mDates == null) return@setOnClickListener
            if (mDates!!.get_Date() != null && mDates!!.get_Date().size > 0) {
                datesBottomSheetDialog =
                    SelectDepartureDatesSheet(
                        mDates!!.get_Server_Date(), dataType
                    )
                datesBottomSheetDialog!!.show(
                    activity?.supportFragmentManager!!,
                    "SelectDepartureArrivalSheet"
                )
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.btnSwap).setOnClickListener { view14: View? ->
            if (isDepartureSelected && isArrivalSelected) {
                val departureCode = mDepartureCode
                val departureName = mDepartureName
                mDepartureCode = mArrivalCode
                mDepartureName = mArrivalName
                mArrivalCode = departureCode
                mArrivalName = departureName
                requireView().findViewById<TextView>(R.id.txtDeparture).text = mDepartureName
                requireView().findViewById<TextView>(R.id.txtArrival).text = mArrivalName
            }
        }
        requireView().findViewById<AppCompatImageButton>(R.id.btnNotification)
            .setOnClickListener { view16: View? ->
                startActivity(
                    Intent(
                        requireContext(),
                        NotificationActivity::class.java
                    )
                )
            }
        requireView().findViewById<AppCompatImageView>(R.id.btnWallet)
            .setOnClickListener { view17: View? ->
                startActivity(
                    Intent(
                        requireContext(),
                        WalletActivity::class.java
                    )
                )
            }
        requireView().findViewById<LinearLayout>(R.id.btnFetchBus).setOnClickListener { view18: View? ->
            if (Utils.DETECT_INTERNET_CONNECTION(requireContext())) {
                if (StringUtils.isEmpty(mDepartureCode)) {
                    Utils.TOAST_ERROR(
                        requireContext(),
                        "" + resources.getString(R.string.enter_departure_loc)
                    )
                } else if (StringUtils.isEmpty(mArrivalCode)) {
                    Utils.TOAST_ERROR(
                        requireContext(),
                        "" + resources.getString(R.string.enter_arrival_loc)
                    )
                } else if (StringUtils.isEmpty(pickUpDateString)) {
                    Utils.TOAST_ERROR(
                        requireContext(),
                        "" + resources.getString(R.string.enter_pick_up_date)
                    )
                } else {
                    moveToFindBusActivity()
                }
            } else {
                Utils.TOAST_ERROR(
                    requireContext(),
                    "" + resources.getString(R.string.no_internet_connection)
                )
            }
        }
        // dataType is still 0 here, so this starts the departure chain and the date request.
        fetchData()
        mAdapter = UserBookingsAdapter(requireContext())
        // Each list gets its own swipe helper built around its adapter, so the two RecyclerViews
        // handle swipes on their own.
        val callback: ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(
            mAdapter
        )
        val mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvBookings))
        requireView().findViewById<RecyclerView>(R.id.rvBookings).adapter = mAdapter!!
        userTicketsAdapter = UserTicketsAdapter(requireContext())
        val callback2: ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(
            userTicketsAdapter
        )
        val mItemTouchHelper2 = ItemTouchHelper(callback2)
        mItemTouchHelper2.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvTickets))
        requireView().findViewById<RecyclerView>(R.id.rvTickets).adapter = userTicketsAdapter!!
        recentHistory()
        requireView().findViewById<TextView>(R.id.txtUserName).setOnClickListener {
        }

        // Runs in this order: start the async server fetch, show the bundled images right away (no
        // server URLs yet), then a loadSlider that does nothing for the same reason. Any exception
        // here is swallowed, so a slider failure does not stop the rest of the screen.
        try {
            loadImageSliderFromServer()
            loadSliderImages()
            loadSlider()
            requireView().findViewById<ViewPager>(R.id.imageViewPager).offscreenPageLimit = 3
            val mPageTransformer = PageTransformer { page: View, position: Float ->
                val myView = page.parent as ViewPager
                val width = myView.width.toFloat()
                val scale: Float
                // Worked example: width 1080 and paddingPx 60 give activePosition = 1080 / 960 / 2
                // = 0.5625. Scale peaks at 1.15 when position = 0.0625. It falls linearly to 0.85
                // at position -0.4375 and again at 0.5625, and stays at 0.85 beyond those points.
                val activePosition = width / (width - paddingPx * 2) / 2f
                if (position + 0.5f < activePosition - 0.5f) {
                    scale = mMinimumScale
                } else {
                    if (position > activePosition) {
                        scale = mMinimumScale
                    } else {
                        if (position + 0.5f < activePosition) {
                            scale =
                                (position + 0.5f - (activePosition - 0.5f)) / 0.5f * (mMaximumScale - mMinimumScale) + mMinimumScale
                        } else {
                            scale =
                                (activePosition - position) / 0.5f * (mMaximumScale - mMinimumScale) + mMinimumScale
                        }
                    }
                }
                page.scaleX = scale
                page.scaleY = scale
            }
            requireView().findViewById<ViewPager>(R.id.imageViewPager).setClipToPadding(false)
            requireView().findViewById<ViewPager>(R.id.imageViewPager)
                .setPageTransformer(false, mPageTransformer)
        } catch (ex: Exception) {
            ex.message
        }
    }
    /**
     * Besides the selection and pickup dates, it sends the first and last server dates as the
     * allowed range. The extra bundle is empty, and the loader is hidden before leaving. Both the
     * search button and a recent-trip card end up here.
     */
    private fun moveToFindBusActivity() {
        val intent = Intent(requireContext(), FindBusActivity::class.java)
        val extras = Bundle()
        intent.putExtra("_From_Book_A_Bus_Activity", true)
        intent.putExtra("date", pickUpDateString)
        intent.putExtra("departureid", mDepartureCode)
        intent.putExtra("arrivalid", mArrivalCode)
        intent.putExtra("date_String", pickUpDateNumber)
        intent.putExtra("refreshmentStatus", false)
        intent.putExtra("bookseat", "book")
        intent.putExtra("depart", mDepartureName)
        intent.putExtra("arrival", mArrivalName)
        intent.putExtra("s_depart", mDepartureName)
        intent.putExtra("s_arrival", mArrivalName)
        intent.putExtra("s_date", mStartDate)
        intent.putExtra("e_date", mEndDate)
        intent.putExtras(extras)
        dismissProgressDialog()
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Bookings and tickets are reloaded on every resume, and only when the user has a
        // non-empty daewoo_no.
        if (mDaewooUser != null) {
            if (!StringUtils.isEmpty(mDaewooUser?.daewoo_no)) {
                getUserBooking(mDaewooUser?.daewoo_no.toString())
                getUserTickets(mDaewooUser?.daewoo_no.toString())
            }
        }
    }

    /**
     * The isAdded guard matters because calls can arrive after the fragment is detached.
     * fetchAddress also calls this with itemPosition 0 and dataType 0, where only terminalName is
     * used.
     */
    fun onSheetItemClick(itemPosition: Int, terminalName: String, dataType: Int) {
        if (!isAdded) return
        when (dataType) {
            0 -> {
                bottomSheetDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.txtDeparture).text = terminalName
                // indexOf returns the first match, so if two terminals share a name, the first
                // one's code is chosen. The new departure then triggers fetchArrivals, which
                // replaces the arrival list and resets the arrival to its first entry.
                val mDepartureIndex = mSelectedDeparture!!.get_TERMINAL_NAME().indexOf(terminalName)
                mDepartureName = terminalName
                mDepartureCode = mSelectedDeparture!!.get_TERMINAL_CODE()[mDepartureIndex]
                isDepartureSelected = true
                fetchArrivals(mDepartureCode)
            }

            1 -> {
                bottomSheetDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.txtArrival).text = terminalName
                val mArrivalIndex = mSelectedArrival!!.get_TERMINAL_NAME().indexOf(terminalName)
                mArrivalName = terminalName
                mArrivalCode = mSelectedArrival!!.get_TERMINAL_CODE()[mArrivalIndex]
                isArrivalSelected = true
            }

            else -> {
                datesBottomSheetDialog?.dismiss()
                requireView().findViewById<TextView>(R.id.txtDate).text = terminalName
                // itemPosition indexes both date lists, so it must be the row's position in the
                // list the sheet showed. The range is reset to the first and last server dates;
                // for sdates A, B, C that is start A and end C.
                pickUpDateString = mDates!!.get_Date().get(itemPosition)
                pickUpDateNumber = mDates!!.get_Server_Date().get(itemPosition)
                if (pickUpDateString != "") {
                    mStartDate = mDates!!.get_Server_Date().get(0)
                    mEndDate = mDates!!.get_Server_Date().get(mDates!!.get_Server_Date().size - 1)
                }
            }
        }
    }

    private fun fetchData() {
        if (dataType == 0) {
            fetchDepartures()
            datesFromServer()
        }
    }

    /**
     * The one dialog is shared across concurrent requests, so the first request to call dismiss
     * hides it even while others are still pending.
     */
    fun loaderVisibility(visibility: Boolean) {
        if (!::dialog.isInitialized) return
        if (visibility) {
            if (!dialog.isShowing) dialog.show()
        } else dialog.dismiss()
    }

    /**
     * The 0 in the query is sent as a constant. Volley delivers responses on the main thread, so
     * the view updates in this listener do not need runOnUiThread.
     */
    private fun fetchDepartures() {
        val GET_URL: String =
            Base_Url_Phone_API_2 + "api/terminal/getDepartures?pDoPFrc=" + 0 + ""
        loaderVisibility(true)
        val responseListener = Response.Listener { response: JSONObject ->
            try {
                if (isAdded) {
                    if (response.getBoolean("Success")) {
                        dismissProgressDialog()
                        val jsonArray = response.getJSONArray("Response")
                        // A fresh object is assigned before the loop, so if getString throws on a
                        // missing key partway through, the partly filled lists stay in place and
                        // the catch only hides the loader.
                        mSelectedDeparture = Bus_Departure_And_Arrival()
                        mSelectedDeparture?.get_TERMINAL_NAME()?.clear()
                        mSelectedDeparture?.get_TERMINAL_CODE()?.clear()
                        mSelectedDeparture?.get_REFRESHMENT_STATUS()?.clear()
                        for (i in 0 until jsonArray.length()) {
                            mSelectedDeparture?.get_TERMINAL_CODE()
                                ?.add(jsonArray.getJSONObject(i).getString("TERMINAL_CODE"))
                            mSelectedDeparture?.get_TERMINAL_NAME()
                                ?.add(jsonArray.getJSONObject(i).getString("TERMINAL_NAME"))
                            mSelectedDeparture?.get_TERMINAL_LATITUDE()
                                ?.add(jsonArray.getJSONObject(i).getString("lattitude"))
                            mSelectedDeparture?.get_TERMINAL_LONGITUDE()
                                ?.add(jsonArray.getJSONObject(i).getString("longitude"))
                            mSelectedDeparture?.get_REFRESHMENT_STATUS()
                                ?.add(jsonArray.getJSONObject(i).getBoolean("REFRESHMENT_STATUS"))
                        }
                        // The first terminal becomes the default departure, and fetchArrivals is
                        // chained from it so the arrival list always matches the departure shown.
                        if (mSelectedDeparture!!.get_TERMINAL_CODE().size > 0) {
                            mDepartureName = mSelectedDeparture?.get_TERMINAL_NAME()?.get(0).toString()
                            mDepartureCode = mSelectedDeparture?.get_TERMINAL_CODE()?.get(0).toString()
                            isDepartureSelected = true
                            requireView().findViewById<TextView>(R.id.txtDeparture).text =
                                mDepartureName
                            fetchArrivals(mDepartureCode)
                        }
                    } else if (!response.isNull("Info")) {
                        TOAST_ERROR(
                            requireContext(),
                            "" + response.getString("Info")
                        )
                        dismissProgressDialog()
                    }
                }
            } catch (e: Exception) {
                dismissProgressDialog()
            }
        }
        val errorListener = Response.ErrorListener {
            if (isAdded) TOAST_ERROR_RESPONSE(
                requireContext(),
                "Unable to get departures. Please try again. "
            )
            dismissProgressDialog()
        }
        val jsonArrayRequest =
            object : JsonObjectRequest(Request.Method.GET, GET_URL, null, responseListener, errorListener) {}
        jsonArrayRequest.retryPolicy =
            DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        AppController.getInstance().addToRequestQueue<JSONObject>(jsonArrayRequest)
    }

    /**
     * A new arrival object replaces the old one even when Success is false, leaving an empty list
     * that makes the arrival button ignore taps.
     */
    private fun fetchArrivals(departureCode: String) {
        val GET_URL: String =
            Base_Url_Phone_API_2 + "api/terminal/getArrivals?Departure=" + departureCode + "&doSync=" + 0 + ""
        loaderVisibility(true)
        val responseListener = Response.Listener { response: JSONObject ->
            try {
                if (!isAdded) return@Listener
                val Success = response.getBoolean("Success")
                mSelectedArrival = Bus_Departure_And_Arrival()
                if (Success) {
                    val jsonArray = response.getJSONArray("Response")
                    mSelectedArrival!!.get_TERMINAL_NAME().clear()
                    mSelectedArrival!!.get_TERMINAL_CODE().clear()
                    for (i in 0 until jsonArray.length()) {
                        mSelectedArrival!!.get_TERMINAL_CODE()
                            .add(jsonArray.getJSONObject(i).getString("TERMINAL_CODE"))
                        mSelectedArrival!!.get_TERMINAL_NAME()
                            .add(jsonArray.getJSONObject(i).getString("TERMINAL_NAME"))
                    }
                    if (mSelectedArrival!!.get_TERMINAL_NAME().size > 0) {
                        mArrivalName = mSelectedArrival!!.get_TERMINAL_NAME().get(0)
                        mArrivalCode = mSelectedArrival!!.get_TERMINAL_CODE().get(0)
                        requireView().findViewById<TextView>(R.id.txtArrival).text = mArrivalName
                        isArrivalSelected = true
                    }
                    // Covers the case where a location fix came before departures were loaded.
                    // After fetchAddress sets isNearestTerminalTried, its own call into
                    // onSheetItemClick comes back here without starting another lookup.
                    if (currentLocation != null && !isNearestTerminalTried){
                        fetchCityName(currentLocation!!)
                    }
                    dismissProgressDialog()
                } else if (!response.isNull("Info")) {
                    TOAST_ERROR(
                        requireContext(),
                        "" + response.getString("Info")
                    )
                    dismissProgressDialog()
                }
            } catch (e: Exception) {
                Log.e("Daewoo Express App", "exception GET_PICKUP_And_DropOff_Locations: ")
                dismissProgressDialog()
            }
        }
        val errorListener = Response.ErrorListener {
            dismissProgressDialog()
            TOAST_ERROR_RESPONSE(
                requireContext(),
                "" + resources.getString(R.string.slow_internet)
            )
        }
        val jsonArrayRequest =
            object : JsonObjectRequest(Request.Method.GET, GET_URL, null, responseListener, errorListener) {}
        jsonArrayRequest.retryPolicy =
            DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        AppController.getInstance().addToRequestQueue<JSONObject>(jsonArrayRequest)
    }

    /**
     * The display date and server date of each entry go into parallel lists. The first entry
     * becomes the default pickup date, and the date field shows its server form.
     */
    private fun datesFromServer() {
        val GET_URL: String =
            Base_Url_Phone_API_2 + "api/schedule/getBookingDates"
        loaderVisibility(true)
        val responseListener = Response.Listener { response: JSONObject ->
            try {
                if (isAdded) {
                    if (response.getBoolean("Success")) {
                        mDates = ScheduleDates()
                        val jsonArray = response.getJSONArray("Response")
                        mDates?.get_Date()?.clear()
                        mDates?.get_Server_Date()?.clear()
                        for (i in 0 until jsonArray.length()) {
                            mDates?.get_Date()
                                ?.add(jsonArray.getJSONObject(i).getString("date"))
                            mDates?.get_Server_Date()
                                ?.add(jsonArray.getJSONObject(i).getString("sdate"))
                        }
                        if (mDates!!.get_Server_Date().size > 0) {
                            pickUpDateString = mDates!!.get_Date().get(0)
                            pickUpDateNumber = mDates!!.get_Server_Date().get(0)
                            if (!StringUtils.isEmpty(pickUpDateString)) {
                                mStartDate = mDates!!.get_Server_Date().get(0)
                                mEndDate =
                                    mDates!!.get_Server_Date().get(mDates!!.get_Server_Date().size - 1)
                                requireView().findViewById<TextView>(R.id.txtDate).text =
                                    pickUpDateNumber
                            }
                        }
                    } else if (!response.isNull("Info")) {
                        TOAST_ERROR(
                            requireContext(),
                            "" + response.getString("Info")
                        )
                        dismissProgressDialog()
                    }
                }
            } catch (e: Exception) {
                dismissProgressDialog()
            }
        }
        val errorListener = Response.ErrorListener {
            TOAST_ERROR_RESPONSE(
                requireContext(),
                "Unable to get dates. Please try again."
            )
            dismissProgressDialog()
        }
        val jsonArrayRequest =
            object : JsonObjectRequest(Request.Method.GET, GET_URL, null, responseListener, errorListener) {}
        jsonArrayRequest.retryPolicy =
            DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        AppController.getInstance().addToRequestQueue<JSONObject>(jsonArrayRequest)
    }

    /**
     * Sets a new layout manager on every call, so each resume or refresh after a delete replaces
     * it.
     */
    private fun getUserBooking(mPDMNumber: String) {
        requireView().findViewById<RecyclerView>(R.id.rvBookings).layoutManager = LinearLayoutManager(requireContext())

        val GET_URL: String =
            Base_Url_Phone_API_2 + "api/booking/mybookings?pdmno=" + mPDMNumber
        val responseListener = Response.Listener { response: JSONObject? ->
            try {
                if (isAdded){
                if (response != null && response.optBoolean("Success")){
                    val userBookings = Gson().fromJson(
                        response.toString(),
                        UserBookingsResponse::class.java
                    )
                    // Success is checked twice: once on the raw JSON and once on the Gson-mapped
                    // object. Any negative outcome hides the whole bookings section instead of
                    // showing an empty list.
                    if (userBookings != null && userBookings.success == true){
                        // A null userBookings list counts as empty and hides the section.
                        if ((userBookings.userBookings?.size ?: 0) > 0) {
                            mAdapter?.setBookingData(userBookings.userBookings)
                            requireView().findViewById<LinearLayout>(R.id.myBookingLayout).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.myBookingLayout).visibility = View.GONE

                        }
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.myBookingLayout).visibility = View.GONE

                    }
                }else{
                    requireView().findViewById<LinearLayout>(R.id.myBookingLayout).visibility = View.GONE

                }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                requireView().findViewById<LinearLayout>(R.id.myBookingLayout).visibility = View.GONE
            }
        }
        val errorListener =
            Response.ErrorListener {
                // Uses view with safe calls, so an error arriving after the view is destroyed
                // changes nothing.
                view?.findViewById<LinearLayout>(R.id.myBookingLayout)?.visibility = View.GONE
            }
        val jsonObjReq =
            object : JsonObjectRequest(Request.Method.GET, GET_URL, null, responseListener, errorListener) {}
        jsonObjReq.retryPolicy = DefaultRetryPolicy(
            20000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(jsonObjReq)
    }
    private fun getUserTickets(
       mPDMNumber: String
    ) {
        requireView().findViewById<RecyclerView>(R.id.rvTickets).layoutManager = LinearLayoutManager(requireContext())
        val GET_URL: String =
            Base_Url_Phone_API_2 + "api/ticket/getTickets?userId=" + mPDMNumber
        val responseListener = Response.Listener { response: JSONObject? ->
            try {
                if (isAdded ) {
                    if (response != null && response.optBoolean("Success")) {
                        val userTickets = Gson().fromJson(
                            response.toString(),
                            UserTicketsResponse::class.java
                        )
                        if (userTickets != null && userTickets.success == true) {
                            // The section is shown before the adapter receives the tickets; both
                            // happen in the same main-thread callback, so no empty frame is drawn
                            // in between.
                            if (userTickets.tickets != null && userTickets.tickets!!.size > 0) {
                                requireView().findViewById<LinearLayout>(R.id.myTicketsLayout).visibility = View.VISIBLE
                                userTicketsAdapter?.setTicketData(userTickets.tickets)
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.myTicketsLayout).visibility = View.GONE

                            }
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.myTicketsLayout).visibility = View.GONE

                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.myTicketsLayout).visibility = View.GONE
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                requireView().findViewById<LinearLayout>(R.id.myTicketsLayout).visibility = View.GONE

            }
        }
        val errorListener =
            Response.ErrorListener {
                requireView().findViewById<LinearLayout>(R.id.myTicketsLayout).visibility = View.GONE
            }
        val jsonObjReq =
            object : JsonObjectRequest(Request.Method.GET, GET_URL, null, responseListener, errorListener) {}
        jsonObjReq.retryPolicy = DefaultRetryPolicy(
            20000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(jsonObjReq)
    }

    /**
     * The Yes button closes the dialog and then deletes the booking using the user's pD_Number;
     * bookCode and bookingTerminal are forced non-null at that point.
     */
    fun onDeleteBookingClicked(
        bookCode: String?,
        bookingTerminal: String?,
        bookingNo: String?,
        position: Int
    ) {
        val bind = ShowDeleteBookingDialogBinding.inflate(layoutInflater)
        val dialog = Dialog(requireContext(), R.style.YourCustomStyle)
        // The later setBackgroundDrawableResource call replaces the transparent drawable set here,
        // so the shadow colour is what shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(bind.getRoot())
        bind.txtDetailMessage.text = "Are you sure you want to delete this booking ? Your booking number is "+ bookingNo +". Your booking will no longer will be available."
        dialog.show()
        bind.txtClose.setOnClickListener { v: View? ->
            dialog.dismiss()
        }
        bind.setButton.setOnClickListener { v: View? ->
            dialog.dismiss()
            val mPDMNumber = mDaewooUser?.pD_Number.toString()
            deleteUserBooking(mPDMNumber, bookCode!!, bookingTerminal!!, position)
        }
    }

    /**
     * Only the booking number, bus type and travel time from the row are used, along with the
     * user's phone and email. If the user is null, Kotlin's toString sends the text "null".
     */
    fun onBuyBookingClicked(
        bookCode: String?,
        bookingNumber: String?,
        bookingIssued: String?,
        bookingCanceled: String?,
        bookingTerminal: String?,
        departure: String?,
        arrival: String?,
        info: Booking_Info?,
        busType: String,
        travelTime: String
    ) {
        val networkManager = NetworkManager(requireContext())
        networkManager.verifyBooking(
            bookingNumber.toString(), mDaewooUser?.get_Cell_Number().toString(),
            mDaewooUser?.get_User_Email().toString(),
            busType, travelTime
        )
    }

    fun onViewTicketsClick(
        ticketCode: String?,
        ticketDate: String?,
        terminal: String?,
        seat: String?,
        ticketNo: String?
    ) {
    }

    /**
     * Any exception from hiding the loader is swallowed, so callbacks can call this even while the
     * fragment is tearing down.
     */
    fun dismissProgressDialog() {
        try {
            loaderVisibility(false)
        } catch (e128: Exception) {
        }
    }

    private fun deleteUserBooking(
        mPDMNumber: String,
        bookmCode: String?,
        bookmTerminal: String?,
        position: Int,
    ) {
        // The cancellation is sent as a GET with pdmNO and bookCode in the query string.
        val GET_URL: String =
            Base_Url_Phone_API_2 + "api/booking/stdCancelBooking?pdmNO=" + mPDMNumber + "&bookCode=" + bookmCode
        loaderVisibility(true)
        val responseListener = Response.Listener { response: JSONObject ->
            try {
                val Success = response.getBoolean("Success")
                // Response is read before Success is checked, so a reply without it goes to the
                // catch, which hides the loader and shows nothing.
                val Response = response.getString("Response")
                if (Success) {
                    dismissProgressDialog()
                    // After a successful delete the bookings list is reloaded, which also hides
                    // the section if nothing is left.
                    getUserBooking(mDaewooUser?.pD_Number.toString())
                    Toast.makeText(requireContext(), "Deleted Successfully", Toast.LENGTH_LONG).show()
                } else {
                    dismissProgressDialog()
                    TOAST_ERROR_RESPONSE(
                        requireContext(),
                        "" + Response
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                dismissProgressDialog()
            }
        }
        val errorListener = Response.ErrorListener { error: VolleyError ->
            dismissProgressDialog()
            Log.e("", "exception in Login User Login_Activity: ")
            // A timeout queues the timeout toast and then the generic failure toast as well.
            if (error.toString().contains("TimeoutError")) TOAST_ERROR_RESPONSE(
                requireContext(), "" + resources.getString(R.string.no_response_from_server)
            )
            TOAST_ERROR_RESPONSE(
                requireContext(),
                "Unable to delete. Please try again."
            )
        }
        val jsonObjReq =
            object : JsonObjectRequest(Request.Method.GET, GET_URL, null, responseListener, errorListener) {}
        jsonObjReq.retryPolicy = DefaultRetryPolicy(
            25000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue<JSONObject>(jsonObjReq)
    }

    /**
     * Reached only from onDeleteTicketClick with refund option 1. mBookmCoco carries the seat
     * value and goes out as seatNo.
     */
    private fun call_webservice_for_cancel_ticket(
        mBookmCode: String,
        mBookmDate: String,
        mBookmTerminal: String,
        mBookmCoco: String,
        mDaewooNo: String,
        mUser_Type: String,
        mTicketNo: String,
    ) {
        loaderVisibility(true)
        val GET_URL: String =
            Base_Url_Phone_API_2 + "api/ticket/stdCancelTicket?pdmNO=" + mDaewooNo + "&membType=" + mUser_Type + "&ticketCode=" + mBookmCode + "&ticketTerminal=" + mBookmTerminal + "&ticketDate=" + mBookmDate + "&ticketNo=" + mTicketNo + "&seatNo=" + mBookmCoco
        val responseListener = Response.Listener { serverRespose: String ->
            try {
                val jObject = JSONObject(serverRespose.toString())
                val jsonObject = jObject.getJSONObject("Result")
                val success = jsonObject.getString("Success")
                // Success is read as a string and matched with contains, so any value holding
                // "true" counts as success; success reloads the tickets.
                if (success.contains("true")) {
                    getUserTickets(mDaewooUser?.pD_Number.toString())
                    showConfirmationMessage(R.drawable.ic_success_mark,"Success","" + jsonObject.getString("Response"))
                } else {
                    // On failure the same server text is shown three ways: the confirmation
                    // dialog, a MaterialDialog and a short toast.
                    showConfirmationMessage(R.drawable.ic_error_mark,"Error","" + jsonObject.getString("Response"))
                    ShowMessage("Error", "" + jsonObject.getString("Response"))
                    Toast.makeText(
                        requireContext(), "" + jsonObject.getString("Response"), Toast.LENGTH_SHORT
                    ).show()
                }
                dismissProgressDialog()
            } catch (e: JSONException) {
                ShowMessage("Error", "Unable to cancel ticket this time. Please try again.")
                dismissProgressDialog()
                e.printStackTrace()
            }
        }
        val errorListener = Response.ErrorListener { dismissProgressDialog() }
        val getTickets =
            object : StringRequest(Request.Method.GET, GET_URL, responseListener, errorListener) {}
        getTickets.retryPolicy = DefaultRetryPolicy(
            25000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(getTickets)
    }

    /**
     * Both buttons only dismiss, so the dialog is purely informational.
     */
    fun ShowMessage(title: String?, message: String?) {
        val dialog = MaterialDialog(requireContext())
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setPositiveButton(requireContext().resources.getString(R.string.ok)) { v -> dialog.dismiss() }
        dialog.setNegativeButton(requireContext().resources.getString(R.string.cancel)) { v -> dialog.dismiss() }
        dialog.show()
    }
    fun onDeleteTicketClick(
        selectedRefundOption: Int,
        ticketCode: String?,
        ticketDate: String?,
        terminal: String?,
        seat: String?,
        ticketNo: String?
    ) {
        // Option 1 cancels right away through the ticket service. Any other option opens
        // RefundRequest with fixed values for amount, time, departure and arrival, and it forces
        // the user non-null.
        if (selectedRefundOption == 1) {
            call_webservice_for_cancel_ticket(
                ticketCode.toString(),
                ticketDate.toString(),
                terminal.toString(),
                seat.toString(),
                mDaewooUser?.pD_Number.toString(),
                mDaewooUser?.userTYPE.toString(),
                ticketNo.toString()
            )
        } else {

            AppController.flg2 = true
            val i = Intent(requireActivity(), RefundRequest::class.java)
            i.putExtra("mobile_no", mDaewooUser!!.get_Cell_Number())
            i.putExtra("Booking_name", mDaewooUser!!.get_User_Name())
            i.putExtra("amount", "" + "0")
            i.putExtra("booking_no", ticketCode)
            i.putExtra("depar_date", ticketDate)
            i.putExtra("depar_time", "00:00")
            i.putExtra("pDeparture", "")
            i.putExtra("pArrival", "")

            i.putExtra("pSeats", seat)

            i.putExtra("ticketCode", ticketCode)
            i.putExtra("ticketNo", ticketNo)
            i.putExtra("ticketTerminal", terminal)
            startActivity(i)
        }
    }

    /**
     * Resets the list before the cell number check, so a user without one gets no request and the
     * strip keeps its layout default.
     */
    private fun recentHistory() {
        mHistoryArrayList = ArrayList()
        mHistoryArrayList!!.clear()
        if (StringUtils.isEmpty(mDaewooUser?.get_Cell_Number())) return
        val URL_INFO = (Base_Url_Phone_API_2
                + "api/ticket/getRecentTickets?userId=" + mDaewooUser?.get_Cell_Number())
        val responseListener = Response.Listener { response: JSONObject ->
            try {
                if (response.getBoolean("Success")) {
                    val jsonArray = response.getJSONArray("Tickets")
                    if (jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            // The terminal ids are parsed with toInt; a non-numeric value throws,
                            // and the broad catch then drops the whole response without touching
                            // the strip.
                            val DEPARTURE_ID =
                                jsonArray.getJSONObject(i).getString("TICKETM_DEPARTURE").toInt()
                            val ARRIVAL_ID = jsonArray.getJSONObject(i).getString("TICKETM_ARRIVAL")
                                .toInt()
                            val departure_date = jsonArray.getJSONObject(i)
                                .getString("TICKETM_DATE")
                            val departure_name = jsonArray.getJSONObject(i).getString("DEP")
                            val arrival_name = jsonArray.getJSONObject(i).getString("ARR")
                            mHistoryArrayList?.add(
                                Search_history_model(
                                    DEPARTURE_ID, ARRIVAL_ID, departure_date,
                                    departure_name, arrival_name
                                )
                            )
                        }
                    }

                    if (mHistoryArrayList != null && mHistoryArrayList!!.size > 0) {
                        val adapter = NewSearchHistoryAdapter( requireContext(), mHistoryArrayList)
                        val layoutManager = LinearLayoutManager(
                            requireContext(),
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        requireView().findViewById<RecyclerView>(R.id.searchHistory)
                            .layoutManager = layoutManager
                        requireView().findViewById<RecyclerView>(R.id.searchHistory).itemAnimator = DefaultItemAnimator()
                        requireView().findViewById<RecyclerView>(R.id.searchHistory).adapter = adapter
                        requireView().findViewById<RecyclerView>(R.id.searchHistory).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.searchHistory).visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
        }
        val errorListener = Response.ErrorListener { }
        val jsonObjReq =
            object : JsonObjectRequest(Request.Method.GET, URL_INFO, null, responseListener, errorListener) {}
        jsonObjReq.retryPolicy = DefaultRetryPolicy(
            25000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(jsonObjReq)
    }

    /**
     * Takes the route from a history card but keeps the currently selected pickup date and range;
     * the history entry's own date is not sent.
     */
    fun fetchParticularSchedule(searchModel: Search_history_model) {
        mDepartureCode = searchModel.getDepartureId().toString()
        mArrivalCode = searchModel.getArrivalId().toString()
        mDepartureName = searchModel.getDeparture()
        mArrivalName = searchModel.getArrival()
        requireView().findViewById<TextView>(R.id.txtDeparture).text = mDepartureName
        requireView().findViewById<TextView>(R.id.txtArrival).text = mArrivalName
        moveToFindBusActivity()
    }

    /**
     * Pauses auto-scroll while a slide is being touched.
     */
    fun onTouch(position: Int) {
        try {
            stopSliding()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Restarts auto-scroll before the link lookup, so scrolling resumes even when the lookup
     * throws. That happens with bundled images (no serverSliderImage) or an index outside
     * hyperLinkUrls, and the exception is swallowed. An empty link opens nothing.
     */
    fun onRelease(position: Int) {
        try {
            stopSliding()
            scheduleTimer()
            val PAGEURL = serverSliderImage!!.hyperLinkUrls[position]
            if (!StringUtils.isEmpty(PAGEURL)) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PAGEURL)))
            }
        } catch (ignored: Exception) {
        }
    }

    private fun showBusCancelledUI() {
        val bind = CancelledDepartureLayoutBinding.inflate(layoutInflater)
        val dialog = Dialog(requireContext(), R.style.YourCustomStyle)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(bind.getRoot())
        bind.btnBookTicket.setOnClickListener {
            Toast.makeText(requireContext(), "Book Ticket", Toast.LENGTH_LONG).show()
        }
        bind.txtClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
    /**
     * Both buttons only close the dialog; the image, title and message come from the caller.
     */
    fun showConfirmationMessage(imageResource: Int,
                                title: String,
                                message: String
    ) {
        // Create an AlertDialog.Builder object
        val builder = AlertDialog.Builder(requireContext())

        // Inflate the custom view
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.show_done_dialog, null)

        // Set the custom view to the AlertDialog.Builder
        builder.setView(view)
        val dialogImageView: AppCompatImageView = view.findViewById(R.id.dialogImage)
        val btnDone = view.findViewById<TextView>(com.app.daewoo.miles.R.id.btnDone)
        val btnCancel = view.findViewById<TextView>(com.app.daewoo.miles.R.id.btnCancel)
        val txtDialogTitle = view.findViewById<TextView>(R.id.txtDialogTitle)
        val txtDialogMessage = view.findViewById<TextView>(R.id.txtDialogMessage)
        txtDialogTitle.text = title
        txtDialogMessage.text = message
        dialogImageView.setImageResource(imageResource)
        // Initialize AlertDialog
        val dialog = builder.create()
        if (dialog.window != null)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        btnDone.setOnClickListener { dialog.dismiss() }
        btnCancel.setOnClickListener { dialog.dismiss() }

        // Show the AlertDialog
        dialog.show()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {

    }

    override fun onMapReady(map: GoogleMap) {
        try {
            googleMap = map
            // If neither fine nor coarse location is granted, it asks for both and returns;
            // onRequestPermissionsResult calls this method again after a grant.
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    locationPermissionRequestCode
                )
                return
            }

            googleMap.isMyLocationEnabled = true
            val locationRequest = LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }

            // High-accuracy updates are requested here and removed in onDestroyView. Each result
            // adds another marker and moves the camera to it at zoom 13.
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    for (location in locationResult.locations) {
                        val currentLatLng = LatLng(location.latitude, location.longitude)
                        val markerOptions = MarkerOptions()
                            .position(currentLatLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker))
                            .title("Current Location")

                        val marker = googleMap.addMarker(markerOptions)
                        marker?.showInfoWindow()

                        val cameraPosition = CameraPosition.Builder()
                            .target(currentLatLng)
                            .zoom(13f)
                            .build()
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                        currentLocation = location
                        // Each update starts a city lookup while departures are loaded and
                        // isNearestTerminalTried is false, so several lookups can be in flight
                        // before fetchAddress sets the flag.
                        if (mSelectedDeparture != null && mSelectedDeparture?.get_TERMINAL_CODE()?.size!! > 0 && !isNearestTerminalTried){
                            fetchCityName(currentLocation!!)
                        }
                    }
                }
            }
            // A null looper means callbacks are delivered on the calling thread's looper, which is
            // the main thread here.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback!!, null)
        }catch (e : Exception){
            e.message
        }
    }
    /**
     * Asks the app's server to reverse-geocode the coordinates. Only a non-empty "city" goes on to
     * fetchAddress, so a blank city leaves the lookup free to retry on the next fix.
     */
    private fun fetchCityName(
        location: Location,
    ) {
        val url = Config.SERVER + "data/reverse-geocode-client?latitude=${location.latitude}&longitude=${location.longitude}"

        val responseListener = Response.Listener { response: String ->
            try {
                if (isAdded) {
                    val jsonResponse = JSONObject(response)
                    val mCityName = jsonResponse.optString("city")
                    if (!StringUtils.isEmpty(mCityName)) {
                        fetchAddress(location, mCityName)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val errorListener = Response.ErrorListener { error ->
            Log.e("Daewoo Express App", "error is : $error")
            dismissProgressDialog()
        }

        val getRequest =
            object : StringRequest(Request.Method.GET, url, responseListener, errorListener) {}
        getRequest.retryPolicy = DefaultRetryPolicy(
            25000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(getRequest)
    }


    /**
     * The flag is set first, so at most one full selection runs even if later lookups complete.
     */
    private fun fetchAddress(location: Location,mCityName: String) {
        if (!isAdded) return
        try {
            val mTerminalArrayList = ArrayList<DaewooTerminal>()
            isNearestTerminalTried = true
            if (mSelectedDeparture != null && mSelectedDeparture!!.get_TERMINAL_NAME().size > 0) {
                for (i in 0 until mSelectedDeparture!!.get_TERMINAL_CODE().size) {
                    val terminal_id = mSelectedDeparture!!.get_TERMINAL_CODE().get(i).toString()
                    val terminalName = mSelectedDeparture!!.get_TERMINAL_NAME().get(i).toString()
                    val lati = mSelectedDeparture!!.get_TERMINAL_LATITUDE().get(i).toString()
                    val lngi = mSelectedDeparture!!.get_TERMINAL_LONGITUDE().get(i).toString()

                    // Candidates are departure terminals whose name contains the city, ignoring
                    // case. For example, city "alpha" matches "Alpha North" and "ALPHA CENTRAL"
                    // but not "Beta".
                    if (terminalName.lowercase().contains(mCityName.lowercase()) ) {
                        val daewooTerminal = DaewooTerminal()
                        daewooTerminal.terminalID = terminal_id
                        daewooTerminal.terminalName = terminalName
                        daewooTerminal.terminalLatitude = lati
                        daewooTerminal.terminalLongitude = lngi
                        mTerminalArrayList.add(daewooTerminal)
                    }
                }
            }
            var mNearestTerminalId = ""

            var mTerminalName = ""
            if (mTerminalArrayList.size > 0){
                var isMarker = false
                val fromLocation = Location("locationA")
                fromLocation.latitude = location.latitude
                fromLocation.longitude = location.longitude
                var previousDistance = -1.0
                // Clearing the map removes the current-location markers before the candidate
                // terminals are drawn.
                googleMap.clear()
                for (i in mTerminalArrayList.indices){
                    // Candidates without coordinates get no marker and cannot be chosen; text that
                    // is not a number throws, and the catch drops the whole selection.
                    if (!StringUtils.isEmpty(mTerminalArrayList[i].terminalLatitude) && !StringUtils.isEmpty(mTerminalArrayList[i].terminalLongitude)) {
                        val toLocation = Location("locationA")
                        toLocation.latitude = mTerminalArrayList[i].terminalLatitude?.toDouble()!!
                        toLocation.longitude = mTerminalArrayList[i].terminalLongitude?.toDouble()!!
                        val distanceInMeters = fromLocation.distanceTo(toLocation).toDouble()
                        val distanceInKilometer = distanceInMeters / 1000
                        // The -1.0 sentinel makes the first candidate the starting minimum, and
                        // only a strictly smaller distance replaces it, so ties keep the earlier
                        // one. For 3.2, 1.5 and 2.0 km, the 1.5 km terminal wins.
                        if (previousDistance == -1.0) {
                            previousDistance = distanceInKilometer
                            mNearestTerminalId = mTerminalArrayList[i].terminalID.toString()
                            mTerminalName = mTerminalArrayList[i].terminalName.toString()
                        } else if (distanceInKilometer < previousDistance) {
                            previousDistance = distanceInKilometer
                            mNearestTerminalId = mTerminalArrayList[i].terminalID.toString()
                            mTerminalName = mTerminalArrayList[i].terminalName.toString()
                        }
                        // Only the last candidate in list order gets the snippet, the open info
                        // window and the camera move; the others get plain markers.
                        if (i == mTerminalArrayList.size - 1){
                            isMarker = true
                        }
                        activity?.runOnUiThread(Runnable {
                            showMarker(mTerminalArrayList[i].terminalLatitude!!.toDouble(),mTerminalArrayList[i].terminalLongitude!!.toDouble(),mTerminalArrayList[i].terminalName,isMarker)
                        })
                        Log.e("TAG","mAddress: " + mTerminalArrayList[i].terminalName + "Distance " + distanceInKilometer)
                    }
                }
                if(!StringUtils.isEmpty(mNearestTerminalId) && !StringUtils.isEmpty(mTerminalName)){
                    activity?.runOnUiThread{
                        // Picking the nearest terminal goes through the same path as a sheet tap,
                        // which sets the departure and reloads arrivals.
                        onSheetItemClick(0,mTerminalName,0)
                    }
                }
            }

        }
        catch (e: Exception) {
            e.message
        }
    }
    /**
     * Both branches add a titled marker. The isLastMarker branch also shows its info window and
     * moves the camera there at zoom 13.
     */
    private fun showMarker(lati : Double,lngi : Double,terminalName : String?,isLastMarker : Boolean){
        try {
            if (isLastMarker){
                val lastLatLng = LatLng(lati, lngi)
                val marker = googleMap.addMarker(
                    MarkerOptions()
                        .position(lastLatLng)
                        .title(terminalName)
                        .snippet("Nearest Terminal")
                )
                marker?.showInfoWindow()

                val cameraPosition = CameraPosition.Builder()
                    .target(lastLatLng)
                    .zoom(13f)
                    .build()
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }else{
                val lastLatLng = LatLng(lati, lngi)
                googleMap.addMarker(
                    MarkerOptions()
                        .position(lastLatLng)
                        .title(terminalName)
                )
            }
        }catch (e : Exception){
            e.message
        }

    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == locationPermissionRequestCode) {
            // Only the first result is checked, which is fine location since it was listed first
            // in the request.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onMapReady(googleMap)
            } else {
                // On denial, the inline warning explains why no nearest terminal will be picked;
                // its button leads to the app settings path in onViewCreated.
                requireView().findViewById<LinearLayout>(R.id.warningLayout).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txtWarningMessage).text =
                    "Location permission denied. Please allow access to find nearest terminal."
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // These lifecycle calls are forwarded to the child map fragment.
        mapFragment?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapFragment?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapFragment?.onLowMemory()
    }

    override fun onLocationChanged(location: Location) {
    }
}
