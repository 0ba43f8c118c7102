/*
 * Hosts a navigation graph behind a bottom navigation bar and relays callbacks from adapters and
 * bottom sheets to the fragment currently shown in the nav host. Most relays take the first child
 * of the NavHostFragment's child fragment manager and cast it to HomeFragment, so they assume that
 * tab is showing. Ticket cancellation runs in three steps: onDeleteTicketClick opens
 * TicketCancellationOptionSheet, and the sheet calls back
 * refundOptionForTicketCancellationSelected, which forwards to HomeFragment or MyTicketsFragment.
 * On creation, if the stored user has no ID_DEC, the saved mobile number and password are posted
 * to an auth endpoint and the returned profile is written back to shared preferences.
 */
package com.valreza.ticketing.revamping

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.interfaces.EnableScrolling
import com.valreza.ticketing.interfaces.UserBookingListener
import com.valreza.ticketing.interfaces.UserDataClickListener
import com.valreza.ticketing.model.Booking_Info
import com.valreza.ticketing.model.Search_history_model
import com.valreza.ticketing.model.User
import com.valreza.ticketing.revampingfragment.HomeFragment
import com.valreza.ticketing.revampingfragment.MyTicketsFragment
import com.valreza.ticketing.sheets.TicketCancellationOptionSheet
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import org.json.JSONException
import org.json.JSONObject

