/*
 * Runs the home dashboard. onCreate builds the navigation drawer, a three-column grid of feature
 * tiles, a bottom navigation bar and an image slider whose pages advance on a Timer, then sends
 * Volley requests for slider images, ads, wallet balance, telecom network and profile status; each
 * reply updates the screen or opens a dialog. Drawer items swap fragments into content_xx through
 * MoveToFragment, which hides the home views, and onBackPressed restores them. A local broadcast
 * receiver copies booking settings into Config, and a connectivity receiver starts SettingsService
 * when the network returns. Push-notification extras open a reschedule dialog that searches
 * schedules and opens FindBusActivity, while nested classes pick a date, upload a certificate
 * through OkHttp and page through ads.
 */
package com.valreza.ticketing.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.AppUtils
import com.valreza.ticketing.NetworkStateReceiver
import com.valreza.ticketing.R
import com.valreza.ticketing.SettingsService
import com.valreza.ticketing.TimerService
import com.valreza.ticketing.adapter.Show_Main_List_Adapter2
import com.valreza.ticketing.fragment.Cargo_Fragment
import com.valreza.ticketing.fragment.Company_Profile_Fragment
import com.valreza.ticketing.fragment.Contact_Us_Fragment
import com.valreza.ticketing.fragment.History_Fragment
import com.valreza.ticketing.fragment.Payment_Option_Fragment
import com.valreza.ticketing.fragment.SettingFragment
import com.valreza.ticketing.fragment.Term_And_Condition_Fragment
import com.valreza.ticketing.fragment.Wallet_Info_Fragment
import com.valreza.ticketing.interfaces.EnableScrolling
import com.valreza.ticketing.interfaces.ItemClickListener
import com.valreza.ticketing.model.Ads
import com.valreza.ticketing.model.BusSchedule
import com.valreza.ticketing.model.Card_info_list
import com.valreza.ticketing.model.Item
import com.valreza.ticketing.model.Receipt_History_Info
import com.valreza.ticketing.model.Receipt_Info
import com.valreza.ticketing.model.SliderImage
import com.valreza.ticketing.model.User
import com.valreza.ticketing.sheets.ShowRefundTermConditionSheets
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.kaopiz.kprogresshud.KProgressHUD
import com.luseen.spacenavigation.SpaceItem
import com.luseen.spacenavigation.SpaceNavigationView
import com.luseen.spacenavigation.SpaceOnClickListener
import com.luseen.spacenavigation.SpaceOnLongClickListener
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import es.dmoral.toasty.Toasty

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import libs.mjn.prettydialog.PrettyDialog

import me.drakeet.materialdialog.MaterialDialog

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the listener interfaces so that drawer selections, wallet point updates from
 * Wallet_Info_Fragment, app bar offsets and connectivity changes call back here. The overrides
 * onTouch, onRelease and onItemClick also come from these interfaces. NAME_SHADOWING is suppressed
 * because several lambdas declare locals named like outer values, such as tv, intent and
 * adsArrayList.
 */
