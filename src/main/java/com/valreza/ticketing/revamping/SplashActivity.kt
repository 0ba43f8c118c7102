/*
 * Shows a full-screen splash, starts loading the location list in the background, waits two
 * seconds and then opens the home or intro screen based on the user saved in shared preferences.
 * The class also holds a Retrofit version and session check. That check can lead to an update
 * dialog, the dashboard, a session-out notice, the login screen or an error dialog. It also has a
 * Volley settings fetch that stores and broadcasts each setting, and a JSON error-log upload. The
 * Retrofit client is created in onCreate, so the version check can only send its request after
 * that point.
 */
package com.valreza.ticketing.revamping

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.AppUtils
import com.valreza.ticketing.R
import com.valreza.ticketing.ui.APIClient
import com.valreza.ticketing.ui.APIInterface
import com.valreza.ticketing.ui.LoginResponse
import com.valreza.ticketing.ui.MainDashboardActivity
import com.valreza.ticketing.ui.UserLoginActivity
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import me.drakeet.materialdialog.MaterialDialog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : AppCompatActivity() {
    /**
     * Stays null until onCreate builds it from APIClient; checkVersion uses a safe call on it, so
     * no request is queued while it is null.
     */
    private var apiInterface: APIInterface? = null
    /**
     * Flat list filled by Check_App_Settings in groups of four strings per setting (value, name,
     * message, blank).
     */
    private var arraylist: ArrayList<String>? = null
    /**
     * Set from the first element of the version-check response and compared against this build's
     * version code.
     */
    private var platformVersion:Double = 0.0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this order matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.splash_activity)
        Log.e("TAG", "onCreate")
        // Runs before the delayed navigation is posted, so the location load starts while the
        // splash is showing.
        getLocations()
        apiInterface = APIClient.getClient().create(APIInterface::class.java)

        // Posted to the main looper so the navigation runs on the UI thread after 2 * 1000 = 2000
        // ms.
        Handler(Looper.getMainLooper()).postDelayed({

            val userInstance = Utils.GET_USER_FROM_SHARED_PREFS(this)

            // A user counts as logged in only when one is stored, PD_Number is non-empty and
            // active equals exactly "Active" (case-sensitive); "active" in lower case would go to
            // the intro screen.
            if (userInstance != null && !StringUtils.isEmpty(userInstance.PD_Number) && userInstance.active == "Active") {
                startActivity(Intent(this, NewHomeScreen::class.java))
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish()
            } else {
                startActivity(Intent(this, AppIntroActivity::class.java))
                finish()
            }
        }, 2 * 1000.toLong())

    }

    /**
     * Loads the locations saved on the device and asks the server only when none are stored; any
     * exception from either call is caught and discarded, so onCreate still schedules navigation.
     */
    private fun getLocations() {
        try {
            val array = Utils.fetchLocationsFromLocals(this)
            // A null or zero-length local array both trigger the server fetch.
            if (array == null || array.length() == 0) {
                Utils.fetchLocationsFromServer(this)
            }
        } catch (_ex: Exception) {
        }
    }

    /*************************** Platform Message and Version codes: */
    private fun checkVersion() {
        // The progress overlay stays visible until the answer arrives.
        findViewById<View>(R.id.progressLayout).setVisibility(View.VISIBLE)
        val userInstance = Utils.GET_USER_FROM_SHARED_PREFS(this)

        // Same logged-in test as onCreate, so both paths agree on who counts as signed in.
        val isUserLoginAlready =
            userInstance != null && !StringUtils.isEmpty(userInstance.PD_Number) && userInstance.active == "Active"
        // Builds the user part of the request path: PD_Number "1234" gives "1234/", and a guest
        // gives "-1/"; trimming "/" removes nothing because '/' is above ' '.
        var UserId =
            if (isUserLoginAlready) userInstance!!.PD_Number + "/".trim { it <= ' ' } else "-1" + "/".trim { it <= ' ' }
        val posts: Call<LoginResponse?>? = apiInterface?.getPosts("1", UserId)

        posts?.enqueue(object : Callback<LoginResponse?> {
            override fun onResponse(
                call: Call<LoginResponse?>,
                response: Response<LoginResponse?>
            ) {
                // A response without a parsed body, such as an HTTP error status, only shows a
                // toast and returns before the overlay-hiding step at the end.
                if (response.body() == null) {
                    Toast.makeText(this@SplashActivity, "Please try again.", Toast.LENGTH_LONG)
                        .show()
                    return
                }
                if (response.body() != null && response!!.body()!!.isSuccess()) {
                    try {
                        if (response!!.body()!!.Success) {
                            val SessionStatus = response!!.body()!!.SessionStatus
                            // valueOf throws on a non-numeric string, and indexing an empty array
                            // throws too; both fall to the outer catch and show the connection
                            // error dialog.
                            platformVersion =
                                java.lang.Double.valueOf(response!!.body()!!.getArray()[0].PlatformVersion)
                            val PlatformActive = response!!.body()!!.array?.get(0)?.PlatformActive
                            val platformMessage: String? = response.body()?.array?.get(0)?.platformMessage

                            // Kotlin's null-safe String?.equals returns false for a null
                            // PlatformActive, so a missing flag is treated as an inactive
                            // platform.
                            if (PlatformActive.equals("1", ignoreCase = true)) {
                                try {
                                    // version code of this build
                                    val versionCode = 154
                                    // Example: a server version of "155" parses to 155.0, which is
                                    // greater than 154, so the update dialog opens with lock true;
                                    // "154" parses to 154.0, which is not greater, so the flow
                                    // goes on to the session or login step.
                                    if (versionCode < platformVersion) {
                                        showUpdateDialog(
                                            "An update is available for this application. Please go to the Playstore to get the updated version for this.",
                                            true
                                        )
                                    } else {
                                        if (isUserLoginAlready) {
                                            // Only a SessionStatus of "1" (any case) lets a
                                            // logged-in user reach the dashboard; any other value
                                            // shows the session-expired notice.
                                            if (SessionStatus.equals("1", ignoreCase = true)) {
                                                GoToMainActivity()
                                            } else {
                                                Utils.ShowSessionOut(
                                                    "Your session has been expired. Please re-login to renew your session ☹.",
                                                    this@SplashActivity
                                                )
                                            }
                                        } else {
                                            try {
                                                // Guests who pass the version check are sent to the
                                                // login screen with a slide-left animation, and the
                                                // splash is closed.
                                                val i = Intent(
                                                    this@SplashActivity,
                                                    UserLoginActivity::class.java
                                                )
                                                startActivity(i)
                                                overridePendingTransition(
                                                    R.anim.push_left_in,
                                                    R.anim.push_left_out
                                                )
                                                finish()
                                            } catch (_e: Exception) {
                                                val msg = _e.message
                                            }
                                        }
                                    }
                                } catch (e: PackageManager.NameNotFoundException) {
                                    e.printStackTrace()
                                    ShowErrorMessage("Dear Customer, Unable to connect to Daewoo network.Please try again. Thank You.")
                                }
                            } else {
                                // The server's own platform message is preferred; the fixed outage
                                // text is used only when that message is null or empty.
                                if (!StringUtils.isEmpty(platformMessage)) {
                                    ShowErrorMessage(platformMessage)
                                } else {
                                    ShowErrorMessage("Due to some technical issues, our application is temporarily down. We sincerely apologize for any inconvenience.Problem will be solved soon. Please stay tuned!\n    Thank You.")
                                }
                            }
                        }
                    } catch (ex: java.lang.Exception) {
                        ShowErrorMessage("Dear Customer,Unable to connect to Daewoo network.Please try again.Thank You.")
                    }
                }
                // Hides the overlay once the body has been handled, including when isSuccess() is
                // false and no branch above ran.
                findViewById<View>(R.id.progressLayout).setVisibility(View.GONE)
            }

            // On a network failure the version and session checks are skipped, and routing relies
            // only on the locally stored login state.
            override fun onFailure(call: Call<LoginResponse?>, t: Throwable) {
                if (isUserLoginAlready) {
                    GoToMainActivity()
                } else {
                    val i = Intent(this@SplashActivity, UserLoginActivity::class.java)
                    startActivity(i)
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                    finish()
                }
            }

        })

    }

    /**
     * Opens the dashboard and finishes the splash so it cannot be returned to with Back.
     */
    fun GoToMainActivity() {
        val intent = Intent(this, MainDashboardActivity::class.java)
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        startActivity(intent)
        finish()
    }

    /**
     * Hides the progress overlay first so the dialog is not shown over a spinner; any exception
     * from building the dialog is swallowed.
     */
    fun ShowErrorMessage(message: String?) {
        val _progressLayout: RelativeLayout
        _progressLayout = findViewById(R.id.progressLayout)
        _progressLayout.setVisibility(View.GONE)

        try {

            _Show_Ok_Dialog(this, "Error", message)
        } catch (_Ex: java.lang.Exception) {
            val msg = _Ex.message
        }
    }

    /**
     * Pressing OK both dismisses the dialog and finishes the activity, so every error shown
     * through here ends the splash screen.
     */
    fun _Show_Ok_Dialog(context: Context, title: String?, message: String?) {
        val dialog = MaterialDialog(context)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setPositiveButton(context.resources.getString(R.string.ok)) {
            dialog.dismiss()
            finish()

        }
        dialog.show()
    }


    //////////////Setting url check/////////////
    ///////Method for check app setting///////
    private fun Check_App_Settings() {
        // Returns without sending anything when there is no connection, which leaves the stored
        // settings unchanged.
        if (!Utils.DETECT_INTERNET_CONNECTION(this)) {
            return
        }
        val url = AppUtils.settingUrl
        val stringRequest = object : StringRequest(url,
            Listener { response ->
                try {
                    // Clearing first keeps repeated fetches from appending to the previous
                    // results.
                    arraylist!!.clear()
                    val obj = JSONObject(response)
                    val j = obj.getString("Settings")
                    val ja = JSONArray(j)
                    val i = ja.length()
                    // Each row adds four entries, so a response with 2 settings saves 8 strings,
                    // and every fourth string is blank.
                    for (k in 0 until i) {
                        val row = ja.getJSONObject(k)
                        val SettingValue = row.getString("SettingValue")
                        val SettingName = row.getString("SettingName")
                        val SettingMessage = row.getString("SettingMessage")
                        arraylist!!.add(SettingValue)
                        arraylist!!.add(SettingName)
                        arraylist!!.add(SettingMessage)
                        arraylist!!.add("")
                        // Sends one local broadcast per setting; only receivers registered with
                        // LocalBroadcastManager in this process get it, and BK_TIME is always
                        // empty.
                        val intent = Intent("com.app.daewoo.miles.booking.settings")
                        intent.putExtra("SettingValue", SettingValue)
                        intent.putExtra("BK_MSGSettingMessage", SettingMessage)
                        intent.putExtra("BK_TIME", "")
                        LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(intent)
                    }
                    // The list is saved only after every row has parsed; a JSON error jumps to the
                    // catch, and then nothing is saved.
                    Utils.saveArrayList(arraylist, "Settings", applicationContext)
                } catch (e: java.lang.Exception) {
                    Log.e("Exception", "" + e)
                }
            }, ErrorListener {

            }) {}
        // Each attempt waits up to 25000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            25000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    /**
     * Builds the error-log payload from device, date and stored user data; fields that cannot be
     * read fall back to "" or "0".
     */
    private fun genrateJson(error: String): JSONObject {
        val json = JSONObject()
        val sdk: String = Build.VERSION.RELEASE
        val release_version = Build.VERSION.SDK_INT
        var deviceID: String? = ""

        try {
            // If reading ANDROID_ID throws, deviceID stays "".
            deviceID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        } catch (_Ex: Exception) {
            val msg = _Ex.message
        }

        val userInstance = Utils.GET_USER_FROM_SHARED_PREFS(this)


        try {
            // Stores only the day in year-month-day form, using the device's default locale, with
            // no time of day.
            json.put(
                "log_device_date",
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            )
            json.put("log_type", "error") //"error"
            json.put("log_medium", "Android")
            json.put("log_device_id", deviceID)
            json.put("log_source", "http://203.0.113.10:8090/api/")
            json.put("log_text", error)
            json.put("log_desc", error)

            try {
                if (userInstance != null) {
                    // String?.equals(null, ignoreCase = true) is true only when PD_Number is null,
                    // so a null number is logged as "0".
                    if (!userInstance.PD_Number.equals(null, ignoreCase = true)) {
                        json.put("log_user_id", userInstance.PD_Number)
                    } else {
                        json.put("log_user_id", "0")
                    }
                } else {
                    json.put("log_user_id", "0")
                }
            } catch (_Ex: java.lang.Exception) {
                val msg = _Ex.message
                json.put("log_user_id", "0")
            }

            try {
                if (userInstance != null) {
                    // Same rule as for the user id: a null cell number, or no stored user, is
                    // logged as "0".
                    if (!userInstance._Cell_Number.equals(null, ignoreCase = true)) {
                        json.put("log_user_mobile", userInstance._Cell_Number)
                    } else {
                        json.put("log_user_mobile", "0")
                    }
                } else {
                    json.put("log_user_mobile", "0")
                }
            } catch (_Ex: java.lang.Exception) {
                val msg = _Ex.message
                json.put("log_user_mobile", "0")
            }
            // log_app_version receives the integer SDK level and log_os_version the release
            // string.
            json.put("log_app_version", release_version)
            json.put("log_os_version", sdk)
            json.put("log_extra_info", "no")
        } catch (e: JSONException) {
            // A JSONException stops further puts, and the partly filled object is still returned.
            e.printStackTrace()
        }
        return json
    }

    ///////////Log Error////////////////
    fun Log_error(error: String) {
        // No upload is attempted while offline, and the error text is dropped.
        if (!Utils.DETECT_INTERNET_CONNECTION(this)) {
            return
        }
        val json = genrateJson(error)
        val url = AppUtils.errorlog
        // Posts the payload as JSON; the success and error callbacks are empty, so the result of
        // the upload is never used.
        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(Method.POST, url, json,
                Listener {


                }, ErrorListener { error ->


                }) {
                // Sends the content type and an API key header with every log request.
                override fun getHeaders(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["Content-Type"] = "application/json"
                    params["x-api-key"] = "YOUR_API_KEY"
                    return params
                }

                override fun getBodyContentType(): String {
                    return "application/json"
                }
            }
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            25000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /////Method for show new version alert////
    fun showUpdateDialog(message: String, lock: Boolean) {
        // Inflates a custom layout into an AlertDialog and puts the given message in its bottom
        // text view.
        val mBuilder = AlertDialog.Builder(this)
        val mView = layoutInflater.inflate(R.layout.update_app_ui, null)
        mBuilder.setView(mView)
        var alert_bottomtext: TextView? = null
        if (mView != null) {
            alert_bottomtext = mView.findViewById(R.id.alert_bottomtext)
        }
        // These views come from a different R class, which is why the click handlers below use
        // safe calls.
        val btnDone = mView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnDone)
        val btnCancel = mView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnCancel)
        alert_bottomtext?.text = message
        val dialog = mBuilder.create()
        // A transparent window background lets the inflated layout's own drawable show as the
        // dialog's shape.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        // Done opens the Play Store only when lock is true and does not dismiss the dialog; with
        // lock false it does nothing.
        btnDone?.setOnClickListener {
            if (lock) {
                Utils.GotoPlayStore(this)
            }
        }
        // Cancel only dismisses the dialog and leaves the splash screen open.
        btnCancel?.setOnClickListener { dialog.dismiss() }
    }
    private fun loginRetrofit2Api(userId: String, password: String)
    {
    }
}