class NewHomeScreen : AppCompatActivity(), UserDataClickListener, UserBookingListener, EnableScrolling,
    TicketCancellationOptionSheet.ItemClickListener {

    /**
     * Set in onCreate and read by the bottom-nav listener, onSupportNavigateUp and onBackPressed,
     * so none of them may run before onCreate has assigned it.
     */
    lateinit var navController: NavController
    private var lastItemSelectedId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_home_screen)
        // Must follow setContentView, because frag_nav_host exists only once the layout is
        // inflated.
        navController = Navigation.findNavController(this, R.id.frag_nav_host)
        setupViews()
        getLocations()
        onSupportNavigateUp()
        // Runs the network re-login only when the stored user lacks a decoded id; otherwise
        // startup makes no request.
        checkUserLoginFreshed()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The NavController handles up navigation first, and AppCompat's default handling runs
        // only when the graph has nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    @Suppress("kotlin:S2637")
    override fun onBackPressed() {
        // The default back handling runs first, then the nav controller's back stack is popped as
        // well.
        super.onBackPressed()
        navController?.popBackStack()
    }

    private fun getLocations() {
        try {
            // Any exception while reading the stored localities is caught, so a failure here never
            // stops onCreate.
            val localities = Utils.fetchLocationsFromLocals(this)
            if (localities != null) {
                val arrayList= localities.length()
            }
        } catch (exp: Exception) {
        }
    }

    private fun setupViews() {
        val navView = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Maps menu item ids to graph destinations: the booking item opens tickets_bottom_nav, and
        // each other item opens the destination that shares its id.
        navView.setOnNavigationItemSelectedListener {
                when (it.itemId) {
                    R.id.booking_bottom_nav -> {
                        navController.navigate(R.id.tickets_bottom_nav)
                    }

                    R.id.home_bottom_nav -> {
                        navController.navigate(R.id.home_bottom_nav)
                    }

                    R.id.more_bottom_nav -> {
                        navController.navigate(R.id.more_bottom_nav)
                    }

                    R.id.video_bottom_nav -> {
                        navController.navigate(R.id.video_bottom_nav)
                    }
                }
            // Returns true for every id, including unmatched ones, so the tapped item is always
            // shown as selected.
            return@setOnNavigationItemSelectedListener true
        }
    }

    override fun onItemClick(position: Int, terminalName: String?, dataType: Int) {
        // If the current fragment is not HomeFragment the cast throws, and a null terminalName
        // throws on !!; the catch swallows both, so the click is dropped.
        try {
            (((supportFragmentManager.findFragmentById(R.id.frag_nav_host))?.childFragmentManager)?.fragments?.get(0) as HomeFragment).onSheetItemClick(position, terminalName!!, dataType)
        } catch (e:Exception) {
            
        }
    }

    /**
     * Unlike onItemClick this has no try, so it must only be called while HomeFragment is the
     * current destination, or the cast throws.
     */
    override fun onDeleteBookingClicked(
        bookCode: String?,
        bookingTerminla: String?,
        bookingNo: String?,
        position: Int
    ) {
        (((supportFragmentManager.findFragmentById(R.id.frag_nav_host))?.childFragmentManager)?.fragments?.get(0) as HomeFragment).onDeleteBookingClicked(
            bookCode,
            bookingTerminla,
            bookingNo,
            position
        )
    }

    /**
     * Passes all ten booking arguments on to HomeFragment unchanged, with the same HomeFragment
     * precondition.
     */
    override fun onBuyBookingClicked(
        bookCode: String?,
        bookingNo: String?,
        bookingIssue: String?,
        bookingCanceled: String?,
        bookingTerminal: String?,
        departure: String?,
        arrival: String?,
        info: Booking_Info?,
        busType: String,
        travelTime: String
    ) {
        (((supportFragmentManager.findFragmentById(R.id.frag_nav_host))?.childFragmentManager)?.fragments?.get(0) as HomeFragment).onBuyBookingClicked(
            bookCode,
            bookingNo,
            bookingIssue,
            bookingCanceled,
            bookingTerminal,
            departure,
            arrival,
            info,
            busType,
            travelTime
        )
    }

    override fun onDeleteTicketClick(
        ticketCode: String?,
        ticketDate: String?,
        terminal: String?,
        seat: String?,
        ticketNo: String?
    ) {
        // Deletion is not done here; the user first picks a refund option on the sheet.
        showCancelTicketConfirmationDialog(ticketCode, ticketDate, terminal, seat, ticketNo)
    }

    private fun showCancelTicketConfirmationDialog(
        ticketCode: String?,
        ticketDate: String?,
        terminal: String?,
        seat: String?,
        ticketNo: String?
    ) {
        // The sheet takes this activity as its ItemClickListener, and the tag lets it be found
        // again in supportFragmentManager.
        TicketCancellationOptionSheet(
            this,
            ticketCode,
            ticketDate,
            terminal,
            seat,
            ticketNo
        ).show(supportFragmentManager, "TicketCancellationOptionSheet")
    }

    /**
     * The cancellation sheet calls back here; the chosen option position is passed on as the item
     * position to the tab shown, Home or Bookings.
     */
    override fun refundOptionForTicketCancellationSelected(
        itemPosition: Int,
        ticketCode: String?,
        ticketDate: String?,
        terminal: String?,
        seat: String?,
        ticketNo: String?
    ) {
        // Any other fragment type, or a null manager, matches no branch, so the selection is
        // ignored.
        when (val current = ((supportFragmentManager.findFragmentById(R.id.frag_nav_host))?.childFragmentManager)?.fragments?.get(0)) {
            is HomeFragment -> current.onDeleteTicketClick(itemPosition, ticketCode, ticketDate, terminal, seat, ticketNo)
            is MyTicketsFragment -> current.onDeleteTicketClick(itemPosition, ticketCode, ticketDate, terminal, seat, ticketNo)
        }
    }

    override fun onViewTicketsClick(
        ticketCode: String?,
        ticketDate: String?,
        terminal: String?,
        seat: String?,
        ticketNo: String?
    ) {
        // The ticket arguments are not used; the activity opens without extras.
        val intent = Intent(this@NewHomeScreen, UserConfirmedTicketsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Forwards a saved search to HomeFragment, so it relies on that fragment being shown.
     */
    fun fetchParticularSchedule(searchModel:Search_history_model) {
        (((supportFragmentManager.findFragmentById(R.id.frag_nav_host))?.childFragmentManager)?.fragments?.get(0) as HomeFragment).fetchParticularSchedule(searchModel)
    }

    /**
     * Scrolling callbacks from EnableScrolling pass the position straight to HomeFragment.
     */
    override fun onTouch(position: Int) {
        (((supportFragmentManager.findFragmentById(R.id.frag_nav_host))?.childFragmentManager)?.fragments?.get(0) as HomeFragment).onTouch(position)
    }

    override fun onRelease(position: Int) {
        (((supportFragmentManager.findFragmentById(R.id.frag_nav_host))?.childFragmentManager)?.fragments?.get(0) as HomeFragment).onRelease(position)
    }

    private fun showPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only API 33 and up request POST_NOTIFICATIONS, so the outer M check adds nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permissions = arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS
                )
                val rationale = "Please provide notification permission to send you booking notifications."
                val options = Permissions.Options()
                    .setRationaleDialogTitle("Notification Permission Required")
                    .setSettingsDialogTitle("Notification Permission Required")
                Permissions.check(this, permissions, rationale, options, object : PermissionHandler() {
                    override fun onGranted() {
                    }

                    // Granting needs no action; denial leads to the settings dialog, since the app
                    // cannot re-prompt there itself.
                    override fun onDenied(context: Context, deniedPermissions: java.util.ArrayList<String>) {
                        showSettingDialog()
                    }
                })
            }
        }
    }

    private fun showSettingDialog() {
        MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Material3)
            .setTitle("Notification Permission")
            .setMessage("Notification permission is required, Please allow notification permission from setting")
            .setPositiveButton("Settings") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package: scheme with this app's packageName makes the settings screen open
                // on this app's details page.
                val uri = Uri.parse("package:$packageName")
                intent.data = uri
                startActivity(intent)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    fun checkUserLoginFreshed() {
        val user: User? = Utils.GET_USER_FROM_SHARED_PREFS(this);
        // user?.getID_DEC() is null when no user is stored; authenticateDaewooUser rechecks the
        // user and credentials before sending anything.
        if (StringUtils.isEmpty(user?.getID_DEC())) {
            authenticateDaewooUser()
        }
    }

    private fun authenticateDaewooUser() {
        val activity = this@NewHomeScreen
        val user: User? = Utils.GET_USER_FROM_SHARED_PREFS(activity);
        val username: String? = user?.get_Cell_Number()
        val password: String? = user?.getPassword()
        // Without a stored user holding both a mobile number and a password, no request is made.
        if (user != null && !StringUtils.isEmpty(user.get_Cell_Number()) && !StringUtils.isEmpty(user.getPassword())) {
            val params = JSONObject()
            try {
                params.put("MOBILE", username)
                params.put("PASSWORD", password)
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
            // The auth path is appended to Config.Base_Url_User_2.
            val url = Config.Base_Url_User_2 + "api/daewooauth/v1/auth"
            val volleyRequestPost = object : JsonObjectRequest(
                Request.Method.POST, url, params,
                Response.Listener { response ->
                    try {
                        // Fields read with getString throw JSONException when absent; the catch
                        // then logs it and skips SAVE_USER_TO_SHAREDPREFS, so prefs keep the old
                        // user. The optString fields never throw.
                        if (response.getBoolean("Success")) {
                            val user_obj = response.getJSONObject("User")
                            user.set_User_Name(user_obj.getString("NAME"))
                            user.set_Cnic(user_obj.getString("CNIC"))
                            user.set_Cell_Number(user_obj.getString("MOBILE"))
                            user.set_points(user_obj.getString("POINTS"))
                            // The server ID is stored twice, as PD number and as Daewoo_no.
                            val user_id = "" + user_obj.getString("ID")
                            user.setPD_Number(user_obj.getString("ID"))
                            user.setID_DEC(user_obj.getString("ID_DEC"))
                            // The login id is the mobile number sent in the request, not the
                            // MOBILE value returned.
                            user.setPDNUMBER_FOR_LOGIN(username)
                            user.setUSER_TYPE(user_obj.getString("TYPE"))
                            val networkCode = user_obj.optString("NETWORK_CODE")
                            user.setNetworkCode(networkCode)
                            user.set_User_Email(user_obj.optString("EMAIL"))
                            user.setEducation(user_obj.optString("EDUCATION"))
                            user.setProfession(user_obj.optString("PROFESSION"))
                            user.setResidence(user_obj.optString("RESIDENCE"))
                            user.set_Gender(user_obj.optString("GENDER"))
                            user.set_Dob(user_obj.optString("BIRTH"))
                            user.setAddress(user_obj.optString("ADDRESS"))
                            user.setInterest(user_obj.optString("INTEREST"))
                            // The password sent in the request is kept on the user so a later
                            // refresh can reuse it.
                            user.setPassword(password)
                            user.setDaewoo_no(user_id)
                            user.setActive("Active")
                            // Once a non-empty ID_DEC is saved, later calls to
                            // checkUserLoginFreshed skip re-authentication.
                            Utils.SAVE_USER_TO_SHAREDPREFS(this@NewHomeScreen, user)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { _ ->
                }) {

                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HashMap()
                    // Every request carries the API key header together with a JSON content type.
                    headers["x-api-key"] = "YOUR_API_KEY"
                    headers["Content-Type"] = "application/json"
                    return headers
                }

                override fun getBodyContentType(): String {
                    return "application/json"
                }

            }
            // Volley grows the timeout by the multiplier on each retry: with the default
            // multiplier of 1, the first attempt waits 25000 ms and the single retry waits 50000
            // ms.
            volleyRequestPost.setRetryPolicy(DefaultRetryPolicy(
                25000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ))
            try {
                // The app-wide queue is preferred; if getting it throws, a new queue bound to this
                // activity is created and the request is added there.
                AppController.getInstance().addToRequestQueue(volleyRequestPost)
            } catch (e: Exception) {
                val queue = Volley.newRequestQueue(activity)
                queue.add(volleyRequestPost)
            }
        }
    }


}