@Suppress("NAME_SHADOWING")
class MainDashboardActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    Wallet_Info_Fragment.UpdatedPointsListener, AppBarLayout.OnOffsetChangedListener,
    NetworkStateReceiver.NetworkStateReceiverListener, EnableScrolling,
    ItemClickListener {

    /**
     * Adapter of the ads dialog pager. showAdsDialog replaces it each time it builds a dialog.
     */
    var customPagerAdapter: CustomPagerAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * Set by the first back press on the home screen and cleared 2000 ms later. A second press
     * inside that window reaches finishAffinity in exitFromApp.
     */
    var doubleBackToExitPressedOnce = false
    /**
     * The nine dashboard tiles built in onCreate. Their order here is the order the grid shows
     * them.
     */
    var mGridItems: ArrayList<Item>? = null
    private var mainGridAdapter: Show_Main_List_Adapter2? = null
    private var toggle: ActionBarDrawerToggle? = null
    private var fragmentManager: FragmentManager? = null
    var mDaewooUser: User? = null
    /**
     * Menu id of the screen now shown in content_xx. MoveToFragment skips the transaction when
     * asked for the same id, and -1 means the home screen, so any id differs from it.
     */
    var selectedID = -1
    private var btnRegisterNetworkCode: Button? = null
    private var spCode: Spinner? = null
    var marqueeText: TextView? = null
    /**
     * Drawable ids shown by the slider when the server gave no image URLs. loadSliderImages clears
     * and refills it.
     */
    private var localSliderImages: ArrayList<Int>? = null
    /**
     * Trip details taken from push-notification extras. onCreate and onNewIntent fill them, and
     * notifyReSchedule reads mActualTime and mActualQuantity from here rather than from its
     * parameters.
     */
    private var mTimeCode = ""
    private var mActualFare = ""
    private var mActualQuantity = ""
    private var mActualTime = ""
    private var mDeparture = ""
    private var mArrival = ""
    private var mDate = ""
    /**
     * Number of slider pages. scheduleTimer wraps currentPage back to 0 when it reaches this
     * value.
     */
    private var imageCount: Int = 0
    /**
     * onOffsetChanged sets this to true once the app bar is below full collapse and back to false
     * once it is fully collapsed, flipping it only on those changes.
     */
    private var isHideToolbarView: Boolean = false
    /**
     * Index of the next page the slider timer shows. onPageSelected also sets it when the user
     * swipes, so the timer carries on from the swiped page.
     */
    private var currentPage = 0
    /**
     * Start delay in milliseconds for the slider timer. It stays 0, so the first tick runs at
     * once.
     */
    private var delay: Long = 0
    /**
     * A cancelled Timer cannot take new tasks, so stopSliding cancels this one and scheduleTimer
     * always assigns a fresh Timer before scheduling.
     */
    private var swipeTimer: Timer = Timer()
    val duration = 2000
    val pixelsToMove = 3000
    /**
     * The page transformer scales pages between these two values, the larger one for the page
     * nearest the centre.
     */
    val mMinimumScale = 0.85f
    val mMaximumScale = 1.15f
    /**
     * Side padding in pixels that the page transformer uses to work out how much of the pager
     * width a centred page fills.
     */
    private val paddingPx = 60
    private var message: String? = null
    var serverSliderImage: SliderImage? = null
    /**
     * Progress HUD shown by postNetworkCode and dismissed in its reply listener.
     */
    private var mProgressDialog: KProgressHUD? = null
    /**
     * Progress HUD shown by notifyReSchedule and dismissed on the paths that start FindBusActivity
     * or report a result.
     */
    private var hud: KProgressHUD? = null
    private var networkStateReceiver: NetworkStateReceiver? = null
    /**
     * Network-code dialog from showCustomDialogForNetwork. postNetworkCode dismisses it on
     * success, on a parse exception and on a request error.
     */
    private var alertDialog: Dialog? = null
    /**
     * Read only in notifyReSchedule, where a value of 1 drops the first schedule if its RTIME is
     * 30 or less. This class never assigns it, so it stays 0.
     */
    private var pos = 0

    /**
     * Bottom dialog built by openUploadCertificate. Its buttons dismiss it through this field.
     */
    var coronaDialog: Dialog? = null
    /**
     * Passed to ShowDateDialog and UploadPhoto when they are created.
     */
    var cnicIssueDate: String = ""
    /**
     * Path of the picked certificate image, set in onActivityResult. The upload button refuses to
     * start while it is empty.
     */
    var selectedFilePath: String = ""
    var adsArrayList: ArrayList<Ads>? = null
    var adsCounter = 0
    var adsAlertDialog: AlertDialog? = null
    var coronaAlertDialog: AlertDialog? = null
    var mRunnable: Runnable? = null
    private var flag = false
    /**
     * Only stopHandler touches it, and it returns early while the field is null.
     */
    private var handler: Handler? = null
    /**
     * Read from the "NotificationType" extra of the launch intent.
     */
    private var bookingNo: String? = null
    /**
     * Adapter for the local slider images, created in loadSliderImages.
     */
    private var adapter13: CardAdapter? = null

    /**
     * Receives the settings broadcast registered in onResume. It hides the progress bar that
     * onNetworkAvailable showed, copies BK_MSG and BK_TIME into Config, and sets
     * Config.IS_BOOKING_ENABLED from SettingValue.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("SettingValue")
            val BK_MSG = intent.getStringExtra("BK_MSG")
            val BK_TIME = intent.getStringExtra("BK_TIME")
            findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
            Config.BK_MSG = BK_MSG
            Config.BK_TIME = BK_TIME
            // Only "1", in any case, enables booking. A missing SettingValue is null, and
            // null.equals("1") is false, so it disables booking, as "0" or "true" would.
            if (!message.equals("1", ignoreCase = true)) {
                Config.IS_BOOKING_ENABLED = 0
            } else {
                Config.IS_BOOKING_ENABLED = 1
            }
        }
    }


    /**
     * Order matters here. The connectivity receiver is registered first, the user is read from
     * shared preferences before any view or request uses it, and fragmentManager is set before any
     * drawer or tile click can reach MoveToFragment. loadImageSliderFromServer only queues a
     * request, so loadSliderImages and loadSlider right after it set up the slider before any
     * server URL has arrived.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_)
        // Registered before anything else so connectivity changes during startup are already
        // reported to onNetworkAvailable.
        setNetworkStateReceiver()
        adsArrayList = ArrayList()
        flag = true

        val mAppBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        // Lets onOffsetChanged follow the app bar as it collapses and expands.
        mAppBarLayout?.addOnOffsetChangedListener(this)

        localSliderImages = ArrayList()
        // Every later request builds its URL or body from this user, and several use !!, so a
        // missing stored user makes them throw.
        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this)
        findViewById<CardView>(R.id.card_view).visibility = View.VISIBLE

        // content_xx is made visible and then hidden so the home views show first. Any missing
        // view throws, and the catch ignores it.
        try {
            findViewById<FrameLayout>(R.id.content_xx).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.content_xx).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout3).visibility = View.GONE
        } catch (e: Exception) {
            e.message
        }

        // "M" users see their balance in points and all others see it in PKR. Any decimal part is
        // cut off and a plus sign, caret, colon and comma are stripped, so "1,250.50" is shown as
        // "1250.00 PKR" and "-1,250" as "-1250.00 PKR". A null user shows "null.00 PKR".
        if (mDaewooUser?.getUSER_TYPE() == "M") {
            findViewById<TextView>(R.id.txtTotalBalance).text = (mDaewooUser?.get_points()
                ?.replace("\\..*".toRegex(), "")?.replace(("[+.^:,]").toRegex(), "")).toString() + ".00 Points"
        } else {
            findViewById<TextView>(R.id.txtTotalBalance).text = (mDaewooUser?.get_points()
                ?.replace("\\..*".toRegex(), "")?.replace(("[+.^:,]").toRegex(), "")).toString() + ".00 PKR"
        }

        // The toolbar title shows the user name. onResume sets it again after reloading the user.
        findViewById<TextView>(R.id.toolbar_title).text = mDaewooUser?.get_User_Name()
        findViewById<TextView>(R.id.txtMobileNo).text =   mDaewooUser?.get_Cell_Number()
        val navigationView = findViewById<NavigationView>(R.id.navigationView)
        navigationView.setNavigationItemSelectedListener(this)
        // Index 0 is the first header view of the navigation view. The marquee text lives inside
        // it.
        val headerLayout = navigationView.getHeaderView(0)
        marqueeText = headerLayout.findViewById(R.id.tv_marquee)
        // A TextView only runs its marquee while selected, so this starts the scrolling text.
        marqueeText?.setSelected(true)

        setSupportActionBar(findViewById(R.id.toolbar))

        // Tied to the toolbar so that its navigation icon opens and closes the drawer. syncState
        // below makes the icon match the drawer's current state.
        toggle = ActionBarDrawerToggle(
            this,
            findViewById(R.id.drawer_layout),
            findViewById(R.id.toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close,
        )

        findViewById<DrawerLayout>(R.id.drawer_layout)?.addDrawerListener(toggle!!)

        toggle?.syncState()

        // White arrow icon. MoveToFragment and exitFromApp set this colour again.
        toggle?.getDrawerArrowDrawable()?.color = Color.WHITE

        val tv = findViewById<TextView>(R.id.txtUserName)
        if (tv != null) tv.visibility = View.VISIBLE

        // The list order sets tile positions. Tiles are tinted by group: booking and buying tiles,
        // pre-book and receipt tiles, two clear tiles, and three refund-related tiles.
        mGridItems = ArrayList<Item>()

        mGridItems?.add(
            Item(
                resources.getString(R.string.book_seat),
                R.drawable.ic_calendar_image,
                ContextCompat.getColor(this, R.color.buy_ticket),
            ),
        )

        mGridItems?.add(
            Item(
                resources.getString(R.string.buy_ticket),
                R.drawable.ic_buy_ticket_now,
                ContextCompat.getColor(this, R.color.buy_ticket),
            ),
        )

        mGridItems?.add(
            Item(
                resources.getString(R.string.buy_pre_book_seat),
                R.drawable.ic_ready_now,
                ContextCompat.getColor(this, R.color.pre_book_background),
            ),
        )

        mGridItems?.add(
            Item(
                resources.getString(R.string.receipt),
                R.drawable.ic_ticket_new,
                ContextCompat.getColor(this, R.color.pre_book_background),
            ),
        )

        mGridItems?.add(
            Item(
                resources.getString(R.string.current_booking),
                R.drawable.ic_bookmart_now,
                ContextCompat.getColor(this, R.color.transparent),
            ),
        )

        mGridItems?.add(
            Item(
                resources.getString(R.string.complain),
                R.drawable.ic_feedback_now,
                ContextCompat.getColor(this, R.color.transparent),
            ),
        )

        mGridItems?.add(
            Item(
                "Refund",
                R.drawable.ic_refund_now,
                ContextCompat.getColor(this, R.color.refunds),
            ),
        )

        mGridItems?.add(
            Item(
                "Refund Status",
                R.drawable.ic_credit_card,
                ContextCompat.getColor(this, R.color.refunds),
            ),
        )

        mGridItems?.add(
            Item(
                "Fastex Tracking",
                R.drawable.ic_consignment_tracking_now,
                ContextCompat.getColor(this, R.color.refunds),
            ),
        )

        // The adapter receives this activity together with the tile list.
        mainGridAdapter = Show_Main_List_Adapter2(this@MainDashboardActivity, mGridItems)

        val mRllGridView = findViewById<RecyclerView>(R.id.mainGridView)
        mRllGridView.adapter = mainGridAdapter
        mRllGridView.itemAnimator = DefaultItemAnimator()

        // Three columns, so the nine tiles fill three rows.
        val gridLayoutManager = GridLayoutManager(this@MainDashboardActivity, 3, RecyclerView.VERTICAL, false)
        mRllGridView.layoutManager = gridLayoutManager
        mRllGridView.setPadding(5, 0, 5, 0)
        mRllGridView.visibility = View.VISIBLE

        // MoveToFragment and exitFromApp work through this field, so it must be set before any
        // navigation click.
        fragmentManager = supportFragmentManager

        // Sends the stored token only when it is non-empty and not yet marked as sent.
        sendAndroidId()

        try {
            // Both try blocks swallow every exception, so a bad extra never stops onCreate.
            bookingNo = intent.getStringExtra("NotificationType")
            try {
                // A plain launch has no "Response" extra, which becomes "" here.
                val response = intent.getStringExtra("Response") ?: ""
                mTimeCode = "${intent.getStringExtra("Timecode")}"
                mActualQuantity = "${intent.getStringExtra("Qty")}"
                mDeparture = "${intent.getStringExtra("Depar")}"
                mArrival = "${intent.getStringExtra("Arrival")}"
                mActualFare = "${intent.getStringExtra("fare")}"
                mActualTime = "${intent.getStringExtra("time")}"
                mDate = "${intent.getStringExtra("date")}"
                // A plain start has no Response, so no push dialog. The "${}" template turns the
                // other missing extras into the text "null", which is not empty.
                if (!StringUtils.isEmpty(response) && !StringUtils.isEmpty(mTimeCode) && !StringUtils.isEmpty(
                        mActualQuantity,
                    ) && !StringUtils.isEmpty(mActualFare) && !StringUtils.isEmpty(mActualTime) && !StringUtils.isEmpty(
                        mDate,
                    )
                ) {
                    // Shows the dialog that can start a reschedule search with these trip details.
                    showPushNotificationMessage(
                        response,
                        mTimeCode,
                        mActualFare,
                        mActualQuantity,
                        mArrival,
                        mDeparture,
                        mDate,
                    )
                }
            } catch (e: Exception) {
                e.message
            }
        } catch (e: Exception) {
            e.message
        }


        // Hidden here and shown again further down, so the bar ends up visible after onCreate.
        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.GONE

        // This layout opens UserRegistrationPhase4Activity.
        findViewById<FrameLayout>(R.id.btnNotificationLayout).setOnClickListener {
            startActivity(Intent(this, UserRegistrationPhase4Activity::class.java))
        }

        // Opens the wallet under the nav_wallet id. Tapping it again while the wallet is shown
        // only refreshes the home views, since MoveToFragment sees the same id.
        findViewById<RelativeLayout>(R.id.btnCheckWallet).setOnClickListener {
            findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.GONE
            val tv = findViewById<TextView>(R.id.txtUserName)
            tv?.text = "My Wallet"
            val tv2 = findViewById<TextView>(R.id.txtUserName)
            if (tv2 != null) tv2.visibility = View.VISIBLE
            MoveToFragment(Wallet_Info_Fragment(), R.id.nav_wallet)
        }

        // Opens SettingFragment with the title "Profile".
        findViewById<LinearLayout>(R.id.layout11).setOnClickListener {
            findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.GONE
            val tv = findViewById<TextView>(R.id.txtUserName)
            tv?.text = "Profile"
            val tv2 = findViewById<TextView>(R.id.txtUserName)
            if (tv2 != null) tv2.visibility = View.VISIBLE
            MoveToFragment(SettingFragment(), R.id.nav_wallet)
        }

        // Global Toasty settings for the whole app: tinted icons, 14 size text and queued toasts.
        Toasty.Config.getInstance()
            .tintIcon(true)
            .setTextSize(14)
            .allowQueue(true)
            .apply()
        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.VISIBLE

        // Hands the view the saved state before the items and styling below are added.
        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).initWithSaveInstanceState(savedInstanceState)

        // Click handling matches these item names as strings, so "Book Seats" and "Buy Tickets"
        // must stay identical there.
        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).addSpaceItem(
            SpaceItem(
                "Book Seats",
                R.drawable.resources_images_busseatfemalesold,
            ),
        )

        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).addSpaceItem(
            SpaceItem(
                "Buy Tickets",
                R.drawable.ic_new_buy_online,
            ),
        )

        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).setCentreButtonIcon(R.drawable.past_rides)

        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).setCentreButtonRippleColor(
            ContextCompat.getColor(
                this,
                R.color.red,
            ),
        )
        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).setActiveCentreButtonIconColor(Color.RED)
        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).setInActiveCentreButtonIconColor(Color.RED)

        // Bigger item icons on API 24 and above: 50, otherwise 30.
        if (Build.VERSION.SDK_INT >= 24) findViewById<SpaceNavigationView>(R.id.spaceNavigationView).setSpaceItemIconSize(50) else findViewById<SpaceNavigationView>(R.id.spaceNavigationView).setSpaceItemIconSize(30)

        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).setCentreButtonIconColorFilterEnabled(true)

        // The centre button opens the purchased tickets screen. The two items open the booking
        // flow when internet is present and the server settings allow it.
        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).setSpaceOnClickListener(object : SpaceOnClickListener {
            override fun onCentreButtonClick() {
                val intent: Intent = Intent(this@MainDashboardActivity, PurchasedTicketsActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
            }

            // Needs a connection. "Book Seats" needs entry 0 of AppController.arraylist to have id
            // 1 and value 1, and "Buy Tickets" needs entry 1 to have id 6 and value 1. Otherwise
            // the failing entry's message is shown in an alert. An empty list does nothing.
            override fun onItemClick(itemIndex: Int, itemName: String) {
                if (Utils.DETECT_INTERNET_CONNECTION(this@MainDashboardActivity)) {
                    if (itemName == "Book Seats") {
                        if (AppController.arraylist != null) {
                            if (AppController.arraylist.size > 0) {
                                if (AppController.arraylist.get(0).getSettingId() == 1 && AppController.arraylist.get(0).getSettingValue() == 1) {
                                    val intent = Intent(this@MainDashboardActivity, SelectDepartureArrivalActivity::class.java)
                                    // Extras for SelectDepartureArrivalActivity: value 0, guest 1,
                                    // and "book" or "buy" to pick the flow.
                                    intent.putExtra("value", 0)
                                    intent.putExtra("guest", 1)
                                    intent.putExtra("bookseat", "book")
                                    startActivity(intent)
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                                } else {
                                    val alert = MaterialDialog(this@MainDashboardActivity)
                                    alert.setTitle("Alert.")
                                    alert.setMessage(AppController.arraylist.get(0).getSettingMessage())
                                    alert.setPositiveButton(
                                        resources.getString(R.string.ok),
                                    ) { alert.dismiss() }
                                    alert.show()
                                }
                            }
                        } else {
                            Toasty.info(this@MainDashboardActivity, "Please Wait...")
                        }
                    } else if (itemName == "Buy Tickets") {
                        if (AppController.arraylist != null) {
                            if (AppController.arraylist.size > 0) {
                                if (AppController.arraylist.get(1).getSettingId() == 6 && AppController.arraylist.get(1).getSettingValue() == 1) {
                                    val intent = Intent(this@MainDashboardActivity, SelectDepartureArrivalActivity::class.java)
                                    intent.putExtra("value", 0)
                                    intent.putExtra("guest", 1)
                                    intent.putExtra("bookseat", "buy")
                                    startActivity(intent)
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                                } else {
                                    val alert = MaterialDialog(this@MainDashboardActivity)
                                    alert.setTitle("Alert.")
                                    alert.setMessage(AppController.arraylist.get(1).getSettingMessage())
                                    alert.setPositiveButton(
                                        resources.getString(R.string.ok),
                                    ) { alert.dismiss() }
                                    alert.show()
                                }
                            }
                        }
                    }
                } else Toasty.error(
                    this@MainDashboardActivity,
                    "Please check your internet connection and try again.",
                ).show()
            }

            // Runs the same checks as onItemClick, but the intent carries only the "bookseat"
            // extra.
            override fun onItemReselected(itemIndex: Int, itemName: String) {
                Log.d("onItemReselected ", "$itemIndex $itemName")
                if (Utils.DETECT_INTERNET_CONNECTION(this@MainDashboardActivity)) {
                    if (itemName == "Book Seats") {
                        if (AppController.arraylist != null) {
                            if (AppController.arraylist.size > 0) {
                                if (AppController.arraylist.get(0).getSettingId() == 1 && AppController.arraylist.get(0).getSettingValue() == 1) {
                                    val intent = Intent(this@MainDashboardActivity, SelectDepartureArrivalActivity::class.java)
                                    intent.putExtra("bookseat", "book")
                                    startActivity(intent)
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                                } else {
                                    val alert = MaterialDialog(this@MainDashboardActivity)
                                    alert.setTitle("Alert.")
                                    alert.setMessage(AppController.arraylist.get(0).getSettingMessage())
                                    alert.setPositiveButton(
                                        resources.getString(R.string.ok),
                                    ) { alert.dismiss() }
                                    alert.show()
                                }
                            }
                        } else {
                            Toasty.info(this@MainDashboardActivity, "Please Wait...")
                        }
                    } else if (itemName == "Buy Tickets") {
                        if (AppController.arraylist != null) {
                            if (AppController.arraylist.size > 0) {
                                if (AppController.arraylist.get(1).getSettingId() == 6 && AppController.arraylist.get(1).getSettingValue() == 1) {
                                    val intent = Intent(this@MainDashboardActivity, SelectDepartureArrivalActivity::class.java)
                                    intent.putExtra("bookseat", "buy")
                                    startActivity(intent)
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                                } else {
                                    val alert = MaterialDialog(this@MainDashboardActivity)
                                    alert.setTitle("Alert.")
                                    alert.setMessage(AppController.arraylist.get(1).getSettingMessage())
                                    alert.setPositiveButton(
                                        resources.getString(R.string.ok),
                                    ) { alert.dismiss() }
                                    alert.show()
                                }
                            }
                        }
                    }
                } else Toasty.error(
                    this@MainDashboardActivity,
                    "Please check your internet connection and try again.",
                ).show()
            }
        })

        // Long clicks only show toasts.
        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).setSpaceOnLongClickListener(object : SpaceOnLongClickListener {
            override fun onCentreButtonLongClick() {
                Toast.makeText(this@MainDashboardActivity, "Travling History", Toast.LENGTH_SHORT).show()
            }

            override fun onItemLongClick(itemIndex: Int, itemName: String) {
                Toast.makeText(
                    this@MainDashboardActivity,
                    "$itemIndex" + "Travling History" + itemName,
                    Toast.LENGTH_SHORT,
                ).show()
            }
        })

        // Any exception in this block, such as a missing user at the !! below, skips the rest of
        // it, including the page transformer setup.
        try {
            loadImageSliderFromServer()
            loadSliderImages()
            loadSlider()
            loadAdsFromServer()

            // Asks the server when the stored user is not network-registered or has the code "-1".
            if (!mDaewooUser?.isNetworkRegistered()!! || mDaewooUser?.getNetworkCode() == "-1") {
                checkUserTelecomNetwork()
            }
            // Shows OrderDetailBottomSheet when the server reports the profile status as "N".
            checkUserProfileUpdated()

            // Keeps three pages alive on each side of the current one, so neighbours exist to be
            // drawn scaled.
            findViewById<ViewPager>(R.id.imageViewPager).setOffscreenPageLimit(3)

            // Scales each page between the minimum and maximum scale as it nears the centre of the pager
            val mPageTransformer = ViewPager.PageTransformer { page, position ->
                val myViewPager = page.parent as ViewPager
                val w = myViewPager.width.toFloat()
                // part is half the ratio of the full pager width to the padded page width. With a
                // 1080 px pager and 60 px padding it is 1080 / 960 / 2 = 0.5625.
                val part = w / (w - paddingPx * 2) / 2.0f
                // With that example, positions below -0.4375 or above 0.5625 stay at the minimum
                // scale of 0.85.
                val scale = if (position + 0.5f < part - 0.5f || position > part) {
                    mMinimumScale
                } else {
                    // The scale rises linearly to its maximum at position part - 0.5 and falls
                    // back after it. Position 0 gives fraction (0 + 1 - 0.5625) / 0.5 = 0.875 and
                    // scale 0.875 * 0.3 + 0.85 = 1.1125. Position 0.0625 gives fraction 1 and
                    // scale 1.15.
                    val fraction = if (position + 0.5f < part) (position + 1 - part) / 0.5f else (part - position) / 0.5f
                    fraction * (mMaximumScale - mMinimumScale) + mMinimumScale
                }
                page.scaleX = scale
                page.scaleY = scale
            }

            // Pages in the pager's padding area are drawn instead of clipped, so neighbours show
            // beside the centre page.
            findViewById<ViewPager>(R.id.imageViewPager)?.setClipToPadding(false)
            // false keeps the normal drawing order of pages.
            findViewById<ViewPager>(R.id.imageViewPager)?.setPageTransformer(false, mPageTransformer)
        } catch (e: Exception) {
            e.message
        }

        // This button opens the certificate upload dialog.
        findViewById<FrameLayout>(R.id.btnVideoPlay).setOnClickListener {
            openUploadCertificate()
        }

        // The dot keeps running the fade_in_out animation.
        findViewById<AppCompatImageView>(R.id.btnDot).startAnimation(
            AnimationUtils.loadAnimation(
                this@MainDashboardActivity, R.anim.fade_in_out
            )
        )

        // On Android 13 and later this asks for the notification permission.
        showPermissionDialog()
    }

    /**
     * Takes the page count from the server URL list when it is non-empty, otherwise from the local
     * images. It then resets to page 0, tracks swipes in currentPage and restarts the timer.
     */
    private fun loadSlider() {
        if (serverSliderImage != null && serverSliderImage?.getImageUrls() != null && serverSliderImage?.getImageUrls()?.size!! > 0) {
            imageCount = serverSliderImage?.getImageUrls()?.size!!
        } else {
            imageCount = localSliderImages?.size!!
        }
        findViewById<ViewPager>(R.id.imageViewPager).setCurrentItem(0, true)
        findViewById<ViewPager>(R.id.imageViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
            }
        })

        // Cancelled first so only one timer posts page changes.
        stopSliding()
        scheduleTimer()
    }

    /**
     * The Timer runs on its own thread, so each tick posts the runnable to the main looper, where
     * the ViewPager may be changed. The runnable shows currentPage and then increments it. With 4
     * local images the ticks show pages 0, 1, 2 and 3; then currentPage is 4, equals imageCount
     * and is reset to 0.
     */
    private fun scheduleTimer() {
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            if (currentPage == imageCount) {
                currentPage = 0
            }
            findViewById<ViewPager>(R.id.imageViewPager).setCurrentItem(currentPage++, true)
        }

        swipeTimer = Timer()
        // First tick after delay, then every 3000 ms.
        swipeTimer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(runnable)
            }
        }, delay, 3000)
    }

    /**
     * cancel stops future ticks, and purge drops the cancelled task from the timer's queue.
     */
    private fun stopSliding() {
        swipeTimer.cancel()
        swipeTimer.purge()
    }

    /**
     * Closes the ads dialog and stops the slider while the screen is hidden. onResume starts the
     * slider again.
     */
    override fun onStop() {
        super.onStop()
        if (adsAlertDialog != null) adsAlertDialog?.dismiss()
        stopHandler()
        stopSliding()
    }

    /**
     * Returns at once when offline, leaving serverSliderImage unchanged. Otherwise it replaces
     * serverSliderImage with an empty one and queues a GET. A reply with Success true and a
     * non-empty "HS" array adds one image, hyperlink and YouTube link per entry, reloads the
     * slider, and may show the demo video once.
     */
    private fun loadImageSliderFromServer() {

        if (!Utils.DETECT_INTERNET_CONNECTION(this@MainDashboardActivity)) return

        serverSliderImage = SliderImage()
        val url = "${AppUtils.getHS1}"
        val stringReq: StringRequest = object : StringRequest(
            Method.GET, url,
            Response.Listener { response ->

                val obj: JSONObject
                try {
                    obj = JSONObject(response)

                    if (obj.getBoolean("Success")) {

                        val jsonArray = obj.getJSONArray("HS")
                        if (jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                val myJsonObject = jsonArray.getJSONObject(i)

                                // optString gives "" for a missing key. That keeps the three lists
                                // the same length, so index i in each refers to the same slide,
                                // and onRelease depends on that.
                                val link = myJsonObject.optString("sc_image_path")
                                val hyperLink = myJsonObject.optString("sc_image_hyperlink")
                                val youTubeLink = myJsonObject.optString("sc_youtube_link")

                                serverSliderImage?.getImageUrls()?.add(link)
                                serverSliderImage?.getHyperLinkUrls()?.add(hyperLink)
                                serverSliderImage?.getYouTubeUrls()?.add(youTubeLink)
                            }

                            if (serverSliderImage != null) {

                                // Server images replace the local ones as soon as at least one URL
                                // arrived.
                                if (serverSliderImage?.getImageUrls()?.size!! > 0) {
                                    imageCount = serverSliderImage?.getImageUrls()?.size!!
                                    loadSliderImages()
                                }
                            }

                            // Only the first slide's YouTube link is used for the demo video.
                            val videoLink = serverSliderImage?.getYouTubeUrls()?.get(0) ?: ""
                            val videoID = Utils.extractYTId(videoLink)
                            if (!StringUtils.isEmpty(videoID)) {
                                Utils.SaveYouTubeLink(this@MainDashboardActivity, videoID)
                                val counter = Utils.getYoutubeLinkCounter(
                                    this@MainDashboardActivity, videoID
                                )
                                // The demo is shown only while the stored counter for this video
                                // id is 0. The counter is saved before the dialog opens 500 ms
                                // later.
                                if (counter == 0) {
                                    Utils.SaveYouTubeLinkCounter(this@MainDashboardActivity, videoID)
                                    showVideoDemo(videoID, 500)
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // Bad JSON is only logged, and the empty ErrorListener ignores network errors,
                    // so the slider keeps its local images.
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { }) {}
        // 5000 ms timeout with one retry. Volley raises the timeout by timeout times multiplier,
        // so the retry waits 5000 + 5000 * 1.0 = 10000 ms.
        stringReq.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        AppController.getInstance().addToRequestQueue(stringReq)
    }

    /**
     * Runs when a new intent reaches this already running activity. Missing extras become "" here
     * rather than "null", so if any of the checked ones is absent the user sees "Error found".
     * Arrival and departure are not checked.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            message = intent.getStringExtra("Response") ?: ""
            mTimeCode = intent.getStringExtra("Timecode") ?: ""
            mActualQuantity = intent.getStringExtra("Qty") ?: ""
            mDeparture = intent.getStringExtra("Depar") ?: ""
            mArrival = intent.getStringExtra("Arrival") ?: ""
            mActualFare = intent.getStringExtra("fare") ?: ""
            mActualTime = intent.getStringExtra("time") ?: ""
            mDate = intent.getStringExtra("date") ?: ""

            if (!StringUtils.isEmpty(message) && !StringUtils.isEmpty(mTimeCode) && !StringUtils.isEmpty(
                    mActualQuantity,
                ) && !StringUtils.isEmpty(mActualFare) && !StringUtils.isEmpty(mActualTime) && !StringUtils.isEmpty(
                    mDate,
                )
            ) { showPushNotificationMessage(message!!, mTimeCode, mActualFare, mActualQuantity, mArrival, mDeparture, mDate) } else Toast.makeText(
                this@MainDashboardActivity,
                "Error found",
                Toast.LENGTH_SHORT,
            ).show()
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press one of its three buttons. Only
     * "Re-Schedule Trip" does more than dismiss: it starts the schedule search. The title uses the
     * user's name when a user is loaded.
     */
    private fun showPushNotificationMessage(
        m: String,
        timeCode: String,
        actFare: String,
        actQty: String,
        arrival: String,
        departure: String,
        date: String,
    ) {
        val name: String = if (mDaewooUser != null) "Dear " + mDaewooUser?.get_User_Name() else "Dear customer,"

        val pDialog = PrettyDialog(this@MainDashboardActivity)
            .setTitle(name)
            .setTitleColor(R.color.colorPrimary)
            .setAnimationEnabled(false)
            .setIcon(R.drawable.ic_notification)
            .setMessage(m)
            .setTypeface(
                Typeface.createFromAsset(
                    resources.assets,
                    "fonts/Montserrat-Light.otf",
                ),
            )

        // Touching outside or pressing back does not close it.
        pDialog.setCancelable(false)

        pDialog.addButton(
            "Re-Schedule Trip ",
            R.color.pdlg_color_white,
            R.color.green,
        ) {
            try {
                pDialog.dismiss()
                // notifyReSchedule takes the fare before the time code, unlike this method, so the
                // arguments are reordered here.
                notifyReSchedule(m, actFare, timeCode, actQty, arrival, departure, date)
            } catch (e: Exception) {
            }
        }

        pDialog.addButton(
            "Claim Refund ",
            R.color.pdlg_color_white,
            R.color.colorPrimary,
        ) {
            try {
                pDialog.dismiss()
            } catch (e: Exception) {
            }
        }

        pDialog.addButton(
            "Cancel",
            R.color.pdlg_color_white,
            R.color.colorAccent,
        ) {
            try {
                pDialog.dismiss()
            } catch (e: Exception) {
            }
        }

        pDialog.show()
    }

    /**
     * Reads the stored token and sends it only when it is non-empty and Utils reports it as not
     * yet sent.
     */
    private fun sendAndroidId() {
        val s = Utils.GetUserToken(this@MainDashboardActivity)

        if (!StringUtils.isEmpty(s)) {
            val isSent = Utils.isTokenSendToServer(this@MainDashboardActivity)

            if (!isSent) {
                Utils.sendRegistrationToServer(s, this@MainDashboardActivity)
            }
        }
    }

    /**
     * The home views are always restored first. If the drawer is open the press only closes it.
     * Otherwise selectedID is reset and exitFromApp either pops the fragments or handles the
     * press-twice exit. super.onBackPressed is never called.
     */
    override fun onBackPressed() {
        findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.main_hide).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.hide).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.content_xx).visibility = View.GONE
        findViewById<TextView>(R.id.txtUserName).text = "Welcome to Northline Coaches"
        findViewById<TextView>(R.id.txtUserName).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout3).visibility = View.GONE
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) findViewById<DrawerLayout>(
            R.id.drawer_layout,
        )!!.closeDrawer(GravityCompat.START) else {
            selectedID = -1
            exitFromApp()
        }
    }

    /**
     * When fragments are on the back stack, popping with a null name and POP_BACK_STACK_INCLUSIVE
     * removes all of them at once. On the bare home screen the first press shows a toast and arms
     * doubleBackToExitPressedOnce for 2000 ms, and a second press inside that time closes every
     * activity in the task.
     */
    private fun exitFromApp() {
        if (fragmentManager != null && fragmentManager!!.backStackEntryCount > 0) {
            fragmentManager?.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            if (doubleBackToExitPressedOnce) {
                finishAffinity();
            } else {
                toggle?.getDrawerArrowDrawable()?.color = Color.WHITE
                doubleBackToExitPressedOnce = true
                Toasty.info(this@MainDashboardActivity, "Press back again to exit.").show()
                // Disarms the exit after 2000 ms, so a press after that counts as a first press
                // again.
                Handler(Looper.getMainLooper()).postDelayed({
                    doubleBackToExitPressedOnce = false
                }, 2000)
            }
        }
    }

    /**
     * Fragment items hide the bottom bar, set the header title and call MoveToFragment with their
     * own id. Other items open an activity or a dialog. The drawer is closed afterwards, and
     * returning true marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_cargo -> {
                findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.GONE
                findViewById<TextView>(R.id.txtUserName).setText(R.string.cargo)
                findViewById<TextView>(R.id.txtUserName).visibility = View.VISIBLE
                MoveToFragment(Cargo_Fragment(), R.id.nav_cargo)
            }

            R.id.nav_company -> {
                findViewById<TextView>(R.id.txtUserName).setText(R.string.company_profile)
                findViewById<TextView>(R.id.txtUserName).visibility = View.VISIBLE
                findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.GONE
                MoveToFragment(Company_Profile_Fragment(), R.id.nav_company)
            }

            R.id.nav_contact_us -> {
                findViewById<TextView>(R.id.txtUserName).setText(R.string.contact_us)
                findViewById<TextView>(R.id.txtUserName).visibility = View.VISIBLE
                findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.GONE
                MoveToFragment(Contact_Us_Fragment(), R.id.nav_contact_us)
            }

            R.id.nav_fastex -> {
                try {
                    val intent = Intent(this@MainDashboardActivity, CargoActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                } catch (e: java.lang.Exception) {
                    e.message
                }
            }

            R.id.nav_history -> {
                findViewById<TextView>(R.id.txtUserName).setText(R.string.history)
                findViewById<TextView>(R.id.txtUserName).visibility = View.VISIBLE
                findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.GONE
                MoveToFragment(History_Fragment(), R.id.nav_history)
            }

            // The drawer is still open here, so onBackPressed only restores the home views and
            // closes the drawer without running the exit logic. The pop below then clears every
            // fragment from the back stack.
            R.id.nav_home -> {
                findViewById<LinearLayout>(R.id.main_hide).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtUserName).text = "Welcome to Northline Coaches"
                findViewById<TextView>(R.id.txtUserName).visibility = View.VISIBLE
                findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.VISIBLE
                selectedID = -1
                try {
                    getUserWalletPoints()
                    onBackPressed()
                } catch (e: java.lang.Exception) {
                }
                fragmentManager?.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }

            R.id.nav_logout -> setLogout()

            R.id.nav_payment -> {
                findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.GONE
                findViewById<TextView>(R.id.txtUserName).setText(R.string.payment)
                findViewById<TextView>(R.id.txtUserName).visibility = View.VISIBLE
                MoveToFragment(Payment_Option_Fragment(), R.id.nav_payment)
            }

            // Shows the refund choice dialog. Exceptions are swallowed.
            R.id.nav_refund -> try {
                refundDialog()
            } catch (e: java.lang.Exception) {
                e.message
            }

            R.id.nav_settings -> {
                findViewById<TextView>(R.id.txtUserName).setText(R.string.setting)
                findViewById<TextView>(R.id.txtUserName).visibility = View.VISIBLE
                findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.GONE
                MoveToFragment(SettingFragment(), R.id.nav_settings)
            }

            R.id.nav_terms -> {
                findViewById<TextView>(R.id.txtUserName).setText(R.string.terms)
                findViewById<TextView>(R.id.txtUserName).visibility = View.VISIBLE
                findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.GONE
                MoveToFragment(Term_And_Condition_Fragment(), R.id.nav_terms)
            }

            R.id.nav_wallet -> {
                findViewById<SpaceNavigationView>(R.id.spaceNavigationView).visibility = View.GONE
                findViewById<TextView>(R.id.txtUserName).setText(R.string.wallet_s)
                findViewById<TextView>(R.id.txtUserName).visibility = View.VISIBLE
                MoveToFragment(Wallet_Info_Fragment(), R.id.nav_wallet)
            }
        }

        // Closes the drawer for every item, including logout and refund, before their dialogs are
        // used.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * The transparent window background lets the layout's own shape show. One button opens
     * Initial_Refunds_Activity2 with flage true, the other opens Initial_Refunds_Activity with
     * flage false, and both close the dialog first. The close image only dismisses. The terms link
     * opens a bottom sheet over the dialog and leaves it open.
     */
    private fun refundDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()


        val option1 = dialogView.findViewById<Button>(R.id.bookingno)
        val btnViewRefundPolicy = dialogView.findViewById<AppCompatImageView>(R.id.btnCloseDialog)
        option1.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this@MainDashboardActivity, Initial_Refunds_Activity2::class.java)
            intent.putExtra("flage", true)
            startActivity(intent)
        }

        val option2 = dialogView.findViewById<Button>(R.id.mobileno)
        val btnViewTermsConditions = dialogView.findViewById<TextView>(R.id.btnViewTermsConditions)
        option2.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this@MainDashboardActivity, Initial_Refunds_Activity::class.java)
            intent.putExtra("flage", false)
            startActivity(intent)
        }

        btnViewRefundPolicy.setOnClickListener {
            dialog.dismiss()
        }

        btnViewTermsConditions.setOnClickListener {
            val dialogs = ShowRefundTermConditionSheets()
            dialogs.show(supportFragmentManager, "ShowTermConditionSheets")
        }
    }

    /**
     * Both buttons only dismiss the dialog.
     */
    fun showCoronaConfirmationDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.corona_vaccinated_confirmation_dialog, null)
        builder.setView(dialogView)
        val btnDone = dialogView.findViewById<TextView>(R.id.btnDone)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btnCancel)
        coronaAlertDialog = builder.create()
        // The background has to be set on the window of the created dialog, so it comes after
        // create.
        coronaAlertDialog?.window!!.setBackgroundDrawableResource(
            android.R.color.transparent,
        )
        if (coronaAlertDialog != null) coronaAlertDialog?.show()

        btnDone?.setOnClickListener {
            if (coronaAlertDialog != null) {
                if (coronaAlertDialog != null) coronaAlertDialog?.dismiss()
            }
        }

        btnCancel?.setOnClickListener {
            if (coronaAlertDialog != null) {
                if (coronaAlertDialog != null) coronaAlertDialog?.dismiss()
            }
        }
    }

    /**
     * The dialog is full width, sits at the bottom and dims the screen behind it to half. Picking
     * an image closes it and starts ImagePicker, whose result comes back in onActivityResult.
     * Upload needs selectedFilePath to be set.
     */
    private fun openUploadCertificate() {
        coronaDialog = Dialog(this@MainDashboardActivity)
        coronaDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        coronaDialog?.setContentView(R.layout.upload_corona_certificate)
        coronaDialog?.setCancelable(true)
        val window = coronaDialog?.window!!
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        coronaDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.5f)
        // The window attributes are assigned back so the gravity change takes effect.
        window.attributes = lp

        val btnCancel = coronaDialog?.findViewById<AppCompatTextView>(R.id.btnCancel)
        btnCancel?.setOnClickListener {
            coronaDialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            coronaDialog?.dismiss()
        }

        val btnUpload = coronaDialog?.findViewById<AppCompatTextView>(R.id.btnUpload)
        btnUpload?.setOnClickListener {
            coronaDialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            if (StringUtils.isEmpty(selectedFilePath)) {
                Toast.makeText(this@MainDashboardActivity, "Please select your certificate.", Toast.LENGTH_LONG).show()
            } else {
                coronaDialog?.dismiss()
                // doInBackground does not read the execute argument. The upload uses the path and
                // date given to the constructor.
                UploadPhoto(this@MainDashboardActivity, selectedFilePath, cnicIssueDate).execute("")
            }
        }

        val btnSelectImage = coronaDialog?.findViewById<LinearLayout>(R.id.btnSelectImage)
        btnSelectImage?.setOnClickListener {
            coronaDialog?.dismiss()
            // Cropping is on, with a compress limit of 1024 and a result of at most 1080 by 1080.
            ImagePicker.with(this).crop().compress(1024).maxResultSize(
                1080, 1080,
            ).start()
        }

        val btnChooseDate = coronaDialog?.findViewById<TextView>(R.id.btnChooseDate)
        btnChooseDate?.setOnClickListener {
            // The dialog writes the chosen date into this button's text.
            ShowDateDialog(this@MainDashboardActivity, btnChooseDate!!, cnicIssueDate).show()
        }

        coronaDialog?.show()
    }

    /**
     * Shows a date picker in a title-less dialog. Done turns the picked date into text through two
     * Utils helpers, writes it into edtDate and cnicDate, and closes. Cancel only closes.
     */
    class ShowDateDialog(
        c: Context,
        val edtDate: TextView,
        var cnicDate: String,
    ) : Dialog(c), View.OnClickListener {
        var txtTitle: TextView? = null
        var datePicker: DatePicker? = null
        var txtCancel: TextView? = null
        var txtDone: TextView? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.date_picker_dialog)
            datePicker = findViewById(R.id.datePicker)
            txtTitle = findViewById(R.id.txtTitle)
            txtCancel = findViewById(R.id.btnOnCancel)
            txtDone = findViewById(R.id.btnOK)
            txtDone?.setOnClickListener(this)
            txtCancel?.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.btnOK -> {
                    val mm = Utils.getDateFromMilliSecond(Utils.getDateFromDatePicker(datePicker))
                    edtDate.text = mm.toString()
                    // mm!! throws when the helper returns null, and the dialog then stays open.
                    cnicDate = mm!!
                    dismiss()
                }

                R.id.btnOnCancel -> dismiss()
            }
        }
    }

    /**
     * onPreExecute shows a HUD on the main thread, doInBackground runs the blocking upload off it,
     * and onPostExecute closes the HUD and reports the result. A result counts as success only
     * when the reply JSON has Success true.
     */
    class UploadPhoto(val context: Context, val filePath: String, val cnicDate: String) : AsyncTask<String, String, String>() {

        var dialog: KProgressHUD? = null;
        override fun onPreExecute() {
            super.onPreExecute()
            dialog = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Uploading Certificate...")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: String?): String {
            val uploadImage = uploadImage(filePath)
            // A null result becomes "". JSONObject("") throws in onPostExecute, so the error
            // dialog is shown.
            return uploadImage?.toString() ?: ""
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(res: String?) {
            super.onPostExecute(res)
            try {
                if (dialog != null) {
                    if (dialog?.isShowing()!!) {
                        dialog?.dismiss()
                    }
                }
                // A null or unparsable reply throws into the catch below, which shows the error
                // dialog.
                val response = JSONObject(res!!)
                val success = response.getBoolean("Success")
                if (success) ShowSuccessDialog("Certificate has been successfully uploaded.") else showErrorDialog("Unable to upload.  Please try again.")
            } catch (e: java.lang.Exception) {
                showErrorDialog("Unable to upload. Please try again.")
            }
        }

        fun uploadImage(filePath: String?): JSONObject? {
            var result: JSONObject? = null
            try {
                val userData = Utils.GET_USER_FROM_SHARED_PREFS(context)
                val jo = JSONObject()
                jo.put("WalletId", userData.getPD_Number())
                jo.put("WalletType", userData.getUSER_TYPE())
                val mediaType = MediaType.parse("image/*")
                val requestBody: MultipartBody.Builder = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("Request", jo.toString())
                    .addFormDataPart(
                        "Image",
                        userData.get_Cell_Number(),
                        RequestBody.create(mediaType, File(filePath)),
                    )

                val request: okhttp3.Request = okhttp3.Request.Builder().url(
                    Config.SERVER + "api/users/updateProfileImage",
                ).post(requestBody.build()).build()
                val client = OkHttpClient.Builder()
                client.connectTimeout(120, TimeUnit.SECONDS)
                client.readTimeout(120, TimeUnit.SECONDS)
                client.writeTimeout(120, TimeUnit.SECONDS)
                val okHttpClient = client.build()
                val body: ResponseBody? = okHttpClient.newCall(request).execute().body()
                // A null body throws at !!, which the last catch handles, so null is returned.
                val json = body!!.string()
                Log.e("TAG", "Error: $json")
                result = JSONObject(json)
            } catch (uhe: UnknownHostException) {
                Log.e("TAG", "Error: " + uhe.localizedMessage)
            } catch (uee: UnsupportedEncodingException) {
                Log.e("TAG", "Error: " + uee.localizedMessage)
            } catch (e: java.lang.Exception) {
                Log.e("TAG", "Other Error: " + e.localizedMessage)
            }
            return result
        }

        private fun showErrorDialog(message: String) {
            SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener { obj: SweetAlertDialog -> obj.dismissWithAnimation() }
                .show()
        }

        fun ShowSuccessDialog(message: String) {
            SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Success")
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener { obj: SweetAlertDialog -> obj.dismissWithAnimation() }
                .show()
        }
    }

    /**
     * Handles every request code by result code alone. RESULT_OK takes the file Uri, stores its
     * path and starts the upload at once. ImagePicker.RESULT_ERROR shows the picker's error, and
     * any other code shows "Task Cancelled".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val resultCode2 = resultCode
        when (resultCode2) {
            Activity.RESULT_OK -> {
                val fileUri: Uri? = data?.data!!
                Toast.makeText(this, fileUri.toString() + "", Toast.LENGTH_LONG).show()
                // The template turns a null path into the text "null".
                selectedFilePath = "${fileUri?.getPath()}"
                UploadPhoto(this, selectedFilePath, cnicIssueDate).execute("")
            }

            ImagePicker.RESULT_ERROR -> {
                Toast.makeText(
                    this,
                    ImagePicker.getError(data), Toast.LENGTH_SHORT,
                ).show()
            }

            else -> {
                Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Refreshes the balance and user name, registers the settings receiver, stops TimerService and
     * restarts the slider that onStop halted.
     */
    override fun onResume() {
        super.onResume()
        flag = true
        getUserWalletPoints()
        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this@MainDashboardActivity)
        findViewById<TextView>(R.id.toolbar_title).text = mDaewooUser?.get_User_Name()
        LocalBroadcastManager.getInstance(this@MainDashboardActivity).registerReceiver(
            mMessageReceiver,
            IntentFilter("com.app.daewoo.miles.booking.settings"),
        )
        // TimerService is stopped whenever the dashboard comes back to the front.
        stopService(Intent(this@MainDashboardActivity, TimerService::class.java))
        stopSliding()
        scheduleTimer()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Done overwrites the stored user with a blank "Not Active" user, clears the login flag, and
     * overwrites stored receipts, history and cards with empty objects. It then opens the login
     * screen and closes every activity in the task. Cancel only closes the dialog.
     */
    fun setLogout() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.logout_option, null)
        builder.setView(dialogView)

        val btnDone = dialogView.findViewById<TextView>(R.id.btnDone)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btnCancel)
        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()

        btnDone?.setOnClickListener {
            val user = User()
            user.setActive("Not Active")
            Utils.SAVE_USER_TO_SHAREDPREFS(this@MainDashboardActivity, user)
            Utils._IS_LOGIN_OR_NOT = false
            val mReceipts = Receipt_Info()
            Utils.SAVE_RECEIPT_TO_SHAREDPREFS(this@MainDashboardActivity, mReceipts)
            val mHistoryZList = Receipt_History_Info()
            Utils.SAVE_HISTORY_TO_SHAREDPREFS(this@MainDashboardActivity, mHistoryZList)
            val mCardInfoList = Card_info_list()
            Utils.SAVE_USER_CARD_TO_SHAREDPREFS(this@MainDashboardActivity, mCardInfoList)

            val intent = Intent(this@MainDashboardActivity, UserLoginActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
            finishAffinity();
        }

        btnCancel?.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Posts the dialog to the main looper after timer milliseconds. The dialog cannot be
     * cancelled, so only the close button ends it, and that button releases the player before
     * dismissing. Any exception while building or showing it, for example when the window is gone,
     * is swallowed.
     */
    fun showVideoDemo(videoID: String, timer: Long) {
        try {
            // With no slider data the size lookup throws and the catch below skips the demo
            if (serverSliderImage == null && serverSliderImage?.getYouTubeUrls()?.size!! <= 0) return
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    try {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                        val inflater = layoutInflater
                        val dialogView = inflater.inflate(R.layout.logout_show_video_demo, null)
                        builder.setView(dialogView)
                        val youTubePlayerView: YouTubePlayerView? = dialogView.findViewById(R.id.youtube_player_view)
                        youTubePlayerView?.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                            override fun onReady(youTubePlayer: YouTubePlayer) {
                                // Starts the video at 0 seconds once the player reports it is
                                // ready.
                                youTubePlayer.loadVideo(videoID, 0f)
                            }
                        })
                        val btnClose = dialogView.findViewById<AppCompatImageView>(R.id.btnClose)

                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.window!!
                            .setBackgroundDrawableResource(android.R.color.transparent)
                        dialog.show()

                        btnClose?.setOnClickListener {
                            youTubePlayerView?.release()
                            dialog.dismiss()
                        }
                    } catch (e: java.lang.Exception) {
                        e.message
                    }
                }, timer,
            )
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * The home views are always swapped for the content area, even for the screen already shown.
     * The fragment is replaced only when the id differs from selectedID. For example, from home
     * (-1) the wallet is added, and a second wallet request adds nothing. Every replace goes on
     * the back stack under this class's name, and exitFromApp pops them all together.
     */
    fun MoveToFragment(fragment: Fragment, selectedID: Int) {
        findViewById<LinearLayout>(R.id.main_hide).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hide).visibility = View.GONE
        findViewById<FrameLayout>(R.id.content_xx).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.content_xx).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout3).visibility = View.VISIBLE
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor("#1E88E5"))
        toggle?.getDrawerArrowDrawable()?.color = Color.WHITE
        if (this.selectedID != selectedID) {
            fragmentManager?.beginTransaction()?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                ?.setCustomAnimations(R.anim.pdlg_anim_fade_in, R.anim.pdlg_anim_fade_out)
                ?.replace(R.id.content_xx, fragment)
                ?.addToBackStack(javaClass.canonicalName)
                ?.commit()
            this.selectedID = selectedID
        }
    }

    /**
     * Removes both receivers: the local settings one and the connectivity one registered on the
     * application context.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this@MainDashboardActivity).unregisterReceiver(mMessageReceiver)
        networkStateReceiver?.let { applicationContext.unregisterReceiver(it) }
    }

    /**
     * Returns when offline. Otherwise it requests countUrl with the user's number and type. The
     * reply must contain Success, VacStatus and VacDiscConfig with Valid and Rate, and the Points
     * text is shown only when Success is true.
     */
    private fun getUserWalletPoints() {
        if (!Utils.DETECT_INTERNET_CONNECTION(this@MainDashboardActivity)) return
        val url = "${AppUtils.countUrl}" + mDaewooUser!!.getPD_Number() + "&userType=" + mDaewooUser!!.getUSER_TYPE()
        val stringReq2 = StringRequest(
            Request.Method.GET, url,
            Response.Listener<String> { response ->
                try {
                    val obj = JSONObject(response)

                    val success: Boolean = obj.getBoolean("Success")
                    // These values are not kept. A missing key throws JSONException and leaves the
                    // balance unchanged, even when Success is true.
                    obj.getBoolean("VacStatus")
                    val vacDiscConfig: JSONObject = obj.getJSONObject("VacDiscConfig")
                    vacDiscConfig.getBoolean("Valid")
                    vacDiscConfig.getString("Rate")

                    if (success) {
                        val points: String = obj.getString("Points")
                        // Cuts off any decimal part and strips separators, keeping the sign: "-3,400" becomes "-3400".
                        val mPoints = points.replace("\\..*".toRegex(), "").replace(("[+.^:,]").toRegex(), "")
                        if (mDaewooUser!!.getUSER_TYPE() == "M") {
                            findViewById<TextView>(R.id.txtTotalBalance).text = "$mPoints.00 Points"
                        } else {
                            findViewById<TextView>(R.id.txtTotalBalance).text = "$mPoints.00 PKR"
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                Log.e("TAG", error.toString())
            })
        stringReq2.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        AppController.getInstance().addToRequestQueue(stringReq2)
    }

    /**
     * Returns when offline. Otherwise it starts a fresh list and requests the ads. Each ad needs
     * all five keys, and a missing one throws, so no dialog is shown for that reply. Parsed ads go
     * to showAdsDialog.
     */
    private fun loadAdsFromServer() {
        if (!Utils.DETECT_INTERNET_CONNECTION(this@MainDashboardActivity)) return

        adsArrayList = ArrayList()
        val url = "${AppUtils.getspecialAdds}"
        val stringReq: StringRequest = object : StringRequest(
            Method.GET, url,
            Response.Listener { response ->
                val obj: JSONObject
                try {
                    obj = JSONObject(response)
                    val success = obj.getBoolean("Success")
                    if (success) {
                        val jsonArray = obj.getJSONArray("Ads")
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            val ads = Ads()
                            val jsonObject = jsonArray.getJSONObject(i)
                            ads.setId(jsonObject.getInt("ad_id"))
                            ads.setName(jsonObject.getString("ad_name"))
                            ads.setLink(jsonObject.getString("ad_path"))
                            // An ad_show_count of -1 means the ad is never limited by
                            // showAdsDialog's counter.
                            ads.setCounter(jsonObject.getInt("ad_show_count"))
                            ads.setComplain_id(jsonObject.getString("compaign_id"))
                            adsArrayList!!.add(ads)
                        }

                        if (adsArrayList != null && adsArrayList?.size!! > 0) {
                            showAdsDialog(adsArrayList)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { }) {}
        stringReq.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        AppController.getInstance().addToRequestQueue(stringReq)
    }

    /**
     * Called with the points text from the wallet fragment. Empty text is ignored. Any exception
     * here, such as a missing user at !!, falls back to asking the server.
     */
    override fun onGetPoints(mPoints: String) {
        try {
            if (!StringUtils.isEmpty(mPoints)) {
                if (mDaewooUser!!.getUSER_TYPE() == "M") {
                    findViewById<TextView>(R.id.txtTotalBalance).text = "$mPoints.00 Points"
                } else {
                    findViewById<TextView>(R.id.txtTotalBalance).text = "$mPoints.00 PKR"
                }
            }
        } catch (e: java.lang.Exception) {
            getUserWalletPoints()
        }
    }

    /**
     * Keeps ads with counter -1, plus ads whose stored show count is below their limit. Only the
     * first kept ad has its stored count raised, though every kept ad goes into the pager. For
     * example, with a limit of 3 and a stored count of 2, the ad is kept and its count becomes 3.
     * On the next load 3 < 3 is false, so it is left out.
     */
    private fun showAdsDialog(mAdsList: ArrayList<Ads>?) {
        if (mAdsList == null || mAdsList.size == 0) return
        val adsArrayList = ArrayList<Ads>()
        val length = mAdsList.size
        for (i in 0 until length) {
            val ads: Ads = mAdsList.get(i)
            val counter: Int = Utils.GetNewAdsCounter(ads.getName(), this@MainDashboardActivity)
            if (ads.getCounter() == -1) adsArrayList.add(ads) else if (counter < ads.getCounter()) adsArrayList.add(ads)
        }

        if (adsArrayList.size > 0) {
            val ads = adsArrayList[0]
            if (ads.getCounter() != -1) Utils.SaveNewAdsCounter(
                this@MainDashboardActivity,
                ads.getName(),
                Utils.GetNewAdsCounter(ads.getName(), this@MainDashboardActivity) + 1,
            )
            ads.setShown(true)

            val adsView = LayoutInflater.from(this@MainDashboardActivity).inflate(
                R.layout.ads_dialog_view,
                null,
            )
            val dialogBuilder = AlertDialog.Builder(this@MainDashboardActivity)
            dialogBuilder.setTitle(null)
            dialogBuilder.setView(adsView)
            val btnCloseDialog = adsView.findViewById<ImageView>(R.id.btnCloseDialog)
            val destinationPager = adsView.findViewById<ViewPager>(R.id.viewPager)
            destinationPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Each page the user reaches is marked as shown.
                    adsArrayList[position].setShown(true)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            customPagerAdapter = CustomPagerAdapter(this@MainDashboardActivity, adsArrayList, destinationPager)
            destinationPager.adapter = customPagerAdapter
            // adsAlertDialog is assigned below, before the dialog appears, so it is set by the
            // time the button can be pressed.
            btnCloseDialog.setOnClickListener { adsAlertDialog?.dismiss() }
            try {
                // No dialog is shown while the activity is finishing. A BadTokenException from a
                // window that is gone is ignored.
                if (!isFinishing) {
                    adsAlertDialog = dialogBuilder.create()
                    adsAlertDialog?.setCancelable(true)
                    if (adsAlertDialog != null) adsAlertDialog?.show()
                }
            } catch (e: WindowManager.BadTokenException) {
            }
        }
    }

    /**
     * Shows a HUD and requests schedules for the trip. ActTime comes from the mActualTime field
     * and sortBy is left empty. Success false shows the Info text, and a reply without a schedule
     * shows a popup. Otherwise each schedule becomes a BusSchedule with a row colour and the list
     * opens FindBusActivity.
     */
    private fun notifyReSchedule(
        m: String,
        actFare: String,
        timeCode: String,
        actQty: String,
        arrival: String,
        departure: String,
        date: String,
    ) {
        try {
            hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show()
        } catch (e: java.lang.Exception) {
            e.message
        }

        val url =
            "${AppUtils.notifi}" + departure + "&Arrival=" + arrival + "&" + "Date=" + date + "&" + "TimeCode=" + timeCode + "&" + "ActFare=" + actFare + "&" + "ActQty=" + actQty + "&" + "ActTime=" + mActualTime + "&" + "sortBy="
        val stringReq = StringRequest(Request.Method.GET, url, Response.Listener<String> { response ->
            val obj: JSONObject? = try {
                JSONObject(response)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }

            try {
                val success: Boolean = obj!!.getBoolean("Success")
                val found: Boolean = obj.getBoolean("ScheduleFound")

                if (success) {
                    if (!found) {
                        popup("Unable to find routes for given destinations. Please try again.")
                        hud!!.dismiss()
                    } else {
                        val jsonArray = obj.getJSONArray("Response")
                        val _itemsDob = ArrayList<BusSchedule>()
                        // type keeps the previous row's value when BUSTYPE is null, so that row is
                        // coloured by the earlier bus type.
                        var type = ""
                        for (i in 0 until jsonArray.length()) {
                            val _item = BusSchedule()
                            val jsonObject = jsonArray.getJSONObject(i)
                            if (!jsonObject.isNull("BUSTYPE")) {
                                type = jsonObject.getString("BUSTYPE")
                                _item.setBUS_TYPE(type)
                            }

                            // Rows alternate colours by index, and a bus type containing
                            // "Discount" (case-sensitive) gets the discount shades. For example,
                            // index 2 with "Luxury Discount" gets discount_color, and index 3 with
                            // "Standard" gets item_two.
                            if (i % 2 == 0) {
                                if (type.contains("Discount")) _item.setROW_COLOR(
                                    resources.getColor(
                                        R.color.discount_color,
                                    ),
                                ) else _item.setROW_COLOR(resources.getColor(R.color.item_one))
                            } else {
                                if (type.contains("Discount")) _item.setROW_COLOR(
                                    resources.getColor(
                                        R.color.discount_color_two,
                                    ),
                                ) else _item.setROW_COLOR(resources.getColor(R.color.item_two))
                            }

                            if (!jsonObject.isNull("RESERVATIONDATE")) {
                                _item.set_RESERVATIONDATE(jsonObject.getString("RESERVATIONDATE"))
                            }

                            if (!jsonObject.isNull("SCHEDULE_CODE")) {
                                _item.setSCHEDULE_CODE(jsonObject.getString("SCHEDULE_CODE"))
                            }

                            if (!jsonObject.isNull("DEPARTURE_SEQ")) {
                                _item.setDEPARTURE_SEQ(jsonObject.getInt("DEPARTURE_SEQ"))
                            }

                            if (!jsonObject.isNull("ARRIVAL_SEQ")) {
                                _item.setARRIVAL_SEQ(jsonObject.getInt("ARRIVAL_SEQ"))
                            }

                            if (!jsonObject.isNull("SCHEDULE_ROUTE")) {
                                _item.setSCHEDULE_ROUTE(jsonObject.getInt("SCHEDULE_ROUTE"))
                            }

                            if (!jsonObject.isNull("SCHEDULE_ROUTE_NAME")) {
                                _item.setSCHEDULE_ROUTE_NAME(jsonObject.getString("SCHEDULE_ROUTE_NAME"))
                            }

                            if (!jsonObject.isNull("SCHEDULE_DEPARTURE_TIME")) {
                                _item.setSCHEDULE_DEPARTURE_TIME(jsonObject.getString("SCHEDULE_DEPARTURE_TIME"))
                            }

                            if (!jsonObject.isNull("SCHEDULE_ARRIVAL_TIME")) {
                                _item.setSCHEDULE_ARRIVAL_TIME(jsonObject.getString("SCHEDULE_ARRIVAL_TIME"))
                            }

                            if (!jsonObject.isNull("SCHEDULE_DEPARTURE_TIME_F")) {
                                _item.setFORMATTED_DEPARTURE_TIME_(jsonObject.getString("SCHEDULE_DEPARTURE_TIME_F"))
                            }

                            if (!jsonObject.isNull("SCHEDULE_ARRIVAL_TIME_F")) {
                                _item.setFORMATTED_ARRIVAL_TIME_(jsonObject.getString("SCHEDULE_ARRIVAL_TIME_F"))
                            }

                            if (!jsonObject.isNull("TDAY")) {
                                _item.setTime_Dat(jsonObject.getInt("TDAY"))
                            }

                            if (!jsonObject.isNull("SCHEDULE_TIMECODE")) {
                                _item.setSCHEDULE_TIMECODE(jsonObject.getInt("SCHEDULE_TIMECODE"))
                            }

                            if (!jsonObject.isNull("SCHEDULE_BUSTYPE")) {
                                _item.setSCHEDULE_BUSTYPE(jsonObject.getInt("SCHEDULE_BUSTYPE"))
                            }

                            if (!jsonObject.isNull("SCHEDULE_EXTRA")) {
                                _item.setSCHEDULE_EXTRA(jsonObject.getString("SCHEDULE_EXTRA"))
                            }

                            if (!jsonObject.isNull("DEPARTURE")) {
                                _item.setSHORT_DEPARTURE_NAME(jsonObject.getString("DEPARTURE"))
                            }

                            if (!jsonObject.isNull("ARRIVAL")) {
                                _item.setSHORT_ARRIVAL_NAME(jsonObject.getString("ARRIVAL"))
                            }

                            if (!jsonObject.isNull("FARE_FARE")) {
                                _item.setFARE_FARE(jsonObject.getInt("FARE_FARE"))
                            }

                            if (!jsonObject.isNull("FARE_Y")) {
                                _item.setFare_Y(jsonObject.getInt("FARE_Y"))
                            }

                            if (!jsonObject.isNull("BUSTYPE_NAME")) {
                                _item.setBUSTYPE_NAME(jsonObject.getString("BUSTYPE_NAME"))
                            }

                            if (!jsonObject.isNull("BUSTYPE_SEATS")) {
                                _item.setBUSTYPE_SEATS(jsonObject.getInt("BUSTYPE_SEATS"))
                            }

                            // With no STAFF_SEAT, a bus with 34 seats is given 3 staff seats. If
                            // BUSTYPE_SEATS is also null, getInt throws and the generic catch
                            // abandons the whole reply.
                            if (!jsonObject.isNull("STAFF_SEAT")) {
                                _item.setSTAFF_SEAT(jsonObject.getInt("STAFF_SEAT"))
                            } else {
                                if (jsonObject.getInt("BUSTYPE_SEATS") == 34) _item.setSTAFF_SEAT(
                                    3,
                                )
                            }

                            if (!jsonObject.isNull("RTIME")) {
                                _item.setR_time(jsonObject.getInt("RTIME"))
                            }

                            if (!jsonObject.isNull("AVAILABLE")) {
                                _item.setAVAILABLE(jsonObject.getInt("AVAILABLE"))
                            }

                            if (!jsonObject.isNull("RESERVED")) {
                                _item.setRESERVED(jsonObject.getInt("RESERVED"))
                            }

                            if (!jsonObject.isNull("DELIVERED")) {
                                _item.setDELIVERED(jsonObject.getInt("DELIVERED"))
                            }

                            if (!jsonObject.isNull("CURRENT_OPEN")) _item
                                .setCURRENT_OPEN(
                                    jsonObject.getString(
                                        "CURRENT_OPEN",
                                    ),
                                )
                            if (!jsonObject.isNull("TRIP_STATUS")) _item
                                .setTRIP_STATUS(
                                    jsonObject.getString(
                                        "TRIP_STATUS",
                                    ),
                                )
                            // A missing TRIP_STATUS reads as empty. Dropped trips get the red row
                            // colour over the alternating one.
                            if (jsonObject.optString("TRIP_STATUS")
                                    .equals("DROP", ignoreCase = true)
                            ) _item.setROW_COLOR(
                                resources.getColor(
                                    R.color.red_color,
                                ),
                            )

                            if (!jsonObject.isNull("DEPARTURE_NAME")) {
                                _item.setFULL_DEPARTURE_NAME(jsonObject.getString("DEPARTURE_NAME"))
                            }

                            if (!jsonObject.isNull("ARRIVAL_NAME")) {
                                _item.setFULL_ARRIVAL_NAME(jsonObject.getString("ARRIVAL_NAME"))
                            }

                            if (!jsonObject.isNull("STAFF_GENDER")) {
                                _item.setSTAFF_GENDER(jsonObject.getString("STAFF_GENDER"))
                            }

                            // Discount fields have their own try, so a bad discount value drops
                            // only those fields and the row is still kept.
                            try {
                                if (!jsonObject.isNull("DBD_ISDISCOUNT")) {
                                    // Stored as text: the boolean true becomes "true" and the
                                    // number 5 becomes "5".
                                    _item.setDbdIsDiscount("" + jsonObject.getBoolean("DBD_ISDISCOUNT"))
                                }

                                if (!jsonObject.isNull("DBD_SEATSLEFT")) {
                                    _item.setDbdSeatsLeft("" + jsonObject.getInt("DBD_SEATSLEFT"))
                                }

                                if (!jsonObject.isNull("DBD_DISCOUNTAMOUNT")) {
                                    _item.setDbdDiscountedAmount("" + jsonObject.getInt("DBD_DISCOUNTAMOUNT"))
                                }
                            } catch (ee: java.lang.Exception) {
                            }

                            _itemsDob.add(_item)
                        }

                        // When pos is 1 and the first trip's RTIME is 30 or less, for example 20,
                        // that trip is dropped before the list is passed on.
                        if (_itemsDob.size > 0 && pos == 1 && _itemsDob.get(0).getR_time() <= 30) {
                            _itemsDob.removeAt(0)
                        }

                        if (_itemsDob.size > 0) {
                            val intent = Intent(this@MainDashboardActivity, FindBusActivity::class.java)
                            val intentBundle = Bundle()
                            intentBundle.putParcelableArrayList("_Avaliable_Buses", _itemsDob)
                            intent.putExtra("_From_Book_A_Bus_Activity", true)
                            // This branch runs only when a schedule was found, so these extras are
                            // always added.
                            if (found) {
                                val jsonArray = obj.getJSONArray("Response")
                                // A non-numeric quantity makes toInt throw NumberFormatException,
                                // and the catch shows the route error toast.
                                intent.putExtra("size", mActualQuantity.toInt())
                                // The names and reservation date come from the first row of the
                                // reply, and the same date is used for all three date extras.
                                val jsonObject = jsonArray.getJSONObject(0)
                                intent.putExtra("depart", jsonObject.getString("DEPARTURE_NAME"))
                                intent.putExtra("arrival", jsonObject.getString("ARRIVAL_NAME"))
                                intent.putExtra("departureid", departure)
                                intent.putExtra("arrivalid", arrival)
                                intent.putExtra("bookseat", "book")
                                intent.putExtra("date", date)
                                intent.putExtra(
                                    "s_date",
                                    jsonObject.getString("RESERVATIONDATE"),
                                )
                                intent.putExtra(
                                    "e_date",
                                    jsonObject.getString("RESERVATIONDATE"),
                                )
                                intent.putExtra(
                                    "date_String",
                                    jsonObject.getString("RESERVATIONDATE"),
                                )
                            }
                            intent.putExtras(intentBundle)
                            // The HUD is closed before the next screen starts.
                            if (hud != null) hud!!.dismiss()
                            startActivity(intent)
                        } else {
                            Utils.TOAST_ERROR(
                                this@MainDashboardActivity,
                                "" + resources.getString(R.string.no_bus),
                            )
                            if (hud != null) hud!!.dismiss()
                        }
                    }
                } else {
                    // The server's Info text is shown only when it is present.
                    if (!obj.isNull("Info")) {
                        Utils.TOAST_ERROR(
                            this@MainDashboardActivity,
                            "" + obj.getString("Info"),
                        )
                        if (hud != null) hud!!.dismiss()
                    }
                }
            } catch (e: java.lang.Exception) {
                // Any parsing failure in the reply ends here: a toast, a log line and the HUD
                // closed.
                Toast.makeText(
                    this@MainDashboardActivity,
                    "Unable to find routes for given destinations. Please try again.",
                    Toast.LENGTH_LONG,
                ).show()
                Log.e("Northline Coaches App", "exception GET_PICKUP_And_DropOff_Locations: ")
                if (hud != null) {
                    hud?.dismiss()
                }
            }
        }, Response.ErrorListener { error ->
            Log.e("TAG", error.toString())
        })
        // 5000 ms timeout with one retry, which waits 10000 ms.
        stringReq.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        AppController.getInstance().addToRequestQueue(stringReq)
    }

    /**
     * Only the OK button closes this dialog. The dialog's setCancelable(false) comes after the
     * builder's true, and the later call wins.
     */
    fun popup(message: String?) {
        // define builder
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setCancelable(true)
            .setPositiveButton(
                "OK",
            ) { dialog, id ->
                dialog.cancel()
            }

        // create and show alert dialog
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Uses CardAdapter2 over the server URLs when there are any. Otherwise it refills the local
     * list with four drawables, one of them twice, and uses CardAdapter. The list is cleared first
     * so repeated calls do not make it grow.
     */
    private fun loadSliderImages() {
        if (serverSliderImage != null && serverSliderImage?.getImageUrls()?.size!! > 0) {
            val adapter = CardAdapter2(this@MainDashboardActivity, serverSliderImage?.getImageUrls())
            findViewById<ViewPager>(R.id.imageViewPager).adapter = adapter as PagerAdapter?
            findViewById<ViewPager>(R.id.imageViewPager).setCurrentItem(0, true)
        } else {
            localSliderImages?.clear()
            // Fallback local images for the slider
            localSliderImages?.add(R.drawable.new_daewoo_express)
            localSliderImages?.add(R.drawable.call_cen)
            localSliderImages?.add(R.drawable.psw_bus)
            localSliderImages?.add(R.drawable.call_cen)

            adapter13 = CardAdapter(this@MainDashboardActivity, localSliderImages)
            findViewById<ViewPager>(R.id.imageViewPager).adapter = adapter13 as PagerAdapter?
            findViewById<ViewPager>(R.id.imageViewPager).setCurrentItem(0, true)
        }
    }

    /**
     * Looks up a drawable by name in this package. Android's getIdentifier returns 0 when no such
     * drawable exists.
     */
    fun getImage(imageName: String): Int {
        val drawableResourceId =
            this.resources.getIdentifier(imageName, "drawable", this.packageName)
        return drawableResourceId
    }

    /**
     * Removes every pending callback and message posted through handler.
     */
    fun stopHandler() {
        if (handler == null) return
        handler!!.removeCallbacksAndMessages(null)
    }

    /**
     * On Success it stores IsNetworkRegistered and NetworkCode on the user object in memory only,
     * then opens the network picker when the user is not registered. The timeout is 25000 ms with
     * one retry of 25000 + 25000 * 1 = 50000 ms.
     */
    private fun checkUserTelecomNetwork() {
        val URL: String =
            Config.Base_Url_User_2 + "api/daewooauth/v2/checkUserNetwork?" + "userId=" + mDaewooUser!!.getPD_Number() + "&userType=" + mDaewooUser!!.getUSER_TYPE()

        val jsonObjectRequest = object : JsonObjectRequest(Method.GET, URL, null,
            com.android.volley.Response.Listener { obj ->
                if (obj != null) {
                    try {
                        val success = obj.getBoolean("Success")
                        if (success) {
                            val isNetworkRegistered = obj.getBoolean("IsNetworkRegistered")
                            mDaewooUser?.setNetworkRegistered(isNetworkRegistered)

                            val networkCode = obj.getString("NetworkCode")
                            mDaewooUser?.setNetworkCode(networkCode)

                            if (!isNetworkRegistered) {
                                showCustomDialogForNetwork()
                            }
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }
            },
            com.android.volley.Response.ErrorListener { error -> Log.e("Northline Coaches App", "error is : $error") }) {}

        val socketTimeout = 25000
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            1,
            1F
        )

        jsonObjectRequest.retryPolicy = policy
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * On Success an Is_status of "N", in any case, opens OrderDetailBottomSheet. With no user, the
     * ?. calls put "null" into the URL.
     */
    private fun checkUserProfileUpdated() {
        val URL: String =
            Config.Base_Url_User_2 + "api/daewooauth/v2/checkpupdatestatus?" + "userId=" + mDaewooUser?.getPD_Number() + "&userType=" + mDaewooUser?.getUSER_TYPE()

        val jsonObjectRequest = object : JsonObjectRequest(Method.GET, URL, null,
            com.android.volley.Response.Listener { obj ->
                if (obj != null) {
                    try {
                        val success = obj.getBoolean("Success")
                        if (success) {
                            val status = obj.getString("Is_status")
                            if(!StringUtils.isEmpty(status) && status.equals("N", true)) {
                                val dialogs = OrderDetailBottomSheet()
                                dialogs.show(
                                    supportFragmentManager,
                                    "OrderDetailBottomSheet",
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }
            },
            com.android.volley.Response.ErrorListener { error -> Log.e("Northline Coaches App", "error is : $error") }) {}

        val socketTimeout = 25000
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            1,
            1F
        )

        jsonObjectRequest.retryPolicy = policy
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Shows a HUD and posts ID, TYPE and NETWORK_CODE as JSON. optBoolean treats a missing Success
     * as false, so the network dialog then stays open. On success the network dialog closes and a
     * confirmation is shown.
     */
    private fun postNetworkCode(networkcode: String) {
        mProgressDialog = KProgressHUD.create(this@MainDashboardActivity)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("Please wait")
            .setDetailsLabel("Downloading data")
            .setCancellable(true)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .show()

        val URL: String = Config.Base_Url_User_2 + "api/daewooauth/v2/updateUserNetwork"

        val jsonBody = JSONObject()
        try {
            jsonBody.put("ID", mDaewooUser!!.getPD_Number())
            jsonBody.put("TYPE", mDaewooUser!!.getUSER_TYPE())
            jsonBody.put("NETWORK_CODE", networkcode)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonObjectRequest = object : JsonObjectRequest(Method.POST, URL, jsonBody,
            com.android.volley.Response.Listener { obj ->

                if (mProgressDialog != null && mProgressDialog?.isShowing!!) {
                    mProgressDialog?.dismiss()
                }
                try {
                    if (obj != null) {
                        if (obj.optBoolean("Success")) {
                            alertDialog?.dismiss()
                            callDialogue()
                        }
                    }
                } catch (e: Exception) {
                    e.message
                    alertDialog?.dismiss()
                }
            },
            com.android.volley.Response.ErrorListener { error ->
                Log.e(
                    "Northline Coaches App",
                    "error is : $error",
                )
                alertDialog?.dismiss()
            }) {}

        val socketTimeout = 25000
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            1,
            1F,
        )

        jsonObjectRequest.setRetryPolicy(policy)
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Confirmation shown after the server accepts the network code.
     */
    private fun callDialogue() {
        val pDialog: SweetAlertDialog =
            SweetAlertDialog(this@MainDashboardActivity, SweetAlertDialog.SUCCESS_TYPE)
        pDialog.setTitleText("Your Telecom operator has been updated!")
        pDialog.setConfirmText("Ok")
        pDialog.setConfirmClickListener { s -> s.dismiss() }
        pDialog.show()
    }

    /**
     * The spinner's entries come from the layout, and Register posts the text of the selected
     * entry. The dialog is kept in alertDialog so postNetworkCode can close it.
     */
    private fun showCustomDialogForNetwork() {
        val view = LayoutInflater.from(this@MainDashboardActivity).inflate(
            R.layout.custom_diloge_network,
            null,
        )
        val dialogBuilder = AlertDialog.Builder(this@MainDashboardActivity)
        dialogBuilder.setView(view)

        btnRegisterNetworkCode = view.findViewById(R.id.btn_reg)
        spCode = view.findViewById(R.id.spCode)
        btnRegisterNetworkCode?.setOnClickListener {
            try {
                // A null selected item throws here and the catch ignores it, so nothing is posted.
                postNetworkCode(spCode!!.selectedItem.toString())
            } catch (e: Exception) {
                e.stackTrace
            }
        }

        alertDialog = dialogBuilder.create()
        alertDialog?.show()
    }

    /**
     * percentage is the share of the scroll range the app bar has travelled. For example, an
     * offset of -150 with a range of 300 gives 0.5. A range of 0 gives 0/0 = NaN, and neither
     * branch runs.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val maxScroll: Int = appBarLayout.getTotalScrollRange()
        val percentage = abs(verticalOffset).toFloat() / maxScroll.toFloat()
        if (percentage == 1f && isHideToolbarView) {
            isHideToolbarView = !isHideToolbarView
        } else if (percentage < 1f && !isHideToolbarView) {
            isHideToolbarView = !isHideToolbarView
        }
    }

    /**
     * The receiver is registered on the application context, not on this activity. The listener
     * calls onNetworkAvailable and onNetworkUnavailable here.
     */
    private fun setNetworkStateReceiver() {
        networkStateReceiver = NetworkStateReceiver(this@MainDashboardActivity)
        networkStateReceiver!!.addListener(this)
        // Registered on the application context and unregistered in onDestroy.
        applicationContext.registerReceiver(networkStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Shows the progress bar and starts SettingsService. mMessageReceiver hides the bar again when
     * the settings broadcast arrives.
     */
    override fun onNetworkAvailable() {
        try {
            findViewById<ProgressBar>(R.id.mProgressBar)?.visibility = View.VISIBLE
            startService(Intent(this, SettingsService::class.java))
        } catch (e: Exception) {
        }
    }

    override fun onNetworkUnavailable() {
        findViewById<ProgressBar>(R.id.mProgressBar)?.visibility = View.GONE
    }

    /**
     * Stops the auto-slide while the slide is being touched.
     */
    override fun onTouch(position: Int) {
        try {
            stopSliding()
        } catch (e: Exception) {
        }
    }

    /**
     * Restarts the auto-slide and opens the slide's hyperlink when it is non-empty. Without server
     * slides the URL is null and nothing opens. An out-of-range index, or no app to handle the
     * link, throws and is ignored.
     */
    override fun onRelease(position: Int) {
        try {
            stopSliding()
            scheduleTimer()
            val url = if (serverSliderImage?.getHyperLinkUrls() != null) serverSliderImage?.getHyperLinkUrls()!![position] else null

            if (!StringUtils.isEmpty(url)) {
                val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(url))
                startActivity(viewIntent)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * dpToPixels multiplies dp by the screen density: 10 dp at density 2.0 gives 20 px.
     */
    companion object {
        const val LOOPS = 1000
        var count = 10
        var FIRST_PAGE = 10

        fun dpToPixels(dp: Int, context: Context): Float {
            return dp * (context.resources.displayMetrics.density)
        }
    }

    /**
     * Every grid click opens the refund status dialog, whatever the position.
     */
    override fun onItemClick(position: Int) {
        GetRefundRequestStatus()
    }

    /**
     * Asks for a numeric refund request number. An empty entry shows the error row and keeps the
     * dialog open; otherwise the request starts and the dialog closes.
     */
    private fun GetRefundRequestStatus() {
        val view = LayoutInflater.from(this).inflate(R.layout.refund_request_status_custom_dialog, null)
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setView(view)

        val mobileNo: EditText = view.findViewById(R.id.et_input)
        val topTitle: TextView = view.findViewById(R.id.topTitle)
        val error_mobicash: TextView = view.findViewById(R.id.error_mobicash)
        val ll_img: LinearLayout = view.findViewById(R.id.ll_img)

        val btnCancel: TextView = view.findViewById(R.id.btnCancel)
        val btnDone: TextView = view.findViewById(R.id.btnDone)

        topTitle.text = "Refund Status"
        topTitle.visibility = View.VISIBLE
        mobileNo.hint = "Enter Refund Request No."
        mobileNo.inputType = InputType.TYPE_CLASS_NUMBER
        ll_img.visibility = View.GONE

        // Tapping the field hides the error row and makes the field focusable in touch mode again,
        // after Done turned focus off.
        mobileNo.setOnClickListener {
            ll_img.visibility = View.GONE
            mobileNo.isFocusableInTouchMode = true
        }

        val dialog = dialogBuilder.create()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        btnDone.setOnClickListener {
            val number = mobileNo.text.toString()
            mobileNo.isFocusable = false

            if(StringUtils.isEmpty(number)) {
                error_mobicash.text = "Refund request id cannot be empty."
                ll_img.visibility = View.VISIBLE
            } else {
                checkRefundStatusWebService(number)
                dialog.dismiss()
            }
        }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Shows a progress dialog and looks up the request number. Success with Valid shows
     * Action_Status and Action_Notes; otherwise "Invalid Request ID" is shown. A missing key shows
     * a toast. The timeout is 20000 ms with one retry of 40000 ms.
     */
    fun checkRefundStatusWebService(number: String) {
        val pDialog: SweetAlertDialog = SweetAlertDialog(this@MainDashboardActivity, SweetAlertDialog.PROGRESS_TYPE)
        pDialog.progressHelper.setBarColor(ContextCompat.getColor(this@MainDashboardActivity, R.color.colorPrimary))
        pDialog.setTitleText("Please Wait ...")
        pDialog.setCancelable(false)
        val mURL: String = Config.Base_Url_Phone_API_2 + "api/refunds/trackRequest?requestNo=" + number

        pDialog.show()
        val jsonObjectRequest = object : JsonObjectRequest(Method.GET, mURL, null, Response.Listener { response ->
            try {
                pDialog.dismiss()
                val mSuccess: Boolean = response.getBoolean("Success")

                if (mSuccess) {
                    val Valid: Boolean = response.getBoolean("Valid")
                    val Action_Status: String = response.getString("Action_Status")
                    val Action_Notes: String = response.getString("Action_Notes")
                    if(Valid) {
                        ShowErrorDialog(this@MainDashboardActivity, Action_Status, Action_Notes)
                    } else {
                        ShowErrorDialog(this@MainDashboardActivity, "Invalid Request ID", "Yours refund request id is not found.")
                    }
                } else {
                    ShowErrorDialog(this@MainDashboardActivity, "Invalid Request ID", "Yours refund request id is not found.")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Utils.TOAST_ERROR_RESPONSE(this@MainDashboardActivity, "Invalid refund request number.")
                pDialog.dismiss()
            }
        }, Response.ErrorListener { error ->
            pDialog.dismiss()
            Utils.TOAST_ERROR_RESPONSE(this@MainDashboardActivity, "Unable to get the detail. Please try again.")
        }) {}
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(20000, 1, 1f)
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * An empty message falls back to showing the title as the message.
     */
    fun ShowErrorDialog(context: Context, title: String, message: String?) {
        val dialog2 = MaterialDialog(context)
        dialog2.setTitle(title)
        if (StringUtils.isEmpty(message)) dialog2.setMessage(title)
        else dialog2.setMessage(message)
        dialog2.setPositiveButton(getString(R.string.ok)) {
            dialog2.dismiss()
        }
        dialog2.show()
    }

    /**
     * Runs only on API 33 and above, since the second check implies the first. A denial leads to a
     * dialog that can open the app's settings.
     */
    private fun showPermissionDialog() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            val options = Permissions.Options()
                .setRationaleDialogTitle("Notification Permission Required")
                .setSettingsDialogTitle("Notification Permission Required")

            Permissions.check(this, permissions,
                "Please provide notification permission to send you booking notifications.", options, object : PermissionHandler() {
                    override fun onGranted() {
                    }

                    override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                        showSettingDialog()
                    }
                })
        }

    }

    /**
     * The Settings button opens the app details screen for this package, where notifications can
     * be allowed.
     */
    private fun showSettingDialog() {
        MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Material3)
            .setTitle("Notification Permission")
            .setMessage("Notification permission is required, Please allow notification permission from setting")
            .setPositiveButton("Settings") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:" + packageName)
                startActivity(intent)
            }
            .setNegativeButton("Cancel", null).show()
    }

    /**
     * Inner so that clicks can start activities from this activity. Each page is inflated from
     * each_destination_item, whose root must be a RelativeLayout because isViewFromObject and
     * destroyItem cast to it.
     */
    inner class CustomPagerAdapter(
        var mContext: Context,
        var adsArrayList: ArrayList<Ads>?,
        var destinationPager: ViewPager,
    ) : PagerAdapter(), View.OnClickListener {
        var mLayoutInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * These fields hold the views of the page instantiated most recently.
         */
        var rightScroll: ImageButton? = null
        var leftScroll: ImageButton? = null
        var adsImageView: ImageView? = null

        override fun getCount(): Int {
            return adsArrayList!!.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object` as RelativeLayout
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = mLayoutInflater.inflate(R.layout.each_destination_item, container, false)
            val activity: Activity = this@MainDashboardActivity
            // A campaign id above 0 opens MatchScheduals for it. A non-numeric or zero id does
            // nothing.
            itemView.setOnClickListener(){
                try {
                    // Each page reads the campaign id of its own ad. A non-numeric id throws and
                    // is ignored.
                    val complain_id: String = adsArrayList!!.get(position).getComplain_id()
                    if (complain_id.toInt()>0) {
                        startActivity(Intent(activity,MatchScheduals::class.java).putExtra("compaign_id", complain_id.toInt()))
                    }
                }catch (e:Exception){}
            }
            rightScroll = itemView.findViewById<ImageButton>(R.id.rightScroll)
            leftScroll = itemView.findViewById<ImageButton>(R.id.leftScroll)
            adsImageView = itemView.findViewById<ImageView>(R.id.ad_image_view)
            // Fits the ad image into its view, and a failed load shows the giphy drawable.
            Picasso.get()
                .load(adsArrayList!!.get(position).getLink())
                .fit()
                .error(R.drawable.giphy)
                .into(adsImageView, object : Callback {
                    override fun onSuccess() {
                    }

                    override fun onError(e: Exception?) {
                    }
                })
            // With three ads, page 0 shows only the right arrow, page 1 shows both and page 2
            // shows only the left. A single ad shows neither.
            if (adsArrayList != null && adsArrayList!!.size > 1) {
                leftScroll?.visibility = View.VISIBLE
                rightScroll?.visibility = View.VISIBLE
                if (position == 0) {
                    leftScroll?.visibility = View.GONE
                } else leftScroll?.visibility = View.VISIBLE
                if (position == adsArrayList!!.size - 1) {
                    rightScroll?.visibility = View.GONE
                } else rightScroll?.visibility = View.VISIBLE
            } else {
                leftScroll?.visibility = View.GONE
                rightScroll?.visibility = View.GONE
            }
            leftScroll?.setOnClickListener(this)
            rightScroll?.setOnClickListener(this)
            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as RelativeLayout)
        }

        /**
         * The arrows wrap around: right on the last page goes to page 0, and left on page 0 goes
         * to the last page.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.rightScroll -> {
                    if (destinationPager.currentItem == adsArrayList!!.size - 1) {
                        destinationPager.currentItem = 0
                        return
                    }
                    destinationPager.currentItem = destinationPager.currentItem + 1
                }

                R.id.leftScroll -> {
                    if (destinationPager.currentItem == 0) {
                        destinationPager.currentItem = adsArrayList!!.size - 1
                        return
                    }
                    destinationPager.currentItem = destinationPager.currentItem - 1
                }
            }
        }
    }

}
