/*
 * A phone-number screen for password recovery: it validates the entered number and asks the server
 * to text a one-time code, then hands the number, code and user id to VerifyOTPActivity. Both the
 * Verify button and the keyboard Done action lead to loginDaewooUser, which checks connectivity
 * and length before calling sendOtp. sendOtp and authenticateDaewooUser each put a new blocking
 * progress dialog into pDialog, and dismissDialog closes whichever is current on every result
 * path. authenticateDaewooUser posts phone and password to the auth endpoint, stores the returned
 * User in shared preferences and opens the dashboard.
 */
package com.valreza.ticketing.revamping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.model.User
import com.valreza.ticketing.ui.MainDashboardActivity
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.new_forget_password_activity.*
import org.json.JSONException
import org.json.JSONObject

class ForgetPassowodActivity : AppCompatActivity() {

    /**
     * Auth endpoint, assigned inside authenticateDaewooUser just before its request is built.
     */
    private var mLoginUrl = ""
    /**
     * Progress dialog shared by both request methods; each request replaces it, and dismissDialog
     * only ever closes the latest one.
     */
    var pDialog: SweetAlertDialog? = null
    /**
     * Copied from the field on each submit; the success alert's confirm listener reads it when
     * tapped, not when the response arrived.
     */
    private var mUserPhone: String? = null
    private var mUserPassword: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.new_forget_password_activity)
        initUI()
    }

    private fun initUI() {
        //Back Button Code
        btnBack.setOnClickListener {
            finish()
        }


        // Done hides the keyboard and runs the same validation as the button; returning true
        // consumes the action, while any other action returns false so the default handling still
        // runs.
        edtMobileNo.setOnEditorActionListener { text, actionId, _ ->
            when (actionId) {

                EditorInfo.IME_ACTION_DONE -> {
                    (text.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(text.windowToken, 0)
                    loginDaewooUser()
                    true
                }
                else -> false
            }
        }


        edt_mobile_layout.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Clears the error as soon as the text changes, so a message from a failed submit does
            // not stay up while the user corrects the number.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                edtMobileNo.requestFocus()
                edt_mobile_layout.error = null
            }

        })


        btnVerifyMobile.setOnClickListener {
            loginDaewooUser()
        }



        txtRegisterNow.setOnClickListener {
            val intent =
                Intent(this@ForgetPassowodActivity, NewUserRegistrationPhase1Activity::class.java)
            startActivity(intent)

        }

    }

    /**
     * Outcomes: with no connection only a toast shows; an empty field shows the "register phone
     * number" error; any length other than 11 shows "Invalid Phone Number."; exactly 11 characters
     * clears the error and sends the request.
     */
    private fun loginDaewooUser() {
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {


            mUserPhone = edtMobileNo.text.toString()
            mUserPassword = ""

            when {
                StringUtils.isEmpty(mUserPhone) -> {
                    edt_mobile_layout.error = "Please enter your register phone number"
                    edt_mobile_layout.editText?.requestFocus()
                }

                // Only the length is checked, so an 11-character entry passes whatever characters
                // it holds, while a 10- or 12-character entry is rejected.
                mUserPhone!!.length > 11 || mUserPhone!!.length < 11 -> {
                    edtMobileNo.isCursorVisible = true
                    edt_mobile_layout.error = "Invalid Phone Number."
                    edt_mobile_layout.editText?.requestFocus()
                }

                else -> {
                    edt_mobile_layout.error = null

                    sendOtp()
                }
            }

        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(
                this@ForgetPassowodActivity,
                "" + resources.getString(R.string.no_internet_connection)
            )
        }
    }

    private fun sendOtp() {

        // Not cancelable, so the user cannot send a second request while one is pending; every
        // branch of both listeners below dismisses it.
        pDialog = SweetAlertDialog(this@ForgetPassowodActivity, SweetAlertDialog.PROGRESS_TYPE)
        pDialog!!.progressHelper.barColor =
            ContextCompat.getColor(this@ForgetPassowodActivity, R.color.colorPrimary)
        pDialog!!.titleText = "Please Wait ..."
        pDialog!!.setCancelable(false)
        pDialog!!.show()

        val url = Config.Base_Url_User_2 + "api/daewooauth/v2/getOtpforpass"
        val jsonData = JSONObject()
        jsonData.put("mobile", mUserPhone)

        // A fresh request queue is made on each call rather than using the shared app queue.
        val queue = Volley.newRequestQueue(this@ForgetPassowodActivity)
        val request = object : JsonObjectRequest(url, jsonData, Response.Listener<JSONObject> { response ->
            try {
                // getBoolean throws if "Success" is missing or not a boolean, which lands in the
                // outer catch that only closes the dialog and shows no message; the optString
                // reads fall back to an empty string instead.
                val _is_user_Otp_Sent: Boolean = response.getBoolean("Success")
                var _otp_response_message = response.optString("Response")


                //Getting User Values
                val otp = response.optString("OTP")
                val user_id = response.optString("User_Id")


                if (_is_user_Otp_Sent) {
                    dismissDialog()

                    //Intent to VerifyOtpActivity



                    try {
                        // Opening the next screen waits until the user confirms this alert, so the
                        // phone, OTP and user id are passed only on that tap.
                        SweetAlertDialog(this@ForgetPassowodActivity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Verification Code Sent")
                            .setContentText("5 digits code has been sent to your registered mobile number.")
                            .setConfirmClickListener { sDialog ->
                                sDialog.dismissWithAnimation()
                                val editProfile =
                                    Intent(this@ForgetPassowodActivity, VerifyOTPActivity::class.java)


                                // These extra keys are the names the receiving screen has to read.
                                editProfile.putExtra("mUserPhone", mUserPhone)
                                editProfile.putExtra("mOTP", otp)
                                editProfile.putExtra("User_Id", user_id)
                                startActivity(editProfile)
                                overridePendingTransition(
                                    R.anim.push_left_in,
                                    R.anim.push_left_out
                                )
                            }
                            .show()

                    } catch (ex: Exception) {
                        ex.message
                    }


                } else {
                    // Falls back to a fixed message when the server gives no "Response" text.
                    if (StringUtils.isEmpty(_otp_response_message))
                        _otp_response_message = "Failed to verify the user."

                    Toasty.error(
                        this@ForgetPassowodActivity,
                        _otp_response_message
                    ).show()
                    dismissDialog()

                }
            } catch (e: Exception) {
                dismissDialog()
                e.message
            }
        }, Response.ErrorListener { error: VolleyError ->
            error.printStackTrace()
            dismissDialog()
        }) {}

        // Ten-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.retryPolicy = DefaultRetryPolicy(
            10000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );
        queue.add(request)

    }

    /**
     * Required fields (NAME, CNIC, MOBILE, POINTS, ID, TYPE) use getString and throw JSONException
     * when absent, which the catch turns into a silent dialog dismissal; optional profile fields
     * use optString and become empty strings.
     */
    private fun authenticateDaewooUser() {
        pDialog = SweetAlertDialog(this@ForgetPassowodActivity, SweetAlertDialog.PROGRESS_TYPE)
        pDialog!!.progressHelper.barColor =
            ContextCompat.getColor(this@ForgetPassowodActivity, R.color.colorPrimary)
        pDialog!!.titleText = "Please Wait ..."
        pDialog!!.setCancelable(false)


        val jsonObject = JSONObject()
        try {
            jsonObject.put("MOBILE", mUserPhone)
            jsonObject.put("PASSWORD", mUserPassword)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Stored in the field, then reused as the request URL below.
        mLoginUrl = Config.Base_Url_User_2 + "api/daewooauth/v1/auth"

        val jsonObjectRequest =
            object : JsonObjectRequest(mLoginUrl, jsonObject, Response.Listener<JSONObject> { response ->
                try {
                    val jsonObject = response
                    val isAuthenticated: Boolean = jsonObject.getBoolean("Success")
                    if (isAuthenticated) {
                        val userData = jsonObject.getJSONObject("User")
                        val user = User()

                        user._User_Name = userData.getString("NAME")

                        user._Cnic = userData.getString("CNIC")
                        user._Cell_Number = userData.getString("MOBILE")


                        user._points = userData.getString("POINTS")

                        // The server's ID is stored twice, as pD_Number and daewoo_no, while
                        // pDNUMBER_FOR_LOGIN holds the entered phone.
                        val pd_number = userData.getString("ID")
                        user.pD_Number = userData.getString("ID")
                        user.pDNUMBER_FOR_LOGIN = mUserPhone


                        user.useR_TYPE = userData.getString("TYPE")

                        user.networkCode = userData.optString("NETWORK_CODE")


                        user._User_Email = userData.optString("EMAIL")
                        user.education = userData.optString("EDUCATION")
                        user.profession = userData.optString("PROFESSION")
                        user.residence = userData.optString("RESIDENCE")
                        user.interest = userData.optString("INTEREST")


                        user.password = mUserPassword

                        user.daewoo_no = pd_number
                        user.active = "Active"


                        // The user is saved before the login flag is set and the dashboard opens.
                        Utils.SAVE_USER_TO_SHAREDPREFS(this@ForgetPassowodActivity, user)

                        dismissDialog()

                        // Global flag other screens can read to treat the user as logged in.
                        Utils._IS_LOGIN_OR_NOT = true
                        val i =
                            Intent(this@ForgetPassowodActivity, MainDashboardActivity::class.java)

                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                        startActivity(i)

                        //finish current activity.
                        finish()
                    } else {
                        dismissDialog()
                        Utils.TOAST_ERROR_RESPONSE(
                            this@ForgetPassowodActivity,
                            "" + resources.getString(R.string.error_in_password_or_phone_number)
                        )
                    }
                } catch (e: JSONException) {
                    dismissDialog()
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error: VolleyError ->
                dismissDialog()
            }) {}

        // 25-second timeout with one retry, longer than the OTP request.
        jsonObjectRequest.retryPolicy =
            DefaultRetryPolicy(25000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        // The shared queue is tried first; if getInstance or addToRequestQueue throws, the same
        // request goes to a new per-activity queue.
        try {
            AppController.getInstance().addToRequestQueue(jsonObjectRequest)
        } catch (e: Exception) {

            val queue = Volley.newRequestQueue(this@ForgetPassowodActivity)
            queue.add(jsonObjectRequest)
        }
    }

    /**
     * Checking for null and isShowing lets every result path call this, even when no dialog was
     * created or it is already closed.
     */
    private fun dismissDialog() {
        if (pDialog != null && pDialog!!.isShowing) {
            pDialog!!.dismiss()
        }
    }

    /**
     * Leaves with the right-slide animation, the reverse of the push-left used when moving forward
     * to the next screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }
}
