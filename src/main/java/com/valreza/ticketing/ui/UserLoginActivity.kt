/*
 * Runs the login screen: it checks the phone and password fields, posts them as JSON to an auth
 * endpoint through Volley, and on success saves the returned user and opens the dashboard. While
 * the screen is up, a label cycles through four strings by fading in, waiting, fading out and
 * swapping its text. The cycle is driven by two AlphaAnimation objects and the mFadeOut Runnable
 * on a main-looper Handler, sharing the counters fadeCount and count. The login path is a
 * validation step, then a request whose success and error callbacks both end by hiding the
 * progress overlay.
 */
package com.valreza.ticketing.ui

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.Utils
import kotlinx.android.synthetic.main.login_new.*
import org.json.JSONException
import org.json.JSONObject

class UserLoginActivity : AppCompatActivity() {
    /**
     * Set from the input fields on each login attempt and read again in the response callback, so
     * the saved user holds the values that were sent.
     */
    private var mUserPassword: String? = null
    private var mUserPhone: String? = null
    var pDialog: SweetAlertDialog? = null
    var slideInAnimation: AlphaAnimation? = null
    var slideOutAnimation: AlphaAnimation? = null
    private var mLoginUrl: String? = ""
    /**
     * Number of fade-outs finished in the current round; the fade-out listener uses it to pick the
     * next label and resets it to 0 after the fourth string.
     */
    var fadeCount = 0
    /**
     * Stays 0 during the first round and becomes 1 after it, which moves the label logic to the
     * branch used for every later round.
     */
    var count = 0
    var handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.login_new)
        enableAnimation()
        initUI()
    }

    private fun initUI() {
        txtForgetPassword.paintFlags = txtForgetPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        txtRegisterNow.paintFlags = txtRegisterNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The keyboard's Done action on the password field hides the soft keyboard and submits,
        // the same as tapping the login button; returning true consumes the action.
        edtUserPassword.setOnEditorActionListener { view, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.hideSoftInputFromWindow(view.windowToken, 0)
                loginDaewooUser()
                return@setOnEditorActionListener true
            }
            false
        }

        btnLogin.setOnClickListener { loginDaewooUser() }

        txtRegisterNow.setOnClickListener {
            val i = Intent(this@UserLoginActivity, UserRegistrationPhase1Activity::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }

        txtForgetPassword.setOnClickListener {
            val i = Intent(this@UserLoginActivity, ForgotPasswordActivity::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }
    }

    /**
     * Each fade lasts 2000 ms and each label stays fully visible for 5000 ms before mFadeOut
     * starts the next fade-out.
     */
    private fun enableAnimation() {
        txtSliderLabel.text = resources.getString(R.string.one)
        slideInAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 2000
        }

        slideOutAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            duration = 2000
        }

        slideOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Runs after every fade-out. It advances fadeCount, sets the next label while the view
            // is transparent, fades it back in, and schedules the next fade-out, so the cycle
            // keeps itself going.
            override fun onAnimationEnd(animation: Animation) {
                fadeCount++
                if (count == 0) {
                    // First round, which starts with the label already showing string one:
                    // fadeCount 1 gives two, 2 gives three, and 3 gives four, then resets
                    // fadeCount and sets count to 1.
                    when (fadeCount) {
                        1 -> txtSliderLabel.text = resources.getString(R.string.two)
                        3 -> {
                            txtSliderLabel.text = resources.getString(R.string.four)
                            fadeCount = 0
                            count++
                        }
                        else -> txtSliderLabel.text = resources.getString(R.string.three)
                    }
                } else {
                    // Later rounds start from four: fadeCount 1 gives one, 2 gives two, 3 gives
                    // three through else, and 4 gives four, then resets.
                    when (fadeCount) {
                        1 -> txtSliderLabel.text = resources.getString(R.string.one)
                        2 -> txtSliderLabel.text = resources.getString(R.string.two)
                        4 -> {
                            txtSliderLabel.text = resources.getString(R.string.four)
                            fadeCount = 0
                        }
                        else -> txtSliderLabel.text = resources.getString(R.string.three)
                    }
                }
                txtSliderLabel.startAnimation(slideInAnimation)
                handler.postDelayed(mFadeOut, 5000)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        txtSliderLabel.text = resources.getString(R.string.one)
        // Starts the first fade-in. mFadeOut is already set here because property initializers run
        // when the activity is constructed, before onCreate.
        txtSliderLabel.startAnimation(slideInAnimation)
        handler.postDelayed(mFadeOut, 5000)
    }

    /**
     * Starts the fade-out; its listener above then chooses the next label.
     */
    private val mFadeOut: Runnable = Runnable {
        if (fadeCount == 2) {
            slideOutAnimation?.duration = 2000
        }
        txtSliderLabel.startAnimation(slideOutAnimation)
    }

    private fun loginDaewooUser() {
        val context: Context = this@UserLoginActivity
        if (Utils.DETECT_INTERNET_CONNECTION(context)) {
            // Concatenating with an empty string turns the Editable contents into a String.
            mUserPhone = "" + edtPhoneNo.text
            mUserPassword = "" + edtUserPassword.text

            // Checks run in order and only the first failure is shown: empty phone, phone over 15
            // characters, then empty password.
            when {
                mUserPhone == "" -> Utils.TOAST_ERROR_RESPONSE(context, "" + resources.getString(R.string.enter_daewoo_miles))
                mUserPhone!!.length > 15 -> Utils.TOAST_ERROR_RESPONSE(context, "" + resources.getString(R.string.enter_daewoo_miles_incorrect))
                mUserPassword == "" -> Utils.TOAST_ERROR_RESPONSE(context, "" + resources.getString(R.string.enter_password_min))
                else -> authenticateDaewooUser()
            }
        } else Utils.TOAST_NO_INTERNET_CONNECTION(context, "" + resources.getString(R.string.no_internet_connection))
    }

    private fun authenticateDaewooUser() {
        val context: Context = this@UserLoginActivity
        pDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).apply {
            progressHelper.barColor = ContextCompat.getColor(context, R.color.colorPrimary)
            setTitleText("Please Wait ...")
            setCancelable(false)
        }
        // The overlay stays visible until dismissDialog runs from the success, failure,
        // parse-error or network-error path.
        progressLayout?.visibility = View.VISIBLE

        val params = JSONObject()
        try {
            params.put("MOBILE", this@UserLoginActivity!!.mUserPhone)
            params.put("PASSWORD", this@UserLoginActivity.mUserPassword)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        mLoginUrl = Config.Base_Url_User_2 + "api/daewooauth/v1/auth"
        // The body argument is null because getBody below sends params instead.
        val authRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, mLoginUrl, null, Response.Listener { response: JSONObject? ->
            try {
                // If a field read with getString is missing, it throws JSONException and the catch
                // below hides the overlay without logging in. Fields read with optString become
                // empty strings when absent.
                if (response!!.getBoolean("Success")) {
                    val userObject = response.getJSONObject("User")
                    val user = User()
                    user.set_User_Name(userObject.getString("NAME"))
                    user.set_Cnic(userObject.getString("CNIC"))
                    user.set_Cell_Number(userObject.getString("MOBILE"))
                    user.set_points(userObject.getString("POINTS"))
                    user.setPD_Number(userObject.getString("ID"))
                    user.setPDNUMBER_FOR_LOGIN(mUserPhone)
                    user.setUSER_TYPE(userObject.getString("TYPE"))
                    user.networkCode = userObject.optString("NETWORK_CODE")
                    user.set_User_Email(userObject.optString("EMAIL"))
                    user.education = userObject.optString("EDUCATION")
                    user.profession = userObject.optString("PROFESSION")
                    user.residence = userObject.optString("RESIDENCE")
                    user.interest = userObject.optString("INTEREST")
                    user.password = mUserPassword
                    user.daewoo_no = "" + userObject.getString("ID")
                    user.active = "Active"

                    // The user is saved and the global login flag is set before the dashboard
                    // starts, so the next screen can read the stored session.
                    Utils.SAVE_USER_TO_SHAREDPREFS(this@UserLoginActivity, user)
                    dismissDialog()
                    Utils._IS_LOGIN_OR_NOT = true
                    val intent = Intent(this@UserLoginActivity, MainDashboardActivity::class.java)
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                    startActivity(intent)
                    // Finishing the activity takes the login screen off the back stack.
                    finish()
                } else {
                    dismissDialog()
                    Utils.TOAST_ERROR_RESPONSE(this@UserLoginActivity, "" + resources.getString(R.string.error_in_password_or_phone_number))
                }
            } catch (e: JSONException) {
                dismissDialog()
                e.printStackTrace()
            }
        }, Response.ErrorListener { dismissDialog() }) {
            // Sends the login parameters as the JSON request body
            override fun getBody(): ByteArray = params.toString().toByteArray(Charsets.UTF_8)
        }

        // Uses a 25000 ms timeout with Volley's default retry count and backoff multiplier.
        authRequest.setRetryPolicy(DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        try {
            AppController.getInstance().addToRequestQueue(authRequest)
        } catch (e: Exception) {
            // If the shared app queue throws, a new queue is created for this context so the
            // request is still sent.
            val mRequestQueue = Volley.newRequestQueue(context)
            mRequestQueue.add(authRequest)
        }
    }

    /**
     * Shared by all response paths. The dialog is dismissed only when it exists and is showing.
     */
    private fun dismissDialog() {
        progressLayout.visibility = View.GONE
        if (pDialog != null && pDialog!!.isShowing) {
            pDialog!!.dismiss()
        }
    }

    /**
     * Finishes the activity and plays the slide-out transition for going back.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }
}
