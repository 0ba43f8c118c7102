/*
 * Collects a mobile number, requires it to be exactly 11 characters, and posts it as JSON to the
 * OTP endpoint to start sign-up. The keyboard's done action and the verify button both go through
 * the same validation method. That method needs a network connection and then calls sendOtp, which
 * shows a non-cancellable progress dialog and queues a Volley request. On success a confirmation
 * dialog opens phase 2 with the phone and the server's TempUser. The pDialog field is shared
 * between sendOtp and dismissDialog, and each response path, success or failure, closes it.
 */
package com.valreza.ticketing.revamping

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.valreza.ticketing.R
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.new_user_registration_phase1_activity.*
import org.json.JSONObject

class
NewUserRegistrationPhase1Activity : AppCompatActivity() {

    // Set from the field on each validation attempt and read later by sendOtp and by the success
    // dialog's confirm listener.
    private var mUserPhone: String? = null
    private var mUserOTP: String? = null
    private var mLoginUrl = ""
    // Replaced by every sendOtp call; dismissDialog checks it for null and visibility before
    // closing it.
    var pDialog: SweetAlertDialog?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.new_user_registration_phase1_activity)
        initUI()
    }

    private fun initUI() {
        // Only IME_ACTION_DONE is consumed (returns true); other editor actions return false and
        // get the default handling.
        edtMobileNo.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val inputMethodManager =
                        v.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    // The keyboard is hidden before validation so an error or the progress dialog
                    // is not covered.
                    inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
                    loginDaewooUser()
                    return true
                }
                return false
            }

        })
        edt_mobile_layout.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Any edit clears the previous error, so a validation message disappears as soon as
            // the user types.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                edtMobileNo.requestFocus()
                edt_mobile_layout.setError(null);
            }

        })
        btnVerifyMobile.setOnClickListener {
            loginDaewooUser()
        }
        txtSignIn.setOnClickListener {
            startActivity(Intent(this,NewUserLoginActivity::class.java))
        }
    }

    // Reads the field fresh each time; an empty value asks for a number, a 10- or 12-character
    // value shows an invalid-number error, and an 11-character value clears the error and sends
    // the code request.
    private fun loginDaewooUser() {
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {
            mUserPhone = edtMobileNo.text.toString()
            mUserOTP = ""
            if (StringUtils.isEmpty(mUserPhone)) {
                edt_mobile_layout.setError("Please enter your mobile number");
                edt_mobile_layout.editText?.requestFocus();
            } else if (mUserPhone!!.length > 11 || mUserPhone!!.length < 11) {
                edtMobileNo.isCursorVisible = true
                edt_mobile_layout.setError("Invalid Mobile Number.");
                edt_mobile_layout.editText?.requestFocus();
            } else {
                edt_mobile_layout.setError(null);
                sendOtp()
            }
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(this,
                "" + resources.getString(R.string.no_internet_connection))
        }
    }

    // Each call builds a new progress dialog and request; the dialog stays up until one of the
    // listeners calls dismissDialog.
    private fun sendOtp() {
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        val progressHelper = pDialog!!.progressHelper!!
        progressHelper.barColor = ContextCompat.getColor(this, R.color.colorPrimary)
        pDialog?.setTitleText("Please Wait ...")
        pDialog?.setCancelable(false)
        pDialog?.show()


        var stringURL: String = ""
        var mJsonLogin = JSONObject()
        var mJsonLoginRequest: JsonObjectRequest? = null


            stringURL = Config.Base_Url_User_2 + "api/daewooauth/v2/getOtpnew"

        val teamID = mUserPhone
        // The body is a single "mobile" field holding the number exactly as typed.
        mJsonLogin.put("mobile", teamID)

        val requestQueue = Volley.newRequestQueue(this)

        mJsonLoginRequest =
            object : JsonObjectRequest(stringURL, mJsonLogin, Response.Listener<JSONObject> { response ->
                try {
                    Log.e("SendOtp", "sendOtp: " + response)
                    // getBoolean and getString throw if "Success" or "Response" is missing; the
                    // outer catch logs that and closes the dialog.
                    val mSuccess = response.getBoolean("Success")
                    val stringResponse = response.getString("Response")
                    if (mSuccess) {
                        // TempUser is read before the dialog closes; if it is absent, getString
                        // throws and the outer catch logs it and closes the progress dialog.
                        var tempUser=response.getString("TempUser")
                        // The progress dialog is closed before the success dialog is built so only
                        // the success dialog remains on screen.
                        dismissDialog()
                        try {
                            SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Verification Code Sent")
                                .setContentText("A unique 5-digit code has been sent to your mobile number for the signup process")
                                .setConfirmClickListener { sDialog ->
                                    sDialog.dismissWithAnimation()
                                    // The extra keys "mUserPhone" and "tempUser" must match what
                                    // phase 2 reads in its initUI.
                                    var intent=Intent(this,NewUserRegistrationPhase2Activity::class.java)
                                    intent.putExtra("mUserPhone", mUserPhone)
                                    intent.putExtra("tempUser", tempUser)
                                    startActivity(intent)
                            }
                                .show()
                        } catch (e: Exception) {
                        }

                    } else {
                        // On failure the server's "Response" text is shown as an error toast.
                        Toasty.error(this, stringResponse.toString()).show()
                        dismissDialog()
                    }
                } catch (e: Exception) {
                    Log.e("SendOtp", "sendOtp: unexpected response", e)
                    dismissDialog()
                }

            },
                Response.ErrorListener { error ->
                    error.printStackTrace()
                    // Called for network failures, timeouts and HTTP errors; only the progress
                    // dialog is closed and no message is shown.
                    dismissDialog()
                }) {}

        // Uses a 10000 ms timeout with Volley's default retry count and backoff multiplier.
        mJsonLoginRequest.setRetryPolicy(
            DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        requestQueue.add(mJsonLoginRequest)
    }

    private fun dismissDialog() {
        if (pDialog != null && pDialog!!.isShowing) {
            pDialog!!.dismiss()
        }
    }

    override fun onBackPressed() {
        // The slide-right transition is applied as this screen closes.
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }
}
